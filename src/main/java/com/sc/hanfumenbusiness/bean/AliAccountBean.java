/*
 * Account list with a money String, an int ids, a button String and a list of InfoBean entries.
 * InfoBean is Parcelable, so an entry can be put into an Intent or Bundle.
 */
package com.sc.hanfumenbusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//支付宝账户列表
public class AliAccountBean {

    private String money;
    private int ids;
    private String button;
    private List<InfoBean> info;

    public String getMoney() { return money; }
    public int getIds() { return ids; }
    public String getButton() { return button; }
    public List<InfoBean> getInfo() { return info; }
    public void setInfo(List<InfoBean> info) { this.info = info; }

    public static class InfoBean implements Parcelable {

        private int id;
        private String ali_name;
        private String name;
        private int selection;
        /**
         * checked has a setter and is written to the parcel, so a selection made on the device
         * survives parcelling.
         */
        private boolean checked;

        public int getId() { return id; }
        public String getAli_name() { return ali_name; }
        public String getName() { return name; }
        public int getSelection() { return selection; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }

        public InfoBean() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: id, ali_name, name,
         * selection, checked. Changing one order without the other shifts every later field.
         */
        protected InfoBean(Parcel in) {
            id = in.readInt();
            ali_name = in.readString();
            name = in.readString();
            selection = in.readInt();
            checked = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(ali_name);
            dest.writeString(name);
            dest.writeInt(selection);
            // checked travels as one byte, 1 for true and 0 for false; reading treats any non-zero
            // byte as true.
            dest.writeByte(checked ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * CREATOR is the static field Parcelable requires for rebuilding InfoBean objects and
         * arrays from a Parcel.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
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
