/*
 * Holds a page of orders as plain mutable data. A top-level holder pairs per-status order counts
 * with a list of orders, and each order carries its own list of goods lines. Orders and goods
 * lines both implement Parcelable. When one order is parceled, ListBean writes its scalar fields
 * and then its goods lines as a typed list, which nests each GoodsListBean's own writeToParcel
 * inside it. GoodsListBean also has settable fields for a float, text content, two boolean flags,
 * a list of EvaluationImgBean and a list of strings, and most of these travel in its parcel.
 */
package com.sc.hanfumenbusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

//供应链订单列表返回参数
public class MarketOrderListBean {

    /**
     * The count holder and the order list both start as null. Nothing here supplies an empty
     * default, so callers must check before reading sizes or counts.
     */
    private NumberBean number;
    private List<ListBean> list;

    public NumberBean getNumber() {
        return number;
    }

    public void setNumber(NumberBean number) {
        this.number = number;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference without copying it. Later changes to that list show
     * through getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Five counters, all ints that default to 0. No method ties them to the size or contents of
     * the order list, so they hold whatever was set.
     */
    public static class NumberBean {

        private int pendingPayment;
        private int pendingDeliverGoods;
        private int pendingReceivingGoods;
        private int pendingEvaluate;
        private int refund;

        public int getPendingPayment() {
            return pendingPayment;
        }

        public void setPendingPayment(int pendingPayment) {
            this.pendingPayment = pendingPayment;
        }

        public int getPendingDeliverGoods() {
            return pendingDeliverGoods;
        }

        public void setPendingDeliverGoods(int pendingDeliverGoods) {
            this.pendingDeliverGoods = pendingDeliverGoods;
        }

        public int getPendingReceivingGoods() {
            return pendingReceivingGoods;
        }

        public void setPendingReceivingGoods(int pendingReceivingGoods) {
            this.pendingReceivingGoods = pendingReceivingGoods;
        }

        public int getPendingEvaluate() {
            return pendingEvaluate;
        }

        public void setPendingEvaluate(int pendingEvaluate) {
            this.pendingEvaluate = pendingEvaluate;
        }

        public int getRefund() {
            return refund;
        }

        public void setRefund(int refund) {
            this.refund = refund;
        }
    }



    /**
     * One order in the list. Its fields are declared in two groups, but a field's position in the
     * class has no effect on parceling. The parcel layout is set only by the order of calls in
     * writeToParcel and in the Parcel constructor.
     */
    public static class ListBean implements Parcelable {

        private int id;
        private String order_sn;
        private int status;
        private int reminding_the_shipments;
        private int sellid;
        private String sell_name;
        private int extended_collect_goods;
        /**
         * This countdown is an int, so it holds at most Integer.MAX_VALUE; the details bean keeps
         * its countdowns as long.
         */
        private int payment_countdown;
        /**
         * Goods lines of this order. They are parceled last, after all scalar fields, so they must
         * stay last on both the write and read side.
         */
        private List<GoodsListBean> goods_list;
        private String buy_name;
        private String buy_head;
        private int buyid;

        public String getBuy_head() {
            return buy_head;
        }

        public void setBuy_head(String buy_head) {
            this.buy_head = buy_head;
        }

        public String getBuy_name() {
            return buy_name;
        }

        public void setBuy_name(String buy_name) {
            this.buy_name = buy_name;
        }

        public int getExtended_collect_goods() {
            return extended_collect_goods;
        }

        public void setExtended_collect_goods(int extended_collect_goods) {
            this.extended_collect_goods = extended_collect_goods;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBuyid() {
            return buyid;
        }

        public void setBuyid(int buyid) {
            this.buyid = buyid;
        }

        public int getSellid() {
            return sellid;
        }

        public void setSellid(int sellid) {
            this.sellid = sellid;
        }

        public String getSell_name() {
            return sell_name;
        }

        public void setSell_name(String sell_name) {
            this.sell_name = sell_name;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPayment_countdown() {
            return payment_countdown;
        }

        public void setPayment_countdown(int payment_countdown) {
            this.payment_countdown = payment_countdown;
        }

        public String getFavorable_price() {
            return favorable_price;
        }

        public void setFavorable_price(String favorable_price) {
            this.favorable_price = favorable_price;
        }

        public String getExpress_price() {
            return express_price;
        }

        public void setExpress_price(String express_price) {
            this.express_price = express_price;
        }

        public String getZ_price() {
            return z_price;
        }

        public void setZ_price(String z_price) {
            this.z_price = z_price;
        }

        public int getReminding_the_shipments() {
            return reminding_the_shipments;
        }

        public void setReminding_the_shipments(int reminding_the_shipments) {
            this.reminding_the_shipments = reminding_the_shipments;
        }
        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }




        /**
         * Prices are kept as unparsed strings. In the parcel they sit between payment_countdown
         * and reminding_the_shipments, in the order favorable_price, express_price, z_price.
         */
        private String favorable_price;
        private String express_price;
        private String z_price;
        /**
         * z_number is parceled as the last scalar, just before goods_list. No method checks it
         * against the goods list.
         */
        private int z_number;



        public int getZ_number() {
            return z_number;
        }

        public void setZ_number(int z_number) {
            this.z_number = z_number;
        }



        /**
         * One goods line in a listed order. Beyond the product fields, it has fields that callers
         * can set after loading, and most of them are carried through the parcel together with the
         * product data.
         */
        public static class GoodsListBean implements Parcelable {

            private int cid;
            private int s_id;
            private int s_type;
            private String s_name;
            private String s_cover;
            private String s_specifications;
            private String s_price;
            private int s_number;
            private String refund_status_word_d;
            private String refund_status;
            /**
             * Rebuilt from a parcel into a fresh ArrayList that readList fills. If the list was
             * null when written, writeList records a negative count and reading adds nothing. A
             * null imgs therefore comes back as an empty list, not as null.
             */
            private List<EvaluationImgBean> imgs;
            private int key;
            private boolean hascontent;
            private String content;
            private boolean isningming;
            private float scro;
            /**
             * Rebuilt with createStringArrayList, which returns null when a null list was written.
             * Unlike imgs, this field can still be null after a round trip.
             */
            private List<String> imgUrls;
            private int upImgNum;
            private String title;
            private int logistics_type;
            private int baoguostatus;
            private int unevaluable;//0可评 1不可评
            private boolean isSelect;

            private int is_deliver_goods; // 1 退款中  其他为可选
            public int getIs_deliver_goods() {
                return is_deliver_goods;
            }

            public void setIs_deliver_goods(int is_deliver_goods) {
                this.is_deliver_goods = is_deliver_goods;
            }

            /**
             * Getter and setter only pass the flag through. It is not parceled, so it resets to
             * false whenever a line is rebuilt from a parcel.
             */
            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getUnevaluable() {
                return unevaluable;
            }

            public void setUnevaluable(int unevaluable) {
                this.unevaluable = unevaluable;
            }


            public int getBaoguostatus() {
                return baoguostatus;
            }

            public void setBaoguostatus(int baoguostatus) {
                this.baoguostatus = baoguostatus;
            }

            public int getLogistics_type() {
                return logistics_type;
            }

            public void setLogistics_type(int logistics_type) {
                this.logistics_type = logistics_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRefund_status() {
                return refund_status;
            }

            public void setRefund_status(String refund_status) {
                this.refund_status = refund_status;
            }

            public String getRefund_status_word_d() {
                return refund_status_word_d;
            }

            public void setRefund_status_word_d(String refund_status_word_d) {
                this.refund_status_word_d = refund_status_word_d;
            }

            public int getUpImgNum() {
                return upImgNum;
            }

            public void setUpImgNum(int upImgNum) {
                this.upImgNum = upImgNum;
            }

            public List<String> getImgUrls() {
                return imgUrls;
            }

            public void setImgUrls(List<String> imgUrls) {
                this.imgUrls = imgUrls;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getKey() {
                return key;
            }

            public void setKey(int key) {
                this.key = key;
            }

            public List<EvaluationImgBean> getImgs() {
                return imgs;
            }

            public void setImgs(List<EvaluationImgBean> imgs) {
                this.imgs = imgs;
            }

            public float getScro() {
                return scro;
            }

            public void setScro(float scro) {
                this.scro = scro;
            }

            public boolean isIsningming() {
                return isningming;
            }

            public void setIsningming(boolean isningming) {
                this.isningming = isningming;
            }

            public boolean isHascontent() {
                return hascontent;
            }

            public void setHascontent(boolean hascontent) {
                this.hascontent = hascontent;
            }

            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public int getS_id() {
                return s_id;
            }

            public void setS_id(int s_id) {
                this.s_id = s_id;
            }

            public int getS_type() {
                return s_type;
            }

            public void setS_type(int s_type) {
                this.s_type = s_type;
            }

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



            /**
             * Returns 0 because no file descriptors are written into the parcel.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes twenty-one values, and the Parcel constructor must read them in this same
             * order with matching types. Each boolean is written as one byte, 1 for true and 0 for
             * false. imgs goes through writeList, which writes each element with writeValue, so
             * its element type must be one Parcel can write; otherwise writing throws at runtime.
             * The fields unevaluable, isSelect and is_deliver_goods are not written, so they come
             * back as 0 or false after a round trip.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.cid);
                dest.writeInt(this.s_id);
                dest.writeInt(this.s_type);
                dest.writeString(this.s_name);
                dest.writeString(this.s_cover);
                dest.writeString(this.s_specifications);
                dest.writeString(this.s_price);
                dest.writeInt(this.s_number);
                dest.writeString(this.refund_status_word_d);
                dest.writeString(this.refund_status);
                dest.writeByte(this.hascontent ? (byte) 1 : (byte) 0);
                dest.writeString(this.content);
                dest.writeByte(this.isningming ? (byte) 1 : (byte) 0);
                dest.writeFloat(this.scro);
                dest.writeList(this.imgs);
                dest.writeInt(this.key);
                dest.writeStringList(this.imgUrls);
                dest.writeInt(this.upImgNum);
                dest.writeString(this.title);
                dest.writeInt(this.logistics_type);
                dest.writeInt(this.baoguostatus);
            }

            /**
             * Leaves every field at its default. This explicit no-arg constructor is needed
             * because declaring the Parcel constructor removes the implicit one.
             */
            public GoodsListBean() {
            }

            /**
             * Reads the twenty-one values in writeToParcel's order. For example, after s_number
             * the next two reads are the strings refund_status_word_d and then refund_status.
             * Reading them in the wrong order would silently exchange the two values with no
             * error, because both are strings.
             */
            protected GoodsListBean(Parcel in) {
                this.cid = in.readInt();
                this.s_id = in.readInt();
                this.s_type = in.readInt();
                this.s_name = in.readString();
                this.s_cover = in.readString();
                this.s_specifications = in.readString();
                this.s_price = in.readString();
                this.s_number = in.readInt();
                this.refund_status_word_d = in.readString();
                this.refund_status = in.readString();
                // Any nonzero byte counts as true. This matches the 1 or 0 that writeToParcel
                // wrote for hascontent.
                this.hascontent = in.readByte() != 0;
                this.content = in.readString();
                this.isningming = in.readByte() != 0;
                this.scro = in.readFloat();
                // readList only appends into the list it is given, so the list must exist before
                // the call. Element classes are resolved with EvaluationImgBean's class loader.
                this.imgs = new ArrayList<EvaluationImgBean>();
                in.readList(this.imgs, EvaluationImgBean.class.getClassLoader());
                this.key = in.readInt();
                this.imgUrls = in.createStringArrayList();
                this.upImgNum = in.readInt();
                this.title = in.readString();
                this.logistics_type = in.readInt();
                this.baoguostatus = in.readInt();
            }

            /**
             * Entry point Android uses to unpack goods lines. ListBean also passes it to
             * createTypedArrayList to rebuild goods_list. newArray returns an array of the given
             * size filled with null.
             */
            public static final Parcelable.Creator<GoodsListBean> CREATOR = new Parcelable.Creator<GoodsListBean>() {
                @Override
                public GoodsListBean createFromParcel(Parcel source) {
                    return new GoodsListBean(source);
                }

                @Override
                public GoodsListBean[] newArray(int size) {
                    return new GoodsListBean[size];
                }
            };
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fifteen scalar fields, then goods_list via writeTypedList, which calls each
         * GoodsListBean's writeToParcel in turn. The write order differs from the declaration
         * order: buyid and sellid follow id directly, and buy_head comes before buy_name.
         * writeTypedList writes -1 for a null list, so a null goods_list stays null after a round
         * trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.buyid);
            dest.writeInt(this.sellid);
            dest.writeString(this.sell_name);
            dest.writeString(this.buy_head);
            dest.writeString(this.buy_name);
            dest.writeString(this.order_sn);
            dest.writeInt(this.status);
            dest.writeInt(this.payment_countdown);
            dest.writeString(this.favorable_price);
            dest.writeString(this.express_price);
            dest.writeString(this.z_price);
            dest.writeInt(this.reminding_the_shipments);
            dest.writeInt(this.extended_collect_goods);
            dest.writeInt(this.z_number);
            dest.writeTypedList(this.goods_list);
        }

        /**
         * Needed because declaring the Parcel constructor removes the implicit no-arg constructor.
         */
        public ListBean() {
        }

        /**
         * Reads the fifteen scalars in writeToParcel's order, then rebuilds goods_list with
         * GoodsListBean.CREATOR. Changing the order on one side misaligns every value after the
         * change. For example, reading buy_name where buy_head was written would swap the two
         * strings silently.
         */
        protected ListBean(Parcel in) {
            this.id = in.readInt();
            this.buyid = in.readInt();
            this.sellid = in.readInt();
            this.sell_name = in.readString();
            this.buy_head = in.readString();
            this.buy_name = in.readString();
            this.order_sn = in.readString();
            this.status = in.readInt();
            this.payment_countdown = in.readInt();
            this.favorable_price = in.readString();
            this.express_price = in.readString();
            this.z_price = in.readString();
            this.reminding_the_shipments = in.readInt();
            this.extended_collect_goods = in.readInt();
            this.z_number = in.readInt();
            this.goods_list = in.createTypedArrayList(GoodsListBean.CREATOR);
        }

        /**
         * Entry point Android uses to unpack a ListBean from a parcel. The field must be public,
         * static, final and named CREATOR. createFromParcel delegates to the Parcel constructor,
         * and newArray returns an array of the given size filled with null.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
