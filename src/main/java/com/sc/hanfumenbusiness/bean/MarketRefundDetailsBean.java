/*
 * Holds the data for one market refund detail as a tree of plain value holders. The outer object
 * carries a price string, an int bottom_button and three nested objects: InfoBean with the refund
 * record and its GoodsInfoBean item, ShopInfoBean with buyer fields, and CountDownBean with two
 * int timers. Nothing here computes or checks anything. Getters return the stored field and
 * setters overwrite it, so a new tree has null references and zero ints until filled. Callers who
 * chain getters, such as getInfo().getGoods_info().getS_price(), must null-check each step.
 */
package com.sc.hanfumenbusiness.bean;

public class MarketRefundDetailsBean {
    /**
     * Null until setInfo is called. getInfo returns this same instance, so changes made through it
     * show up in this bean.
     */
    private InfoBean info;
    private ShopInfoBean shop_info;
    /**
     * Kept as a String, so any arithmetic needs parsing first. No format is enforced, and an empty
     * or non-numeric value is stored as given.
     */
    private String price;
    /**
     * Defaults to 0 when never set. The class gives its values no meaning and does no range check.
     */
    private int bottom_button;
    private CountDownBean count_down;

    public CountDownBean getCount_down() {
        return count_down;
    }

    public void setCount_down(CountDownBean count_down) {
        this.count_down = count_down;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public ShopInfoBean getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoBean shop_info) {
        this.shop_info = shop_info;
    }

    public int getBottom_button() {
        return bottom_button;
    }

    public void setBottom_button(int bottom_button) {
        this.bottom_button = bottom_button;
    }

    /**
     * time and time_s are independent ints with no stated unit or link between them. Setting one
     * never updates the other, and each defaults to 0.
     */
    public static class CountDownBean {
        private int time;
        private int time_s;

        public int getTime_s() {
            return time_s;
        }

        public void setTime_s(int time_s) {
            this.time_s = time_s;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * Refund record in which money and time values are Strings while counts, ids and states are
     * ints. An unset int reads 0 and cannot be told apart from a real 0.
     */
    public static class InfoBean {
        private String code;
        private String refund_time;
        private String refund_price;
        private String refund_content;
        private GoodsInfoBean goods_info;
        private String status_title;
        private int refund_number;
        private int rid;
        private int status;
        private int refund_goods_type;

        public String getStatus_title() {
            return status_title;
        }

        public void setStatus_title(String status_title) {
            this.status_title = status_title;
        }

        public int getRefund_goods_type() {
            return refund_goods_type;
        }

        public void setRefund_goods_type(int refund_goods_type) {
            this.refund_goods_type = refund_goods_type;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getRefund_time() {
            return refund_time;
        }

        public void setRefund_time(String refund_time) {
            this.refund_time = refund_time;
        }

        public String getRefund_price() {
            return refund_price;
        }

        public void setRefund_price(String refund_price) {
            this.refund_price = refund_price;
        }

        public String getRefund_content() {
            return refund_content;
        }

        public void setRefund_content(String refund_content) {
            this.refund_content = refund_content;
        }

        public GoodsInfoBean getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(GoodsInfoBean goods_info) {
            this.goods_info = goods_info;
        }

        public int getRefund_number() {
            return refund_number;
        }

        public void setRefund_number(int refund_number) {
            this.refund_number = refund_number;
        }

        /**
         * Goods line of the refund. s_price is a String while s_number is an int, so a line total
         * must parse s_price first: "12.50" with s_number 2 gives 25.00 only after conversion.
         */
        public static class GoodsInfoBean {
            private String s_cover;
            private String s_name;
            private String s_specifications;
            private String s_price;
            private int s_number;
            private int s_id;

            public String getS_name() {
                return s_name;
            }

            public void setS_name(String s_name) {
                this.s_name = s_name;
            }

            public String getS_cover() {
                return s_cover;
            }

            public void setS_cover(String s_cover) {
                this.s_cover = s_cover;
            }

            public String getS_specifications() {
                return s_specifications;
            }

            public void setS_specifications(String s_specifications) {
                this.s_specifications = s_specifications;
            }

            public String getS_price() {
                return s_price;
            }

            public void setS_price(String s_price) {
                this.s_price = s_price;
            }

            public int getS_number() {
                return s_number;
            }

            public void setS_number(int s_number) {
                this.s_number = s_number;
            }

            public int getS_id() {
                return s_id;
            }

            public void setS_id(int s_id) {
                this.s_id = s_id;
            }
        }
    }

    /**
     * Buyer fields. buyid is an int defaulting to 0, and the four Strings stay null until set.
     */
    public static class ShopInfoBean {
        private int buyid;
        private String buy_name;
        private String buy_mobile;
        private String buy_im;
        private String buy_head;

        public int getBuyid() {
            return buyid;
        }

        public void setBuyid(int buyid) {
            this.buyid = buyid;
        }

        public String getBuy_name() {
            return buy_name;
        }

        public void setBuy_name(String buy_name) {
            this.buy_name = buy_name;
        }

        public String getBuy_mobile() {
            return buy_mobile;
        }

        public void setBuy_mobile(String buy_mobile) {
            this.buy_mobile = buy_mobile;
        }

        public String getBuy_im() {
            return buy_im;
        }

        public void setBuy_im(String buy_im) {
            this.buy_im = buy_im;
        }

        public String getBuy_head() {
            return buy_head;
        }

        public void setBuy_head(String buy_head) {
            this.buy_head = buy_head;
        }
    }
}
