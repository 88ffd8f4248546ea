/*
 * Holds an activity as parsed from data and also as edited on the device; every field except id
 * and img_one has a setter. The image has a server path in img_one and a local Uri in img_one_uri.
 * Tickets and detail blocks are nested lists.
 */
package com.sc.hanfumenbusiness.bean;

import android.net.Uri;

import java.util.List;

//活动详情，发布、编辑活动时也在本地填写
public class ActivityInfoBean {

    /**
     * No setter, so the id only comes from deserialized data and is 0 on a bean created locally.
     */
    private int id;
    private String title;
    /**
     * The int and the String are separate fields; setting one does not change the other.
     */
    private int category_one;
    private String category_one_str;
    /**
     * Region names sit next to the int ids in provinceid, cityid and countyid; each is set on its
     * own, and none is checked against another.
     */
    private String province;
    private String city;
    private String county;
    private int provinceid;
    private int cityid;
    private int countyid;
    private String site;
    /**
     * Coordinates are Strings, so they keep whatever text was received or set; nothing here parses
     * them as numbers.
     */
    private String latitude;
    private String longitude;
    /**
     * Times are plain Strings; this class enforces no format.
     */
    private String start_time_str;
    private String end_time_str;
    private String refunds_ti_str;
    /**
     * Has only a getter, so img_one is filled by deserialization; an image picked on the device
     * goes into img_one_uri instead.
     */
    private String img_one;
    /**
     * transient keeps the Uri out of Gson and Java serialization, so it lives only in this object.
     */
    private transient Uri img_one_uri;
    private String price_str;
    private List<CouponBean> coupon;
    private List<DetailsBean> details;
    private boolean isNull;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getCategory_one() { return category_one; }
    public void setCategory_one(int category_one) { this.category_one = category_one; }
    public String getCategory_one_str() { return category_one_str; }
    public void setCategory_one_str(String category_one_str) { this.category_one_str = category_one_str; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCounty() { return county; }
    public void setCounty(String county) { this.county = county; }
    public int getProvinceid() { return provinceid; }
    public void setProvinceid(int provinceid) { this.provinceid = provinceid; }
    public int getCityid() { return cityid; }
    public void setCityid(int cityid) { this.cityid = cityid; }
    public int getCountyid() { return countyid; }
    public void setCountyid(int countyid) { this.countyid = countyid; }
    public String getSite() { return site; }
    public void setSite(String site) { this.site = site; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getStart_time_str() { return start_time_str; }
    public void setStart_time_str(String start_time_str) { this.start_time_str = start_time_str; }
    public String getEnd_time_str() { return end_time_str; }
    public void setEnd_time_str(String end_time_str) { this.end_time_str = end_time_str; }
    public String getRefunds_ti_str() { return refunds_ti_str; }
    public void setRefunds_ti_str(String refunds_ti_str) { this.refunds_ti_str = refunds_ti_str; }
    public String getImg_one() { return img_one; }
    public Uri getImg_one_uri() { return img_one_uri; }
    public void setImg_one_uri(Uri img_one_uri) { this.img_one_uri = img_one_uri; }
    public String getPrice_str() { return price_str; }
    public void setPrice_str(String price_str) { this.price_str = price_str; }
    public List<CouponBean> getCoupon() { return coupon; }
    public void setCoupon(List<CouponBean> coupon) { this.coupon = coupon; }
    public List<DetailsBean> getDetails() { return details; }
    public void setDetails(List<DetailsBean> details) { this.details = details; }
    public boolean isNull() { return isNull; }
    public void setNull(boolean isNull) { this.isNull = isNull; }

    //门票：type 1 收费，其他免费
    public static class CouponBean {

        /**
         * local_id and the other ticket fields all have setters, so tickets can be built or edited
         * on the device.
         */
        private int local_id;
        private int type;
        private String title;
        /**
         * price, number and purchase_limit are Strings, so they hold the text as entered and are
         * not parsed here.
         */
        private String price;
        private String number;
        private String purchase_limit;
        /**
         * Set through setFree; nothing in this class derives it from type.
         */
        private boolean free;

        public int getLocal_id() { return local_id; }
        public void setLocal_id(int local_id) { this.local_id = local_id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getNumber() { return number; }
        public void setNumber(String number) { this.number = number; }
        public String getPurchase_limit() { return purchase_limit; }
        public void setPurchase_limit(String purchase_limit) { this.purchase_limit = purchase_limit; }
        public void setFree(boolean free) { this.free = free; }
    }

    //详情块：type "1" 文字，"2" 图片；local_id、uri 只在本地用
    public static class DetailsBean extends GoodsInfoBean.SDescribeBean {
    }
}
