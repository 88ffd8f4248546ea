/*
 * Models the login reply as a token wrapper plus the user's profile, each a nested class with
 * getters only, so both parts stay null until they are filled from parsed data.
 */
package com.sc.hanfumenbusiness.bean;

//登录返回
public class UserBean {

    private TokenBean token;
    private UserinfoBean userinfo;

    public TokenBean getToken() { return token; }
    public UserinfoBean getUserinfo() { return userinfo; }

    public static class TokenBean {

        /**
         * The token string sits one level down, so callers read it as getToken().getToken().
         */
        private String token;

        public String getToken() { return token; }
    }

    public static class UserinfoBean {

        private int userid;
        private String account_number;
        private String nickname;
        private String head;
        /**
         * The im_ pair comes back with the profile, and this class keeps both values as plain
         * strings.
         */
        private String im_username;
        private String im_password;
        private String mobile;
        /**
         * The codes behind type, authentication, not_platform_auth and is_payword are not defined
         * here, and an absent value reads as 0.
         */
        private int type;
        private int authentication;
        private int not_platform_auth;
        private int is_payword;

        public int getUserid() { return userid; }
        public String getAccount_number() { return account_number; }
        public String getNickname() { return nickname; }
        public String getHead() { return head; }
        public String getIm_username() { return im_username; }
        public String getIm_password() { return im_password; }
        public String getMobile() { return mobile; }
        public int getType() { return type; }
        public int getAuthentication() { return authentication; }
        public int getNot_platform_auth() { return not_platform_auth; }
        public int getIs_payword() { return is_payword; }
    }
}
