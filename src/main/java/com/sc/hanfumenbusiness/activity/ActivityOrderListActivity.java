/*
 * Shows activity orders as five swipeable pages under a tab strip, with one fragment for each
 * status index from 0 to 4. initView builds the tab titles, registers two page listeners, creates
 * the fragments and adapter, links the tabs to the pager and opens the page named by the "index"
 * extra. It then requests the status counts. When the counts arrive, the tab labels are replaced
 * with custom views that show each count. Selecting a page tells that page's fragment to refresh.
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
import com.sc.hanfumenbusiness.bean.ActivityOrderListBean;
import com.sc.hanfumenbusiness.fragment.ActivityOrderFragment;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.widget.MyViewPager;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动订单列表
 */

public class ActivityOrderListActivity extends BaseActivity {
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;

    /**
     * Tab titles by page position, so their order must match the status indexes passed to
     * ActivityOrderFragment.create.
     */
    private List<String> titlelist;
    private List<Fragment> mFragmentList;
    /**
     * Updated by the first page listener to the last selected page.
     */
    private int mpostion;
    /**
     * Starting page, taken from the "index" extra; 0 (全部) when the extra is absent.
     */
    private int index = 0;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_class_order_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        index = getIntent().getIntExtra("index", 0);
        setBack();
        setTitle("活动订单");
        bar_line.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        titlelist = new ArrayList<>();
        titlelist.add("全部");
        titlelist.add("待付款");
        titlelist.add("待使用");
        titlelist.add("待评价");
        titlelist.add("退款售后");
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
        /**
         * 实例化adapter 添加tab
         */
        getFragment();
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), getFragment());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The cast holds because getFragment fills every slot with an ActivityOrderFragment.
            @Override
            public void onPageSelected(int position) {
                if (mFragmentList.get(position) != null)
                    ((ActivityOrderFragment) mFragmentList.get(position)).refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Links the tabs after the adapter is set, so one tab exists per adapter page before
        // setmTitleList looks them up by position.
        tablayout.setupWithViewPager(pager);
        // ViewPager clamps an out-of-range extra to the first or last page, so an index outside
        // 0–4 does not crash.
        pager.setCurrentItem(index);
        getData(true);
    }


    /**
     * 创建各订单状态对应的页面
     */
    private List<Fragment> getFragment() {
        if (mFragmentList != null)
            mFragmentList.clear();
        else
            mFragmentList = new ArrayList<>();
        for (int i = 0; i < 5; i++)
            mFragmentList.add(ActivityOrderFragment.create(i));
        return mFragmentList;
    }

    /**
     * Gives each tab the item_tab_tv view with its plain title at size 15; getTabAt returns null,
     * and this throws, if fewer tabs exist than titles.
     */
    private void initTab() {
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_tv);
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tv.setText(titlelist.get(i));
            tv.setTextSize(15);
        }
    }


    private void setmTitleList(List<Integer> list) {
        // Tab 0 (全部) has no count, and tab i shows count i-1. For example, counts [2, 0, 5, 1]
        // give 待付款(2), 待使用(0), 待评价(5) and 退款售后(1). The list needs at least four entries, or
        // titlelist runs past its end.
        for (int i = 0; i < list.size() + 1; i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_tv);
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            // Caps the label at 12 characters, so a very large count is cut off rather than
            // widening the tab.
            InputFilter[] filters = {new InputFilter.LengthFilter(12)};
            tv.setFilters(filters);
            if (i == 0) {
                tv.setText(titlelist.get(i));
            } else {
                tv.setText(titlelist.get(i) + "(" + String.valueOf(list.get(i - 1)) + ")");
            }
            tv.setTextSize(15);
        }
    }


    public void getData(boolean isRefresh) {
        // Only the status counts in the response are read here, in the same order as the tabs
        // after 全部.
        ApiManager.getActivityOrderList(0, 1, 1, new OnRequestSubscribe<BaseBean<ActivityOrderListBean>>() {
            @Override
            public void onSuccess(BaseBean<ActivityOrderListBean> data) {
                List<Integer> n_list = new ArrayList<>();
                n_list.add(data.getData().getNumber().getPendingPayment());
                n_list.add(data.getData().getNumber().getPendingUse());
                n_list.add(data.getData().getNumber().getPendingEvaluate());
                n_list.add(data.getData().getNumber().getRefund());
                setmTitleList(n_list);
            }

            // On failure the tab labels are left as they were.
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
