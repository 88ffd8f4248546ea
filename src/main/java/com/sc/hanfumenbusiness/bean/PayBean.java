/*
 * Payment request values: order code, price as text and an int type, all read-only.
 */
package com.sc.hanfumenbusiness.bean;

//网页发起支付的参数
public class PayBean {

    private String order_code;
    private String price;
    private int type;

    public String getOrder_code() { return order_code; }
    public String getPrice() { return price; }
    public int getType() { return type; }
}
