/*
 * Shared constants: the keys under which SPUtil stores user and app state, and the method names a
 * web page may send to AndroidInterfaceWeb.
 */
package com.sc.hanfumenbusiness;

public class Constant {
    public static final boolean ISDEBUG = false;
    public static final String WECHAT = "YOUR_WECHAT_APP_ID";
    /**
     * These strings are the stored keys themselves, so changing one leaves values saved under the
     * old key unreachable on installed devices.
     */
    public class SP {
        public static final String TOKEN = "token";
        public static final String MOBILE = "mobile";
        public static final String USERIDACCOUNT = "account_number";
        public static final String USERID = "userid";
        public static final String USERHEAD = "userhead";
        public static final String USERNAME = "username";
        public static final String ISFRIST = "isFristInstall";
        public static final String ISAGREE = "isAgree";
        /**
         * Holds an int, and MainActivity treats 0 as no address file downloaded yet.
         */
        public static final String ADDRESSVERSION = "address_version";
        public static final String USERIM = "userim";
        public static final String USERIMPWD = "userimpwd";
        public static final String USERTYPE = "user_type";
        public static final String ISVERIFY = "authentication";
        public static final String SMSTOKEN = "sms_token";
        public static final String ISSETPAYWORD = "is_payword";
        public static final String ISVERIFYPLATFORM = "authenticationplatform";
        public static final String HASAD = "hasAd";
    }

    /**
     * Values must equal exactly the method strings passed to invoke_native, and must stay
     * compile-time constants to serve as case labels there.
     */
    public class Interaction {
        public static final String SHARE = "doShare";
        public static final String CARE = "doCare";
        public static final String OPEN = "doOpen";
        public static final String PAY = "doPay";
    }
}
