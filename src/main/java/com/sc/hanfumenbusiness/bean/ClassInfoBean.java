/*
 * Holds a class item as parsed and as edited on the device; every field except id has a setter.
 * Images are a list of server paths in img_one, with a separate transient list of local Uris.
 * Detail blocks reuse GoodsInfoBean.SDescribeBean.
 */
package com.sc.hanfumenbusiness.bean;

import android.net.Uri;

import java.util.List;

//汉礼详情，发布、编辑时也在本地填写
public class ClassInfoBean {

    /**
     * Getter only, so the id comes from deserialized data and is 0 on a bean created locally.
     */
    private int id;
    private String title;
    /**
     * The category ids and their _arr Strings are separate fields; setting one does not update the
     * other.
     */
    private int category_one;
    private int category_two;
    private String category_one_arr;
    private String category_two_arr;
    /**
     * The price is a String, so it holds the text as given and is not checked here.
     */
    private String course_price;
    private int course_type;
    private String course_type_arr;
    /**
     * is_refunds is an int, not a boolean; this class enforces no allowed values.
     */
    private int is_refunds;
    private String sort;
    private List<String> img_one;
    /**
     * transient keeps these Uris out of Gson and Java serialization. The two image lists are
     * separate, and nothing here keeps their sizes in step.
     */
    private transient List<Uri> img_one_uri;
    private List<DetailsBean> details;
    private boolean isNull;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getCategory_one() { return category_one; }
    public void setCategory_one(int category_one) { this.category_one = category_one; }
    public int getCategory_two() { return category_two; }
    public void setCategory_two(int category_two) { this.category_two = category_two; }
    public String getCategory_one_arr() { return category_one_arr; }
    public void setCategory_one_arr(String category_one_arr) { this.category_one_arr = category_one_arr; }
    public String getCategory_two_arr() { return category_two_arr; }
    public void setCategory_two_arr(String category_two_arr) { this.category_two_arr = category_two_arr; }
    public String getCourse_price() { return course_price; }
    public void setCourse_price(String course_price) { this.course_price = course_price; }
    public int getCourse_type() { return course_type; }
    public void setCourse_type(int course_type) { this.course_type = course_type; }
    public String getCourse_type_arr() { return course_type_arr; }
    public void setCourse_type_arr(String course_type_arr) { this.course_type_arr = course_type_arr; }
    public int getIs_refunds() { return is_refunds; }
    public void setIs_refunds(int is_refunds) { this.is_refunds = is_refunds; }
    public String getSort() { return sort; }
    public void setSort(String sort) { this.sort = sort; }
    public List<String> getImg_one() { return img_one; }
    public void setImg_one(List<String> img_one) { this.img_one = img_one; }
    public List<Uri> getImg_one_uri() { return img_one_uri; }
    public void setImg_one_uri(List<Uri> img_one_uri) { this.img_one_uri = img_one_uri; }
    public List<DetailsBean> getDetails() { return details; }
    public void setDetails(List<DetailsBean> details) { this.details = details; }
    public boolean isNull() { return isNull; }
    public void setNull(boolean isNull) { this.isNull = isNull; }

    //详情块：type "1" 文字，"2" 图片；local_id、uri 只在本地用
    public static class DetailsBean extends GoodsInfoBean.SDescribeBean {
    }
}
