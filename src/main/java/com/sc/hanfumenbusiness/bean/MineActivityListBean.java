/*
 * One entry in the seller's activity list: cover, title, link, price, sold count, a review status
 * with its text and reason, and the action buttons to show.
 */
package com.sc.hanfumenbusiness.bean;

import java.util.List;

//我的活动列表
public class MineActivityListBean {

    private int id;
    private String img_one;
    private String title;
    private String act_url;
    private String price;
    private String sold_num;
    /**
     * cause_status is an int; cn_str and cn_reason carry its text and reason, with no mapping
     * between them here.
     */
    private int cause_status;
    private String cn_str;
    private String cn_reason;
    private List<ItemsBean> items;

    public int getId() { return id; }
    public String getImg_one() { return img_one; }
    public String getTitle() { return title; }
    public String getAct_url() { return act_url; }
    public String getPrice() { return price; }
    public String getSold_num() { return sold_num; }
    public int getCause_status() { return cause_status; }
    public String getCn_str() { return cn_str; }
    public String getCn_reason() { return cn_reason; }
    public List<ItemsBean> getItems() { return items; }

    //操作按钮：id 0 删除 1上架 2编辑 3下架
    public static class ItemsBean {

        /**
         * id is a String, so compare it with "0" to "3" using equals.
         */
        private String id;
        private String title;

        public String getId() { return id; }
        public String getTitle() { return title; }
    }
}
