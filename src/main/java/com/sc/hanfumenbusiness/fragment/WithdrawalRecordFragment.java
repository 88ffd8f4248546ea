/*
 * Shows a paged list of withdrawal records in a pull-to-refresh list, with each row's status label
 * coloured by its status code. initView sets up the refresh layout and builds one adapter from two
 * delegates: one for record rows and one for an empty-state placeholder. loadData, pull-down and
 * the REFRESH event call getData(true), and pull-up calls getData(false). getData requests one
 * page of rows records and, on success, either replaces itemList or appends to it and turns
 * load-more on or off. p and isFrist carry the paging and first-load state between calls. The
 * fragment registers with the event bus when its layout is chosen and unregisters in
 * onDestroyView.
 */
package com.sc.hanfumenbusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.activity.TransactionRecordDetailsActivity;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.LazyLoadFragment;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.WithdrawalRecordBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawalRecordFragment extends LazyLoadFragment {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Last successful response. After a load-more, its info is replaced with the accumulated
     * itemList, so it holds every row shown.
     */
    private WithdrawalRecordBean bean;
    /**
     * Rows shown so far. A refresh with rows replaces it with the response's own list, and each
     * load-more page is appended to that list.
     */
    private List<WithdrawalRecordBean.InfoBean> itemList;
    private CreateHolderDelegate<WithdrawalRecordBean.InfoBean> itemDel;
    /**
     * Placeholder delegate. getData gives it one empty-string entry to show the empty-state cell,
     * and every successful response clears it.
     */
    private CreateHolderDelegate<String> noData;
    private BaseAdapter baseAdapter;
    /**
     * Last loaded page number, starting at 1. getData sets it only when a page's answer arrives.
     */
    private int p = 1 ;
    /**
     * Page size sent with every request.
     */
    private int rows = 20 ;
    private int type ;
    /**
     * True from initView until the first successful response. While it is true, a failed request
     * shows the placeholder instead of leaving the list blank.
     */
    private boolean isFrist;

    /**
     * Returns a new instance with an empty argument bundle, so no settings are passed in.
     */
    public static Fragment create() {
        WithdrawalRecordFragment fragment = new WithdrawalRecordFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        // The first load always starts from page 1.
        getData(true);
    }

    @Override
    protected int initLayoutRes() {
        // This registration pairs with the unregister call in onDestroyView, and receiveEvent only
        // gets events between the two.
        EventBusUtil.register(this);
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Reset on each initView, so a failure before the first success shows the placeholder.
        isFrist = true ;
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout,getActivity());
        // Load-more stays off until a page with rows arrives, so pull-up cannot ask for page 2
        // before page 1 has loaded.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The refresh indicator closes as soon as the request starts. The list itself
                // changes later, in onSuccess.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
                refreshLayout.finishLoadMore();
            }
        });

        initAdapter();
    }

    private void initAdapter(){
        // Starts empty. The first refresh that returns rows replaces it with the response list.
        itemList = new ArrayList<>();

        // Builds the delegate for the empty-state cell with its icon and the message shown when
        // there are no withdrawals.
        noData = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无提现记录哦~");
        itemDel = new CreateHolderDelegate<WithdrawalRecordBean.InfoBean>() {
            @Override
            protected int onSpanSize() {
                return 1;
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_withdrawal_record_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<WithdrawalRecordBean.InfoBean>(itemView) {
                    @Override
                    protected void bindView(final WithdrawalRecordBean.InfoBean bean) {
                        // The views are looked up on every bind rather than kept in the holder.
                        TextView tv_type = itemView.findViewById(R.id.tv_type);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_price = itemView.findViewById(R.id.tv_price);

                        // Concatenating with an empty string turns any value into text, so a null
                        // field shows as "null". The status label below is passed to setText
                        // without this.
                        tv_time.setText(""+bean.getCreate_ti());
                        tv_price.setText(""+bean.getPrice());
                        tv_name.setText(""+bean.getSubject());
                        tv_type.setText(bean.getStatus());

                        // The status code picks the label colour: 0 gives yellow, 1 gives green,
                        // and any other value gives red2. The label text comes from getStatus,
                        // separately from this code.
                        if (bean.getStatus_n()==0){
                            tv_type.setTextColor(getResources().getColor(R.color.yellow));
                        } else if (bean.getStatus_n()==1){
                            tv_type.setTextColor(getResources().getColor(R.color.green));
                        } else {
                            tv_type.setTextColor(getResources().getColor(R.color.red2));
                        }

                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Opens the same details activity as the transaction list, with a
                                // withdrawal title.
                                Intent intent = new Intent(getActivity(), TransactionRecordDetailsActivity.class);
                                intent.putExtra("id",bean.getId());
                                // Passes the whole item along with its id. Intent has no plain
                                // Object overload of putExtra, so InfoBean must be a type one of
                                // its overloads accepts, such as Serializable or Parcelable.
                                intent.putExtra("bean",bean);
                                intent.putExtra("name","提现详情");
                                startActivity(intent);
                            }
                        });
                    }
                };
            }
        };

        // Both delegates share this adapter. getData changes each delegate's data and then calls
        // notifyDataSetChanged once to redraw both.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(noData);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Refresh asks for page 1, and load-more for the page after p. p becomes that page only when
     * its answer arrives. Example: after pages 1 and 2, load-more asks for page 3. If that fails,
     * p stays 2 and page 3 is retried.
     */
    private void getData(final boolean isRefresh) {
        final int page = isRefresh ? 1 : p + 1 ;
        ApiManager.getWithdrawalRecord(page, rows, new OnRequestSubscribe<BaseBean<WithdrawalRecordBean>>() {
            @Override
            public void onSuccess(BaseBean<WithdrawalRecordBean> data) {
                // A successful refresh resets p to 1, so the next load-more asks for page 2
                // however many pages were loaded before.
                p = page ;
                isFrist = false ;
                // Any success removes the placeholder. The branches below add it back only when a
                // refresh comes back empty.
                noData.clearAll();
                WithdrawalRecordBean withdrawalRecordBean = data.getData();
                if (withdrawalRecordBean!=null){
                    bean = withdrawalRecordBean ;
                    if (isRefresh){
                        // Load-more is turned on after any page with at least one row, even one
                        // shorter than rows, and turns off only when a later page is empty.
                        // Example: page 1 returns 20 rows and page 2 returns 5, so load-more stays
                        // on and asks for page 3. If page 3 returns none, load-more turns off with
                        // 25 rows shown.
                        if (withdrawalRecordBean.getInfo()!=null&&withdrawalRecordBean.getInfo().size()>0) {
                            refreshLayout.setEnableLoadMore(true);
                            // The response's list becomes the accumulator, so later load-more
                            // pages are appended to it.
                            itemList = withdrawalRecordBean.getInfo();
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            // An empty refresh clears the shown rows but leaves itemList
                            // unchanged. Because load-more is turned off, nothing is appended to
                            // it until a refresh with rows replaces it.
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            noData.cleanAfterAddData("");
                        }
                    } else {
                        if (withdrawalRecordBean.getInfo()!=null&&withdrawalRecordBean.getInfo().size()>0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList.addAll(withdrawalRecordBean.getInfo());
                            // The delegate is reloaded with the whole accumulated list, not just
                            // the new page.
                            itemDel.cleanAfterAddAllData(itemList);
                            // Keeps the stored bean's info in step with every row shown.
                            bean.setInfo(itemList);
                        } else {
                            // An empty page keeps the rows already shown and only ends paging.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // A response without data ends load-more. On a refresh it clears the rows and
                    // shows the placeholder; on a load-more the rows already shown are kept.
                    refreshLayout.setEnableLoadMore(false);
                    if (isRefresh) {
                        itemDel.clearAll();
                        noData.cleanAfterAddData("");
                    }
                }
                // One redraw covers the changes to both delegates.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // The error is shown as a toast. p is unchanged, so a retry asks for the same
                // page.
                NToast.parsingException(ex);
                // An error shows the placeholder only before the first success. Later failures
                // keep the rows already shown.
                if (isFrist){
                    noData.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in initLayoutRes.
        EventBusUtil.unregister(this);
    }


    /**
     * Events arrive on the main thread, so getData and the view updates that follow start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        if (entity != null) {
            try {
                int code = entity.getCode();
                switch (code) {

                    // Only REFRESH does anything: it reloads page 1. Other codes are ignored, and
                    // an exception while reading the event is dropped.
                    case EventCode.REFRESH:
                        getData(true);
                        break;

                }
            } catch (Exception e) {

            }

        }

    }
}
