/*
 * Shows a shop's deposit amount and its records, fetched one page at a time from
 * ApiManager.getShopCashDeposit into a single RecyclerView with a header row, a list of records
 * and an empty-state row. getData(true) asks for page 1 and replaces the records, while
 * getData(false) asks for the next page and appends to itemList. Each successful answer is stored
 * in bean, which the withdraw and pay buttons read when tapped. Load-more switches on only after a
 * page returns records. An EventBus REFRESH event reloads page 1.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.ShopCashDepositBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.util.WindowUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 店铺保证金
 */
public class ShopCashDepositActivity extends BaseActivity {
    @Bind(R.id.m_iv_back)
    ImageView mIvBack;
    @Bind(R.id.m_tv_title)
    TextView mTvTitle;
    @Bind(R.id.m_ll_bar)
    LinearLayout mLlBar;
    @Bind(R.id.top_bar)
    LinearLayout topBar;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.tv_get_money)
    TextView tvGetMoney;
    @Bind(R.id.tv_pay_money)
    TextView tvPayMoney;
    @Bind(R.id.rl_tag)
    RelativeLayout rlTag;


    /**
     * Holds one string shown as the header amount: "Loading..." at first, then "￥" plus the
     * deposit once data arrives.
     */
    private CreateHolderDelegate<String> headDel;
    private CreateHolderDelegate<ShopCashDepositBean.ListBean> itemDel;
    /**
     * This empty-state row is cleared on every success and filled with one entry only when there
     * are no records. It is also filled after an error that happens before any success.
     */
    private CreateHolderDelegate<String> nodata;
    private BaseAdapter baseAdapter;

    /**
     * Holds the records gathered across pages. A refresh replaces it with the response's list
     * object itself, and load-more appends to it.
     */
    private List<ShopCashDepositBean.ListBean> itemList;

    /**
     * Stays true until the first success. onError shows the empty view only while it is true, so a
     * later failed request leaves the shown records in place.
     */
    private boolean isFrist;

    /**
     * p is the 1-based page number of the last page shown and rows is the page size. getData(true)
     * asks for page 1 and getData(false) for the next page.
     */
    private int p = 1;
    private int rows = 20;

    /**
     * The last non-null answer, or null before any has arrived. Both bottom buttons read it.
     */
    private ShopCashDepositBean bean;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_cash_deposit);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        // The first request's onFinished dismisses this. Refresh requests show no progress of
        // their own but still call dismiss.
        showProgress();
    }

    @Override
    protected void initView() {
        isFrist = true;

        itemList = new ArrayList<>();

        title_bar.setVisibility(View.GONE);

        WindowUtil.addStatusBarHeight(this, mLlBar);

        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast requires the layout manager set in initAdapter to be a
                // LinearLayoutManager.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Example: a first visible position of 0 hides rlTag, and a position such as 3
                // shows it.
                if (position > 0) {
                    rlTag.setVisibility(View.VISIBLE);
                } else {
                    rlTag.setVisibility(View.GONE);
                }
            }
        });

        mIvBack.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                finish();
            }
        });

        tvGetMoney.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // 数据未加载时不可提现
                if (bean == null) {
                    return;
                }
                IntentManager.startWithdrawalActivity(ShopCashDepositActivity.this, true, bean.getCaution_money());
            }
        });

        //下拉上拉刷新布局
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);

        // Load-more stays off until a page with records arrives, so no page-2 request can go out
        // before page 1 has loaded.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // This runs right after the request starts, so the pull indicator closes before
                // the answer arrives. The same holds for finishLoadMore.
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

        getData(true);
    }

    private void initAdapter() {
        headDel = new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_cash_deposit_head;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {
                    @Override
                    protected void bindView(String bean) {
                        TextView tv_price = itemView.findViewById(R.id.tv_price);

                        // The bound string is the whole header text, so the "￥" prefix is added by
                        // getData, not here.
                        tv_price.setText(bean);
                    }
                };
            }
        };

        itemDel = new CreateHolderDelegate<ShopCashDepositBean.ListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_withdrawal_record_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ShopCashDepositBean.ListBean>(itemView) {
                    @Override
                    protected void bindView(ShopCashDepositBean.ListBean bean) {
                        TextView tv_type = itemView.findViewById(R.id.tv_type);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_price = itemView.findViewById(R.id.tv_price);
                        // Concatenating with "" turns a number into text and a null into the text
                        // "null".
                        tv_time.setText(bean.getCreate_ti() + "");
                        tv_price.setText(bean.getPrice() + "");
                        tv_name.setText(bean.getTitle() + "");

                        tv_type.setText(bean.getStatus());
                        // getStatus supplies the text and getStatus_n only the colour: 0 gives
                        // yellow, 1 gives green and any other value gives red2.
                        if (bean.getStatus_n() == 0) {
                            tv_type.setTextColor(getResources().getColor(R.color.yellow));
                        }else if (bean.getStatus_n() == 1){
                            tv_type.setTextColor(getResources().getColor(R.color.green));
                        }else {
                            tv_type.setTextColor(getResources().getColor(R.color.red2));
                        }
                    }
                };
            }
        };

        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无账单哦~");


        baseAdapter = BaseAdapter.createBaseAdapter();

        // The header, empty-state and record delegates are injected in that order. The header
        // starts with "Loading..." so the row is visible before any data arrives.
        baseAdapter.injectHolderDelegate(headDel.cleanAfterAddData("Loading..."));
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);


        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    //获取数据
    private void getData(boolean isRefresh) {

        // p becomes the asked page only when its answer arrives, so a failed request leaves it
        // as it was.
        final int page = isRefresh ? 1 : p + 1;

        // Because page is final, the callback records the page that was actually asked for, even
        // if another request has changed p in the meantime.
        ApiManager.getShopCashDeposit(page, rows, new OnRequestSubscribe<BaseBean<ShopCashDepositBean>>() {
            @Override
            public void onSuccess(BaseBean<ShopCashDepositBean> data) {
                // tvPayMoney is null only after ButterKnife.unbind in onDestroy, so an answer that
                // arrives after the screen has closed is ignored.
                if (tvPayMoney == null) {
                    return;
                }
                // p moves to the asked page on every success, even one with no records. Example:
                // with p at 2, a load-more that returns an empty page still sets p to 3.
                p = page;
                isFrist = false;

                // The empty view is cleared first and filled again below only when there are no
                // records.
                nodata.clearAll();

                ShopCashDepositBean shopCashDepositBean = data.getData();

                if (shopCashDepositBean != null) {
                    bean = shopCashDepositBean;

                    headDel.cleanAfterAddData("￥" + bean.getCaution_money());

                    // The listener is replaced on each success and reads the bean field only when
                    // tapped, so it always uses the latest answer. A URL that fails isStrSafe
                    // shows a toast instead of opening the page.
                    tvPayMoney.setOnClickListener(new OnMyClickListener() {
                        @Override
                        public void singleClick(View view) {

                            if (SafeUtil.isStrSafe(bean.getUrl())) {
                                IntentManager.startH5Activity(ShopCashDepositActivity.this, bean.getUrl(), "店铺保证金", false);
                            } else {
                                NToast.show("充值入口错误，请刷新当前页面再次尝试哦~");
                            }
                        }
                    });

                    if (isRefresh) {
                        if (shopCashDepositBean.getList() != null && shopCashDepositBean.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);

                            // The response's own list becomes itemList, so later appends also grow
                            // that same list.
                            itemList = shopCashDepositBean.getList();
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);

                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (shopCashDepositBean.getList() != null && shopCashDepositBean.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);

                            // Example: page 1 gave 20 records and page 2 gives 20 more, so
                            // itemList holds 40. The whole list is then handed back to the
                            // delegate.
                            itemList.addAll(shopCashDepositBean.getList());
                            itemDel.cleanAfterAddAllData(itemList);

                            // This keeps bean's list equal to all the records loaded so far, not
                            // just the latest page.
                            bean.setList(itemList);
                        } else {
                            // An empty page ends load-more, but the records already shown are
                            // kept.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // A response with no data object ends load-more. On a refresh it clears the
                    // items and shows the empty view; the header stays as it was.
                    refreshLayout.setEnableLoadMore(false);
                    if (isRefresh) {
                        itemDel.clearAll();
                        nodata.cleanAfterAddData("");
                    }
                }

                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // Shows the error as a toast. The empty view is shown only if no request has
                // succeeded yet.
                NToast.parsingException(ex);
                if (isFrist) {
                    nodata.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                // Called after both success and error, so the progress from onActivityCreate is
                // closed even when the first request fails.
                dismissProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // This nulls the bound views, which is what the tvPayMoney check in onSuccess detects.
        ButterKnife.unbind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        if (entity == null) return;
        try {
            int code = entity.getCode();
            switch (code) {
                case EventCode.REFRESH: {
                    getData(true);
                    break;
                }
            }
        } catch (Exception e) {

        }
    }
}
