/*
 * Shows the details of one activity order, whose id comes from the launching intent, as sections
 * in a RecyclerView, and offers pull-to-refresh. initAdapter registers five row delegates on a
 * single adapter: error/retry, goods, coupon codes, shop user and order info. getData then fetches
 * the order through ApiManager and refills each delegate whose section is present in the response.
 * The adapter and delegates must exist before getData's callbacks run, so initView builds them
 * before the first request. The last response is kept in a field so that the call action can read
 * the shop's phone number.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.sc.hanfumenbusiness.bean.ActivityOrderDetailsBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ActivityOrderDetailsActivity extends BaseActivity {
    /**
     * True until the first successful response; while it stays true a failed request shows the
     * error/retry row instead of only a toast.
     */
    private boolean isFrist;

    @Bind(R.id.recycle)
    RecyclerView recycle;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<ActivityOrderDetailsBean.GoodsBean> goodsDel;
    private CreateHolderDelegate<ActivityOrderDetailsBean.ShopBean> userDel;
    private CreateHolderDelegate<ActivityOrderDetailsBean.OrderInfoBean> orderDel;
    private CreateHolderDelegate<ActivityOrderDetailsBean> couponsDel;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.show_view)
    View showView;

    /**
     * Set from the "order_id" extra, where -1 means the extra was absent; it is sent with every
     * request and passed on to the refund details screen.
     */
    private int order_id;
    /**
     * Last successful response. The call click reads it, not the bound section data.
     */
    private ActivityOrderDetailsBean bean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        // The progress shown here is dismissed in getData's onFinished callback.
        showProgress();
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        isFrist = true;
        // With no order id there is nothing to load, so the screen closes right away and shows a
        // toast instead of sending a request for id -1.
        order_id = getIntent().getIntExtra("order_id", -1);
        if (order_id == -1) {
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
            return;
        }
        setBack();
        setTitle("订单详情");
        // The divider and show_view are hidden, and the title bar is transparent so the list shows
        // through it.
        bar_line.setVisibility(View.GONE);
        showView.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Only pull-down refresh is used; the footer is set up by the helper but loading more is
        // switched off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                // The refresh indicator is closed as soon as the request starts; the list updates
                // later, when onSuccess runs.
                refreshLayout.finishRefresh();
            }
        });

        initAdapter();
        getData();
    }

    private void initAdapter() {
        // The retry click shows the progress again and repeats the request, which clears this
        // error row on success.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                getData();
            }
        });

        goodsDel = new CreateHolderDelegate<ActivityOrderDetailsBean.GoodsBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_goods;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ActivityOrderDetailsBean.GoodsBean>(itemView) {

                    @Override
                    protected void bindView(ActivityOrderDetailsBean.GoodsBean bean) {
                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_number = (TextView) itemView.findViewById(R.id.tv_number);
                        TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                        View line = itemView.findViewById(R.id.line);
                        LinearLayout ll_server = (LinearLayout) itemView.findViewById(R.id.ll_server);

                        // The string concatenation shows a null name as the text "null", not an
                        // empty field.
                        GlideLoad.GlideLoadImgRadius(bean.getGoods_cover(), iv_img);
                        tv_name.setText(bean.getGoods_name() + "");
                        tv_number.setText("数量:" + bean.getGoods_num());
                        tv_price.setText("￥" + bean.getGoods_price());
                        // Goods rows on this screen never show the service area or the bottom
                        // divider.
                        ll_server.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                };
            }
        };

        // Receives the whole response rather than one section, because it needs both the code list
        // and the goods' refund end time.
        couponsDel = new CreateHolderDelegate<ActivityOrderDetailsBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_coupnes;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ActivityOrderDetailsBean>(itemView) {
                    @Override
                    protected void bindView(final ActivityOrderDetailsBean bean) {
                        TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                        final LinearLayout ll_code = (LinearLayout) itemView.findViewById(R.id.ll_code);

                        // If goods is null the label shows only its prefix.
                        tv_time.setText("退款截止：" + (bean.getGoods() == null ? "" : bean.getGoods().getRefund_end_time()));
                        // Holders are reused, so the old code rows are removed first; without this
                        // a rebind would append a second set of rows.
                        ll_code.removeAllViews();
                        // getCode() is not null-checked here; getData adds this section only when
                        // the list has at least one entry. Each code becomes one 50dp row, with a
                        // divider between rows.
                        for (int i = 0; i < bean.getCode().size(); i++) {
                            // Weight 1 with match_parent lets the code text take the row's free
                            // width and pushes the status text to the right end.
                            final LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                            final TextView code = new TextView(ActivityOrderDetailsActivity.this);
                            StringBuffer stringBuffer = new StringBuffer(bean.getCode().get(i).getQ_code());
                            // Numbering starts at 1, so the first code (i = 0) reads "券码1："
                            // followed by the code.
                            code.setText("券码" + (i + 1) + "：" + stringBuffer.toString());
                            code.setTextSize(15);
                            code.setLayoutParams(codeParams);
                            final TextView stutas = new TextView(ActivityOrderDetailsActivity.this);
                            stutas.setTextSize(14);
                            // Status and qid are final so that the row's click listener can use
                            // them after the loop has moved on.
                            final int status = bean.getCode().get(i).getStatus();
                            final int qid = bean.getCode().get(i).getQid();
                            // Status 0 and 4 are black, 1 is grey, and 2 and 3 are red with a
                            // right arrow that marks them as tappable. Any other value leaves the
                            // status text empty in the default style.
                            if (status == 0) {
                                stutas.setText("未使用");
                                code.setTextColor(getResources().getColor(R.color.black_333));
                                stutas.setTextColor(getResources().getColor(R.color.black_333));
                                stutas.setCompoundDrawables(null, null, null, null);
                            } else if (status == 1) {
                                stutas.setText("已消费");
                                code.setTextColor(getResources().getColor(R.color.gray_9b));
                                stutas.setTextColor(getResources().getColor(R.color.gray_9b));
                                stutas.setCompoundDrawables(null, null, null, null);
                            } else if (status == 2) {
                                stutas.setText("退款中");
                                code.setTextColor(getResources().getColor(R.color.black_333));
                                stutas.setTextColor(getResources().getColor(R.color.red));
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_gray_arrow);
                                // setCompoundDrawables draws a drawable only if it has bounds, so
                                // they are set here from its minimum size.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                stutas.setCompoundDrawablePadding(ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, 16));
                                stutas.setCompoundDrawables(null, null, drawable, null);
                            } else if (status == 3) {
                                stutas.setText("已退款");
                                code.setTextColor(getResources().getColor(R.color.black_333));
                                stutas.setTextColor(getResources().getColor(R.color.red));
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_gray_arrow);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                stutas.setCompoundDrawablePadding(ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, 16));
                                stutas.setCompoundDrawables(null, null, drawable, null);
                            } else if (status == 4) {
                                stutas.setText("已过期");
                                code.setTextColor(getResources().getColor(R.color.black_333));
                                stutas.setTextColor(getResources().getColor(R.color.black_333));
                                stutas.setCompoundDrawables(null, null, null, null);
                            }
                            // Every code row is 50dp tall with 16dp padding on the left and right.
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, 50));
                            LinearLayout linearLayout = new LinearLayout(ActivityOrderDetailsActivity.this);
                            linearLayout.setPadding(ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, 16), 0, ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, 16), 0);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                            linearLayout.setLayoutParams(layoutParams);
                            linearLayout.addView(code);
                            // The click does something only for refunding (2) or refunded (3)
                            // codes. Both open the refund details screen with this order id and
                            // the code's qid.
                            linearLayout.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {
                                    if (status == 2) {//退款中跳转退款详情
                                        Intent intent = new Intent();
                                        intent.setClass(ActivityOrderDetailsActivity.this, ActivityOrderBackDetailsActivity.class);
                                        intent.putExtra("order_id", order_id);
                                        intent.putExtra("qid", qid);
                                        startActivity(intent);
                                    } else if (status == 3) {//退款成功已退款跳转退款详情
                                        Intent intent = new Intent();
                                        intent.setClass(ActivityOrderDetailsActivity.this, ActivityOrderBackDetailsActivity.class);
                                        intent.putExtra("order_id", order_id);
                                        intent.putExtra("qid", qid);
                                        startActivity(intent);
                                    }
                                }
                            });
                            linearLayout.addView(stutas);

                            ll_code.addView(linearLayout);
                            // Dividers go only between rows: with 3 codes, i = 0 and i = 1 get a
                            // divider and i = 2 does not. A single code gets none.
                            if (bean.getCode().size() > 1 && i != bean.getCode().size() - 1) {
                                // The divider is 0.25dp tall and starts 16dp in, in line with the
                                // row text.
                                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, .25f));
                                lineParams.setMargins(ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, 16), 0, 0, 0);
                                LinearLayout line = new LinearLayout(ActivityOrderDetailsActivity.this);
                                line.setLayoutParams(lineParams);
                                line.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_code.addView(line);
                            }
                        }
                    }
                };
            }
        };

        userDel = new CreateHolderDelegate<ActivityOrderDetailsBean.ShopBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_user;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ActivityOrderDetailsBean.ShopBean>(itemView) {
                    @Override
                    protected void bindView(final ActivityOrderDetailsBean.ShopBean bean) {

                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_care = (TextView) itemView.findViewById(R.id.tv_care);
                        TextView tv_fans = (TextView) itemView.findViewById(R.id.tv_fans);
                        RelativeLayout rl_msg = (RelativeLayout) itemView.findViewById(R.id.rl_msg);
                        RelativeLayout rl_call = (RelativeLayout) itemView.findViewById(R.id.rl_call);

                        // Shows the shop's avatar, nickname, follow count and fan count.
                        GlideLoad.GlideLoadCircleHeadWithBorder(bean.getShop_head(), iv_img);
                        tv_name.setText(bean.getShop_nickname() + "");
                        tv_care.setText("关注：" + bean.getShop_follow());
                        tv_fans.setText("粉丝：" + bean.getShop_fans());
                        rl_msg.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Uses the shop bound to this row.
                                IntentManager.startNewChatActivity(ActivityOrderDetailsActivity.this, bean.getShop_nickname(), bean.getShop_id(), bean.getShop_head(), bean.getShop_im());
                            }
                        });
                        // A confirmed call goes through callUser, which reads the number from the
                        // stored response and not from this row's data. The dialog is dismissed
                        // after the dialer is started.
                        rl_call.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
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

        orderDel = new CreateHolderDelegate<ActivityOrderDetailsBean.OrderInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_info;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ActivityOrderDetailsBean.OrderInfoBean>(itemView) {
                    @Override
                    protected void bindView(final ActivityOrderDetailsBean.OrderInfoBean bean) {
                        TextView tv_order_sn_text = (TextView) itemView.findViewById(R.id.tv_order_sn_text);
                        TextView tv_time_text = (TextView) itemView.findViewById(R.id.tv_time_text);
                        TextView tv_number_text = (TextView) itemView.findViewById(R.id.tv_number_text);
                        TextView tv_price_text = (TextView) itemView.findViewById(R.id.tv_price_text);
                        TextView tv_youhui_price_text = (TextView) itemView.findViewById(R.id.tv_youhui_price_text);
                        TextView tv_should_pric_text = (TextView) itemView.findViewById(R.id.tv_should_pric_text);
                        TextView tv_final_price_text = (TextView) itemView.findViewById(R.id.tv_final_price_text);
                        TextView tv_copy = (TextView) itemView.findViewById(R.id.tv_copy);

                        tv_order_sn_text.setText(bean.getOrder_sn() + "");
                        tv_time_text.setText(bean.getOrder_purchase_time() + "");
                        tv_number_text.setText(bean.getOrder_pay_num() + "");
                        tv_price_text.setText("￥" + bean.getOrder_price());
                        tv_youhui_price_text.setText("￥" + bean.getPreferential_amount());
                        tv_should_pric_text.setText("￥" + bean.getAmount_payable());
                        tv_final_price_text.setText("￥" + bean.getOrder_pay_money());
                        // Copies the order number, as text, to the system clipboard and confirms
                        // with a toast.
                        tv_copy.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                cm.setText(bean.getOrder_sn() + "");
                                NToast.show("复制成功！");
                            }
                        });
                    }
                };
            }
        };

        // Each delegate is registered once here; later responses only change their data through
        // cleanAfterAddData, so this must run before getData.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(goodsDel);
        baseAdapter.injectHolderDelegate(couponsDel);
        baseAdapter.injectHolderDelegate(userDel);
        baseAdapter.injectHolderDelegate(orderDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getData() {
        ApiManager.getActivityOrderDetails(order_id, new OnRequestSubscribe<BaseBean<ActivityOrderDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<ActivityOrderDetailsBean> data) {
                // After the first success, later failures only show a toast and leave the rows
                // already shown.
                isFrist = false;
                // Removes the retry row, if one was shown, before the sections are filled.
                erroDel.clearAll();
                // Each section is refilled only if the response contains it. A section missing
                // from a later response is left untouched. A null data object updates no section,
                // and only the list is redrawn.
                if (data.getData() != null) {
                    bean = data.getData();
                    if (bean.getOrder_info() != null)
                        orderDel.cleanAfterAddData(bean.getOrder_info());
                    if (bean.getGoods() != null)
                        goodsDel.cleanAfterAddData(bean.getGoods());
                    if (bean.getCode() != null && bean.getCode().size() > 0)
                        couponsDel.cleanAfterAddData(bean);
                    if (bean.getShop() != null)
                        userDel.cleanAfterAddData(bean.getShop());
                }
                // A single full redraw after all delegates are updated.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // Before any success, a failure shows the retry row; after one, e.g. a failed
                // pull-to-refresh, the old data stays and only the toast below appears.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Hides the progress from onActivityCreate or from the retry click.
                dismissProgress();
            }
        });
    }

    /**
     * Reached only from the shop row's dialog, and that row exists only after a successful
     * response has set bean.
     */
    private void callUser() {
        // A missing shop or a null or empty mobile number gets a toast instead of opening the dialer.
        if (bean.getShop() == null || bean.getShop().getShop_mobile() == null || bean.getShop().getShop_mobile().equals("")) {
            NToast.show("未获取到联系方式");
        } else {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call
            // itself; e.g. a shop_mobile of 123 becomes the URI tel:123.
            Intent intent = new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:" + bean.getShop().getShop_mobile()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
