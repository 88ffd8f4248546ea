/*
 * Lists orders on five swipeable pages, one ClassOrderFragment each, under tabs whose labels later
 * gain per-status counts. initView builds the titles and fragments, links the tab strip to the
 * pager, opens the page given by the index extra and requests the counts. When the counts arrive,
 * setmTitleList relabels tabs 1 to 4 with them. Selecting a page asks that page's fragment to
 * refresh.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.adapter.PagerAdapter;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.ClassOrderListBean;
import com.sc.hanfumenbusiness.fragment.ClassOrderFragment;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.widget.MyViewPager;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * description：汉礼订单
 */

public class ClassOrderListActivity extends BaseActivity {


    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;
    private List<Fragment> mFragmentList;
    private List<String> titlelist;
    private int mpostion;
    private int index=0;
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_class_order_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // Starting page; when the extra is absent it defaults to 0, the first tab.
        index=getIntent().getIntExtra("index",0);
        setBack();
        setTitle("汉礼订单");
        iv_right_sec.setVisibility(View.VISIBLE);
        bar_line.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        titlelist = new ArrayList<>();
        titlelist.add("全部");
        titlelist.add("待付款");
        titlelist.add("待使用");
        titlelist.add("待评价");
        titlelist.add("退款售后");
        // Both this listener and the one set below run on each page change; this one only records
        // the position in mpostion.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mpostion=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getFragment();
        // The adapter gets the list from this second call, and because getFragment clears and
        // refills one list object, mFragmentList holds exactly the fragments the pager shows.
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), getFragment()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position indexes mFragmentList in adapter order, and the cast holds because
                // getFragment adds only ClassOrderFragment instances.
                if (mFragmentList.get(position) != null) {
                    ((ClassOrderFragment)mFragmentList.get(position)).refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Builds one tab per adapter page; setmTitleList later looks these tabs up by index, so
        // they must exist before the counts arrive.
        tablayout.setupWithViewPager(pager);



        // Moving to a page other than the current one fires onPageSelected, which refreshes that
        // page's fragment.
        pager.setCurrentItem(index);

        getData(true);
    }

    /**
     * Clears the existing list or creates it, then adds create(0) to create(4), one fragment per
     * title in titlelist order.
     */
    private List<Fragment> getFragment() {
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        for (int i = 0; i < 5; i++) {
            mFragmentList.add(ClassOrderFragment.create(i));
        }
        return mFragmentList;
    }


    /**
     * Puts each title into an item_tab_tv view at 15sp; it needs a tab for every title.
     */
    private void initTab() {
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_tv);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(titlelist.get(i));
            textView.setTextSize(15f);
        }
    }

    /**
     * 设置tab与数量
     */
    private void setmTitleList(List<Integer> list) {
        // Four counts give five tabs: tab 0 keeps its plain title and tab i shows count i-1. With
        // counts [2, 0, 5, 1], tab 1 reads 待付款(2) and tab 4 reads 退款售后(1).
        for (int i = 0; i < list.size()+1; i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_tv);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            // setText passes the text through this filter, so a label over 12 characters is cut to
            // its first 12.
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            if(i==0) {
                textView.setText(titlelist.get(i));
            }else {
                textView.setText(titlelist.get(i)+"("+list.get(i-1)+")");
            }
            textView.setTextSize(15f);
        }
    }

    /**
     * 获取各状态订单数量
     */
    public void getData(boolean isLoading) {

        ApiManager.getClassOrderList(0,1,1, new OnRequestSubscribe<BaseBean<ClassOrderListBean>>() {


            @Override
            public void onSuccess(BaseBean<ClassOrderListBean> data) {
                // The order must match titlelist positions 1 to 4: pending payment, pending use,
                // pending evaluation, refund.
                List<Integer> n_list = new ArrayList<>();
                n_list.add(data.getData().getNumber().getPendingPayment());
                n_list.add(data.getData().getNumber().getPendingUse());
                n_list.add(data.getData().getNumber().getPendingEvaluate());
                n_list.add(data.getData().getNumber().getRefund());
                setmTitleList(n_list);
            }

            @Override
            public void onError(Exception ex) {
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }
}
