/*
 * Wraps a data object holding one int, ismobile; data stays null if never filled.
 */
package com.sc.hanfumenbusiness.bean;

//账号绑定状态
public class IsBindBean {

    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {

        private int ismobile;

        public int getIsmobile() { return ismobile; }
    }
}
