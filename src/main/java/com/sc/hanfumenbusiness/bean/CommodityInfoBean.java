/*
 * One service-guarantee option with a title and content; choose is the only mutable field and is
 * flipped as the option is ticked.
 */
package com.sc.hanfumenbusiness.bean;

//商品服务保证
public class CommodityInfoBean {

    private String id;
    private String title;
    private String content;
    private boolean choose;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public boolean isChoose() { return choose; }
    public void setChoose(boolean choose) { this.choose = choose; }
}
