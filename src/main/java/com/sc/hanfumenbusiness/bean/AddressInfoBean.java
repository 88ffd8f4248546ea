/*
 * A single address, with names and int ids for province, city and county; every field is read
 * through a getter only.
 */
package com.sc.hanfumenbusiness.bean;

import com.google.gson.annotations.SerializedName;

//单个收货地址（编辑地址用）
public class AddressInfoBean {

    private int id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String county;
    private String address;
    private int provinceid;
    private int cityid;
    private int countyid;
    @SerializedName("default")
    private int defaultX;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getMobile() { return mobile; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCounty() { return county; }
    public String getAddress() { return address; }
    public int getProvinceid() { return provinceid; }
    public int getCityid() { return cityid; }
    public int getCountyid() { return countyid; }
    public int getDefaultX() { return defaultX; }
}
