/*
 * Carries two int status values and a URL string as plain stored fields. The ints read 0 and the
 * URL null until set, and no check ties platform_auth to whether platform_auth_url is present.
 */
package com.sc.hanfumenbusiness.bean;

public class ShopQualificationStatusBean {
    private int identity_auth;

    private int platform_auth;

    private String platform_auth_url;

    public int getIdentity_auth() {
        return identity_auth;
    }

    public void setIdentity_auth(int identity_auth) {
        this.identity_auth = identity_auth;
    }

    public int getPlatform_auth() {
        return platform_auth;
    }

    public void setPlatform_auth(int platform_auth) {
        this.platform_auth = platform_auth;
    }

    public String getPlatform_auth_url() {
        return platform_auth_url;
    }

    public void setPlatform_auth_url(String platform_auth_url) {
        this.platform_auth_url = platform_auth_url;
    }
}
