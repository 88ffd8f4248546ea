/*
 * Shop-defined goods category with an id, an editable title, an int status and a local choose
 * flag, passable between Android components as a Parcelable.
 */
package com.sc.hanfumenbusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

//店铺自己的商品分类：status 1 启用 0 停用
public class GoodsTypeListBean implements Parcelable {

    private int id;
    private String title;
    /**
     * status is a plain int; values other than 1 and 0 are stored and parcelled unchanged, with no
     * check.
     */
    private int status;
    private boolean choose;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isChoose() { return choose; }
    public void setChoose(boolean choose) { this.choose = choose; }

    public GoodsTypeListBean() {
    }

    protected GoodsTypeListBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        // Reads int, string, int, byte in the order writeToParcel writes them; status sits between
        // title and choose, so reordering either side breaks both.
        status = in.readInt();
        choose = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(status);
        dest.writeByte(choose ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsTypeListBean> CREATOR = new Creator<GoodsTypeListBean>() {
        @Override
        public GoodsTypeListBean createFromParcel(Parcel source) {
            return new GoodsTypeListBean(source);
        }

        @Override
        public GoodsTypeListBean[] newArray(int size) {
            return new GoodsTypeListBean[size];
        }
    };
}
