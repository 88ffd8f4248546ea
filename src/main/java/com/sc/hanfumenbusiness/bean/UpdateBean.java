/*
 * Carries a version-check answer as four fields that are read through getters only.
 */
package com.sc.hanfumenbusiness.bean;

//版本更新：forced_update 1 为强制更新
public class UpdateBean {

    private String version;
    private String update_content;
    private String download_url;
    /**
     * Because this is an int, a missing value reads as 0 rather than 1.
     */
    private int forced_update;

    public String getVersion() { return version; }
    public String getUpdate_content() { return update_content; }
    public String getDownload_url() { return download_url; }
    public int getForced_update() { return forced_update; }
}
