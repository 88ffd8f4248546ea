/*
 * Holds a list of withdrawal entries; each entry implements Parcelable, so it can travel in an
 * Intent or a Bundle. The Parcel constructor and writeToParcel must handle the seven fields in
 * exactly the same order and types, and Android rebuilds entries through the static CREATOR.
 */
package com.sc.hanfumenbusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//提现记录
public class WithdrawalRecordBean {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() { return info; }
    public void setInfo(List<InfoBean> info) { this.info = info; }

    public static class InfoBean implements Parcelable {

        private int id;
        private String subject;
        private String price;
        private String create_ti;
        private String status;
        /**
         * status is display text and status_n is a number; the codes for both are not defined
         * here.
         */
        private int status_n;
        private String fail_Reason;

        public int getId() { return id; }
        public String getSubject() { return subject; }
        public String getPrice() { return price; }
        public String getCreate_ti() { return create_ti; }
        public String getStatus() { return status; }
        public int getStatus_n() { return status_n; }
        public String getFail_Reason() { return fail_Reason; }

        public InfoBean() {
        }

        /**
         * Reads in the order writeToParcel wrote: int, four strings, int, string. A new field must
         * go at the same spot in both methods, or every later value lands in the wrong field.
         */
        protected InfoBean(Parcel in) {
            id = in.readInt();
            subject = in.readString();
            price = in.readString();
            create_ti = in.readString();
            status = in.readString();
            status_n = in.readInt();
            fail_Reason = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(subject);
            dest.writeString(price);
            dest.writeString(create_ti);
            dest.writeString(status);
            dest.writeInt(status_n);
            dest.writeString(fail_Reason);
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Android looks up this field by the exact name CREATOR when it unparcels an entry.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel source) {
                return new InfoBean(source);
            }

            @Override
            public InfoBean[] newArray(int size) {
                // Returns an array of nulls, which the platform fills when it reads typed arrays.
                return new InfoBean[size];
            }
        };
    }
}
