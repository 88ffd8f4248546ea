/*
 * Wallet history: a replaceable list of records, each with id, image, subject, amount and time.
 */
package com.sc.hanfumenbusiness.bean;

import java.util.List;

//钱包交易记录
public class TransactionRecordBean {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() { return info; }
    public void setInfo(List<InfoBean> info) { this.info = info; }

    public static class InfoBean {

        private int id;
        private String img;
        private String subject;
        /**
         * money and created_at are text as received; parse them before summing or sorting by time.
         */
        private String money;
        private String created_at;

        public int getId() { return id; }
        public String getImg() { return img; }
        public String getSubject() { return subject; }
        public String getMoney() { return money; }
        public String getCreated_at() { return created_at; }
    }
}
