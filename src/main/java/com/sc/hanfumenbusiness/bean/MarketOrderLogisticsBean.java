/*
 * Shipment tracking data: carrier name and phone, tracking number, delivery status and an image,
 * plus a list of timed status entries.
 */
package com.sc.hanfumenbusiness.bean;

import java.util.List;

//物流信息
public class MarketOrderLogisticsBean {

    private String img;
    private String deliverystatus;
    private String expName;
    private String expPhone;
    private String number;
    private List<ListBean> list;

    public String getImg() { return img; }
    public String getDeliverystatus() { return deliverystatus; }
    public String getExpName() { return expName; }
    public String getExpPhone() { return expPhone; }
    public String getNumber() { return number; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {

        /**
         * time and status are text exactly as received.
         */
        private String time;
        private String status;
        /**
         * frist, center and end are set from outside through their setters; nothing here keeps
         * more than one from being true on the same entry.
         */
        private boolean frist;
        private boolean center;
        private boolean end;

        public String getTime() { return time; }
        public String getStatus() { return status; }
        public boolean isFrist() { return frist; }
        public void setFrist(boolean frist) { this.frist = frist; }
        public boolean isCenter() { return center; }
        public void setCenter(boolean center) { this.center = center; }
        public boolean isEnd() { return end; }
        public void setEnd(boolean end) { this.end = end; }
    }
}
