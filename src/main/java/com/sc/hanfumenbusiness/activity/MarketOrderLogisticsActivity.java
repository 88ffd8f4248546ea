/*
 * Shows delivery tracking for one order, with one pager page per package taken from the intent's
 * "list" extra. initView requires an "order_id" extra and finishes with a toast when it is absent.
 * With more than one package, the tab strip is shown and labelled "包裹1" to "包裹n". With a single
 * package, the strip is hidden and only one page exists. Each page's fragment is created with its
 * package index and that package's status.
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
import com.sc.hanfumenbusiness.bean.MarketOrderListBean;
import com.sc.hanfumenbusiness.fragment.MarketOrderLogisticsFragment;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MarketOrderLogisticsActivity extends BaseActivity{
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;
    /**
     * Packages from the intent's "list" extra. Their count sets the number of pages and tabs.
     */
    private List<MarketOrderListBean.ListBean.GoodsListBean> list;
    private List<String> titlelist;
    private List<Fragment> mFragmentList;
    private int mpostion;
    /**
     * Set in initView, where -1 marks a missing "order_id" extra.
     */
    public int order_id;
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_market_order_logistics);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        order_id=getIntent().getIntExtra("order_id",-1);
        // finish does not return from this method. The else branch is what keeps the rest of the
        // setup from running.
        if(order_id==-1){
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
        }else {
            setTitle("物流信息");
            setBack();
            list = getIntent().getParcelableArrayListExtra("list");
            titlelist = new ArrayList<>();
            // Three packages give titles "包裹1", "包裹2" and "包裹3". One package leaves titlelist
            // empty and the tabs hidden.
            if (list.size() > 1) {
                tablayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < list.size(); i++) {
                    titlelist.add("包裹" + (i + 1));
                }
            } else {
                tablayout.setVisibility(View.GONE);
            }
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
            // This call and the next both clear and refill the same mFragmentList, so the adapter
            // sees the second set of fragments.
            getFragment();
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
            // Tabs are linked and relabelled only when they are visible. initTab must follow
            // setupWithViewPager because the tabs exist only after it, and titlelist has one entry
            // per package, so every getTabAt index is present.
            if (list.size() > 1) {
                tablayout.setupWithViewPager(pager);
                pager.setCurrentItem(0);
                initTab();
            }
        }
    }

    /**
     * Builds one fragment per package from its index and getBaoguostatus. It reuses one list
     * instance, clearing it first.
     */
    private List<Fragment> getFragment() {
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        for(int i=0;i<list.size();i++) {
            mFragmentList.add(MarketOrderLogisticsFragment.create(i,list.get(i).getBaoguostatus()));
        }
        return mFragmentList;
    }

    /**
     * Replaces each tab's label with a custom view holding its "包裹" title at size 15.
     */
    private void initTab() {
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_tv);
            TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tabTextView.setText(titlelist.get(i));
            tabTextView.setTextSize(15);
        }
    }
}
