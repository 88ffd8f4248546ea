/*
 * Holds one order's details as plain mutable data. A top-level holder ties together a shipping
 * address, an order record and a list of goods lines. Each part is an inner static class with one
 * getter and one setter per field and no other logic. Of the three inner classes, only GoodsBean
 * implements Parcelable, so only its instances can be put into an Intent or Bundle as Parcelables.
 * Its writeToParcel method and its Parcel constructor must stay in step, field by field.
 */
package com.sc.hanfumenbusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//供应链订单详情返回参数
public class MarketOrderDetailsBean {

    /**
     * All three parts start as null and stay null until their setters are called. No getter
     * supplies a default, so callers that read the address, order or goods must handle null.
     */
    private AddressBean address;
    private OrderBean order;
    /**
     * The setter stores the caller's list reference as it is, and the getter returns that same
     * reference. Changes a caller makes to the list therefore show through getGoods, and through
     * any other holder of that list.
     */
    private List<GoodsBean> goods;

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Recipient contact for the order: a name, a mobile number and an address. All three are
     * strings that nothing here checks or formats.
     */
    public static class AddressBean {

        private String mail_name;
        private String mail_mobile;
        private String mail_address;

        public String getMail_name() {
            return mail_name;
        }

        public void setMail_name(String mail_name) {
            this.mail_name = mail_name;
        }

        public String getMail_mobile() {
            return mail_mobile;
        }

        public void setMail_mobile(String mail_mobile) {
            this.mail_mobile = mail_mobile;
        }

        public String getMail_address() {
            return mail_address;
        }

        public void setMail_address(String mail_address) {
            this.mail_address = mail_address;
        }
    }

    /**
     * Order header record. Ids, status values, counts and flags are ints that default to 0 when
     * never set, so a 0 cannot be told apart from a value that never arrived. Strings default to
     * null.
     */
    public static class OrderBean {

        private int order_id;
        private int order_status;
        private String order_purchase_time;
        /**
         * Both countdown fields are long here, while the list bean keeps its payment countdown as
         * an int. This class can therefore hold values above Integer.MAX_VALUE that the list bean
         * cannot.
         */
        private long order_payment_countdown;
        /**
         * Every price is kept as a string. Any sum, comparison or display formatting needs the
         * caller to parse it first, and nothing here checks the format.
         */
        private String order_original_price;
        private String order_favorable_price;
        private String order_express_price;
        private String order_total_price;
        private String order_status_str;
        private long confirm_countdown;
        private int reminding_the_shipments;
        private int sellid;
        private String sell_name;
        private String sell_head;
        private String order_pay_timt;
        private String order_send_out_goods_time;
        private String order_evaluate_time;
        private String sell_mobile;
        private String sell_im;
        private String order_sn;
        private String order_z_price;
        private int extended_collect_goods;
        private String buy_name;
        private String buy_head;
        private int buyid;

        public int getBuyid() {
            return buyid;
        }

        public void setBuyid(int buyid) {
            this.buyid = buyid;
        }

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

        public String getSell_head() {
            return sell_head;
        }

        public void setSell_head(String sell_head) {
            this.sell_head = sell_head;
        }

        public String getOrder_status_str() {
            return order_status_str;
        }

        public void setOrder_status_str(String order_status_str) {
            this.order_status_str = order_status_str;
        }

        public long getConfirm_countdown() {
            return confirm_countdown;
        }

        public void setConfirm_countdown(long confirm_countdown) {
            this.confirm_countdown = confirm_countdown;
        }

        public int getExtended_collect_goods() {
            return extended_collect_goods;
        }

        public void setExtended_collect_goods(int extended_collect_goods) {
            this.extended_collect_goods = extended_collect_goods;
        }

        public int getReminding_the_shipments() {
            return reminding_the_shipments;
        }

