/*
 * Holds one transaction record's details inside a single nested info object whose fields are all
 * strings and are read through getters only; nothing in the class sets them, so any value comes
 * from parsed data and an absent field stays null.
 */
package com.sc.hanfumenbusiness.bean;

//交易记录详情
public class TransactionRecordDetailsBean {

    private InfoBean info;

    public InfoBean getInfo() { return info; }

    public static class InfoBean {

        private String img;
        private String paytype;
        private String subject;
        /**
         * money is kept as text, so any arithmetic on it needs the caller to parse it first.
         */
        private String money;
        private String created_at;
        private String ordersn;
        private String u_name;

        public String getImg() { return img; }
        public String getPaytype() { return paytype; }
        public String getSubject() { return subject; }
        public String getMoney() { return money; }
        public String getCreated_at() { return created_at; }
        public String getOrdersn() { return ordersn; }
        public String getU_name() { return u_name; }
    }
}
