/*
 * One trade message with display text plus order_id and order_sn to identify the order.
 */
package com.sc.hanfumenbusiness.bean;

//交易消息：type 1 汉礼订单 2 商品订单 3 活动订单
public class MsgTransactionListBean {

    /**
     * Values other than 1, 2 and 3 are stored as is, with no check.
     */
    private int type;
    private int order_id;
    private String img;
    private String title;
    private String content_s;
    private String create_ti;
    private String order_sn;

    public int getType() { return type; }
    public int getOrder_id() { return order_id; }
    public String getImg() { return img; }
    public String getTitle() { return title; }
    public String getContent_s() { return content_s; }
    public String getCreate_ti() { return create_ti; }
    public String getOrder_sn() { return order_sn; }
}
