/*
 * Shows three tabbed pages of CommentManagerFragment, titled 活动, 汉礼 and 商品. initView passes
 * getFragment's list to the pager adapter and links the tab strip to the pager, which builds one
 * tab per page. initTab then swaps each tab's view for a styled label. The page order in
 * getFragment must match titlelist, since tab i takes titlelist[i].
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.adapter.PagerAdapter;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.fragment.CommentManagerFragment;
import com.sc.hanfumenbusiness.util.ScreenUtil;
import com.sc.hanfumenbusiness.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * description：评价管理
 */

public class CommentManagerActivity extends BaseActivity {


    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;
    private List<Fragment> mFragmentList;
    private String[] titlelist = new String[]{"活动", "汉礼", "商品"};

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_manager);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("评价管理");
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        bar_line.setVisibility(View.GONE);
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), getFragment()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs exist only after this call, so initTab has to run after it.
        tablayout.setupWithViewPager(pager);
        pager.setCurrentItem(0);
        initTab();
    }

    private List<Fragment> getFragment() {
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        // Each fragment receives the code passed to create; pages come out in the order added,
        // matching titlelist positions 0 to 2.
        mFragmentList.add(CommentManagerFragment.create(3));
        mFragmentList.add(CommentManagerFragment.create(1));
        mFragmentList.add(CommentManagerFragment.create(4));
        return mFragmentList;
    }


    private void initTab() {
        for (int i = 0; i < titlelist.length; i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            // getTabAt returns null for an index past the tab count, so a title without a matching
            // page is skipped.
            if (tab != null) {
                tab.setCustomView(R.layout.item_tab_tv);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                textView.setText(titlelist[i]);
                textView.setTextSize(15f);
                // The cast requires the text view's parent in item_tab_tv to be a LinearLayout.
                // ScreenUtil.dp2px converts the 10dp side margins to pixels for this screen.
                LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) textView.getLayoutParams());
                layoutParams.setMargins(ScreenUtil.dp2px(this, 10), 0, ScreenUtil.dp2px(this, 10), 0);
                textView.setLayoutParams(layoutParams);
                // With ellipsize cleared, a long title is not ended with an ellipsis.
                textView.setEllipsize(null);
            }
        }
    }
}
