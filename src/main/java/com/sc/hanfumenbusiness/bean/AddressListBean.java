/*
 * Address list; each entry is a read-only summary with id, name, address, mobile and a default
 * flag.
 */
package com.sc.hanfumenbusiness.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//收货地址列表
public class AddressListBean {

    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {

        private int id;
        private String name;
        private String address;
        private String mobile;
        /**
         * As in AddressInfoBean, defaultX carries the JSON key default, which cannot be used as a
         * Java field name.
         */
        @SerializedName("default")
        private int defaultX;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getAddress() { return address; }
        public String getMobile() { return mobile; }
        public int getDefaultX() { return defaultX; }
    }
}
