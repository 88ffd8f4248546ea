/*
 * Shows market orders in six pages, one per order status, under a tab strip whose labels also
 * carry per-status counts. initView reads the starting tab from the intent, builds the titles,
 * creates fragments with status codes 0, 600, 601, 602, 603 and 607, attaches them to the pager,
 * links the tabs and then calls getData. getData fetches the count summary and setmTitleList
 * rewrites the tab labels with it. Titles, fragments and counts are matched only by list position,
 * so their orders must stay aligned.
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
import com.sc.hanfumenbusiness.bean.MarketOrderListBean;
import com.sc.hanfumenbusiness.fragment.MarketOrderFragment;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.widget.MyViewPager;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;

import java.util.ArrayList;
import java.util.List;

public class MarketOrderListActivity extends BaseActivity {
    /**
     * Both view fields are filled by ButterKnife.bind in onActivityCreate and stay null before
     * that call.
     */
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;
    private List<String> titlelist;
    private List<Fragment> mFragmentList;
    /**
     * Holds the last page reported by the first page listener.
     */
    private int mpostion;
    /**
     * Tab to show first. It defaults to 0 when the intent has no "index" extra.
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
        setTitle("市集订单");
        iv_right_sec.setVisibility(View.VISIBLE);
        bar_line.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));

        // Title position i matches fragment position i in getFragment and count position i-1 in
        // getData. For example, title 2 "待发货" pairs with status 601 and with the count at index 1.
        titlelist = new ArrayList<>();
        titlelist.add("全部");
        titlelist.add("待付款");
        titlelist.add("待发货");
        titlelist.add("待收货");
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
        // This call and the one on the next line clear and refill the same mFragmentList. The
        // adapter therefore gets that list holding the second set of six fragments.
        getFragment();
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), getFragment()));
        // setOnPageChangeListener keeps a single listener apart from those added with
        // addOnPageChangeListener, so both run. This one calls refresh on the newly selected
        // page's fragment, so each page reloads when it is shown.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(mFragmentList.get(position)!=null) {
                    ((MarketOrderFragment)mFragmentList.get(position)).refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tabs are built from the adapter here. Their labels later become custom views when
        // setmTitleList runs.
        tablayout.setupWithViewPager(pager);
        // This is set after linking the tabs so the tab strip shows the same page. ViewPager
        // clamps an index outside 0..5 to the nearest page.
        pager.setCurrentItem(index);

        getData(true);
    }

    /**
     * Reuses one list instance, clearing it, so any caller still holding an earlier result sees
     * the new fragments. The status codes are added in the same order as titlelist.
     */
    private List<Fragment> getFragment() {
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        mFragmentList.add(MarketOrderFragment.create(0));
        mFragmentList.add(MarketOrderFragment.create(600));
        mFragmentList.add(MarketOrderFragment.create(601));
        mFragmentList.add(MarketOrderFragment.create(602));
        mFragmentList.add(MarketOrderFragment.create(603));
        mFragmentList.add(MarketOrderFragment.create(607));
        return mFragmentList;
    }

    /**
     * Gives each existing tab a custom label view with its plain title at size 15.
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

    /**
     * Runs list.size()+1 times because tab 0 ("全部") has no count, and tab i takes list.get(i-1).
     * For counts [3,0,5,1,2], tab 1 reads "待付款(3)" and tab 5 reads "退款售后(2)". Both tablayout and
     * titlelist need at least list.size()+1 entries.
     */
    private void setmTitleList(List<Integer> list) {
        for (int i = 0; i < list.size() + 1; i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_tv);
            TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            // A LengthFilter of 12 cuts any label longer than 12 characters when setText applies
            // it.
            tabTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            if(i==0){
                tabTextView.setText(titlelist.get(i));
            }else{
                tabTextView.setText(titlelist.get(i) + "(" + list.get(i-1)+ ")");
            }
            tabTextView.setTextSize(15);
        }
    }

    /**
     * Requests the order list with fixed arguments (0, 1, 1) and uses only the count summary.
     * onError does nothing, so on failure the tabs keep their adapter titles. onFinished runs
     * LoadDialog.checkDialog in either case.
     */
    public void getData(boolean isRefresh) {
        ApiManager.getMarketOrderList(0, 1, 1, new OnRequestSubscribe<BaseBean<MarketOrderListBean>>() {
            @Override
            public void onSuccess(BaseBean<MarketOrderListBean> data) {
                // The five counts are added in the same order as titles 1 to 5.
                List<Integer> n_list = new ArrayList<>();
                n_list.add(data.getData().getNumber().getPendingPayment());
                n_list.add(data.getData().getNumber().getPendingDeliverGoods());
                n_list.add(data.getData().getNumber().getPendingReceivingGoods());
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
