/*
 * Holds a coupon verification result: a status plus the coupon's type, price and time as text.
 */
package com.sc.hanfumenbusiness.bean;

//核销结果：status 1 为有效券
public class VerifyResultBean {

    /**
     * An absent status reads as 0, so such a result does not count as a valid coupon.
     */
    private int status;
    private String ticket_type;
    private String ticket_price;
    private String ticket_time_n;

    public int getStatus() { return status; }
    public String getTicket_type() { return ticket_type; }
    public String getTicket_price() { return ticket_price; }
    public String getTicket_time_n() { return ticket_time_n; }
}
