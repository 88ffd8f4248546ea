package com.sc.hanfumenbusiness.bean;

import java.util.List;

//汉礼订单列表
public class ClassOrderListBean {

    private NumberBean number;
    private List<ListBean> list;

    public NumberBean getNumber() { return number; }
    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }

    //各状态的订单数
    public static class NumberBean {

        private int pendingPayment;
        private int pendingUse;
        private int pendingEvaluate;
        private int refund;

        public int getPendingPayment() { return pendingPayment; }
        public int getPendingUse() { return pendingUse; }
        public int getPendingEvaluate() { return pendingEvaluate; }
        public int getRefund() { return refund; }
    }

    public static class ListBean {

        private int id;
        private int status;
        private String goods_cover;
        private String goods_name;
        private String num;
        private String price;

        public int getId() { return id; }
        public int getStatus() { return status; }
        public String getGoods_cover() { return goods_cover; }
        public String getGoods_name() { return goods_name; }
        public String getNum() { return num; }
        public String getPrice() { return price; }
    }
}
