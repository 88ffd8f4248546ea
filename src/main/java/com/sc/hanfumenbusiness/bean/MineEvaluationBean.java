/*
 * One review as the shop sees it: buyer avatar and name, goods cover, name, count and price,
 * review text, time, images and an int score, plus the shop's reply and shop name, the only fields
 * with setters.
 */
package com.sc.hanfumenbusiness.bean;

import java.util.List;

//评价管理
public class MineEvaluationBean {

    private int id;
    private String buy_img;
    private String goods_cover;
    private String buy_name;
    private String content;
    private String goods_name;
    /**
     * goods_num and goods_price are text; parse them before totalling.
     */
    private String goods_num;
    private String goods_price;
    private String score_time;
    private int score;
    private String shop_content;
    private String shop_name;
    /**
     * img has no initializer and may be null; check before use.
     */
    private List<String> img;

    public int getId() { return id; }
    public String getBuy_img() { return buy_img; }
    public String getGoods_cover() { return goods_cover; }
    public String getBuy_name() { return buy_name; }
    public String getContent() { return content; }
    public String getGoods_name() { return goods_name; }
    public String getGoods_num() { return goods_num; }
    public String getGoods_price() { return goods_price; }
    public String getScore_time() { return score_time; }
    public int getScore() { return score; }
    public String getShop_content() { return shop_content; }
    public void setShop_content(String shop_content) { this.shop_content = shop_content; }
    public String getShop_name() { return shop_name; }
    public void setShop_name(String shop_name) { this.shop_name = shop_name; }
    public List<String> getImg() { return img; }
}
