/*
 * Refund progress of an activity order: a refund_info summary plus a list of progress steps.
 * ClassOrderBackBean extends this class, so changes here also change that bean.
 */
package com.sc.hanfumenbusiness.bean;

import java.util.List;

//活动订单退款进度
public class ActivityOrderBackBean {

    private RefundInfoBean refund_info;
    private List<ListBean> list;

    public RefundInfoBean getRefund_info() { return refund_info; }
    public List<ListBean> getList() { return list; }

    public static class RefundInfoBean {

        private int status;
        private String refund_amount;
        private String refund_account;
        private String payment_date;

        public int getStatus() { return status; }
        public String getRefund_amount() { return refund_amount; }
        public String getRefund_account() { return refund_account; }
        public String getPayment_date() { return payment_date; }
    }

    public static class ListBean {

        private String cont;
        private String happen_time;
        /**
         * Unlike cont and happen_time, these three flags have setters, so they can be assigned on
         * the device after parsing; each defaults to false.
         */
        private boolean frist;
        private boolean center;
        private boolean end;

        public String getCont() { return cont; }
        public String getHappen_time() { return happen_time; }
        public boolean isFrist() { return frist; }
        public void setFrist(boolean frist) { this.frist = frist; }
        public boolean isCenter() { return center; }
        public void setCenter(boolean center) { this.center = center; }
        public boolean isEnd() { return end; }
        public void setEnd(boolean end) { this.end = end; }
    }
}
