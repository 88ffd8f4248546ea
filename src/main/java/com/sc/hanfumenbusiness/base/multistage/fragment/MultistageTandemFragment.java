/*
 * Builds a screen from a MultistageTandemBean. The head fragment goes into fl_head through the
 * child fragment manager. Each navigation bean adds one tab and one ViewPager page, in list order.
 * Two listeners keep the selected tab and the current page in step in both directions.
 */
package com.sc.hanfumenbusiness.base.multistage.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.adapter.PagerAdapter;
import com.sc.hanfumenbusiness.base.multistage.bean.FragmentAndNavigationBean;
import com.sc.hanfumenbusiness.base.multistage.bean.MultistageTandemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部页面在上，下面是标签栏和标签页（按 navigationBeans 的顺序）
 */
public class MultistageTandemFragment extends Fragment {
    /**
     * Only create sets this field.
     */
    private MultistageTandemBean tandemBean;

    public static MultistageTandemFragment create(MultistageTandemBean tandemBean) {
        MultistageTandemFragment fragment = new MultistageTandemFragment();
        fragment.tandemBean = tandemBean;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multistage_tandem, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager ties the head fragment to this fragment's lifecycle; commit
        // is asynchronous, so the head is attached after this method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_head, tandemBean.getTitleBean().getFragment()).commit();
        List<Fragment> fragments = new ArrayList<>();
        for (FragmentAndNavigationBean bean : tandemBean.getNavigationBeans()) {
            fragments.add(bean.getFragment());
            // Tabs and pages are added in one loop, so tab i and page i always come from the same
            // bean.
            tabLayout.addTab(tabLayout.newTab().setText(bean.getTitle()));
        }
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        return view;
    }
}
