/*
 * List of activity types; id and title are read-only, while choose has a setter, so a selection
 * can be marked on the device.
 */
package com.sc.hanfumenbusiness.bean;

import java.util.List;

//活动类型
public class ActivityTypeListBean {

    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {

        private int id;
        private String title;
        private boolean choose;

        public int getId() { return id; }
        public String getTitle() { return title; }
        public boolean isChoose() { return choose; }
        public void setChoose(boolean choose) { this.choose = choose; }
    }
}
