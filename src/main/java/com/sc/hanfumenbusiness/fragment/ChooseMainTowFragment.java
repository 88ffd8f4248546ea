/*
 * Shows a single-choice list of ClassTypeListBean.TowBean items in a RecyclerView, or a no-data
 * row when the list is empty. create stores the items and a preselected id in arguments, and
 * initData flags the matching items. initView builds an adapter with error, no-data and item
 * delegates, which loadData and refresh then fill. Tapping a row moves the single choose flag to
 * that row, and getData returns the flagged bean.
 */
package com.sc.hanfumenbusiness.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.LazyLoadFragment;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.ClassTypeListBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class ChooseMainTowFragment extends LazyLoadFragment {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * The click handler resets flags on whichever list this field holds when tapped. refresh swaps
     * it, and it is null when arguments hold no "list".
     */
    private ArrayList<ClassTypeListBean.TowBean> itemList;
    private BaseAdapter baseAdapter;
    //itemList的条目
    private CreateHolderDelegate<ClassTypeListBean.TowBean> itemDel;
    // list加载错误
    private CreateHolderDelegate<String> erroDel;
    //list列表无数据
    private CreateHolderDelegate<String> nodata;
    /**
     * Holds the id to preselect. It is read from "type", with -1 when that key is missing.
     */
    private int status = 1;

    /**
     * The argument keys set here must match the ones read back in initData.
     */
    public static Fragment create(int type, ArrayList<ClassTypeListBean.TowBean> itemList) {
        ChooseMainTowFragment exchangePresentActivity = new ChooseMainTowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putParcelableArrayList("list", itemList);
        exchangePresentActivity.setArguments(bundle);
        return exchangePresentActivity;
    }

    @Override
    protected void loadData() {
        // Depends on the delegates and adapter from initAdapter. A non-empty list yields only item
        // rows, and a null or empty list yields one no-data row.
        if (itemList != null && itemList.size() > 0) {
            itemDel.cleanAfterAddAllData(itemList);
            erroDel.clearAll();
            nodata.clearAll();
        } else {
            nodata.cleanAfterAddData("");
            itemDel.clearAll();
            erroDel.clearAll();
        }
        // One notify after all delegates are updated redraws every row, whatever state the list
        // switched between.
        baseAdapter.notifyDataSetChanged();
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        // Replaced by the argument list whenever arguments exist, and that list can be null.
        itemList = new ArrayList<>();
        if (getArguments() != null) {
            status = getArguments().getInt("type", -1);
            itemList = getArguments().getParcelableArrayList("list");
            // Example: type 9 with items of id 8 and 9 marks only the item with id 9. Items whose
            // id never matches stay unchosen.
            if (itemList != null && itemList.size() > 0) {
                for (ClassTypeListBean.TowBean towListBean : itemList) {
                    if (towListBean.getId() == status) {
                        towListBean.setChoose(true);
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // With both gestures disabled, rows change only through loadData and refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        initAdapter();
    }

    private void initAdapter() {
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();
            }
        });
        // The empty string is the single data item that makes the no-data row appear.
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_data, "暂无二级类目呢~");
        itemDel = new CreateHolderDelegate<ClassTypeListBean.TowBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassTypeListBean.TowBean>(itemView) {
                    @Override
                    protected void bindView(final ClassTypeListBean.TowBean classTypeListBean) {
                        final ImageView iv_yes = itemView.findViewById(R.id.iv_yes);
                        final TextView tv_name = itemView.findViewById(R.id.tv_name);
                        final RelativeLayout rl_item = itemView.findViewById(R.id.rl_item);
                        // The tick mirrors isChoose, and the child views are found again on each
                        // bind.
                        iv_yes.setVisibility(classTypeListBean.isChoose() ? View.VISIBLE : View.GONE);
                        tv_name.setText(classTypeListBean.getTitle());
                        rl_item.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Every bean is cleared first, so only the tapped bean ends up
                                // chosen. The full notify then repaints both the old and the new
                                // tick.
                                for (ClassTypeListBean.TowBean bean : itemList) {
                                    bean.setChoose(false);
                                }
                                classTypeListBean.setChoose(true);
                                baseAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                };
            }
        };
        // The three delegates share this adapter; which of them has rows is decided in loadData
        // and refresh.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Uses the same empty-or-items rule as loadData on buyList, without reapplying status, so the
     * beans' existing choose flags carry over.
     */
    public void refresh(ArrayList<ClassTypeListBean.TowBean> buyList) {
        itemList = buyList;
        if (itemList != null && itemList.size() > 0) {
            itemDel.cleanAfterAddAllData(itemList);
            erroDel.clearAll();
            nodata.clearAll();
        } else {
            nodata.cleanAfterAddData("");
            itemDel.clearAll();
            erroDel.clearAll();
        }
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Scans the whole list, so the last flagged bean is returned. A null list or no flagged bean
     * gives a new empty TowBean rather than null.
     */
    public ClassTypeListBean.TowBean getData(){
        ClassTypeListBean.TowBean amountBean = new ClassTypeListBean.TowBean();
        if (itemList == null) return amountBean;
        for (ClassTypeListBean.TowBean bean:itemList){
            if (bean.isChoose()){
                amountBean = bean;
            }
        }
        return amountBean;
    }
}
