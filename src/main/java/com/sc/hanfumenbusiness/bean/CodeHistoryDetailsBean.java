/*
 * Read-only record of one redeemed code: who redeemed it, when, which goods at two prices, and how
 * it was verified; every field is a String with no setter.
 */
package com.sc.hanfumenbusiness.bean;

//核销记录详情
public class CodeHistoryDetailsBean {

    private String user_head;
    private String code;
    private String consume_time;
    private String goods_name;
    /**
     * price_a and price_b are kept as text, so parse them before any arithmetic.
     */
    private String price_a;
    private String price_b;
    private String user_nickname;
    private String verify_type;

    public String getUser_head() { return user_head; }
    public String getCode() { return code; }
    public String getConsume_time() { return consume_time; }
    public String getGoods_name() { return goods_name; }
    public String getPrice_a() { return price_a; }
    public String getPrice_b() { return price_b; }
    public String getUser_nickname() { return user_nickname; }
    public String getVerify_type() { return verify_type; }
}
