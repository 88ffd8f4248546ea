/*
 * Read-only pair of info and price strings; price is text, so compare it with equals.
 */
package com.sc.hanfumenbusiness.bean;

//支付宝支付：price 为 "0" 时无需支付，info 为订单串
public class ThrPayBean {

    private String info;
    private String price;

    public String getInfo() { return info; }
    public String getPrice() { return price; }
}
