/*
 * Shows three pages of MineClassFragment in a swipeable pager under a tab strip, with a title-bar
 * button that opens the add screen. initView uses the tablayout and pager fields bound in
 * onActivityCreate, so it needs that binding first. initView creates the fragments, sets the
 * adapter, ties the tabs to the pager, jumps to the page from the "index" extra and then replaces
 * each tab's view. A page selection refreshes the fragment at that position in mFragmentList.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.adapter.PagerAdapter;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.fragment.MineClassFragment;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 汉礼管理
 */
public class MineClassActivity extends BaseActivity {
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;
    private int index = 0;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_class_order_list);
        // Binding must come after setContentView, because the views are found in the layout just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tablayout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式，当前为系统默认模式

        index=getIntent().getIntExtra("index",0);
        setBack();
        setTitle("汉礼管理");
        iv_right_sec.setImageResource(R.mipmap.icon_add_white);
        iv_right_sec.setVisibility(View.VISIBLE);
        iv_right_sec.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                IntentManager.startAddClassActivity(MineClassActivity.this, 1, -1);
            }
        });

        bar_line.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        titlelist = new ArrayList<>();
        titlelist.add("出售中");
        titlelist.add("已下架");
        titlelist.add("草稿箱");
        // This listener only stores the selected position in mpostion.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                mpostion = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This return value is dropped; the call on the next line clears and refills the same
        // list, so the adapter gets three new fragments.
        getFragment();
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), getFragment()));
        // ViewPager sends every page selection to this listener as well as to the one added above.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast holds because getFragment adds only MineClassFragment instances.
                if (mFragmentList.get(position) != null) {
                    ((MineClassFragment) mFragmentList.get(position)).refresh();

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Builds one tab per adapter page, which initTab depends on, so it must come first.
        tablayout.setupWithViewPager(pager);

        // ViewPager clamps an index outside the page range, so a bad extra still lands on a valid
        // page.
        pager.setCurrentItem(index);
        
        initTab();


    }

    /**
     * Index of the most recently selected page, set by the first page listener.
     */
    private int mpostion;

    private List<Fragment> mFragmentList;

    private List<Fragment> getFragment() {
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        for (int i = 0; i < 3; i++) {

            mFragmentList.add(MineClassFragment.create(i));
        }
        return mFragmentList;
    }

    private List<String> titlelist;

    /**
     * Swaps each tab's content for the item_tab_tv layout with its title at 15 sp. titlelist may
     * not outnumber the tabs, or getTabAt returns null and setCustomView fails.
     */
    private void initTab() {
        //从tablayout获得对应的tab
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            //设置自定义View
            tab.setCustomView(R.layout.item_tab_tv);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            //自定义View中TextView字体样式
            textView.setText(titlelist.get(i));
            textView.setTextSize(15);
        }
    }
}
