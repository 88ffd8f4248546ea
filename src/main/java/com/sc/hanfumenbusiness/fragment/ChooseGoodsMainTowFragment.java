/*
 * Shows a single-choice list of GoodsManagerInfoBean.TowBean items in a RecyclerView, or a no-data
 * row when the list is empty. create packs the list and a preselected id into arguments, and
 * initData reads them and flags the matching items. initView builds one adapter holding error,
 * no-data and item delegates, and then loadData or refresh fills exactly one of those delegates.
 * Tapping a row clears every flag in itemList and sets the tapped one, so getData can later hand
 * the chosen bean back to the caller.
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
import com.sc.hanfumenbusiness.bean.GoodsManagerInfoBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class ChooseGoodsMainTowFragment extends LazyLoadFragment {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * The click handlers read this field when a row is tapped, so after refresh replaces the list
     * they reset flags on the new list. It can be null when arguments hold no "list".
     */
    private ArrayList<GoodsManagerInfoBean.TowBean> itemList;
    private BaseAdapter baseAdapter;
    //itemList的条目
    private CreateHolderDelegate<GoodsManagerInfoBean.TowBean> itemDel;
    // list加载错误
    private CreateHolderDelegate<String> erroDel;
    //list列表无数据
    private CreateHolderDelegate<String> nodata;
    /**
     * Id of the item to preselect. It is overwritten from the "type" argument, which falls back to
     * -1 when that key is missing.
     */
    private int status = 1;

    /**
     * Stores the preselected id under "type" and the list under "list"; initData reads back those
     * same keys, so the names must match in both places.
     */
    public static Fragment create(int type, ArrayList<GoodsManagerInfoBean.TowBean> itemList) {
        ChooseGoodsMainTowFragment exchangePresentActivity = new ChooseGoodsMainTowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putParcelableArrayList("list", itemList);
        exchangePresentActivity.setArguments(bundle);
        return exchangePresentActivity;
    }

    @Override
    protected void loadData() {
        // Needs initAdapter to have run first, since it dereferences all three delegates and the
        // adapter. A non-empty list fills the item delegate and empties the other two, while a
        // null or empty list leaves only one no-data row.
        if (itemList != null && itemList.size() > 0) {
            itemDel.cleanAfterAddAllData(itemList);
            erroDel.clearAll();
            nodata.clearAll();
        } else {
            nodata.cleanAfterAddData("");
            itemDel.clearAll();
            erroDel.clearAll();
        }
        // A single full notify covers every delegate change, because switching between item rows
        // and the no-data row changes the count and position of every row.
        baseAdapter.notifyDataSetChanged();
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        // Used only when arguments are absent; otherwise it is replaced by the stored list, which
        // is null if "list" was never put.
        itemList = new ArrayList<>();
        if (getArguments() != null) {
            status = getArguments().getInt("type", -1);
            itemList = getArguments().getParcelableArrayList("list");
            // Example: type 5 with items of id 3, 5 and 7 flags only id 5. If no id matches,
            // nothing is chosen and getData returns an empty bean.
            if (itemList != null && itemList.size() > 0) {
                for (GoodsManagerInfoBean.TowBean towListBean : itemList) {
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
        // Both pull gestures are off, so rows change only through loadData and refresh.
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
        // Empty string as the row's data gives the no-data delegate exactly one row to show.
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_data, "暂无二级类目呢~");
        itemDel = new CreateHolderDelegate<GoodsManagerInfoBean.TowBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<GoodsManagerInfoBean.TowBean>(itemView) {
                    @Override
                    protected void bindView(final GoodsManagerInfoBean.TowBean classTypeListBean) {
                        final ImageView iv_yes = itemView.findViewById(R.id.iv_yes);
                        final TextView tv_name = itemView.findViewById(R.id.tv_name);
                        final RelativeLayout rl_item = itemView.findViewById(R.id.rl_item);
                        // The tick follows the bean's choose flag. The child views are looked up
                        // again on every bind because the holder keeps no references to them.
                        iv_yes.setVisibility(classTypeListBean.isChoose() ? View.VISIBLE : View.GONE);
                        tv_name.setText(classTypeListBean.getTitle());
                        rl_item.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Clearing every flag before setting the tapped bean keeps at most
                                // one item chosen, and the full notify redraws the tick that was
                                // just cleared as well as the new one.
                                for (GoodsManagerInfoBean.TowBean bean : itemList) {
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
        baseAdapter = BaseAdapter.createBaseAdapter();
        // The three delegates share this one adapter, and loadData and refresh decide which of
        // them currently holds rows.
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Applies the same row selection as loadData to buyList. No preselection by status runs here,
     * so the new beans keep whatever choose flags they already carry.
     */
    public void refresh(ArrayList<GoodsManagerInfoBean.TowBean> buyList) {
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
     * Returns the last chosen bean in list order: if items 0 and 2 are both flagged, item 2 is
     * returned. With a null list or no flagged item it returns a new empty TowBean rather than
     * null.
     */
    public GoodsManagerInfoBean.TowBean getData(){
        GoodsManagerInfoBean.TowBean amountBean = new GoodsManagerInfoBean.TowBean();
        if (itemList == null) return amountBean;
        for (GoodsManagerInfoBean.TowBean bean:itemList){
            if (bean.isChoose()){
                amountBean = bean;
            }
        }
        return amountBean;
    }
}
