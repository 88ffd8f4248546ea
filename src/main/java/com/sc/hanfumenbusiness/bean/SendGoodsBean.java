/*
 * Order items to ship, each with cid, cover, name, count, price and spec text, plus a local select
 * flag.
 */
package com.sc.hanfumenbusiness.bean;

import java.util.List;

//发货的商品
public class SendGoodsBean {

    private List<GoodsListBean> goods_list;

    public List<GoodsListBean> getGoods_list() { return goods_list; }

    public static class GoodsListBean {

        private int cid;
        private String s_cover;
        private String s_name;
        /**
         * s_number and s_price are text; parse them before any arithmetic.
         */
        private String s_number;
        private String s_price;
        private String s_specifications;
        /**
         * The only field with a setter; it records a local tick per item.
         */
        private boolean select;

        public int getCid() { return cid; }
        public String getS_cover() { return s_cover; }
        public String getS_name() { return s_name; }
        public String getS_number() { return s_number; }
        public String getS_price() { return s_price; }
        public String getS_specifications() { return s_specifications; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
