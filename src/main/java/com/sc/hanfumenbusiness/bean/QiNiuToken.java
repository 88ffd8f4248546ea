/*
 * Holds one Qiniu upload token string, with a getter and no setter.
 */
package com.sc.hanfumenbusiness.bean;

//七牛上传 token
public class QiNiuToken {

    private String uptoken;

    public String getUptoken() { return uptoken; }
}
