/*
 * Wraps a seller's contact details from a response in a nested FeedbackBean. Only the nested class
 * is Parcelable, so it alone can travel in an Intent or Bundle; the outer wrapper cannot.
 */
package com.sc.hanfumenbusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BackBean {

    private FeedbackBean feedback;

    public FeedbackBean getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackBean feedback) {
        this.feedback = feedback;
    }

    public static class FeedbackBean implements Parcelable {
        private String sell_name;
        private String sell_mobile;
        private String sell_im;
        private int sell_id;
        private String sell_head;
        private String url;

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

        public int getSell_id() {
            return sell_id;
        }

        public void setSell_id(int sell_id) {
            this.sell_id = sell_id;
        }

        public String getSell_head() {
            return sell_head;
        }

        public void setSell_head(String sell_head) {
            this.sell_head = sell_head;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.sell_name);
            dest.writeString(this.sell_mobile);
            dest.writeString(this.sell_im);
            dest.writeInt(this.sell_id);
            dest.writeString(this.sell_head);
            dest.writeString(this.url);
        }

        public FeedbackBean() {
        }

        /**
         * Reads the fields back in the same order writeToParcel wrote them.
         */
        protected FeedbackBean(Parcel in) {
            this.sell_name = in.readString();
            this.sell_mobile = in.readString();
            this.sell_im = in.readString();
            this.sell_id = in.readInt();
            this.sell_head = in.readString();
            this.url = in.readString();
        }

        /**
         * Android looks up this static field by name to rebuild instances from a Parcel, and
         * newArray supplies typed arrays for lists of parcels.
         */
        public static final Parcelable.Creator<FeedbackBean> CREATOR = new Parcelable.Creator<FeedbackBean>() {
            @Override
            public FeedbackBean createFromParcel(Parcel source) {
                return new FeedbackBean(source);
            }

            @Override
            public FeedbackBean[] newArray(int size) {
                return new FeedbackBean[size];
            }
        };
    }
}
