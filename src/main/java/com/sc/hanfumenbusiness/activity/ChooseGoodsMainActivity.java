/*
 * Lets the user pick a two-level goods category on two tabs. The first tab's fragment lists
 * top-level categories and the second lists the children of the selected one. getData fetches the
 * whole tree once. It passes the top level to fragment 0 and one category's children to fragment
 * 1, chosen by oneIndex. setIndex changes that category, refills both fragments and moves to the
 * second tab. The save button reads each fragment's selection and returns both ids and titles with
 * RESULT_OK. It refuses to close until both levels have a choice.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Intent;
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
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.GoodsManagerInfoBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.fragment.ChooseGoodsMainOneFragment;
import com.sc.hanfumenbusiness.fragment.ChooseGoodsMainTowFragment;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.widget.MyViewPager;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分类
 */

public class ChooseGoodsMainActivity extends BaseActivity {
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;
    private int mpostion;
    private List<Fragment> mFragmentList;
    private List<String> titlelist;
    /**
     * Preselected category ids passed by the caller. Each is -1 when the extra is missing.
     */
    private int type_one_id;
    private int type_tow_id;
    /**
     * The fetched category tree. It starts empty, so getTowList returns an empty list until the
     * first answer arrives.
     */
    ArrayList<GoodsManagerInfoBean> goodsManagerInfoBeans;
    /**
     * Tab to open first, read from the "index" extra. Only 0 and 1 exist.
     */
    private int index = 0;
    /**
     * Holds a top-level category id, not a list position. Its children fill the second tab.
     */
    private int oneIndex = 0;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_class_main);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        goodsManagerInfoBeans = new ArrayList<>();
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        index = getIntent().getIntExtra("index", 0);
        type_one_id = getIntent().getIntExtra("type_one_id", -1);
        type_tow_id = getIntent().getIntExtra("type_tow_id", -1);
        setBack();
        setTitle("选择类目");
        bar_line.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // The casts depend on getFragment's order, with the top-level fragment at position
                // 0 and the sub-level fragment at position 1.
                GoodsManagerInfoBean classTypeListBean = ((ChooseGoodsMainOneFragment) mFragmentList.get(0)).getData();
                GoodsManagerInfoBean.TowBean towBean = ((ChooseGoodsMainTowFragment) mFragmentList.get(1)).getData();
                // Saving needs a choice on both levels (getData gives an empty bean when nothing is
                // chosen). Otherwise a toast is shown and the screen stays open.
                if (classTypeListBean.getTitle() == null || towBean.getTitle() == null) {
                    NToast.show("请选择完类目再保存哦~");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("type_one_id", classTypeListBean.getId());
                intent.putExtra("type_one_str", classTypeListBean.getTitle());
                intent.putExtra("type_tow_id", towBean.getId());
                intent.putExtra("type_tow_str", towBean.getTitle());

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        titlelist = new ArrayList<>();
        titlelist.add("一级类目");
        titlelist.add("二级类目");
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
        getFragment();
        // Calling getFragment again clears the list and creates two new fragments. mFragmentList
        // therefore holds the instances handed to the adapter, which save, getData and setIndex
        // reach by index.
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
        // setupWithViewPager builds the tabs from the pager's two pages, so initTab must run after
        // it to find tabs 0 and 1.
        tablayout.setupWithViewPager(pager);
        pager.setCurrentItem(index);
        initTab();
        getData();
    }

    private List<Fragment> getFragment() {
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else
            mFragmentList = new ArrayList<>();
        mFragmentList.add(ChooseGoodsMainOneFragment.create(type_one_id, null));
        mFragmentList.add(ChooseGoodsMainTowFragment.create(type_tow_id, null));
        return mFragmentList;
    }

    private void initTab() {
        for (int i = 0; i < titlelist.size(); i++) {
            // getTabAt returns null past the last tab, so titlelist must have no more entries than
            // there are fragments. Both have two.
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_tv);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(titlelist.get(i));
            textView.setTextSize(15);
        }
    }

    public void getData() {
        ApiManager.getGoodsManagerInfo(1, new OnRequestSubscribe<BaseBean<List<GoodsManagerInfoBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<GoodsManagerInfoBean>> data) {
                // The cast needs the parsed list to be an ArrayList, and a null list skips all
                // updates below.
                goodsManagerInfoBeans = (ArrayList<GoodsManagerInfoBean>) data.getData();
                if (goodsManagerInfoBeans != null && goodsManagerInfoBeans.size() > 0) {
                    // With no preselection, the second tab shows the first category's children.
                    // For example, if the first category has id 7, oneIndex becomes 7. With a
                    // preselection, the matching category is marked chosen and its id is used.
                    if (type_one_id == -1) {
                        oneIndex = goodsManagerInfoBeans.get(0).getId();
                    } else {
                        for (GoodsManagerInfoBean bean : goodsManagerInfoBeans) {
                            if (bean.getId() == type_one_id) {
                                bean.setChoose(true);
                            }
                        }
                        oneIndex = type_one_id;
                    }
                    ((ChooseGoodsMainOneFragment) mFragmentList.get(0)).refresh(goodsManagerInfoBeans);
                    ((ChooseGoodsMainTowFragment) mFragmentList.get(1)).refresh(getTowList(oneIndex));
                }
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }

    private ArrayList<GoodsManagerInfoBean.TowBean> getTowList(int id) {
        ArrayList<GoodsManagerInfoBean.TowBean> list = new ArrayList<>();
        // If several ids match, the last one wins. If none match, the empty list is returned, so
        // an unknown type_one_id leaves the second tab empty.
        for (GoodsManagerInfoBean bean : goodsManagerInfoBeans) {
            if (bean.getId() == id) {
                list = (ArrayList<GoodsManagerInfoBean.TowBean>) bean.getTwo();
            }
        }
        return list;
    }

    /**
     * Takes a top-level category id. It refreshes fragment 0, fills fragment 1 with that
     * category's children, and then switches to the second tab so a sub-category can be picked.
     */
    public void setIndex(int id) {
        this.oneIndex = id;
        ((ChooseGoodsMainOneFragment) mFragmentList.get(0)).refresh(goodsManagerInfoBeans);
        ((ChooseGoodsMainTowFragment) mFragmentList.get(1)).refresh(getTowList(oneIndex));
        pager.setCurrentItem(1);
    }
}
