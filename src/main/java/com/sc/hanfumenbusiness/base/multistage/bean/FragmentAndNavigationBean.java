/*
 * Pairs a tab label with its page fragment. create is the only place that sets the fields, and
 * MultistageTandemFragment reads both to build the tab and the page at the same index.
 */
package com.sc.hanfumenbusiness.base.multistage.bean;

import android.support.v4.app.Fragment;

/**
 * 一个标签页：标签文字和它的页面
 */
public class FragmentAndNavigationBean {
    private String title;
    private Fragment fragment;

    public static FragmentAndNavigationBean create(String title, Fragment fragment) {
        FragmentAndNavigationBean bean = new FragmentAndNavigationBean();
        bean.title = title;
        bean.fragment = fragment;
        return bean;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
