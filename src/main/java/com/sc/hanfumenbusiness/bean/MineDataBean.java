/*
 * Data for the seller's own page: a partnership string and a nested user record, which can also be
 * built locally through the UserinfoBean constructor.
 */
package com.sc.hanfumenbusiness.bean;

//“我的”页面数据
public class MineDataBean {

    private String partnership;
    private UserinfoBean userinfo;

    public String getPartnership() { return partnership; }
    public UserinfoBean getUserinfo() { return userinfo; }
    /**
     * Lets the page swap in a locally built user record.
     */
    public void setUserinfo(UserinfoBean userinfo) { this.userinfo = userinfo; }

    public static class UserinfoBean {

        private String head;
        private String nickname;
        private String account_number;
        private String mobiles;
        private int userid;
        private int authentication;
        private int not_platform_auth;

        //本地缓存的占位数据，数字字段传 "0"
        public UserinfoBean(String head, String nickname, String account_number, String mobiles, String userid, String authentication, String not_platform_auth) {
            this.head = head;
            this.nickname = nickname;
            this.account_number = account_number;
            this.mobiles = mobiles;
            // The three numeric arguments go through Integer.parseInt: "0" gives 0, while null, ""
            // or "1.5" throw NumberFormatException and no object is returned.
            this.userid = Integer.parseInt(userid);
            this.authentication = Integer.parseInt(authentication);
            this.not_platform_auth = Integer.parseInt(not_platform_auth);
        }

        public String getHead() { return head; }
        public String getNickname() { return nickname; }
        public String getAccount_number() { return account_number; }
        public String getMobiles() { return mobiles; }
        public int getUserid() { return userid; }
        public int getAuthentication() { return authentication; }
        public int getNot_platform_auth() { return not_platform_auth; }
    }
}
