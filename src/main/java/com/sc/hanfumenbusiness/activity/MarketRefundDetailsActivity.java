/*
 * Shows one refund request to the merchant as a list of sections and runs the merchant's refund or
 * goods-receipt decisions. initView reads the order id from the intent, sets up pull-to-refresh
 * and the adapter delegates, then calls getData. Each successful response is stored in bean and
 * refills the sections. Binding the header row also sets the bottom buttons according to
 * bottom_button. Those buttons call deal or getGoods directly, or start another screen whose
 * result comes back through onActivityResult. Every decision that succeeds reloads the details,
 * and an event-bus message triggers the same reload through the refresh layout.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.sc.hanfumenbusiness.bean.MarketRefundDetailsBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketRefundDetailsActivity extends BaseActivity {

    /**
     * These views are injected by ButterKnife.bind in onActivityCreate and released in onDestroy.
     * The bottom bar and its two buttons are reconfigured each time the header row binds.
     */
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.tv_btn1)
    TextView tvBtn1;
    @Bind(R.id.tv_btn2)
    TextView tvBtn2;
    @Bind(R.id.rl_bottom)
    LinearLayout rlBottom;
    @Bind(R.id.parent)
    RelativeLayout parent;
    private BaseAdapter baseAdapter;
    /**
     * Each delegate renders one kind of section: error, header, price, shop title, goods, refund
     * info and contact row. getData fills them from the response.
     */
    private CreateHolderDelegate<MarketRefundDetailsBean> topDel;
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> priceDel;
    private CreateHolderDelegate<String> shopTitleDel;
    private CreateHolderDelegate<MarketRefundDetailsBean.InfoBean.GoodsInfoBean> goodsDel;
    private CreateHolderDelegate<MarketRefundDetailsBean.InfoBean> infoDel;
    private CreateHolderDelegate<String> msgDel;
    /**
     * Order id from the intent. The default -1 means none was passed, and initView then closes the
     * screen.
     */
    private int cid;
    /**
     * Latest successful response. deal, getGoods, callUser and the price row's history click all
     * read rid or shop_info from it, so they depend on at least one successful load.
     */
    private MarketRefundDetailsBean bean;
    /**
     * Handler returned by TimeUtils.getReturnTime for the header countdown. It is replaced on each
     * header bind and cleared in onDestroy.
     */
    private Handler mHandler;
    /**
     * True until the first successful load. onError only shows the full-page error row while it is
     * still true, so a failed refresh after content has loaded leaves that content in place.
     */
    private boolean isFrist;
    /**
     * Request codes: 666 rejects a refund (bottom_button 1), 667 rejects a refund (bottom_button
     * 2), 668 picks a return address, and 669 rejects goods receipt. onActivityResult tells them
     * apart.
     */
    private int request = 666;
    private int requestWithAddress = 667;
    private int requestAddress = 668;
    private int requestGoods = 669;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind so the view lookups succeed. Registering
        // with the event bus enables receiveEvent. The progress shown here is dismissed in
        // getData's onFinished.
        setContentView(R.layout.activity_market_refund_details);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        showProgress();
    }

    @Override
    protected void initView() {
        bar_line.setVisibility(View.GONE);
        isFrist = true;
        // With no valid id the screen finishes and shows a toast instead of loading anything.
        cid = getIntent().getIntExtra("cid", -1);
        if (cid == -1) {
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
        } else {
            setTitle("退款详情");
            setBack();
            RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
            // Only pull-down refresh is used, because the details are a single response and are
            // never paged.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // finishRefresh runs right after the request is started, so the refresh header
                    // closes before the response arrives.
                    getData();
                    refreshLayout.finishRefresh();
                }
            });
            // The delegates must exist before getData, because its callbacks write into them.
            initAdapter();
            getData();
        }

    }

    private void initAdapter() {
        // The error row's retry shows progress again and repeats the same request.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                getData();
            }
        });
        topDel = new CreateHolderDelegate<MarketRefundDetailsBean>() {
            @Override
            protected int onSpanSize() {
                return 1;
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_details_head;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketRefundDetailsBean>(itemView) {
                    @Override
                    protected void bindView(MarketRefundDetailsBean bean) {
                        TextView tv_status = itemView.findViewById(R.id.tv_status);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        // A positive time_s starts a countdown in tv_time. Pending messages on the
                        // previous handler are removed first, so an earlier countdown stops
                        // posting once the header rebinds.
                        if (bean.getCount_down().getTime_s() > 0) {
                            if (mHandler != null) {
                                mHandler.removeCallbacksAndMessages(null);
                            }
                            mHandler = TimeUtils.getReturnTime(bean.getCount_down().getTime_s(), tv_time);
                            tv_time.setVisibility(View.VISIBLE);
                        } else
                            tv_time.setVisibility(View.GONE);
                        tv_status.setText("" + bean.getInfo().getStatus_title());
                        // Codes 1, 2 and 4 set the bar's labels and handlers, and any other value
                        // hides the bar. For 1, reject opens the reason screen (666) and agree
                        // calls deal at once. For 2, reject uses 667 and agree first picks a
                        // return address (668). For 4, the buttons reject or confirm receipt of
                        // the goods. The listeners are replaced on every bind, so the latest
                        // response decides what each button does.
                        if (bean.getBottom_button() == 1) {
                            rlBottom.setVisibility(View.VISIBLE);
                            tvBtn1.setVisibility(View.VISIBLE);
                            tvBtn2.setVisibility(View.VISIBLE);
                            tvBtn1.setText("拒绝退款");
                            tvBtn2.setText("同意退款");
                            tvBtn1.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {
                                    Intent intent = new Intent(MarketRefundDetailsActivity.this, InputRefundReasonActivity.class);
                                    startActivityForResult(intent, request);
                                }
                            });

                            tvBtn2.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {
                                    // Agrees without a reason and with address -1. Type 1 is used
                                    // for agree and type 2 for reject throughout this class.
                                    deal(null, -1, 1);
                                }
                            });
                        } else if (bean.getBottom_button() == 2) {
                            rlBottom.setVisibility(View.VISIBLE);
                            tvBtn1.setVisibility(View.VISIBLE);
                            tvBtn2.setVisibility(View.VISIBLE);
                            tvBtn1.setText("拒绝退款");
                            tvBtn2.setText("同意退款");
                            tvBtn1.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {
                                    Intent intent = new Intent(MarketRefundDetailsActivity.this, InputRefundReasonActivity.class);
                                    startActivityForResult(intent, requestWithAddress);
                                }
                            });

                            tvBtn2.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {
                                    Intent intent = new Intent(MarketRefundDetailsActivity.this, AddressActivity.class);
                                    // The address screen is opened with isRefund set.
                                    // onActivityResult accepts its result only as code 778
                                    // carrying address_id.
                                    intent.putExtra("isRefund", true);
                                    startActivityForResult(intent, requestAddress);
                                }
                            });
                        } else if (bean.getBottom_button() == 4) {
                            rlBottom.setVisibility(View.VISIBLE);
                            tvBtn1.setVisibility(View.VISIBLE);
                            tvBtn2.setVisibility(View.VISIBLE);
                            tvBtn1.setText("拒绝收货");
                            tvBtn2.setText("确认收货");
                            tvBtn1.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {
                                    Intent intent = new Intent(MarketRefundDetailsActivity.this, InputRefundReasonActivity.class);
                                    startActivityForResult(intent, requestGoods);
                                }
                            });

                            tvBtn2.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {
                                    // Confirms receipt without a reason. A rejection goes through
                                    // 669 and returns to getGoods with type 2.
                                    getGoods(null, 1);

                                }
                            });
                        } else {
                            rlBottom.setVisibility(View.GONE);
                        }
                    }
                };
            }
        };


        priceDel = new CreateHolderDelegate<String>() {
            @Override
            protected int onSpanSize() {
                return 1;
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_refund_details_price;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {
                    @Override
                    protected void bindView(String str) {
                        TextView textView = itemView.findViewById(R.id.tv_price);
                        RelativeLayout rl_history = itemView.findViewById(R.id.rl_history);
                        // The refund price arrives as a string and is shown after a yuan sign, for
                        // example 12.50 becomes ￥12.50.
                        textView.setText("￥" + str);
                        rl_history.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                Intent intent = new Intent(MarketRefundDetailsActivity.this, NegotiationHistoryActivity.class);
                                // rid comes from the activity's bean field, not from the bound
                                // string, so it reflects the latest response when clicked.
                                intent.putExtra("rid", bean.getInfo().getRid());
                                startActivity(intent);
                            }
                        });
                    }
                };
            }
        };

        shopTitleDel = new CreateHolderDelegate<String>() {
            @Override
            protected int onSpanSize() {
                return 1;
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_shop_del;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {
                    @Override
                    protected void bindView(String str) {
                        TextView textView = itemView.findViewById(R.id.tv_name);
                        // All compound drawables on the shared title layout are cleared, so this
                        // section shows only the text.
                        textView.setCompoundDrawables(null, null, null, null);
                        textView.setText("" + str);
                    }
                };
            }
        };
        goodsDel = new CreateHolderDelegate<MarketRefundDetailsBean.InfoBean.GoodsInfoBean>() {
            @Override
            protected int onSpanSize() {
                return 1;
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_goods_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketRefundDetailsBean.InfoBean.GoodsInfoBean>(itemView) {
                    @Override
                    protected void bindView(MarketRefundDetailsBean.InfoBean.GoodsInfoBean bean) {
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_refund_stutas = itemView.findViewById(R.id.tv_refund_stutas);
                        TextView tv_refund = itemView.findViewById(R.id.tv_refund);
                        TextView tv_satisfaction = itemView.findViewById(R.id.tv_satisfaction);
                        TextView tv_price = itemView.findViewById(R.id.tv_price);
                        TextView tv_number = itemView.findViewById(R.id.tv_number);
                        GlideLoad.GlideLoadImgRadius(bean.getS_cover(), iv_img);
                        tv_name.setText(bean.getS_name());
                        tv_satisfaction.setText("" + bean.getS_specifications());
                        tv_price.setText("￥" + bean.getS_price());
                        tv_number.setText("×" + bean.getS_number());
                        // The refund status label and refund button from the shared goods layout
                        // are hidden on this screen.
                        tv_refund_stutas.setVisibility(View.GONE);
                        tv_refund.setVisibility(View.GONE);
                    }
                };
            }
        };
        infoDel = new CreateHolderDelegate<MarketRefundDetailsBean.InfoBean>() {
            @Override
            protected int onSpanSize() {
                return 1;
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_refund_info;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketRefundDetailsBean.InfoBean>(itemView) {
                    @Override
                    protected void bindView(MarketRefundDetailsBean.InfoBean bean) {
                        TextView tv_sn = itemView.findViewById(R.id.tv_sn);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        TextView tv_price = itemView.findViewById(R.id.tv_price);
                        TextView tv_number = itemView.findViewById(R.id.tv_number);
                        TextView tv_reason = itemView.findViewById(R.id.tv_reason);
                        // Concatenating with "" turns each value into text; a null value appears
                        // as the word null.
                        tv_sn.setText(""+bean.getCode());
                        tv_time.setText(""+bean.getRefund_time());
                        tv_price.setText("￥"+bean.getRefund_price());
                        tv_number.setText(""+bean.getRefund_number());
                        tv_reason.setText(""+bean.getRefund_content());
                    }
                };
            }
        };

        msgDel = new CreateHolderDelegate<String>() {
            @Override
            protected int onSpanSize() {
                return 1;
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_msg;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {
                    @Override
                    protected void bindView(String str) {
                        RelativeLayout rl_msg = itemView.findViewById(R.id.rl_msg);
                        RelativeLayout rl_call = itemView.findViewById(R.id.rl_call);
                        rl_msg.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                            }
                        });
                        rl_call.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // callUser runs only after the user confirms the dialog. The
                                // dialog is then dismissed through askDialog from BaseActivity.
                                showDialog("是否拨打用户电话？", "确认", "", new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        callUser();
                                        askDialog.dismiss();
                                    }
                                });
                            }
                        });
                    }
                };
            }
        };


        // Every delegate is registered with one adapter. setLayoutManager configures the
        // RecyclerView before the adapter is attached to it.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(topDel);
        baseAdapter.injectHolderDelegate(priceDel);
        baseAdapter.injectHolderDelegate(shopTitleDel);
        baseAdapter.injectHolderDelegate(goodsDel);
        baseAdapter.injectHolderDelegate(infoDel);
        baseAdapter.injectHolderDelegate(msgDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getData() {
        ApiManager.getMarketRefundDetails(cid, new OnRequestSubscribe<BaseBean<MarketRefundDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<MarketRefundDetailsBean> data) {
                // The first success ends the first-load state and removes any error row.
                isFrist = false;
                erroDel.clearAll();
                if (data.getData() != null) {
                    bean = data.getData();
                    topDel.cleanAfterAddData(bean);
                    // If info is missing, the info, price and goods sections are not touched. They
                    // keep the rows from an earlier response, or stay empty.
                    if (bean.getInfo() != null) {
                        infoDel.cleanAfterAddData(bean.getInfo());
                        if (bean.getInfo().getRefund_price() != null) {
                            priceDel.cleanAfterAddData(bean.getInfo().getRefund_price());
                        }
                        if (bean.getInfo().getGoods_info() != null) {
                            shopTitleDel.cleanAfterAddData("退款信息");
                            goodsDel.cleanAfterAddData(bean.getInfo().getGoods_info());
                        }
                    }

                    // The contact row is shown only when shop_info is present, which callUser
                    // relies on.
                    if (bean.getShop_info() != null) {
                        msgDel.cleanAfterAddData("");
                    } else {
                        msgDel.clearAll();
                    }
                }
                // A single notify after every section is updated redraws the whole list at once.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // Only the first load replaces the page with the retry row. Later failures just
                // show the parsed exception as a toast.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Dismisses the progress shown in onActivityCreate, by the retry row, or by deal
                // and getGoods.
                dismissProgress();
            }
        });
    }

    private void callUser() {

        // A null or empty number shows a toast. Otherwise ACTION_DIAL with a tel: URI opens the
        // dialer with the number filled in, and the user places the call.
        if (bean.getShop_info().getBuy_mobile() == null || bean.getShop_info().getBuy_mobile().equals("")) {
            NToast.show("未获取到联系方式");
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.DIAL");
            intent.setData(Uri.parse("tel:" + bean.getShop_info().getBuy_mobile()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Sends a refund decision for bean's rid. reason is null or text, address_id is -1 or a chosen
     * address, and type is 1 to agree or 2 to reject, as passed by the callers. On success it
     * shows the server's message and reloads, so the status and bottom bar update.
     */
    private void deal(String reason, int address_id, int type) {
        showProgress();
        ApiManager.dealMarketRefund(reason, bean.getInfo().getRid(), address_id, type, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
                getData();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * Works like deal for a goods-receipt decision without an address. Type 1 confirms and type 2
     * rejects with the given reason.
     */
    private void getGoods(String reason, int type) {
        showProgress();
        ApiManager.dealMarketRefundGoods(reason, bean.getInfo().getRid(), type, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
                getData();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown handler is emptied and dropped so its posted updates stop after the screen
        // is gone. Then the event bus and view bindings are released.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        EventBusUtil.unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 777 returns a reason. Requests 666 and 667 both reject with deal(reason, -1, 2),
        // and request 669 rejects with getGoods(reason, 2). For example, rejecting with reason
        // "damaged" under bottom_button 2 comes back as 667/777 and calls deal("damaged", -1, 2).
        if (resultCode == 777) {
            String reason = data.getStringExtra("reason");
            if (requestCode == request) {
                deal(reason, -1, 2);
            } else if (requestCode == requestWithAddress) {
                deal(reason, -1, 2);
            } else if (requestCode == requestGoods) {
                getGoods(reason, 2);
            }
        } else if (resultCode == 778) {
            // Result 778 returns the chosen address. It is acted on only for request 668, where it
            // agrees with deal("", address_id, 1).
            int address_id = data.getIntExtra("address_id", -1);
            if (requestCode == requestAddress) {
                deal("", address_id, 1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        // REFRESHMARKETORDE triggers autoRefresh, whose listener calls getData. Any exception
        // while handling the event is caught and ignored.
        if (entity != null)
            try {
                switch (entity.getCode()) {
                    case EventCode.REFRESHMARKETORDE:
                        refreshLayout.autoRefresh();
                        break;
                }
            } catch (Exception e) {
            }
    }
}
