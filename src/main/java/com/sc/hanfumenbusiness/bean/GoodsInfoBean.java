/*
 * Holds one goods listing, either received for display or assembled field by field while
 * publishing or editing. Each picker choice is stored twice, as an int id and a display string:
 * both category levels, mail_package, shop_classification and stock_deducting. Each setter updates
 * one half only, so callers set both. Cover images live as remote strings in img_one and, while
 * still on the device, as Uris in img_one_uri. The detail body is an ordered list of SDescribeBean
 * text and image blocks, and stock is a list of CommoditySpecificationBean rows.
 */
package com.sc.hanfumenbusiness.bean;

import android.net.Uri;

import java.util.List;

//商品详情，发布、编辑时也在本地填写
public class GoodsInfoBean {

    private int id;
    private String title;
    /**
     * Top-level category id; category_one_str holds the title shown for it, and nothing here
     * checks that the two agree.
     */
    private int category_one;
    /**
     * No check here ties this second-level id to category_one.
     */
    private int category_two;
    private String category_one_str;
    private String category_two_str;
    private int mail_package;
    private String mail_package_str;
    private int shop_classification;
    private String shop_classification_str;
    /**
     * sort is a String, not an int; any numeric ordering has to parse it first.
     */
    private String sort;
    /**
     * Unlike the other pairs, the plain name holds the String label and the id lives in
     * stock_deducting_id.
     */
    private String stock_deducting;
    private int stock_deducting_id;
    /**
     * Price kept as text as typed or received; parse it before comparing or adding.
     */
    private String price_str;
    private List<String> img_one;
    /**
     * transient keeps these local Uris out of Java serialization and out of JSON mappers that skip
     * transient fields, so only img_one leaves the device.
     */
    private transient List<Uri> img_one_uri;
    /**
     * Like every list field here it has no initializer and starts null, so check before iterating.
     */
    private List<String> service_guarantee;
    private List<SDescribeBean> s_describe;
    private List<CommoditySpecificationBean> commodity_specification;
    /**
     * Plain flag with no link to the other fields; its getter is isNull() and its setter
     * setNull().
     */
    private boolean isNull;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getCategory_one() { return category_one; }
    public void setCategory_one(int category_one) { this.category_one = category_one; }
    public int getCategory_two() { return category_two; }
    public void setCategory_two(int category_two) { this.category_two = category_two; }
    public String getCategory_one_str() { return category_one_str; }
    public void setCategory_one_str(String category_one_str) { this.category_one_str = category_one_str; }
    public String getCategory_two_str() { return category_two_str; }
    public void setCategory_two_str(String category_two_str) { this.category_two_str = category_two_str; }
    public int getMail_package() { return mail_package; }
    public void setMail_package(int mail_package) { this.mail_package = mail_package; }
    public String getMail_package_str() { return mail_package_str; }
    public void setMail_package_str(String mail_package_str) { this.mail_package_str = mail_package_str; }
    public int getShop_classification() { return shop_classification; }
    public void setShop_classification(int shop_classification) { this.shop_classification = shop_classification; }
    public String getShop_classification_str() { return shop_classification_str; }
    public void setShop_classification_str(String shop_classification_str) { this.shop_classification_str = shop_classification_str; }
    public String getSort() { return sort; }
    public void setSort(String sort) { this.sort = sort; }
    public String getStock_deducting() { return stock_deducting; }
    public void setStock_deducting(String stock_deducting) { this.stock_deducting = stock_deducting; }
    public int getStock_deducting_id() { return stock_deducting_id; }
    public void setStock_deducting_id(int stock_deducting_id) { this.stock_deducting_id = stock_deducting_id; }
    public String getPrice_str() { return price_str; }
    public void setPrice_str(String price_str) { this.price_str = price_str; }
    public List<String> getImg_one() { return img_one; }
    public void setImg_one(List<String> img_one) { this.img_one = img_one; }
    public List<Uri> getImg_one_uri() { return img_one_uri; }
    public void setImg_one_uri(List<Uri> img_one_uri) { this.img_one_uri = img_one_uri; }
    public List<String> getService_guarantee() { return service_guarantee; }
    public void setService_guarantee(List<String> service_guarantee) { this.service_guarantee = service_guarantee; }
    public List<SDescribeBean> getS_describe() { return s_describe; }
    public void setS_describe(List<SDescribeBean> s_describe) { this.s_describe = s_describe; }
    public List<CommoditySpecificationBean> getCommodity_specification() { return commodity_specification; }
    public void setCommodity_specification(List<CommoditySpecificationBean> commodity_specification) { this.commodity_specification = commodity_specification; }
    public boolean isNull() { return isNull; }
    public void setNull(boolean isNull) { this.isNull = isNull; }

    //详情块：type "1" 文字，"2" 图片；local_id、uri 只在本地用
    public static class SDescribeBean {

        private int local_id;
        /**
         * type is a String, so compare it with "1" or "2" using equals, not ==.
         */
        private String type;
        private String value;
        /**
         * uri is plain text, not an android.net.Uri like img_one_uri; convert it when a Uri is
         * needed.
         */
        private String uri;

        public int getLocal_id() { return local_id; }
        public void setLocal_id(int local_id) { this.local_id = local_id; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public String getUri() { return uri; }
        public void setUri(String uri) { this.uri = uri; }
    }

    //库存规格
    public static class CommoditySpecificationBean {

        private int local_id;
        private String specifications;
        /**
         * price and number are Strings, so a row such as price "19.9" with number "5" must be
         * parsed before any stock count or total.
         */
        private String price;
        private String number;
        private int type;

        public int getLocal_id() { return local_id; }
        public void setLocal_id(int local_id) { this.local_id = local_id; }
        public String getSpecifications() { return specifications; }
        public void setSpecifications(String specifications) { this.specifications = specifications; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getNumber() { return number; }
        public void setNumber(String number) { this.number = number; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
    }
}
