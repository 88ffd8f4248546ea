/*
 * Groups order counts for three sections, activity, curriculum and market, each a nested holder of
 * int counts, plus two title strings at the top level. ActivityBean and CurriculumBean declare the
 * same four fields but are distinct types, so one cannot be passed where the other is expected
 * without copying field by field. MarketBean replaces waiting_for_use with two goods-related
 * counts and has no waiting_for_evaluation. Nested references are null and counts are 0 until set,
 * and nothing validates or totals them.
 */
package com.sc.hanfumenbusiness.bean;

public class OrderIndexBean {

    /**
     * Null until setActivity is called, so a caller reading getActivity().getRefund() must
     * null-check first.
     */
    private ActivityBean activity;
    private CurriculumBean curriculum;
    private MarketBean market;
    private String notice_title;
    private String welcome_title;

    public String getWelcome_title() {
        return welcome_title;
    }

    public void setWelcome_title(String welcome_title) {
        this.welcome_title = welcome_title;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public CurriculumBean getCurriculum() {
        return curriculum;
    }

    public void setCurriculum(CurriculumBean curriculum) {
        this.curriculum = curriculum;
    }

    public MarketBean getMarket() {
        return market;
    }

    public void setMarket(MarketBean market) {
        this.market = market;
    }

    /**
     * Four independent int counts defaulting to 0. refund is stored separately and is not derived
     * from the other three.
     */
    public static class ActivityBean {
        private int waiting_for_payment;
        private int waiting_for_use;
        private int waiting_for_evaluation;
        private int refund;

        public int getRefund() {
            return refund;
        }

        public void setRefund(int refund) {
            this.refund = refund;
        }

        public int getWaiting_for_payment() {
            return waiting_for_payment;
        }

        public void setWaiting_for_payment(int waiting_for_payment) {
            this.waiting_for_payment = waiting_for_payment;
        }

        public int getWaiting_for_use() {
            return waiting_for_use;
        }

        public void setWaiting_for_use(int waiting_for_use) {
            this.waiting_for_use = waiting_for_use;
        }

        public int getWaiting_for_evaluation() {
            return waiting_for_evaluation;
        }

        public void setWaiting_for_evaluation(int waiting_for_evaluation) {
            this.waiting_for_evaluation = waiting_for_evaluation;
        }
    }

    /**
     * Field-for-field twin of ActivityBean. A change to one class's fields is not reflected in the
     * other.
     */
    public static class CurriculumBean {
        private int waiting_for_payment;
        private int waiting_for_use;
        private int waiting_for_evaluation;
        private int refund;

        public int getRefund() {
            return refund;
        }

        public void setRefund(int refund) {
            this.refund = refund;
        }

        public int getWaiting_for_payment() {
            return waiting_for_payment;
        }

        public void setWaiting_for_payment(int waiting_for_payment) {
            this.waiting_for_payment = waiting_for_payment;
        }

        public int getWaiting_for_use() {
            return waiting_for_use;
        }

        public void setWaiting_for_use(int waiting_for_use) {
            this.waiting_for_use = waiting_for_use;
        }

        public int getWaiting_for_evaluation() {
            return waiting_for_evaluation;
        }

        public void setWaiting_for_evaluation(int waiting_for_evaluation) {
            this.waiting_for_evaluation = waiting_for_evaluation;
        }
    }

    /**
     * Only this section has waiting_for_deliver_goods and waiting_for_receiving_goods and lacks
     * waiting_for_evaluation. Code that treats the three sections alike must branch here.
     */
    public static class MarketBean {
        private int waiting_for_payment;
        private int waiting_for_deliver_goods;
        private int waiting_for_receiving_goods;
        private int refund;

        public int getRefund() {
            return refund;
        }

        public void setRefund(int refund) {
            this.refund = refund;
        }

        public int getWaiting_for_payment() {
            return waiting_for_payment;
        }

        public void setWaiting_for_payment(int waiting_for_payment) {
            this.waiting_for_payment = waiting_for_payment;
        }

        public int getWaiting_for_deliver_goods() {
            return waiting_for_deliver_goods;
        }

        public void setWaiting_for_deliver_goods(int waiting_for_deliver_goods) {
            this.waiting_for_deliver_goods = waiting_for_deliver_goods;
        }

        public int getWaiting_for_receiving_goods() {
            return waiting_for_receiving_goods;
        }

        public void setWaiting_for_receiving_goods(int waiting_for_receiving_goods) {
            this.waiting_for_receiving_goods = waiting_for_receiving_goods;
        }
    }
}
