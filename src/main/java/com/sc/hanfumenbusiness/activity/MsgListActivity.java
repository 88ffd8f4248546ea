/*
 * Shows one of two paged message lists in a RecyclerView inside a pull-to-refresh layout, chosen
 * by the int extra "type": 1 for notices, 2 for transaction messages. onActivityCreate sets the
 * layout and shows progress. initView reads the type, builds the holder delegates and the adapter,
 * then asks for page 1. askData sends each refresh or load-more to the matching fetch method. Its
 * callbacks move the page counter p and switch between item rows, an error row and an empty row,
 * then redraw the adapter once.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Intent;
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
import com.sc.hanfumenbusiness.bean.MsgNoticeListBean;
import com.sc.hanfumenbusiness.bean.MsgTransactionListBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends BaseActivity {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Error row; clicking it shows progress and asks for page 1 again.
     */
    private CreateHolderDelegate<String> noData;
    /**
     * Empty row, shown when a refresh returns no items.
     */
    private CreateHolderDelegate<String> noData2;
    private CreateHolderDelegate<MsgTransactionListBean> transactionItemDel;
    private CreateHolderDelegate<MsgNoticeListBean> noticeItemDel;
    private BaseAdapter baseAdapter;
    /**
     * Last page loaded, 1-based. It becomes the asked page only when that page's answer arrives,
     * so a failed request leaves it as it was and a retry asks for the same page.
     */
    private int p = 1;
    /**
     * Page size sent with every request.
     */
    private int rows = 20;
    /**
     * Stays -1 when no extra was passed, and initView then closes the screen.
     */
    private int type = -1;
    /**
     * True until the first successful answer. While it is true, a failed request shows the error
     * row; afterwards a failure only shows a toast.
     */
    private boolean isFristLoad;
    /**
     * Only the list that matches type is created; the other stays null for the life of the screen.
     */
    private List<MsgNoticeListBean> itemNoticeList;
    private List<MsgTransactionListBean> itemTransactionList;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        showProgress();
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", -1);
        // A missing type finishes the screen before any view setup, delegate or request happens.
        if (type == -1) {
            finish();
            NToast.show("参数错误！");
        } else {
            isFristLoad = true;
            // Only 1 and 2 set a title and a list. Another value still runs the setup below, but
            // askData then sends no request.
            switch (type) {
                case 1:
                    setTitle("通知消息");
                    itemNoticeList = new ArrayList<>();
                    break;
                case 2:
                    setTitle("交易消息");
                    itemTransactionList = new ArrayList<>();
                    break;
            }
            setBack();
            RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
            //是否启用上拉加载更多功能
            refreshLayout.setEnableLoadMore(false);
            //监听下拉刷新
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    askData(true);
                    // The header closes as soon as the request is sent; the new rows appear later,
                    // when the callback redraws the adapter.
                    refreshLayout.finishRefresh();
                }
            });
            //监听加载更多
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    askData(false);
                    refreshLayout.finishLoadMore();
                }
            });
            // Must run before askData, because the request callbacks use the delegates and
            // baseAdapter it creates.
            initDel();
            askData(true);
        }
    }


    /**
     * 请求数据
     *
     * @param isRefresh 是否刷新数据
     */
    private void askData(boolean isRefresh) {
        // Type 1 goes to notices and type 2 to transactions; any other value sends no request.
        switch (type) {
            case 1:
                getNoticeData(isRefresh);
                break;
            case 2:
                getTransactionData(isRefresh);
                break;
        }
    }

    private void initDel() {
//        加载失败
        noData = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                askData(true);
            }
        });
//        没有数据
        noData2 = CustomNullDataDel.crate(1, R.mipmap.icon_null_data, "暂无消息");
//        通知消息item
        noticeItemDel = new CreateHolderDelegate<MsgNoticeListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_item_msg_notice;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MsgNoticeListBean>(itemView) {
                    @Override
                    protected void bindView(final MsgNoticeListBean bean) {
                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                        TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                        GlideLoad.GlideLoadImgRadius(bean.getImg(), iv_img);
                        tv_name.setText(bean.getTitle() + "");
                        tv_time.setText(bean.getCreate_ti() + "");
                        tv_content.setText(bean.getContent_s() + "");
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {

                            }
                        });
                    }
                };
            }
        };
