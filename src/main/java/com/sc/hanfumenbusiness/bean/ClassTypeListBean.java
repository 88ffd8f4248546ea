/*
 * Two-level category tree for the class picker: each top-level entry carries an id, a title, a
 * local choose flag and its child list two. Both levels are Parcelable, so the whole tree can be
 * passed between Android components. Each level writes its fields in a fixed order and its
 * protected constructor reads them back in that same order, so adding a field means editing both
 * in step.
 */
package com.sc.hanfumenbusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//汉礼分类（两级）
public class ClassTypeListBean implements Parcelable {

    /**
     * Only choose has a setter; id, title and two are assigned here only by the parcel
     * constructor.
     */
    private int id;
    private String title;
    /**
     * Selection mark; it travels with the parcel, so a picked entry stays picked after being
     * passed on.
     */
    private boolean choose;
    private List<TowBean> two;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public boolean isChoose() { return choose; }
    public void setChoose(boolean choose) { this.choose = choose; }
    public List<TowBean> getTwo() { return two; }

    public ClassTypeListBean() {
    }

    protected ClassTypeListBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        // Stored as one byte, 1 for true and 0 for false; any non-zero byte reads back as true.
        choose = in.readByte() != 0;
        // Rebuilds the children with TowBean's CREATOR; a list written as null comes back null,
        // and an empty one comes back as an empty list.
        two = in.createTypedArrayList(TowBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeByte(choose ? (byte) 1 : (byte) 0);
        dest.writeTypedList(two);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassTypeListBean> CREATOR = new Creator<ClassTypeListBean>() {
        @Override
        public ClassTypeListBean createFromParcel(Parcel source) {
            return new ClassTypeListBean(source);
        }

        @Override
        public ClassTypeListBean[] newArray(int size) {
            return new ClassTypeListBean[size];
        }
    };

    //二级分类
    public static class TowBean implements Parcelable {

        private int id;
        private String title;
        private boolean choose;

        public int getId() { return id; }
        public String getTitle() { return title; }
        public boolean isChoose() { return choose; }
        public void setChoose(boolean choose) { this.choose = choose; }

        public TowBean() {
        }

        /**
         * Reads int, string and byte in the order writeToParcel below uses; a mismatch would shift
         * every later read.
         */
        protected TowBean(Parcel in) {
            id = in.readInt();
            title = in.readString();
            choose = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeByte(choose ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TowBean> CREATOR = new Creator<TowBean>() {
            @Override
            public TowBean createFromParcel(Parcel source) {
                return new TowBean(source);
            }

            @Override
            public TowBean[] newArray(int size) {
                return new TowBean[size];
            }
        };
    }
}
