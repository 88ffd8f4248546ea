/*
 * Shows one course order's details as a single RecyclerView list. It reads the order id from the
 * launching intent and sets up a pull-to-refresh layout. It builds an adapter from five holder
 * delegates: an error/retry placeholder, goods rows, coupon-code rows, a shop card and an
 * order-info block. getData fetches the order through ApiManager, refills each delegate that has
 * data in the response, and then notifies the adapter. The last response is kept in bean, and the
 * shop card's message and call actions read from there.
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
import com.sc.hanfumenbusiness.bean.ClassOrderDetailsBean;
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

/**
 * @ClassName: ClassOrderDetailsActivity
 * @Description: 课程订单详情
 */
public class ClassOrderDetailsActivity extends BaseActivity {
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.show_view)
    View showView;
    /**
     * Taken from the "order_id" intent extra, where -1 means it was missing. Used for every fetch
     * and passed on to the refund detail screen.
     */
    private int order_id;
    /**
     * 是否第一次加载錯誤
     */
    private boolean isFrist;
    /**
     * 數據
     */
    private ClassOrderDetailsBean bean;
    /**
     * 錯誤提示
     */
    private CreateHolderDelegate<String> erroDel;
    /**
     * 商品
     */
    private CreateHolderDelegate<ClassOrderDetailsBean.GoodsBean> goodsDel;
    /**
     * 券码
     */
    private CreateHolderDelegate<ClassOrderDetailsBean> couponsDel;
    /**
     * 店铺信息
     */
    private CreateHolderDelegate<ClassOrderDetailsBean.ShopBean> userDel;
    /**
     * 订单信息
     */
    private CreateHolderDelegate<ClassOrderDetailsBean.OrderInfoBean> orderDel;
    /**
     * Holds the five delegates. It must exist before getData runs, because both callbacks call
     * notifyDataSetChanged on it.
     */
    private BaseAdapter baseAdapter;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        // Must follow setContentView, because the binder finds the views in the hierarchy that
        // call inflates.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        isFrist = true;
        order_id = getIntent().getIntExtra("order_id", -1);
        // A missing extra closes the screen. The return skips all the remaining setup and the
        // network request, which would otherwise run with an id of -1.
        if (order_id == -1) {
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
            return;
        }

        setBack();
        setTitle("订单详情");
        bar_line.setVisibility(View.GONE);
        showView.setVisibility(View.GONE);
        // Makes the title bar transparent over the content.
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Only pull-down refresh is used: the details are one fixed set of rows and have no
        // further pages to load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                // Closes the refresh header as soon as the request is started, without waiting for
                // its result; the response arrives later through getData's callbacks.
                refreshLayout.finishRefresh();
            }
        });
        // The adapter has to be built first, because getData's success handler writes into the
        // delegates it creates.
        initAdapter();
        getData();
    }

    /**
     * 初始化列表适配器
     */
    private void initAdapter() {
        // Tapping the retry placeholder shows the progress indicator before fetching again;
        // onFinished hides it whether the fetch succeeds or fails.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                getData();
            }
        });

        goodsDel = new CreateHolderDelegate<ClassOrderDetailsBean.GoodsBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_goods;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassOrderDetailsBean.GoodsBean>(itemView) {
                    @Override
                    protected void bindView(ClassOrderDetailsBean.GoodsBean bean) {
                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_number = (TextView) itemView.findViewById(R.id.tv_number);
                        TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                        View line = itemView.findViewById(R.id.line);
                        LinearLayout ll_server = (LinearLayout) itemView.findViewById(R.id.ll_server);

                        GlideLoad.GlideLoadImgRadius(bean.getGoods_cover(), iv_img);
                        tv_name.setText(bean.getGoods_name() + "");
                        tv_number.setText("数量:" + bean.getGoods_num());
                        tv_price.setText("￥" + bean.getGoods_price());

                        // Each service title becomes one row with a green check icon. When the
                        // array is empty, both the container and its divider line are hidden.
                        if (bean.getService_title().length > 0) {
                            ll_server.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            // Holders are recycled, so the old service rows are removed first.
                            // Without this, each rebind would add a duplicate set of rows.
                            ll_server.removeAllViews();
                            for (int i = 0; i < bean.getService_title().length; i++) {
                                TextView textView = new TextView(ClassOrderDetailsActivity.this);
                                textView.setText(bean.getService_title()[i]);
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_order_yes_green);
                                // setCompoundDrawables draws nothing for a drawable without
                                // bounds, so the bounds are set to the icon's minimum size.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                textView.setCompoundDrawables(drawable, null, null, null);
                                textView.setTextSize(13);
                                textView.setTextColor(getResources().getColor(R.color.gray));
                                // Padding is 16dp left and right and 12dp top and bottom,
                                // converted to pixels for the current screen density.
                                textView.setPadding(ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16), ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 12), ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16), ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 12));
                                textView.setCompoundDrawablePadding(ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 8));
                                ll_server.addView(textView);
                            }
                        } else {
                            ll_server.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                        }
                    }
                };
            }
        };

        // This delegate takes the whole bean because it needs both the pay time from order_info
        // and the list of codes.
        couponsDel = new CreateHolderDelegate<ClassOrderDetailsBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_coupnes;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassOrderDetailsBean>(itemView) {
                    @Override
                    protected void bindView(ClassOrderDetailsBean bean) {
                        TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                        LinearLayout ll_code = (LinearLayout) itemView.findViewById(R.id.ll_code);

                        tv_time.setText("付款时间：" + bean.getOrder_info().getOrder_pay_timt());
                        // Clears the code rows from the previous binding before rebuilding them,
                        // for the same recycling reason as the service rows.
                        ll_code.removeAllViews();
                        for (int i = 0; i < bean.getCode().size(); i++) {

                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The weight of 1 lets
                            // the code text take the free width, which pushes the status label to
                            // the right end of the row.
                            LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(-1, -2, 1.0f);
                            TextView code = new TextView(ClassOrderDetailsActivity.this);
                            StringBuffer stringBuffer = new StringBuffer(bean.getCode().get(i).getQ_code());
                            code.setText("券码" + (i + 1) + "：" + stringBuffer.toString());
                            code.setTextSize(15);
                            code.setLayoutParams(codeParams);

                            TextView stutas = new TextView(ClassOrderDetailsActivity.this);
                            stutas.setTextSize(14);

                            // Copied into final locals so that each row's click listener keeps its
                            // own status and qid.
                            final int status = bean.getCode().get(i).getStatus();
                            final int qid = bean.getCode().get(i).getQid();

                            // Status 0 and 4 use dark text. Status 1 greys out both texts. Status
                            // 2 and 3 show red status text with a right arrow that marks the row
                            // as tappable. Any other value leaves the status label empty with
                            // default styling.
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
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                stutas.setCompoundDrawablePadding(ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16));
                                stutas.setCompoundDrawables(null, null, drawable, null);
                            } else if (status == 3) {
                                stutas.setText("已退款");
                                code.setTextColor(getResources().getColor(R.color.black_333));
                                stutas.setTextColor(getResources().getColor(R.color.red));
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_gray_arrow);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                stutas.setCompoundDrawablePadding(ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16));
                                stutas.setCompoundDrawables(null, null, drawable, null);
                            } else if (status == 4) {
                                stutas.setText("已过期");
                                code.setTextColor(getResources().getColor(R.color.black_333));
                                stutas.setTextColor(getResources().getColor(R.color.black_333));
                                stutas.setCompoundDrawables(null, null, null, null);
                            }

                            // Each code row is 50dp high, with 16dp of horizontal padding and its
                            // contents centred vertically.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 50));
                            LinearLayout linearLayout = new LinearLayout(ClassOrderDetailsActivity.this);
                            linearLayout.setPadding(ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16), 0, ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16), 0);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                            linearLayout.setLayoutParams(layoutParams);
                            linearLayout.addView(code);
                            // Only rows with status 2 or 3 react to a tap. They open
                            // ClassOrderBackDetailsActivity with this order's id and the code's
                            // qid; taps on other rows do nothing.
                            linearLayout.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {
                                    if (status == 2) {
                                        Intent intent = new Intent();
                                        intent.setClass(ClassOrderDetailsActivity.this, ClassOrderBackDetailsActivity.class);
                                        intent.putExtra("order_id", order_id);
                                        intent.putExtra("qid", qid);
                                        startActivity(intent);
                                    } else if (status == 3) {
                                        Intent intent = new Intent();
                                        intent.setClass(ClassOrderDetailsActivity.this, ClassOrderBackDetailsActivity.class);
                                        intent.putExtra("order_id", order_id);
                                        intent.putExtra("qid", qid);
                                        startActivity(intent);
                                    }
                                }
                            });

                            linearLayout.addView(stutas);
                            ll_code.addView(linearLayout);
                            // Adds a divider after every row except the last one. For example,
                            // three codes get dividers after index 0 and index 1, and a single
                            // code gets none.
                            if (bean.getCode().size() > 1 && i != bean.getCode().size() - 1) {
                                // The divider is 0.25dp thick and inset 16dp from the left.
                                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 0.25f));
                                lineParams.setMargins(ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16), 0, 0, 0);
                                LinearLayout line = new LinearLayout(ClassOrderDetailsActivity.this);
                                line.setLayoutParams(lineParams);
                                line.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_code.addView(line);
                            }
                        }
                    }
                };
            }
        };

        // Shop card showing the avatar, the name, and the follow and fan counts, plus message and
        // call actions.
        userDel = new CreateHolderDelegate<ClassOrderDetailsBean.ShopBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_user;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassOrderDetailsBean.ShopBean>(itemView) {
                    @Override
                    protected void bindView(ClassOrderDetailsBean.ShopBean bean) {
                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_care = (TextView) itemView.findViewById(R.id.tv_care);
                        TextView tv_fans = (TextView) itemView.findViewById(R.id.tv_fans);
                        RelativeLayout rl_msg = (RelativeLayout) itemView.findViewById(R.id.rl_msg);
                        RelativeLayout rl_call = (RelativeLayout) itemView.findViewById(R.id.rl_call);

                        GlideLoad.GlideLoadCircleHeadWithBorder(bean.getShop_head(), iv_img);

                        tv_name.setText(bean.getShop_nickname() + "");
                        tv_care.setText("关注：" + bean.getShop_follow());
                        tv_fans.setText("粉丝：" + bean.getShop_fans());


                        rl_msg.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Reads the shop from the activity's current bean instead of the
                                // bound parameter, so a refresh after binding is reflected here.
                                ClassOrderDetailsBean.ShopBean shop = ClassOrderDetailsActivity.this.bean.getShop();
                                IntentManager.startNewChatActivity(ClassOrderDetailsActivity.this, shop.getShop_nickname(), shop.getShop_id(), shop.getShop_head(), shop.getShop_im());
                            }
                        });
                        rl_call.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Confirming the dialog starts the dial flow and then dismisses
                                // askDialog, which this activity inherits from its base class.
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

        orderDel = new CreateHolderDelegate<ClassOrderDetailsBean.OrderInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_info;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassOrderDetailsBean.OrderInfoBean>(itemView) {
                    @Override
                    protected void bindView(final ClassOrderDetailsBean.OrderInfoBean bean) {
                        TextView tv_order_sn_text = (TextView) itemView.findViewById(R.id.tv_order_sn_text);
                        TextView tv_time_text = (TextView) itemView.findViewById(R.id.tv_time_text);
                        TextView tv_number_text = (TextView) itemView.findViewById(R.id.tv_number_text);
                        TextView tv_price_text = (TextView) itemView.findViewById(R.id.tv_price_text);
                        TextView tv_youhui_price_text = (TextView) itemView.findViewById(R.id.tv_youhui_price_text);
                        TextView tv_should_pric_text = (TextView) itemView.findViewById(R.id.tv_should_pric_text);
                        TextView tv_final_price_text = (TextView) itemView.findViewById(R.id.tv_final_price_text);
                        TextView tv_copy = (TextView) itemView.findViewById(R.id.tv_copy);

                        // Concatenating with "" turns each value into a string; a null value would
                        // appear as the text "null".
                        tv_order_sn_text.setText(bean.getOrder_sn() + "");
                        tv_time_text.setText(bean.getOrder_purchase_time() + "");
                        tv_number_text.setText(bean.getOrder_pay_num() + "");
                        tv_price_text.setText("￥" + bean.getOrder_price());
                        tv_youhui_price_text.setText("￥" + bean.getPreferential_amount());
                        tv_should_pric_text.setText("￥" + bean.getAmount_payable());
                        tv_final_price_text.setText("￥" + bean.getOrder_pay_money());

                        tv_copy.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Puts the order number on the system clipboard and confirms with
                                // a toast.
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(bean.getOrder_sn() + "");
                                NToast.show("复制成功！");
                            }
                        });
                    }
                };
            }
        };


        // The delegates are registered in this fixed order on one adapter, which is then attached
        // to the list.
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
        // Every call starts a fresh request; the initial load, pull-to-refresh and retry all come
        // through here.
        ApiManager.getClassOrderDetails(order_id, new OnRequestSubscribe<BaseBean<ClassOrderDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<ClassOrderDetailsBean> data) {
                // After the first success, later errors no longer show the placeholder, and any
                // placeholder currently showing is cleared.
                isFrist = false;
                erroDel.clearAll();
                // A section is refilled only when the response contains it; a section missing from
                // the response keeps whatever it held before.
                if (data.getData() != null) {
                    bean = data.getData();
                    if (bean.getOrder_info() != null) {
                        orderDel.cleanAfterAddData(bean.getOrder_info());
                    }
                    if (bean.getGoods() != null) {
                        goodsDel.cleanAfterAddData(bean.getGoods());
                    }
                    // The code list must be non-empty, so an order with no codes adds no coupon
                    // section.
                    if (bean.getCode() != null && bean.getCode().size() > 0) {
                        couponsDel.cleanAfterAddData(bean);
                    }
                    if (bean.getShop() != null) {
                        userDel.cleanAfterAddData(bean.getShop());
                    }
                }
                // Notifies the adapter once, after all delegates are updated, even when the
                // response carries no data.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // The placeholder is shown only before the first success, replacing the empty list
                // with a retry view.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                // Shows the error as a toast in every case, including failed refreshes after the
                // first load.
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the progress indicator shown by a retry is
                // always hidden.
                dismissProgress();
            }
        });
    }

    //拨打电话
    private void callUser() {
        // A null or empty mobile number produces a toast instead of opening the dialer.
        if (bean.getShop().getShop_mobile() == null || bean.getShop().getShop_mobile().equals("")) {
            NToast.show("未公开联系方式");
        } else {
            // ACTION_DIAL with a tel: URI opens the system dialer with the number filled in; the
            // user still has to place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getShop().getShop_mobile()));
            //系统返回的调用拨号界面
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The new-task flag makes the dialer start in its own task.
            startActivity(intent);
        }
    }
}
