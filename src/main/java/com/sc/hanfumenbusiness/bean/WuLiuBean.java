/*
 * Holds one courier company entry: a numeric id and its display name.
 */
package com.sc.hanfumenbusiness.bean;

//物流公司
public class WuLiuBean {

    private int id;
    private String uname;

    public int getId() { return id; }
    public String getUname() { return uname; }
}