        public void setReminding_the_shipments(int reminding_the_shipments) {
            this.reminding_the_shipments = reminding_the_shipments;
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

        public String getSell_mobile() {
            return sell_mobile;
        }

        public void setSell_mobile(String sell_mobile) {
            this.sell_mobile = sell_mobile;
        }

        public String getSell_im() {
            return sell_im;
        }

        public void setSell_im(String sell_im) {
            this.sell_im = sell_im;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getOrder_purchase_time() {
            return order_purchase_time;
        }

        public void setOrder_purchase_time(String order_purchase_time) {
            this.order_purchase_time = order_purchase_time;
        }

        public long getOrder_payment_countdown() {
            return order_payment_countdown;
        }

        public void setOrder_payment_countdown(long order_payment_countdown) {
            this.order_payment_countdown = order_payment_countdown;
        }

        public String getOrder_original_price() {
            return order_original_price;
        }

        public void setOrder_original_price(String order_original_price) {
            this.order_original_price = order_original_price;
        }

        public String getOrder_favorable_price() {
            return order_favorable_price;
        }

        public void setOrder_favorable_price(String order_favorable_price) {
            this.order_favorable_price = order_favorable_price;
        }

        public String getOrder_express_price() {
            return order_express_price;
        }

        public void setOrder_express_price(String order_express_price) {
            this.order_express_price = order_express_price;
        }

        public String getOrder_total_price() {
            return order_total_price;
        }

        public void setOrder_total_price(String order_total_price) {
            this.order_total_price = order_total_price;
        }

        public String getOrder_z_price() {
            return order_z_price;
        }

        public void setOrder_z_price(String order_z_price) {
            this.order_z_price = order_z_price;
        }

        public String getOrder_pay_timt() {
            return order_pay_timt;
        }

        public void setOrder_pay_timt(String order_pay_timt) {
            this.order_pay_timt = order_pay_timt;
        }

        public String getOrder_send_out_goods_time() {
            return order_send_out_goods_time;
        }

        public void setOrder_send_out_goods_time(String order_send_out_goods_time) {
            this.order_send_out_goods_time = order_send_out_goods_time;
        }

        public String getOrder_evaluate_time() {
            return order_evaluate_time;
        }

        public void setOrder_evaluate_time(String order_evaluate_time) {
            this.order_evaluate_time = order_evaluate_time;
        }
    }

    /**
     * One goods line of the order. This is the only class in the file that can be written to a
     * Parcel.
     */
    public static class GoodsBean implements Parcelable {

        private int cid;
        private int s_id;
        private int s_type;
        private String s_name;
        private String s_cover;
        private String s_specifications;
        private String s_price;
        private int s_number;
        private int return_goods_status;
        private int unevaluable;
        private String refund_status;
        private int refund_button;
        private int logistics_type;
        private int is_commodity_Invalid;//商品是否失效


        /**
         * Getter and setter pass the int through unchanged. No method restricts it to particular
         * values.
         */
        public int getIs_commodity_Invalid() {
            return is_commodity_Invalid;
        }

        public void setIs_commodity_Invalid(int is_commodity_Invalid) {
            this.is_commodity_Invalid = is_commodity_Invalid;
        }

        public int getUnevaluable() {
            return unevaluable;
        }

        public void setUnevaluable(int unevaluable) {
            this.unevaluable = unevaluable;
        }

        public int getLogistics_type() {
            return logistics_type;
        }

        public void setLogistics_type(int logistics_type) {
            this.logistics_type = logistics_type;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        public int getRefund_button() {
            return refund_button;
        }

        public void setRefund_button(int refund_button) {
            this.refund_button = refund_button;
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

        public int getReturn_goods_status() {
            return return_goods_status;
        }

        public void setReturn_goods_status(int return_goods_status) {
            this.return_goods_status = return_goods_status;
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eleven values in a fixed order: three ints, four strings, s_number and
         * return_goods_status as ints, then refund_button before refund_status. The Parcel
         * constructor reads the same sequence back. Adding, dropping or moving a field on one side
         * only shifts every later read; for example, a swap would read refund_status where an int
         * was written. The fields unevaluable, logistics_type and is_commodity_Invalid are not in
         * the sequence, so a GoodsBean rebuilt from a parcel holds 0 for them.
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
            dest.writeInt(this.return_goods_status);
            dest.writeInt(this.refund_button);
            dest.writeString(this.refund_status);
        }

        /**
         * Leaves every field at its Java default. This explicit no-arg constructor is needed
         * because declaring the Parcel constructor removes the implicit one.
         */
        public GoodsBean() {
        }

        /**
         * Rebuilds a line from a parcel by reading values in exactly the order writeToParcel wrote
         * them. Because the constructor is protected, code outside the package and its subclasses
         * creates instances from parcels through CREATOR.
         */
        protected GoodsBean(Parcel in) {
            this.cid = in.readInt();
            this.s_id = in.readInt();
            this.s_type = in.readInt();
            this.s_name = in.readString();
            this.s_cover = in.readString();
            this.s_specifications = in.readString();
            this.s_price = in.readString();
            this.s_number = in.readInt();
            this.return_goods_status = in.readInt();
            this.refund_button = in.readInt();
            this.refund_status = in.readString();
        }

        /**
         * Entry point Android uses to unpack GoodsBean values. The field must be public, static,
         * final and named CREATOR for the framework to find it. createFromParcel delegates to the
         * Parcel constructor. newArray returns an array of the given size filled with null, which
         * is used when rebuilding arrays of this type.
         */
        public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel source) {
                return new GoodsBean(source);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                return new GoodsBean[size];
            }
        };
    }
}
