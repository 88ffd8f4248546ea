/*
 * Two-level category picker: page 0 lists first-level categories and page 1 lists the second-level
 * children of the current first-level category. The intent may pass a start page and previously
 * chosen ids, with -1 meaning none. getData loads the categories, marks the preset first-level
 * item and refreshes both fragments. setIndex, given a first-level id, refills page 1 with that
 * category's children and switches to it. Save reads each fragment's selection and returns both
 * ids and titles only when both pages have a choice.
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
import com.sc.hanfumenbusiness.bean.ClassTypeListBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.fragment.ChooseMainOneFragment;
import com.sc.hanfumenbusiness.fragment.ChooseMainTowFragment;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.widget.MyViewPager;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;

import java.util.ArrayList;
import java.util.List;

public class ChooseMainActivity extends BaseActivity {

    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;

    /**
     * Set to the selected page position by the first page-change listener.
     */
    private int mpostion;

    /**
     * Empty until getData succeeds, then replaced by the server's list.
     */
    ArrayList<ClassTypeListBean> classTypeListBeanList;

    private List<Fragment> mFragmentList;
    private List<String> titlelist;

    private int index = 0;
    /**
     * Holds a first-level category id rather than a list position; page 1 shows that category's
     * children.
     */
    private int oneIndex = 0;
    private int type_one_id;//1级类目id
    private int type_tow_id;//2级类目id


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_class_main);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        classTypeListBeanList = new ArrayList<>();

        tablayout.setTabMode(TabLayout.MODE_FIXED);

        index = getIntent().getIntExtra("index", 0);
        // -1 when the caller passes no id; getData then falls back to the first loaded category.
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
                //选择状态要对应选择
                ClassTypeListBean classTypeListBean = ((ChooseMainOneFragment) mFragmentList.get(0)).getData();
                ClassTypeListBean.TowBean towBean = ((ChooseMainTowFragment) mFragmentList.get(1)).getData();
                // Saving needs a choice on both pages (getData gives an empty bean when nothing is
                // chosen). Otherwise a toast is shown and the screen stays open.
                if (classTypeListBean.getTitle() == null || towBean.getTitle() == null) {
                    NToast.show("请选择完类目再保存哦~");
                } else {
                    Intent intent = new Intent();
                    // Uses the same keys this screen reads at start, so a caller can pass the
                    // result back in to preselect the same categories.
                    intent.putExtra("type_one_id", classTypeListBean.getId());
                    intent.putExtra("type_one_str", classTypeListBean.getTitle());
                    intent.putExtra("type_tow_id", towBean.getId());
                    intent.putExtra("type_tow_str", towBean.getTitle());
                    setResult(RESULT_OK, intent);
                    finish();
                }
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
        // The second getFragment call clears the list and refills it with new fragments, so the
        // adapter and the later casts share one list holding the fragments from this call.
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), getFragment()));
        // ViewPager keeps this single listener separately from those added with
        // addOnPageChangeListener, so the listener that updates mpostion stays active.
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
        // This creates the tabs from the adapter, so it must run before initTab, which fetches the
        // tabs by index.
        tablayout.setupWithViewPager(pager);
        // ViewPager clamps an out-of-range index, so for example 5 opens the last page.
        pager.setCurrentItem(index);
        initTab();

        getData();
    }


    /**
     * TabLayout初始化
     */
    private void initTab() {
        // Assumes one tab per title, two here; getTabAt returns null for an index with no tab.
        for (int a = 0; a < titlelist.size(); a++) {
            TabLayout.Tab tab = tablayout.getTabAt(a);
            // 创建tab中的空布局
            tab.setCustomView(R.layout.item_tab_tv);
            // 获取tab的布局
            View customView = tab.getCustomView();
            // 布局中的view赋值
            TextView tv = (TextView) customView.findViewById(R.id.tab_text);
            tv.setText(titlelist.get(a));
            tv.setTextSize(15);
        }
    }

    /**
     * 管理 Fragment
     */
    private List<Fragment> getFragment() {
        // The list object is reused, so any existing reference to it sees the new fragments.
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        //选中的赋值
        mFragmentList.add(ChooseMainOneFragment.create(type_one_id, null));
        mFragmentList.add(ChooseMainTowFragment.create(type_tow_id, null));

        return mFragmentList;
    }


    public void getData() {
        ApiManager.getClassTypeList(1, new OnRequestSubscribe<BaseBean<List<ClassTypeListBean>>>() {

            @Override
            public void onSuccess(BaseBean<List<ClassTypeListBean>> data) {
                classTypeListBeanList = (ArrayList<ClassTypeListBean>) data.getData();
                if (classTypeListBeanList != null && classTypeListBeanList.size() > 0) {
                    // With no preset, the first category's id selects which children fill page 1,
                    // but no item is marked chosen. For example, with ids 3, 5 and 8 and a preset
                    // of 5, item 5 is marked and page 1 gets item 5's children. A preset absent
                    // from the list marks nothing, and page 1 gets an empty list.
                    if (type_one_id == -1) {
                        oneIndex = classTypeListBeanList.get(0).getId();
                    } else {
                        for (ClassTypeListBean classTypeListBean : classTypeListBeanList) {
                            if (classTypeListBean.getId() == type_one_id) {
                                classTypeListBean.setChoose(true);
                            }
                        }
                        oneIndex = type_one_id;
                    }
                    ((ChooseMainOneFragment) mFragmentList.get(0)).refresh(classTypeListBeanList);
                    ((ChooseMainTowFragment) mFragmentList.get(1)).refresh(getTowList(oneIndex));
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

    /**
     * Scans every category and keeps the children of the last one whose id matches; with no match
     * it returns a new empty list.
     */
    private ArrayList<ClassTypeListBean.TowBean> getTowList(int id) {
        ArrayList<ClassTypeListBean.TowBean> towBeen = new ArrayList<>();
        for (ClassTypeListBean item : classTypeListBeanList) {
            if (item.getId() == id) {
                towBeen = (ArrayList<ClassTypeListBean.TowBean>) item.getTwo();
            }
        }
        return towBeen;
    }

    /**
     * Refreshes page 0 with the same list so its items redraw, fills page 1 with the children of
     * category id and switches to page 1. Before getData succeeds the list is empty, so page 1
     * gets an empty list.
     */
    public void setIndex(int id) {
        this.oneIndex = id;
        ((ChooseMainOneFragment) mFragmentList.get(0)).refresh(classTypeListBeanList);
        ((ChooseMainTowFragment) mFragmentList.get(1)).refresh(getTowList(oneIndex));
        pager.setCurrentItem(1);
    }
}
