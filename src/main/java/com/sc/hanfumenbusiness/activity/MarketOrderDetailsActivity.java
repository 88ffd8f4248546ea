/*
 * Shows one market order to the seller and offers the next action for its status. initView reads
 * order_id and the list item from the Intent, builds the adapter through initAdapter, then calls
 * getData. getData fetches the order details, stores them in bean, passes each part to its holder
 * delegate and refreshes the RecyclerView. Binding the header row also sets up the activity's
 * bottom button bar and the countdown handler, so that bar only changes when the header rebinds.
 * initAdapter must run before getData, because the request callbacks write into the delegates it
 * creates.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.MarketOrderDetailsBean;
import com.sc.hanfumenbusiness.bean.MarketOrderListBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class MarketOrderDetailsActivity extends BaseActivity {
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.tv_btn1)
    TextView tvBtn1;
    @Bind(R.id.tv_btn2)
    TextView tvBtn2;
    @Bind(R.id.tv_btn3)
    TextView tvBtn3;
    @Bind(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @Bind(R.id.parent)
    RelativeLayout parent;
    /**
     * Single adapter holding all the section delegates below; every data change ends with its
     * notifyDataSetChanged.
     */
    private BaseAdapter baseAdapter;
    /**
     * One delegate per screen section. erroDel shows a retry row, and the others render header,
     * address, shop name, goods, price summary, contact actions and order number.
     */
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<MarketOrderDetailsBean.GoodsBean> goodsDel;
    private CreateHolderDelegate<String> shopTitleDel;
    private CreateHolderDelegate<MarketOrderDetailsBean.OrderBean> orderDel;
    private CreateHolderDelegate<String> msgDel;
    private CreateHolderDelegate<MarketOrderDetailsBean.OrderBean> orderSnDel;
    private CreateHolderDelegate<MarketOrderDetailsBean.OrderBean> topDel;
    private CreateHolderDelegate<MarketOrderDetailsBean.AddressBean> addressDel;
    /**
     * True until the first successful response. onError checks it so that only a failed first load
     * shows the retry row; a failed pull-to-refresh later only shows a toast and leaves the loaded
     * content in place.
     */
    private boolean isFrist;
    private int p = 1;
    private int rows = 20;
    private int status;
    /**
     * Order id from the Intent; -1 is the default when the extra is absent and makes initView
     * close the screen.
     */
    private int order_id;
    /**
     * Last response data. The chat and call click handlers read it when clicked, not when bound,
     * so they always use the latest successful load.
     */
    private MarketOrderDetailsBean bean;
    /**
     * Countdown handler returned by TimeUtils.getReturnTime for statuses 600 and 602. It is kept
     * so it can be cancelled before a new one starts and in onDestroy.
     */
    private Handler mHandler;
    /**
     * Order item passed in by the caller. It feeds the price-change and logistics screens, and
     * getData never reloads it.
     */
    MarketOrderListBean.ListBean listBean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_market_order_details);
        ButterKnife.bind(this);
        // The progress shown here is dismissed in getData's onFinished, whether the request
        // succeeds or fails.
        showProgress();
    }

    @Override
    protected void initView() {
        // Each creation starts in first-load mode, so a failure before any data arrives shows the
        // retry row.
        isFrist = true;
        order_id = getIntent().getIntExtra("order_id", -1);
        listBean = getIntent().getParcelableExtra("listBean");
        // Without a valid id nothing is set up: the screen finishes and a toast asks the user to
        // refresh.
        if (order_id == -1) {
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
        } else {
            setBack();
            setTitle("订单详情");
            bar_line.setVisibility(View.GONE);
            title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
            RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
            // Only pull-to-refresh is used; one order has no further pages to load.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // finishRefresh runs right after the request is sent, so the header closes
                    // before the response arrives; the new data shows later through
                    // notifyDataSetChanged in onSuccess.
                    getData();
                    refreshLayout.finishRefresh();
                }
            });
            // Delegates must exist before getData, since onSuccess and onError call methods on
            // them.
            initAdapter();
            getData();
        }
    }

    /**
     * Creates each section delegate with its layout and binding logic, then registers them all on
     * baseAdapter and attaches it to the RecyclerView.
     */
    private void initAdapter() {
        // Tapping the error row shows the progress again and repeats the request.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                getData();
            }
        });
        // Header row for the order status. Besides its own views, it drives the activity-level
        // bottom bar (tvBtn1 to tvBtn3 and rlBottom), choosing button text, visibility and click
        // action from order_status.
        topDel = new CreateHolderDelegate<MarketOrderDetailsBean.OrderBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_details_head;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketOrderDetailsBean.OrderBean>(itemView) {
                    @Override
                    protected void bindView(MarketOrderDetailsBean.OrderBean bean) {
                        TextView tv_status = itemView.findViewById(R.id.tv_status);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        LinearLayout ll_bg = itemView.findViewById(R.id.ll_bg);
                        // A status outside 600 to 605 matches no case, so the background,
                        // countdown and bottom bar keep whatever an earlier bind set; only the
                        // status text below is updated.
                        switch (bean.getOrder_status()) {
                            case 600:
                                ll_bg.setBackgroundResource(R.mipmap.icon_bg_order_green);
                                // Status 600 shows a single change-price button together with a
                                // payment countdown.
                                tvBtn1.setText("修改价格");
                                tvBtn1.setVisibility(View.VISIBLE);
                                tvBtn2.setVisibility(View.GONE);
                                tvBtn3.setVisibility(View.GONE);
                                rlBottom.setVisibility(View.VISIBLE);
                                tvBtn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        IntentManager.startUpMarketOrderPriceActivity(MarketOrderDetailsActivity.this, listBean);
                                    }
                                });
                                // Cancels the previous countdown before starting a new one;
                                // otherwise a rebind after refresh would leave two handlers
                                // writing to tv_time.
                                if (mHandler != null) {
                                    mHandler.removeCallbacksAndMessages(null);
                                }
                                // The remaining payment time and the target view go to TimeUtils,
                                // and the returned handler is kept in mHandler for later
                                // cancellation.
                                mHandler = TimeUtils.getReturnTime(bean.getOrder_payment_countdown(), tv_time);
                                tv_time.setVisibility(View.VISIBLE);
                                break;
                            case 601:
                                ll_bg.setBackgroundResource(R.mipmap.icon_bg_order_green);
                                tv_time.setVisibility(View.GONE);
                                // A reminding_the_shipments value of 0 shows the single ship
                                // button; any other value hides the whole bottom bar.
                                if (bean.getReminding_the_shipments() == 0) {
                                    rlBottom.setVisibility(View.VISIBLE);
                                    tvBtn1.setVisibility(View.VISIBLE);
                                    tvBtn2.setVisibility(View.GONE);
                                    tvBtn3.setVisibility(View.GONE);
                                    tvBtn1.setText("发货");
                                    tvBtn1.setOnClickListener(new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View view) {
                                            IntentManager.startSendGoodsActivity(MarketOrderDetailsActivity.this, order_id);
                                        }
                                    });
                                } else {
                                    rlBottom.setVisibility(View.GONE);
                                }
                                break;
                            case 602:
                                ll_bg.setBackgroundResource(R.mipmap.icon_bg_order_green);
                                if (mHandler != null) {
                                    mHandler.removeCallbacksAndMessages(null);
                                }
                                // Status 602 runs the confirm-receipt countdown the same way as
                                // the payment countdown in 600, cancelling any earlier handler
                                // first.
                                mHandler = TimeUtils.getReturnTime(bean.getConfirm_countdown(), tv_time);
                                tv_time.setVisibility(View.VISIBLE);
                                tvBtn1.setText("查看物流");
                                tvBtn1.setVisibility(View.VISIBLE);
                                tvBtn2.setVisibility(View.GONE);
                                tvBtn3.setVisibility(View.GONE);
                                rlBottom.setVisibility(View.VISIBLE);
                                tvBtn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        Intent intent = new Intent(MarketOrderDetailsActivity.this, MarketOrderLogisticsActivity.class);
                                        // addAll copies references, so setBaoguostatus(1) also
                                        // changes the goods objects inside listBean. listBean must
                                        // be non-null with a goods list for this click to work.
                                        ArrayList<MarketOrderListBean.ListBean.GoodsListBean> list = new ArrayList<>();
                                        list.addAll(listBean.getGoods_list());
                                        for (int i = 0; i < list.size(); i++) {
                                            list.get(i).setBaoguostatus(1);
                                        }
                                        // keep one goods item per logistics type
                                        ArrayList<MarketOrderListBean.ListBean.GoodsListBean> tempList = new ArrayList<>();
                                        // First occurrence wins and order is kept. For example,
                                        // items with logistics types 1, 2, 1, 3 give tempList
                                        // items 0, 1 and 3. An empty goods list gives an empty
                                        // tempList.
                                        for (int i = 0; i < list.size(); i++) {
                                            if (tempList.size() > 0) {
                                                boolean found = false;
                                                // There is no break, so every entry in tempList is
                                                // compared; found only needs one match.
                                                for (int j = 0; j < tempList.size(); j++) {
                                                    if (tempList.get(j).getLogistics_type() == list.get(i).getLogistics_type()) {
                                                        found = true;
                                                    }
                                                }
                                                if (!found) {
                                                    tempList.add(list.get(i));
                                                }
                                            } else {
                                                tempList.add(list.get(i));
                                            }
                                        }
                                        // The logistics screen receives the deduplicated list
                                        // under "list" and the order id under "order_id".
                                        intent.putParcelableArrayListExtra("list", tempList);
                                        intent.putExtra("order_id", order_id);
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 603:
                                ll_bg.setBackgroundResource(R.mipmap.icon_bg_order_green);
                                tv_time.setVisibility(View.GONE);
                                // Status 603 shows the same logistics button as 602 but no
                                // countdown. Its click handler builds the same deduplicated list.
                                tvBtn1.setText("查看物流");
                                tvBtn1.setVisibility(View.VISIBLE);
                                tvBtn2.setVisibility(View.GONE);
                                tvBtn3.setVisibility(View.GONE);
                                rlBottom.setVisibility(View.VISIBLE);
                                tvBtn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        Intent intent = new Intent(MarketOrderDetailsActivity.this, MarketOrderLogisticsActivity.class);
                                        ArrayList<MarketOrderListBean.ListBean.GoodsListBean> list = new ArrayList<>();
                                        list.addAll(listBean.getGoods_list());
                                        for (int i = 0; i < list.size(); i++) {
                                            list.get(i).setBaoguostatus(1);
                                        }
                                        // keep one goods item per logistics type
                                        ArrayList<MarketOrderListBean.ListBean.GoodsListBean> tempList = new ArrayList<>();
                                        for (int i = 0; i < list.size(); i++) {
                                            if (tempList.size() > 0) {
                                                boolean found = false;
                                                for (int j = 0; j < tempList.size(); j++) {
                                                    if (tempList.get(j).getLogistics_type() == list.get(i).getLogistics_type()) {
                                                        found = true;
                                                    }
                                                }
                                                if (!found) {
                                                    tempList.add(list.get(i));
                                                }
                                            } else {
                                                tempList.add(list.get(i));
                                            }
                                        }
                                        intent.putParcelableArrayListExtra("list", tempList);
                                        intent.putExtra("order_id", order_id);
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 604:
                                ll_bg.setBackgroundResource(R.mipmap.icon_bg_order_green);
                                tv_time.setVisibility(View.GONE);
                                // Status 604 behaves like 603: a logistics button only and a
                                // hidden time view, with the same list-building click handler.
                                tvBtn1.setText("查看物流");
                                tvBtn1.setVisibility(View.VISIBLE);
                                tvBtn2.setVisibility(View.GONE);
                                tvBtn3.setVisibility(View.GONE);
                                rlBottom.setVisibility(View.VISIBLE);
                                tvBtn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        Intent intent = new Intent(MarketOrderDetailsActivity.this, MarketOrderLogisticsActivity.class);
                                        ArrayList<MarketOrderListBean.ListBean.GoodsListBean> list = new ArrayList<>();
                                        list.addAll(listBean.getGoods_list());
                                        for (int i = 0; i < list.size(); i++) {
                                            list.get(i).setBaoguostatus(1);
                                        }
                                        // keep one goods item per logistics type
                                        ArrayList<MarketOrderListBean.ListBean.GoodsListBean> tempList = new ArrayList<>();
                                        for (int i = 0; i < list.size(); i++) {
                                            if (tempList.size() > 0) {
                                                boolean found = false;
                                                for (int j = 0; j < tempList.size(); j++) {
                                                    if (tempList.get(j).getLogistics_type() == list.get(i).getLogistics_type()) {
                                                        found = true;
                                                    }
                                                }
                                                if (!found) {
                                                    tempList.add(list.get(i));
                                                }
                                            } else {
                                                tempList.add(list.get(i));
                                            }
                                        }
                                        intent.putParcelableArrayListExtra("list", tempList);
                                        intent.putExtra("order_id", order_id);
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 605:
                                ll_bg.setBackgroundResource(R.mipmap.icon_bg_order_green);
                                tv_time.setVisibility(View.GONE);
                                // Status 605 has no action, so the bottom bar is hidden entirely.
                                rlBottom.setVisibility(View.GONE);
                                break;
                        }

                        // The status label comes from the server text, whichever case ran above;
                        // the empty-string prefix turns a null value into the text "null" rather
                        // than a crash.
                        tv_status.setText("" + bean.getOrder_status_str());
                    }
                };
            }
        };

        // Delivery address row in read-only form: the arrow is hidden and the address block is
        // always made visible.
        addressDel = new CreateHolderDelegate<MarketOrderDetailsBean.AddressBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_address;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketOrderDetailsBean.AddressBean>(itemView) {
                    @Override
                    protected void bindView(MarketOrderDetailsBean.AddressBean bean) {
                        LinearLayout ll_address = itemView.findViewById(R.id.ll_address);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_phone = itemView.findViewById(R.id.tv_phone);
                        TextView tv_address = itemView.findViewById(R.id.tv_address);
                        ImageView iv_arrow = itemView.findViewById(R.id.iv_arrow);
                        iv_arrow.setVisibility(View.GONE);
                        ll_address.setVisibility(View.VISIBLE);
                        tv_name.setText("收货人：" + bean.getMail_name());
                        tv_phone.setText("" + bean.getMail_mobile());
                        tv_address.setText("收货地址：" + bean.getMail_address());
                    }
                };
            }
        };

        // Shop title row; onSuccess gives it the seller name from the order.
        shopTitleDel = new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_shop_del;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {
                    @Override
                    protected void bindView(String bean) {
                        ImageView view = itemView.findViewById(R.id.iv_head);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        tv_name.setText("" + bean);
                    }
                };
            }
        };

        // One row per goods item from the response's goods list.
        goodsDel = new CreateHolderDelegate<MarketOrderDetailsBean.GoodsBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_goods_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketOrderDetailsBean.GoodsBean>(itemView) {
                    @Override
                    protected void bindView(MarketOrderDetailsBean.GoodsBean bean) {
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
                        // Null is checked first so that equals is never called on null; a null or
                        // empty refund status hides the label.
                        if (bean.getRefund_status() == null || bean.getRefund_status().equals("")) {
                            tv_refund_stutas.setVisibility(View.GONE);
                        } else {
                            tv_refund_stutas.setText("" + bean.getRefund_status());
                            tv_refund_stutas.setVisibility(View.VISIBLE);
                        }
                        // Only refund_button value 2 shows the refund-details entry, which opens
                        // MarketRefundDetailsActivity with the goods item's cid; any other value
                        // hides it.
                        if (bean.getRefund_button() == 2) {
                            tv_refund.setText("退款详情");
                            tv_refund.setVisibility(View.VISIBLE);
                            tv_refund.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MarketOrderDetailsActivity.this, MarketRefundDetailsActivity.class);
                                    intent.putExtra("cid", bean.getCid());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            tv_refund.setVisibility(View.GONE);
                        }
                    }
                };
            }
        };

        // Price summary row showing original price, shipping, order total, amount due and
        // discount.
        orderDel = new CreateHolderDelegate<MarketOrderDetailsBean.OrderBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_details_order;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketOrderDetailsBean.OrderBean>(itemView) {
                    @Override
                    protected void bindView(MarketOrderDetailsBean.OrderBean bean) {
                        TextView tv_all_price = itemView.findViewById(R.id.tv_all_price);
                        TextView tv_yunfei = itemView.findViewById(R.id.tv_yunfei);
                        TextView tv_order_all_price = itemView.findViewById(R.id.tv_order_all_price);
                        TextView tv_should_price = itemView.findViewById(R.id.tv_should_price);
                        TextView tv_type = itemView.findViewById(R.id.tv_type);
                        TextView tv_discount = itemView.findViewById(R.id.tv_discount);
                        // The amount label reads as already paid for every status except 600,
                        // which is labelled as still to pay; orderSnDel makes the same split for
                        // the payment time.
                        if (bean.getOrder_status() != 600) {
                            tv_type.setText("实付款");
                        } else {
                            tv_type.setText("需付款");
                        }
                        tv_all_price.setText("￥" + bean.getOrder_original_price());
                        tv_yunfei.setText("￥" + bean.getOrder_express_price());
                        tv_order_all_price.setText("￥" + bean.getOrder_total_price());
                        tv_should_price.setText("￥" + bean.getOrder_z_price());
                        tv_discount.setText("￥" + bean.getOrder_favorable_price());
                    }
                };
            }
        };

        // Contact row. onSuccess adds it with an empty string only to make the row appear, and
        // bindView ignores that value.
        msgDel = new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_msg;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {
                    @Override
                    protected void bindView(String bean) {
                        RelativeLayout rl_msg = itemView.findViewById(R.id.rl_msg);
                        RelativeLayout rl_call = itemView.findViewById(R.id.rl_call);
                        rl_msg.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Opens chat with the buyer's name, id and avatar plus the
                                // seller's IM value, all read from bean at click time.
                                IntentManager.startNewChatActivity(MarketOrderDetailsActivity.this, MarketOrderDetailsActivity.this.bean.getOrder().getBuy_name(), MarketOrderDetailsActivity.this.bean.getOrder().getBuyid(), MarketOrderDetailsActivity.this.bean.getOrder().getBuy_head(), MarketOrderDetailsActivity.this.bean.getOrder().getSell_im());
                            }
                        });
                        rl_call.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Asks for confirmation first; the confirm action dials and then
                                // dismisses askDialog.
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

        // Order info row with order number, creation time and, except for status 600, the payment
        // time.
        orderSnDel = new CreateHolderDelegate<MarketOrderDetailsBean.OrderBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_info;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketOrderDetailsBean.OrderBean>(itemView) {
                    @Override
                    protected void bindView(MarketOrderDetailsBean.OrderBean bean) {
                        TextView tv_sn = itemView.findViewById(R.id.tv_sn);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        TextView tv_pay_time = itemView.findViewById(R.id.tv_pay_time);
                        TextView tv_copy = itemView.findViewById(R.id.tv_copy);
                        if (bean.getOrder_status() != 600) {
                            tv_pay_time.setVisibility(View.VISIBLE);
                            tv_pay_time.setText("付款时间：" + bean.getOrder_pay_timt());
                        } else {
                            tv_pay_time.setVisibility(View.GONE);
                        }
                        tv_sn.setText("订单编号：" + bean.getOrder_sn());
                        tv_time.setText("创建时间：" + bean.getOrder_purchase_time());
                        tv_copy.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Copies the order number to the system clipboard and confirms
                                // with a toast.
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText("" + bean.getOrder_sn());
                                NToast.show("复制成功！");
                            }
                        });
                    }
                };
            }
        };

        // Registers each delegate on the adapter before the adapter is attached to the
        // RecyclerView.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(topDel);
        baseAdapter.injectHolderDelegate(addressDel);
        baseAdapter.injectHolderDelegate(shopTitleDel);
        baseAdapter.injectHolderDelegate(goodsDel);
        baseAdapter.injectHolderDelegate(orderDel);
        baseAdapter.injectHolderDelegate(msgDel);
        baseAdapter.injectHolderDelegate(orderSnDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so the handler stops updating tv_time once the activity
        // is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Dials the number in the order's sell_mobile field. A null or empty number shows a toast and
     * returns. Otherwise ACTION_DIAL opens the dialer with the number filled in and leaves the
     * call to the user.
     */
    private void callUser() {
        if (bean.getOrder().getSell_mobile() == null || bean.getOrder().getSell_mobile().equals("")) {
            NToast.show("未获取联系方式");
            return;
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getOrder().getSell_mobile()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Requests the details for order_id. Success fills the section delegates, a failure may show
     * the retry row, and onFinished always dismisses the progress.
     */
    private void getData() {
        ApiManager.getMarketOrderDetails(order_id, new OnRequestSubscribe<BaseBean<MarketOrderDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<MarketOrderDetailsBean> data) {
                // Any success, even one with null data, ends first-load mode, so later errors only
                // show a toast.
                isFrist = false;
                // Any retry row left by an earlier failure is cleared before the new data is
                // shown.
                erroDel.clearAll();
                // With null data nothing else changes, and the sections keep the content from the
                // previous load.
                if (data.getData() != null) {
                    bean = data.getData();
                    // Order-based sections are filled only when the order is present; msgDel gets
                    // an empty string just to produce its row. If the order is null, these
                    // sections keep their earlier content.
                    if (bean.getOrder() != null) {
                        topDel.cleanAfterAddData(bean.getOrder());
                        shopTitleDel.cleanAfterAddData(bean.getOrder().getSell_name());
                        orderDel.cleanAfterAddData(bean.getOrder());
                        msgDel.cleanAfterAddData("");
                        orderSnDel.cleanAfterAddData(bean.getOrder());
                    }
                    if (bean.getAddress() != null) {
                        addressDel.cleanAfterAddData(bean.getAddress());
                    }
                    if (bean.getGoods() != null) {
                        // Goods pass the whole list in one call, unlike the single-item sections
                        // above.
                        goodsDel.cleanAfterAddAllData(bean.getGoods());
                    }
                }
                // One refresh after all delegates are updated. Rebinding the header here resets
                // the bottom bar and restarts the countdown for the new status.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // Only a failure before any success shows the retry row; a later failure keeps the
                // loaded screen.
                if(isFrist){
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                // Every failure, first load or not, is reported through a toast.
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Closes the progress shown in onActivityCreate or by the retry click, on success
                // and on error alike.
                dismissProgress();
            }
        });
    }
}
