/*
 * Parcelable data holder of two ints and six strings, each with a getter and a setter.
 * writeToParcel and the Parcel constructor handle the same seven values in one fixed order,
 * starting with url_h5 and url. That order differs from the declaration order, which is harmless
 * as long as both sides follow the same sequence.
 */
package com.sc.hanfumenbusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ZiShuBean implements Parcelable {

    private int number;
    private String sell_head;
    private int sell_id;
    private String sell_im;
    private String sell_mobile;
    private String sell_name;
    private String url;
    private String url_h5;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getSell_head() {
        return sell_head;
    }

    public void setSell_head(String sell_head) {
        this.sell_head = sell_head;
    }

    public int getSell_id() {
        return sell_id;
    }

    public void setSell_id(int sell_id) {
        this.sell_id = sell_id;
    }

    public String getSell_im() {
        return sell_im;
    }

    public void setSell_im(String sell_im) {
        this.sell_im = sell_im;
    }

    public String getSell_mobile() {
        return sell_mobile;
    }

    public void setSell_mobile(String sell_mobile) {
        this.sell_mobile = sell_mobile;
    }

    public String getSell_name() {
        return sell_name;
    }

    public void setSell_name(String sell_name) {
        this.sell_name = sell_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_h5() {
        return url_h5;
    }

    public void setUrl_h5(String url_h5) {
        this.url_h5 = url_h5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sell_id is written between the strings; its writeInt must sit at the same position as
        // the readInt in the constructor, since a Parcel stores no field names.
        dest.writeString(this.url_h5);
        dest.writeString(this.url);
        dest.writeString(this.sell_head);
        dest.writeInt(this.sell_id);
        dest.writeString(this.sell_im);
        dest.writeString(this.sell_mobile);
        dest.writeString(this.sell_name);
    }

    public ZiShuBean() {
    }

    protected ZiShuBean(Parcel in) {
        // Mirrors writeToParcel step by step; a field not read here keeps its Java default, 0 for
        // an int and null for a String.
        this.url_h5 = in.readString();
        this.url = in.readString();
        this.sell_head = in.readString();
        this.sell_id = in.readInt();
        this.sell_im = in.readString();
        this.sell_mobile = in.readString();
        this.sell_name = in.readString();
    }

    /**
     * Static CREATOR that Android uses to turn a Parcel back into a ZiShuBean or to allocate an
     * array of them.
     */
    public static final Creator<ZiShuBean> CREATOR = new Creator<ZiShuBean>() {
        @Override
        public ZiShuBean createFromParcel(Parcel source) {
            return new ZiShuBean(source);
        }

        @Override
        public ZiShuBean[] newArray(int size) {
            return new ZiShuBean[size];
        }
    };
}
