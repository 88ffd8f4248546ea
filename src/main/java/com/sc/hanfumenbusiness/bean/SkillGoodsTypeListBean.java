/*
 * Flash-sale goods category with an int id and a title, read-only.
 */
package com.sc.hanfumenbusiness.bean;

//秒杀商品分类
public class SkillGoodsTypeListBean {

    private int id;
    private String title;

    public int getId() { return id; }
    public String getTitle() { return title; }
}
