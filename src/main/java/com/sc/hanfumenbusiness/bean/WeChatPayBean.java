/*
 * Holds a WeChat Pay order reply: a price string and an info block with the payment request
 * parameters, all kept as strings.
 */
package com.sc.hanfumenbusiness.bean;

import com.google.gson.annotations.SerializedName;

//微信支付
public class WeChatPayBean {

    private String price;
    private InfoBean info;

    public String getPrice() { return price; }
    public InfoBean getInfo() { return info; }

    public static class InfoBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * timestamp is kept as a string, as received, not as a number.
         */
        private String timestamp;
        private String sign;
        /**
         * package is a Java keyword, so Gson maps the JSON key "package" onto packageX through
         * this annotation.
         */
        @SerializedName("package")
        private String packageX;

        public String getAppid() { return appid; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getNoncestr() { return noncestr; }
        public String getTimestamp() { return timestamp; }
        public String getSign() { return sign; }
        public String getPackageX() { return packageX; }
    }
}