//        交易消息item
        transactionItemDel = new CreateHolderDelegate<MsgTransactionListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_item_msg_transaction;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MsgTransactionListBean>(itemView) {
                    @Override
                    protected void bindView(final MsgTransactionListBean bean) {
                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                        TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                        TextView tv_sn = (TextView) itemView.findViewById(R.id.tv_sn);
                        GlideLoad.GlideLoadImgRadius(bean.getImg(), iv_img);
                        tv_name.setText(bean.getTitle() + "");
                        tv_time.setText(bean.getCreate_ti() + "");
                        tv_content.setText(bean.getContent_s() + "");
                        tv_sn.setText("订单编号：" + bean.getOrder_sn());
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // The message's type picks the detail screen: 1 class order, 2
                                // market order, 3 activity sign-up. Each of them gets the
                                // message's order_id.
                                Intent intent = new Intent();
                                if (bean.getType() == 1) {
//                                    班级订单详情
                                    intent.setClass(MsgListActivity.this, ClassOrderDetailsActivity.class);
                                    intent.putExtra("order_id", bean.getOrder_id());
                                } else if (bean.getType() == 2) {
//                                    集市订单详情
                                    intent.setClass(MsgListActivity.this, MarketOrderDetailsActivity.class);
                                    intent.putExtra("order_id", bean.getOrder_id());
                                } else if (bean.getType() == 3) {
//                                    活动报名详情
                                    intent.setClass(MsgListActivity.this, ActivityOrderDetailsActivity.class);
                                    intent.putExtra("order_id", bean.getOrder_id());
                                }
                                startActivity(intent);
                            }
                        });
                    }
                };
            }
        };
        baseAdapter = createAdapter();
        recycle.setAdapter(baseAdapter);
    }

    /**
     * All four delegates share one adapter. The rest of the class switches what is shown by
     * filling or clearing each delegate's rows, never by swapping adapters.
     */
    private BaseAdapter createAdapter() {
        BaseAdapter baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(noData);
        baseAdapter.injectHolderDelegate(transactionItemDel);
        baseAdapter.injectHolderDelegate(noticeItemDel);
        baseAdapter.injectHolderDelegate(noData2);
        baseAdapter.setLayoutManager(recycle);
        return baseAdapter;
    }

    /**
     * 交易消息
     *
     * @param isRefresh 是否刷新
     */
    private void getTransactionData(final boolean isRefresh) {
        // A refresh always asks for page 1. A load-more asks for the page after the last one that
        // loaded, so with p = 3 it asks for page 4.
        final int page = isRefresh ? 1 : p + 1;
        ApiManager.getMsgTransactionList(page, rows, new OnRequestSubscribe<BaseBean<List<MsgTransactionListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MsgTransactionListBean>> data) {
                p = page;
                isFristLoad = false;
                // Both status rows are cleared first, so a previous error or empty row never stays
                // next to the new items.
                noData2.clearAll();
                noData.clearAll();
                List<MsgTransactionListBean> list = data.getData();
                if (list != null && list.size() > 0) {
                    // A refresh replaces the kept list with the answer and turns load-more on. A
                    // load-more appends to the kept list, then gives the whole list to the
                    // delegate again.
                    if (isRefresh) {
                        refreshLayout.setEnableLoadMore(true);
                        itemTransactionList = list;
                        transactionItemDel.cleanAfterAddAllData(itemTransactionList);
                    } else {
                        itemTransactionList.addAll(list);
                        transactionItemDel.cleanAfterAddAllData(itemTransactionList);
                    }
                } else {
                    // An empty refresh clears the items and shows the empty row. An empty
                    // load-more means there are no more pages: load-more is turned off and the
                    // current items stay.
                    if (isRefresh) {
                        transactionItemDel.clearAll();
                        noData2.cleanAfterAddData("");
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                // One redraw after all delegate changes for this answer.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // Only before the first success does a failure replace the screen with the error
                // row. Later failures keep the current rows.
                if (isFristLoad) {
                    noData.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Hides the progress shown by onActivityCreate or by a click on the error row.
                dismissProgress();
            }
        });
    }

    /**
     * 通知消息
     *
     * @param isRefresh 是否刷新
     */
    private void getNoticeData(final boolean isRefresh) {
        // Follows getTransactionData step by step, with the notice list and notice delegate, so
        // the same paging and status-row rules apply.
        final int page = isRefresh ? 1 : p + 1;
        ApiManager.getMsgNoticeList(page, rows, new OnRequestSubscribe<BaseBean<List<MsgNoticeListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MsgNoticeListBean>> data) {
                p = page;
                isFristLoad = false;
                noData2.clearAll();
                noData.clearAll();
                List<MsgNoticeListBean> list = data.getData();
                if (list != null && list.size() > 0) {
                    if (isRefresh) {
                        refreshLayout.setEnableLoadMore(true);
                        itemNoticeList = list;
                        noticeItemDel.cleanAfterAddAllData(itemNoticeList);
                    } else {
                        itemNoticeList.addAll(list);
                        noticeItemDel.cleanAfterAddAllData(itemNoticeList);
                    }
                } else {
                    if (isRefresh) {
                        noticeItemDel.clearAll();
                        noData2.cleanAfterAddData("");
                    } else {
                        // Last page reached: further pull-ups stop asking.
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                if (isFristLoad) {
                    noData.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }
}
