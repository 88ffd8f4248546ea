/*
 * Shows verification history records in a paged RecyclerView that the user can pull to refresh or
 * scroll to load more. onActivityCreate sets the window and layout, binds views and shows a
 * progress indicator; initView builds the title bar, the refresh listeners and the adapter, then
 * requests page 1. getData is the single path for every request: its callback replaces or extends
 * itemList, feeds it to the item delegate, toggles the empty placeholder and load-more, and hides
 * the progress indicator. The page number p and itemList are shared by the refresh and load-more
 * paths.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.VerifyHistoryBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.WindowUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VerifyHistoryAcitivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onActivityCreate; each of these fields is null until then and
     * after unbind.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Rows shown so far; a refresh replaces it with the answer's list and a load-more appends to
     * it.
     */
    private List<VerifyHistoryBean> itemList;
    private Context mContext;

    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<VerifyHistoryBean> itemDel;
    private BaseAdapter baseAdapter;
    /**
     * Number of the last page loaded. It becomes the asked page only when that page's answer
     * arrives, so a failed request leaves it as it was.
     */
    private int p = 1;
    /**
     * Page size sent with every request.
     */
    private int rows = 20;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        WindowUtil.setWindow(this, R.color.black_main, R.color.white);
        setContentView(R.layout.activity_general);
        // Fields are null until this call, so code that uses recycle or refreshLayout must run
        // after it.
        ButterKnife.bind(this);
        // Paired with dismissProgress in getData's onFinished.
        showProgress();
    }

    @Override
    protected void initView() {
        itemList = new ArrayList<>();
        mContext = this;
        setBack();
        setTitle("验证历史");
        iv_right.setImageResource(R.mipmap.icon_w_search);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                IntentManager.startInputVerifyActivity(VerifyHistoryAcitivity.this,1);
            }
        });
        iv_right_sec.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        bar_line.setVisibility(View.GONE);

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load-more stays off until a request returns a non-empty page, so an empty or not yet
        // loaded list cannot ask for page 2.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The header closes as soon as the request is sent, not when its answer arrives;
                // the list updates later in onSuccess.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
                // As with refresh, the footer closes at once and getData's callback appends rows
                // later.
                refreshLayout.finishLoadMore();
            }
        });
        initAdapter();
        getData(true);
    }

    private void initAdapter() {
        // Placeholder delegate shown only when a refresh yields no rows; getData clears it at the
        // start of each successful answer.
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无验证历史");

        itemDel = new CreateHolderDelegate<VerifyHistoryBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_verify_history;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<VerifyHistoryBean>(view) {
                    @Override
                    protected void bindView(VerifyHistoryBean bean) {
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        TextView tv_title = itemView.findViewById(R.id.tv_title);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_price = itemView.findViewById(R.id.tv_price);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);

                        GlideLoad.GlideLoadImgRadius(bean.getGoods_cover(), iv_img);
                        tv_title.setText(bean.getGoods_name());
                        tv_name.setText(bean.getUser_nickname());
                        tv_time.setText(bean.getConsume_time());
                        tv_price.setText(bean.getPrice_a());
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // mContext is this activity, so the details screen opens from it
                                // with the tapped row's id.
                                IntentManager.startCodeDetailsActivity(mContext,bean.getId());
                            }
                        });
                    }
                };
            }
        };

        baseAdapter = BaseAdapter.createBaseAdapter();
        // Both delegates share one adapter; after any successful answer at most one of them holds
        // content.
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * A refresh loads page 1 and replaces the list; a load-more loads the page after p and appends
     * to it.
     */
    private void getData(boolean isRefresh) {
        // Example: after pages 1 to 3 have loaded, p is 3, so a load-more asks for page 4 while a
        // refresh always asks for page 1.
        final int page = isRefresh ? 1 : p + 1;

        ApiManager.getVerifyHistory("", page, rows, -1, new OnRequestSubscribe<BaseBean<List<VerifyHistoryBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<VerifyHistoryBean>> data) {
                p = page;
                // Cleared first so the empty placeholder disappears whenever rows may be shown; it
                // is added back only for an empty refresh.
                nodata.clearAll();
                List<VerifyHistoryBean> verifyHistoryBeanList = data.getData();
                if (verifyHistoryBeanList != null) {
                    if (isRefresh) {
                        if (verifyHistoryBeanList.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // itemList now refers to the answer's own list, which later load-mores
                            // append to.
                            itemList = verifyHistoryBeanList;
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemList.clear();
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);

                            // One dummy entry makes the placeholder delegate draw its empty-state
                            // row.
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (verifyHistoryBeanList.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // Example: 20 rows on screen plus a 20-row page gives 40, and the
                            // whole 40-row list is handed to the delegate again.
                            itemList.addAll(verifyHistoryBeanList);
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            // An empty page ends paging: rows already shown stay, and load-more
                            // switches off until a refresh returns rows.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // A null list is handled the same as an empty one.
                    if (isRefresh) {
                        itemList.clear();
                        itemDel.clearAll();
                        refreshLayout.setEnableLoadMore(false);
                        nodata.cleanAfterAddData("");
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                // One full redraw after every successful answer, whichever branch ran.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // On failure only a message is shown; itemList, the delegates and load-more keep
                // their state.
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Hides the progress indicator raised in onActivityCreate.
                dismissProgress();
            }
        });
    }
}
