/*
 * Class order details with the same four parts as ActivityOrderDetailsBean, all read-only.
 * ShopBean and CodeBean add nothing to the activity versions, so their fields and JSON keys are
 * identical. OrderInfoBean and GoodsBean are separate classes with a few different fields.
 */
package com.sc.hanfumenbusiness.bean;

import java.util.List;

//汉礼订单详情
public class ClassOrderDetailsBean {

    private OrderInfoBean order_info;
    private GoodsBean goods;
    private ShopBean shop;
    private List<CodeBean> code;

    public OrderInfoBean getOrder_info() { return order_info; }
    public GoodsBean getGoods() { return goods; }
    public ShopBean getShop() { return shop; }
    public List<CodeBean> getCode() { return code; }

    public static class OrderInfoBean {

        private String order_sn;
        private String order_purchase_time;
        /**
         * order_pay_timt is a String found only in this order info, not in the activity one.
         */
        private String order_pay_timt;
        private String order_price;
        private String preferential_amount;
        private String amount_payable;
        private String order_pay_money;
        private String order_pay_num;

        public String getOrder_sn() { return order_sn; }
        public String getOrder_purchase_time() { return order_purchase_time; }
        public String getOrder_pay_timt() { return order_pay_timt; }
        public String getOrder_price() { return order_price; }
        public String getPreferential_amount() { return preferential_amount; }
        public String getAmount_payable() { return amount_payable; }
        public String getOrder_pay_money() { return order_pay_money; }
        public String getOrder_pay_num() { return order_pay_num; }
    }

    public static class GoodsBean {

        private String goods_cover;
        private String goods_name;
        private String goods_num;
        private String goods_price;
        /**
         * service_title is an array of Strings with no counterpart in the activity GoodsBean,
         * which has refund_end_time instead.
         */
        private String[] service_title;

        public String getGoods_cover() { return goods_cover; }
        public String getGoods_name() { return goods_name; }
        public String getGoods_num() { return goods_num; }
        public String getGoods_price() { return goods_price; }
        public String[] getService_title() { return service_title; }
    }

    /**
     * Subclassing gives the nested type name ClassOrderDetailsBean.ShopBean while reusing every
     * field and getter.
     */
    public static class ShopBean extends ActivityOrderDetailsBean.ShopBean {
    }

    //券码
    public static class CodeBean extends ActivityOrderDetailsBean.CodeBean {
    }
}
