/*
 * Shows a single-choice list of ClassTypeListBean items in a RecyclerView, with a no-data row when
 * the list is empty. Arguments from create carry the list and a preselected id, which initData
 * flags. initView wires error, no-data and item delegates into one adapter that loadData or
 * refresh then fills. A tap keeps one item chosen and also reports the chosen id to the hosting
 * ChooseMainActivity, and getData returns that chosen bean.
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
import com.sc.hanfumenbusiness.activity.ChooseMainActivity;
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
import java.util.List;

public class ChooseMainOneFragment extends LazyLoadFragment {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Typed as List but filled from a parcelable ArrayList. The click handler loops over whatever
     * list this field holds at tap time, and it stays null if arguments carry no "list".
     */
    private List<ClassTypeListBean> itemList;
    private BaseAdapter baseAdapter;
    //itemList的条目
    private CreateHolderDelegate<ClassTypeListBean> itemDel;
    // list加载错误
    private CreateHolderDelegate<String> erroDel;
    //list列表无数据
    private CreateHolderDelegate<String> nodata;
    /**
     * Preselection id taken from the "type" argument, or -1 when that key is missing.
     */
    private int status = 1;

    /**
     * The keys "type" and "list" written here are the ones initData reads back.
     */
    public static Fragment create(int type,ArrayList<ClassTypeListBean> itemList) {
        ChooseMainOneFragment exchangePresentActivity = new ChooseMainOneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putParcelableArrayList("list",itemList);
        exchangePresentActivity.setArguments(bundle);
        return exchangePresentActivity;
    }

    @Override
    protected void loadData() {
        // Uses the delegates and adapter built in initAdapter, so it must run after initView.
        // Non-empty data shows item rows only, and null or empty data shows one no-data row.
        if (itemList != null && itemList.size() > 0) {
            itemDel.cleanAfterAddAllData(itemList);
            erroDel.clearAll();
            nodata.clearAll();
        } else {
            nodata.cleanAfterAddData("");
            itemDel.clearAll();
            erroDel.clearAll();
        }
        // Notifies the whole adapter once, after all three delegates have been updated.
        baseAdapter.notifyDataSetChanged();
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        // Kept only when there are no arguments; otherwise it is replaced by the stored list,
        // which may be null.
        itemList = new ArrayList<>();
        if (getArguments()!=null){
            status = getArguments().getInt("type",-1);
            itemList = getArguments().getParcelableArrayList("list");
            // Example: type 2 with items of id 1, 2 and 4 marks id 2 chosen. If no id matches,
            // nothing is marked.
            if (itemList!=null && itemList.size()>0){
                for (ClassTypeListBean classTypeListBean:itemList){
                    if (classTypeListBean.getId() == status ){
                        classTypeListBean.setChoose(true);
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Refresh and load-more are disabled, so the list changes only through loadData and
        // refresh.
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
        // A single empty string gives the no-data delegate one placeholder row.
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_data, "暂无一级类目呢~");
        itemDel = new CreateHolderDelegate<ClassTypeListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassTypeListBean>(itemView) {
                    @Override
                    protected void bindView(final ClassTypeListBean classTypeListBean) {
                        final ImageView iv_yes = itemView.findViewById(R.id.iv_yes);
                        final TextView tv_name = itemView.findViewById(R.id.tv_name);
                        final RelativeLayout rl_item = itemView.findViewById(R.id.rl_item);
                        // The tick is visible only for the chosen bean, and the views are found
                        // again on each bind.
                        iv_yes.setVisibility(classTypeListBean.isChoose() ? View.VISIBLE : View.GONE);
                        tv_name.setText(classTypeListBean.getTitle());
                        rl_item.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Resets every flag before setting the tapped bean, so exactly one
                                // item is chosen after the tap. The full notify also repaints the
                                // previously ticked row. The host activity must be
                                // ChooseMainActivity, because the cast right after this would fail
                                // with any other host.
                                for (ClassTypeListBean classTypeList:itemList){
                                    classTypeList.setChoose(false);
                                }
                                classTypeListBean.setChoose(true);
                                baseAdapter.notifyDataSetChanged();
                                ((ChooseMainActivity)getActivity()).setIndex(classTypeListBean.getId());
                            }
                        });
                    }
                };
            }
        };
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Replaces itemList with buyList and chooses rows the same way loadData does. It does not
     * reapply status, so existing choose flags on the new beans are kept.
     */
    public void refresh(ArrayList<ClassTypeListBean> buyList) {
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
     * The last flagged bean in list order wins. With a null list or nothing flagged, a new empty
     * ClassTypeListBean comes back instead of null.
     */
    public ClassTypeListBean getData(){
        ClassTypeListBean amountBean = new ClassTypeListBean();
        if (itemList == null) return amountBean;
        for (ClassTypeListBean bean:itemList){
            if (bean.isChoose()){
                amountBean = bean;
            }
        }
        return amountBean;
    }
}
