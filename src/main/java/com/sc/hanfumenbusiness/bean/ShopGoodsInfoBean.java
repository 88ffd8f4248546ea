/*
 * Holds a shop's goods summary: three nested count holders, CommodityBean, ActivityBean and
 * SeckillBean, each with upper-shelf, lower-shelf and in-audit ints. It repeats the top-level
 * userid, tips_str and int flag fields of ShopClassInfoBean rather than sharing a type with it. A
 * change to those fields in one class has to be copied to the other by hand. Values are stored and
 * returned unchanged, with null references and zero ints until set.
 */
package com.sc.hanfumenbusiness.bean;

public class ShopGoodsInfoBean {

    private String userid;
    private String tips_str;
    /**
     * Plain int with no meaning enforced here; it reads 0 when unset, the same as an explicit 0.
     */
    private int show_access_control;
    private int not_platform_auth;
    private int not_have_essential_information;
    private CommodityBean commodity;
    private ActivityBean activity;

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTips_str() {
        return tips_str;
    }

    public void setTips_str(String tips_str) {
        this.tips_str = tips_str;
    }

    public int getShow_access_control() {
        return show_access_control;
    }

    public void setShow_access_control(int show_access_control) {
        this.show_access_control = show_access_control;
    }

    public int getNot_platform_auth() {
        return not_platform_auth;
    }

    public void setNot_platform_auth(int not_platform_auth) {
        this.not_platform_auth = not_platform_auth;
    }

    public int getNot_have_essential_information() {
        return not_have_essential_information;
    }

    public void setNot_have_essential_information(int not_have_essential_information) {
        this.not_have_essential_information = not_have_essential_information;
    }

    public CommodityBean getCommodity() {
        return commodity;
    }

    public void setCommodity(CommodityBean commodity) {
        this.commodity = commodity;
    }

    /**
     * Declared below the methods rather than with the other fields. Placement has no effect on
     * initialisation, and like the other references it is null until setSeckill is called.
     */
    private SeckillBean seckill;

    public SeckillBean getSeckill() {
        return seckill;
    }

    public void setSeckill(SeckillBean seckill) {
        this.seckill = seckill;
    }

    /**
     * Three counts for seckill listings. No method ties them together or rejects negatives.
     */
    public static class SeckillBean {
        private int seckill_upper_shelf;
        private int seckill_lower_shelf;
        private int seckill_in_audit;

        public int getSeckill_upper_shelf() {
            return seckill_upper_shelf;
        }

        public void setSeckill_upper_shelf(int seckill_upper_shelf) {
            this.seckill_upper_shelf = seckill_upper_shelf;
        }

        public int getSeckill_lower_shelf() {
            return seckill_lower_shelf;
        }

        public void setSeckill_lower_shelf(int seckill_lower_shelf) {
            this.seckill_lower_shelf = seckill_lower_shelf;
        }

        public int getSeckill_in_audit() {
            return seckill_in_audit;
        }

        public void setSeckill_in_audit(int seckill_in_audit) {
            this.seckill_in_audit = seckill_in_audit;
        }
    }

    /**
     * Unrelated to OrderIndexBean.ActivityBean despite the shared simple name, so imports or
     * qualified names must pick the right one.
     */
    public static class ActivityBean {
        private int activity_upper_shelf;
        private int activity_lower_shelf;
        private int activity_in_audit;

        public int getActivity_upper_shelf() {
            return activity_upper_shelf;
        }

        public void setActivity_upper_shelf(int activity_upper_shelf) {
            this.activity_upper_shelf = activity_upper_shelf;
        }

        public int getActivity_lower_shelf() {
            return activity_lower_shelf;
        }

        public void setActivity_lower_shelf(int activity_lower_shelf) {
            this.activity_lower_shelf = activity_lower_shelf;
        }

        public int getActivity_in_audit() {
            return activity_in_audit;
        }

        public void setActivity_in_audit(int activity_in_audit) {
            this.activity_in_audit = activity_in_audit;
        }
    }

    /**
     * Counts for commodity listings, the same shape as the other two holders, each defaulting to
     * 0.
     */
    public static class CommodityBean {
        private int commodity_upper_shelf;
        private int commodity_lower_shelf;
        private int commodity_in_audit;

        public int getCommodity_upper_shelf() {
            return commodity_upper_shelf;
        }

        public void setCommodity_upper_shelf(int commodity_upper_shelf) {
            this.commodity_upper_shelf = commodity_upper_shelf;
        }

        public int getCommodity_lower_shelf() {
            return commodity_lower_shelf;
        }

        public void setCommodity_lower_shelf(int commodity_lower_shelf) {
            this.commodity_lower_shelf = commodity_lower_shelf;
        }

        public int getCommodity_in_audit() {
            return commodity_in_audit;
        }

        public void setCommodity_in_audit(int commodity_in_audit) {
            this.commodity_in_audit = commodity_in_audit;
        }
    }
}
