/*
 * A time slot pairing an int id with its date text; both fields have setters, so slots can be
 * built in code.
 */
package com.sc.hanfumenbusiness.bean;

//半小时一档的时间
public class MyDateBean {

    private int id;
    private String date;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
