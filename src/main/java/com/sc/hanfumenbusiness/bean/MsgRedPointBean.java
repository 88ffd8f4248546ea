/*
 * Wraps six int counters in one InfoBean reached through getInfo, which returns null until setInfo
 * has been called. Each counter reads 0 until set. The class only stores values: number is not
 * derived from the other five, so nothing here keeps a sum in step.
 */
package com.sc.hanfumenbusiness.bean;

public class MsgRedPointBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        /**
         * No check rejects negative values, so whatever is set is returned unchanged.
         */
        private int number;
        private int notice;
        private int transaction;
        private int discount;
        private int comment;
        private int fabulous;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getNotice() {
            return notice;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        public int getTransaction() {
            return transaction;
        }

        public void setTransaction(int transaction) {
            this.transaction = transaction;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getFabulous() {
            return fabulous;
        }

        public void setFabulous(int fabulous) {
            this.fabulous = fabulous;
        }
    }
}
