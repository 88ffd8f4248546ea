/*
 * Holds a name-verification record that Android can pass between components through a Parcel. The
 * outer object carries a type, a title and a nested InfoBean of two int ids and eight string
 * fields. Both classes follow one Parcelable pattern: writeToParcel writes fields in a fixed
 * sequence, the protected Parcel constructor reads them back in that exact sequence, and a static
 * CREATOR lets the framework call that constructor. The outer writeToParcel hands the nested
 * object to writeParcelable, so InfoBean is rebuilt by its own CREATOR.
 */
package com.sc.hanfumenbusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TureNameInfoBean implements Parcelable {
    private InfoBean info;
    private int type;
    private String title;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is info, type, title, and the Parcel constructor must read in that same order.
        // A Parcel holds no field names, so a mismatch shifts every later value. writeParcelable
        // also records the class name and accepts a null info, which reads back as null.
        dest.writeParcelable(this.info, flags);
        dest.writeInt(this.type);
        dest.writeString(this.title);
    }

    public TureNameInfoBean() {
    }

    /**
     * Reads back in the order writeToParcel wrote. InfoBean's class loader is passed so
     * readParcelable can resolve the recorded class name and reach InfoBean.CREATOR.
     */
    protected TureNameInfoBean(Parcel in) {
        this.info = in.readParcelable(InfoBean.class.getClassLoader());
        this.type = in.readInt();
        this.title = in.readString();
    }

    /**
     * The framework looks up this public static CREATOR field by name to unparcel the type.
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<TureNameInfoBean> CREATOR = new Parcelable.Creator<TureNameInfoBean>() {
        @Override
        public TureNameInfoBean createFromParcel(Parcel source) {
            return new TureNameInfoBean(source);
        }

        @Override
        public TureNameInfoBean[] newArray(int size) {
            return new TureNameInfoBean[size];
        }
    };

    /**
     * Nested record in which id and userid are ints defaulting to 0 and the other eight fields are
     * Strings left null until set.
     */
    public static class InfoBean implements Parcelable {
        private int id;
        private int userid;
        private String identity_name;
        private String identity_num;
        private String license_name;
        private String license_num;
        private String identity_a;
        private String identity_b;
        private String identity_s;
        private String examine_details;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getIdentity_name() {
            return identity_name;
        }

        public void setIdentity_name(String identity_name) {
            this.identity_name = identity_name;
        }

        public String getIdentity_num() {
            return identity_num;
        }

        public void setIdentity_num(String identity_num) {
            this.identity_num = identity_num;
        }

        public String getLicense_name() {
            return license_name;
        }

        public void setLicense_name(String license_name) {
            this.license_name = license_name;
        }

        public String getLicense_num() {
            return license_num;
        }

        public void setLicense_num(String license_num) {
            this.license_num = license_num;
        }

        public String getIdentity_a() {
            return identity_a;
        }

        public void setIdentity_a(String identity_a) {
            this.identity_a = identity_a;
        }

        public String getIdentity_b() {
            return identity_b;
        }

        public void setIdentity_b(String identity_b) {
            this.identity_b = identity_b;
        }

        public String getIdentity_s() {
            return identity_s;
        }

        public void setIdentity_s(String identity_s) {
            this.identity_s = identity_s;
        }

        public String getExamine_details() {
            return examine_details;
        }

        public void setExamine_details(String examine_details) {
            this.examine_details = examine_details;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes two ints, then eight strings, in declaration order. Adding a field means
            // inserting a matching read at the same position in the Parcel constructor, or every
            // later read is misaligned. Null strings come back as null.
            dest.writeInt(this.id);
            dest.writeInt(this.userid);
            dest.writeString(this.identity_name);
            dest.writeString(this.identity_num);
            dest.writeString(this.license_name);
            dest.writeString(this.license_num);
            dest.writeString(this.identity_a);
            dest.writeString(this.identity_b);
            dest.writeString(this.identity_s);
            dest.writeString(this.examine_details);
        }

        public InfoBean() {
        }

        /**
         * Mirrors writeToParcel step for step. For example, the third value read is identity_name
         * because it was the third written, after the two ints.
         */
        protected InfoBean(Parcel in) {
            this.id = in.readInt();
            this.userid = in.readInt();
            this.identity_name = in.readString();
            this.identity_num = in.readString();
            this.license_name = in.readString();
            this.license_num = in.readString();
            this.identity_a = in.readString();
            this.identity_b = in.readString();
            this.identity_s = in.readString();
            this.examine_details = in.readString();
        }

        /**
         * Reached by readParcelable in the outer Parcel constructor through the class loader
         * passed there.
         */
        public static final Parcelable.Creator<InfoBean> CREATOR = new Parcelable.Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel source) {
                return new InfoBean(source);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };
    }
}
