/*
 * Shows a single-choice list of first-level categories passed in through arguments, with no
 * network loading, refresh or paging. initData reads the list and a preselected id and marks
 * matching items as chosen. loadData and refresh(list) fill either the item rows or the empty
 * placeholder. A row click makes that item the only chosen one and reports its id to the host
 * ChooseGoodsMainActivity. getData returns the chosen item. All of these share the same itemList
 * objects, so a choice made in the list is seen by getData.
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
import com.sc.hanfumenbusiness.activity.ChooseGoodsMainActivity;
import com.sc.hanfumenbusiness.base.LazyLoadFragment;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.GoodsManagerInfoBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ChooseGoodsMainOneFragment extends LazyLoadFragment {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds the id of the item to preselect, not an order status; -1 when "type" is absent.
     */
    private int status = 1;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<GoodsManagerInfoBean> itemDel;

    /**
     * The list read from the arguments or passed to refresh. Choice flags are set directly on its
     * items.
     */
    private List<GoodsManagerInfoBean> itemList;

    /**
     * "type" is the preselected item id and "list" is the category list; initData reads both back.
     */
    public static Fragment create(int param1,ArrayList<GoodsManagerInfoBean> param2) {
        ChooseGoodsMainOneFragment fragment = new ChooseGoodsMainOneFragment();
        Bundle args = new Bundle();
        args.putInt("type", param1);
        args.putParcelableArrayList("list", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Item rows and the placeholder are mutually exclusive; the error row is always cleared
        // here.
        if (itemList != null && itemList.size() > 0) {
            itemDel.cleanAfterAddAllData(itemList);
            erroDel.clearAll();
            nodata.clearAll();
        }else{
            nodata.cleanAfterAddData("");
            itemDel.clearAll();
            erroDel.clearAll();
        }

        baseAdapter.notifyDataSetChanged();
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        itemList = new ArrayList<>();
        if (getArguments() != null) {
            status = getArguments().getInt("type", -1);
            // Replaces the empty list set above, and is null if "list" is absent; loadData,
            // refresh and getData check for null.
            itemList = getArguments().getParcelableArrayList("list");

            if (itemList != null && itemList.size() > 0) {
                for (GoodsManagerInfoBean bean : itemList) {
                    // Example: type 12 marks every item whose id is 12 as chosen.
                    if (bean.getId() == status) {
                        // 默认选中
                        bean.setChoose(true);
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        // 初始化刷新控件
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // 设置是否可以加载更多
        refreshLayout.setEnableLoadMore(false);

        // With both refresh and load-more off, the rows come only from the arguments or from
        // refresh(list).
        refreshLayout.setEnableRefresh(false);

        initAdapter();
    }

    // 初始化Adapter
    private void initAdapter() {
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();
            }
        });
        //noinspection ConstantConditions
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_data, "暂无一级类目呢~");
        itemDel = new CreateHolderDelegate<GoodsManagerInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<GoodsManagerInfoBean>(itemView) {
                    @Override
                    protected void bindView(final GoodsManagerInfoBean bean) {
                        ImageView iv_yes = ((ImageView) itemView.findViewById(R.id.iv_yes));
                        TextView tv_name = ((TextView) itemView.findViewById(R.id.tv_name));
                        RelativeLayout rl_item = ((RelativeLayout) itemView.findViewById(R.id.rl_item));
                        // The check mark shows only for chosen items, so clearing the flags and
                        // notifying the adapter moves it.
                        iv_yes.setVisibility(bean.isChoose() ? View.VISIBLE : View.GONE);
                        tv_name.setText(bean.getTitle());
                        rl_item.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // 先全部取消选中  然后再当前选中
                                for (GoodsManagerInfoBean bean : itemList) {
                                    bean.setChoose(false);
                                }
                                bean.setChoose(true);

                                // Redraws every row, because any row may have lost its check mark.
                                baseAdapter.notifyDataSetChanged();

                                ((ChooseGoodsMainActivity)getActivity()).setIndex(bean.getId());
                            }
                        });
                    }
                };
            }
        };
        // 初始化适配器
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Replaces the list without repeating initData's preselection, so items keep the choice flags
     * they already carry.
     */
    public void refresh(ArrayList<GoodsManagerInfoBean> param2) {
        itemList = param2;
        if (itemList != null && itemList.size() > 0) {
            itemDel.cleanAfterAddAllData(itemList);
            erroDel.clearAll();
            nodata.clearAll();
        }else{
            nodata.cleanAfterAddData("");
            itemDel.clearAll();
            erroDel.clearAll();
        }
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the last chosen item in list order. If itemList is null or no item is chosen, it
     * returns a new empty GoodsManagerInfoBean, so callers never get null.
     */
    public GoodsManagerInfoBean getData(){
        GoodsManagerInfoBean classTypeListBean = new GoodsManagerInfoBean();
        if (itemList == null) return classTypeListBean;
        for (GoodsManagerInfoBean goodsTypeListBean : itemList) {
            if (goodsTypeListBean.isChoose()) {
                classTypeListBean = goodsTypeListBean;
            }
        }
        return classTypeListBean;
    }
}
