/*
 * Deposit page data: the current deposit amount, a url and a replaceable list of deposit records.
 */
package com.sc.hanfumenbusiness.bean;

import java.util.List;

//保证金
public class ShopCashDepositBean {

    private String caution_money;
    private String url;
    private List<ListBean> list;

    public String getCaution_money() { return caution_money; }
    public String getUrl() { return url; }
    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }

    public static class ListBean {

        private String title;
        private String price;
        private String create_ti;
        /**
         * Each record carries status twice, as display text and as the int status_n; no code here
         * keeps them in sync.
         */
        private String status;
        private int status_n;

        public String getTitle() { return title; }
        public String getPrice() { return price; }
        public String getCreate_ti() { return create_ti; }
        public String getStatus() { return status; }
        public int getStatus_n() { return status_n; }
    }
}
