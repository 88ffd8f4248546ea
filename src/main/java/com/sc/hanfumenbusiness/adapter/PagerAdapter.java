/*
 * Supplies ViewPager pages straight from a list the caller owns: page n is list element n, and the
 * page count is the list size at the moment of each call.
 */
package com.sc.hanfumenbusiness.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 fragment 适配器。保存传入的 list 本身（不复制），调用方改动同一个 list 即可。
 */
public class PagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;

    public PagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter only asks for a fragment when none is attached yet for that
        // position.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
