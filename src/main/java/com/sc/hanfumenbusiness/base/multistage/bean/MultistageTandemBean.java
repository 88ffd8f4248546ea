/*
 * Configuration read by MultistageTandemFragment; both setters return this, so the bean can be
 * built in one chain. Both fields must be set before that fragment creates its view, because it
 * uses each of them without a null check.
 */
package com.sc.hanfumenbusiness.base.multistage.bean;

import java.util.ArrayList;

/**
 * 头部 + 标签页的组合：titleBean 在上，navigationBeans 按顺序成为标签
 */
public class MultistageTandemBean {
    private HeadTitleFragmentAndListenerBean titleBean;
    private ArrayList<FragmentAndNavigationBean> navigationBeans;

    public HeadTitleFragmentAndListenerBean getTitleBean() {
        return titleBean;
    }

    public MultistageTandemBean setTitleBean(HeadTitleFragmentAndListenerBean titleBean) {
        this.titleBean = titleBean;
        return this;
    }

    public ArrayList<FragmentAndNavigationBean> getNavigationBeans() {
        return navigationBeans;
    }

    public MultistageTandemBean setNavigationBeans(ArrayList<FragmentAndNavigationBean> navigationBeans) {
        this.navigationBeans = navigationBeans;
        return this;
    }
}
