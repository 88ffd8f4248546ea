/*
 * City data version: an int edition and a urls String inside info, both read-only.
 */
package com.sc.hanfumenbusiness.bean;

//城市数据版本
public class CheckCityData {

    private InfoBean info;

    public InfoBean getInfo() { return info; }

    public static class InfoBean {

        private int edition;
        private String urls;

        public int getEdition() { return edition; }
        public String getUrls() { return urls; }
    }
}
