/*
 * Wraps the fragment that MultistageTandemFragment puts into its fl_head container; create is the
 * only place that sets it.
 */
package com.sc.hanfumenbusiness.base.multistage.bean;

import android.support.v4.app.Fragment;

/**
 * 标签栏上方的头部页面
 */
public class HeadTitleFragmentAndListenerBean {
    private Fragment fragment;

    public static HeadTitleFragmentAndListenerBean create(Fragment fragment) {
        HeadTitleFragmentAndListenerBean bean = new HeadTitleFragmentAndListenerBean();
        bean.fragment = fragment;
        return bean;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
