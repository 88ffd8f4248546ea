/*
 * Shows a paged list of market orders for one order status inside a pull-to-refresh RecyclerView.
 * create stores a tab type in the arguments, initData turns it into the status sent with every
 * request, and initView wires the refresh and load-more gestures to getData. getData fetches a
 * page through ApiManager and passes its rows to one of two row delegates: full order cards, or a
 * refund card built from each order's first goods item when status equals REFUNDCODE. The error
 * and empty-list delegates sit in the same adapter and are both cleared on every success, so after
 * a success only the empty-list row can be showing.
 */
package com.sc.hanfumenbusiness.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.activity.MarketOrderLogisticsActivity;
import com.sc.hanfumenbusiness.activity.MarketRefundDetailsActivity;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.LazyLoadFragment;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.MarketOrderListBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.ScreenUtil;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MarketOrderFragment extends LazyLoadFragment {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Both delegates are injected into the adapter, but getData only ever fills one of them,
     * chosen by comparing status with REFUNDCODE, so the other stays empty.
     */
    private CreateHolderDelegate<MarketOrderListBean.ListBean> itemDel,sellServerItemDel;
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> nodata;
    private BaseAdapter baseAdapter;
    /**
     * Stays true until the first successful response, and onError shows the full-page error row
     * only while it is true; later failures only raise a toast.
     */
    private boolean isFrist = true;
    /**
     * Holds the most recent response body; after a load-more its list is replaced with the
     * accumulated itemList.
     */
    private MarketOrderListBean bean;
    /**
     * The list object from the last refresh response, grown in place by each load-more page, and
     * passed whole to the active delegate every time.
     */
    private List<MarketOrderListBean.ListBean> itemList;
    /**
     * The status value that type 6 is mapped to in initData; any status equal to it selects
     * sellServerItemDel instead of itemDel.
     */
    private int REFUNDCODE = 607;
    /**
     * Sent as the status filter of every request; stays 1 without arguments and becomes -1 when
     * arguments exist but lack "type".
     */
    private int status = 1;
    /**
     * Number of the last page that loaded successfully; getData sets it only in onSuccess.
     */
    private int p = 1;
    /**
     * Page size passed to every request.
     */
    private int rows = 20;
    /**
     * The incoming type value that initData replaces with REFUNDCODE.
     */
    private int fragmentSize = 6;

    /**
     * The type is stored under "type" so initData can read it back after the fragment is created
     * or restored.
     */
    public static Fragment create(int type) {
        MarketOrderFragment fragment = new MarketOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Requests page 1, the same call that pull-to-refresh and onResume make.
        getData(true);
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Example: create(6) gives status 6, which equals fragmentSize and becomes REFUNDCODE
            // (607); create(2) leaves status 2 as the filter.
            status = getArguments().getInt("type", -1);
            if (status == fragmentSize) {
                status = REFUNDCODE;
            }
        }
    }

    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more stays off until a refresh returns a non-empty list, so the first gesture
        // available is always a refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The spinner is closed as soon as getData returns, not from any of its callbacks.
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

    private void initAdapter() {
        // Tapping the error row shows the loading dialog and triggers autoRefresh, which leads to
        // onRefresh and getData(true); onFinished closes the dialog again.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();
            }
        });
        // Displayed when getData adds a single empty string to it, which happens when a refresh
        // yields no rows.
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_data, "暂无订单呢~");
        itemDel = new CreateHolderDelegate<MarketOrderListBean.ListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_market_order;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketOrderListBean.ListBean>(itemView) {

                    @Override
                    protected void bindView(MarketOrderListBean.ListBean bean) {
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_all_number = (TextView) itemView.findViewById(R.id.tv_all_number);
                        TextView tv_all_price = (TextView) itemView.findViewById(R.id.tv_all_price);
                        TextView tv_yunfei = (TextView) itemView.findViewById(R.id.tv_yunfei);
                        ImageView iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                        View line2 = itemView.findViewById(R.id.line);
                        View viewline8 = itemView.findViewById(R.id.viewline8);
                        LinearLayout ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);

                        TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                        TextView tv_btn1 = (TextView) itemView.findViewById(R.id.tv_btn1);
                        TextView tv_btn2 = (TextView) itemView.findViewById(R.id.tv_btn2);
                        TextView tv_btn3 = (TextView) itemView.findViewById(R.id.tv_btn3);
                        RelativeLayout rl_btn = (RelativeLayout) itemView.findViewById(R.id.rl_btn);

                        tv_name.setText("" + bean.getBuy_name());
                        tv_all_number.setText("共" + bean.getZ_number() + "件商品");
                        tv_all_price.setText("￥" + bean.getZ_price());
                        tv_yunfei.setText("（含运费" + bean.getExpress_price() + "）");
                        GlideLoad.GlideLoadCircle(bean.getBuy_head(), iv_head);

                        // Reset to visible first because case 601 may hide both lines; without
                        // this a reused holder could keep them hidden for an order of another
                        // status.
                        line2.setVisibility(View.VISIBLE);
                        viewline8.setVisibility(View.VISIBLE);
                        // Each status chooses the label, whether the button row shows, and what
                        // the first button does; the second and third buttons are hidden in every
                        // case that shows the row.
                        switch (bean.getStatus()) {
                            //待付款
                            case 600:
                                tv_type.setText("待付款");
                                tv_btn1.setText("修改价格");
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.GONE);
                                tv_btn3.setVisibility(View.GONE);
                                rl_btn.setVisibility(View.VISIBLE);
                                tv_btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //修改价格
                                        IntentManager.startUpMarketOrderPriceActivity(getActivity(), bean);
                                    }
                                });
                                break;
                            //待发货
                            case 601:
                                tv_type.setText("待发货");

                                // Only when this value is 0 does the row show a ship button
                                // opening the send-goods screen with the order id; any other value
                                // hides the button row and both divider lines.
                                if (bean.getReminding_the_shipments() == 0) {
                                    rl_btn.setVisibility(View.VISIBLE);
                                    tv_btn1.setVisibility(View.VISIBLE);
                                    tv_btn2.setVisibility(View.GONE);
                                    tv_btn3.setVisibility(View.GONE);
                                    tv_btn1.setText("发货");
                                    tv_btn1.setOnClickListener(new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View view) {
                                            IntentManager.startSendGoodsActivity(getActivity(), bean.getId());
                                        }
                                    });
                                } else {
                                    rl_btn.setVisibility(View.GONE);
                                    line2.setVisibility(View.GONE);
                                    viewline8.setVisibility(View.GONE);
                                }
                                break;
                            //待收货
                            case 602:
                                tv_type.setText("待收货");
                                tv_btn1.setText("查看物流");
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.GONE);
                                tv_btn3.setVisibility(View.GONE);
                                rl_btn.setVisibility(View.VISIBLE);
                                tv_btn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        // Builds the package list for the logistics screen: every
                                        // goods item is flagged with baoguostatus 1, then the list
                                        // is reduced to one item per logistics type before it is
                                        // sent with the order id.
                                        Intent intent = new Intent(getActivity(), MarketOrderLogisticsActivity.class);
                                        ArrayList<MarketOrderListBean.ListBean.GoodsListBean> list = new ArrayList<>();
                                        // The new list holds the same item objects as the order,
                                        // so setBaoguostatus below also changes the order's own
                                        // items, while the removals only shorten this new list.
                                        list.addAll(bean.getGoods_list());

                                        for (int i = 0; i < list.size(); i++) {
                                            list.get(i).setBaoguostatus(1);
                                        }

                                        // 按物流类型去重，只保留每种物流的第一件
                                        for (int i = 0; i < list.size() - 1; i++) {
                                            // j walks down from the end, so removing index j never
                                            // shifts an index that is still to be checked. Example
                                            // with types [A, B, A, C, B]: i=0 removes the A at
                                            // index 2, giving [A, B, C, B]; i=1 removes the last
                                            // B, giving [A, B, C]; the loop then ends with each
                                            // type kept at its first position.
                                            for (int j = list.size() - 1; j > i; j--) {
                                                if (list.get(j).getLogistics_type() == list.get(i).getLogistics_type()) {
                                                    list.remove(j); // 移除元素
                                                }
                                            }
                                        }

                                        // Sent as a Parcelable list, so the goods item class must
                                        // be Parcelable for this extra.
                                        intent.putParcelableArrayListExtra("list", list);
                                        intent.putExtra("order_id", bean.getId());
                                        startActivity(intent);
                                    }
                                });

                                break;
                            //待评价
                            case 603:
                                tv_type.setText("待评价");
                                tv_btn1.setText("查看物流");
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.GONE);
                                tv_btn3.setVisibility(View.GONE);
                                rl_btn.setVisibility(View.VISIBLE);
                                tv_btn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        // Same logistics button and package list as case 602; only
                                        // the status label differs.
                                        Intent intent = new Intent(getActivity(), MarketOrderLogisticsActivity.class);
                                        ArrayList<MarketOrderListBean.ListBean.GoodsListBean> list = new ArrayList<>();
                                        list.addAll(bean.getGoods_list());

                                        for (int i = 0; i < list.size(); i++) {
                                            list.get(i).setBaoguostatus(1);
                                        }

                                        // 按物流类型去重，只保留每种物流的第一件
                                        for (int i = 0; i < list.size() - 1; i++) {
                                            for (int j = list.size() - 1; j > i; j--) {
                                                if (list.get(j).getLogistics_type() == list.get(i).getLogistics_type()) {
                                                    list.remove(j); // 移除元素
                                                }
                                            }
                                        }
                                        intent.putParcelableArrayListExtra("list", list);
                                        intent.putExtra("order_id", bean.getId());
                                        startActivity(intent);
                                    }
                                });
                                break;
                            //交易成功
                            case 604:
                                tv_type.setText("交易成功");
                                tv_btn1.setText("查看物流");
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.GONE);
                                tv_btn3.setVisibility(View.GONE);
                                rl_btn.setVisibility(View.VISIBLE);
                                tv_btn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        // Same logistics button and package list as cases 602 and
                                        // 603, with its own label.
                                        Intent intent = new Intent(getActivity(), MarketOrderLogisticsActivity.class);
                                        ArrayList<MarketOrderListBean.ListBean.GoodsListBean> list = new ArrayList<>();
                                        list.addAll(bean.getGoods_list());

                                        for (int i = 0; i < list.size(); i++) {
                                            list.get(i).setBaoguostatus(1);
                                        }

                                        // 按物流类型去重，只保留每种物流的第一件
                                        for (int i = 0; i < list.size() - 1; i++) {
                                            for (int j = list.size() - 1; j > i; j--) {
                                                if (list.get(j).getLogistics_type() == list.get(i).getLogistics_type()) {
                                                    list.remove(j); // 移除元素
                                                }
                                            }
                                        }
                                        intent.putParcelableArrayListExtra("list", list);
                                        intent.putExtra("order_id", bean.getId());
                                        startActivity(intent);
                                    }
                                });
                                break;
                            //交易关闭
                            case 605:
                                tv_type.setText("交易关闭");
                                // Hiding rl_btn hides all three buttons at once, so their own
                                // visibility is left as the previous bind set it.
                                rl_btn.setVisibility(View.GONE);
                                break;

                            default:
                                // Any status without a case gets a fixed label and no buttons.
                                tv_type.setText("未知状态");
                                rl_btn.setVisibility(View.GONE);
                                break;
                        }

                        // Cleared first because goods rows are built by hand below, and a recycled
                        // holder would otherwise keep the previous order's rows.
                        ll_goods.removeAllViews();
                        for (int i = 0; i < bean.getGoods_list().size(); i++) {
                            MarketOrderListBean.ListBean.GoodsListBean goodsBean = bean.getGoods_list().get(i);
                            LinearLayout mainLinearLayout = new LinearLayout(getActivity());
                            mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            // Each goods item becomes one horizontal row: a 90dp image, then a
                            // column with the name, a specification line with an optional refund
                            // label, and a price line with the quantity.
                            mainLinearLayout.setPadding(ScreenUtil.dp2px(getActivity(), 16), ScreenUtil.dp2px(getActivity(), 8), ScreenUtil.dp2px(getActivity(), 16), ScreenUtil.dp2px(getActivity(), 8));
                            mainLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            mainLinearLayout.setLayoutParams(params);

                            ImageView goods_img = new ImageView(getActivity());
                            GlideLoad.GlideLoadImgRadius(goodsBean.getS_cover(), goods_img);
                            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(getActivity(), 90), ScreenUtil.dp2px(getActivity(), 90));
                            goods_img.setLayoutParams(imgParams);
                            mainLinearLayout.addView(goods_img);

                            LinearLayout linearLayout = new LinearLayout(getActivity());
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.setPadding(ScreenUtil.dp2px(getActivity(), 16), 0, 0, 0);
                            linearLayout.setLayoutParams(params);

                            TextView goods_name = new TextView(getActivity());
                            goods_name.setTextSize(13f);
                            goods_name.setEllipsize(TextUtils.TruncateAt.END);
                            goods_name.setMaxLines(2);
                            goods_name.setTextColor(getActivity().getResources().getColor(R.color.black_333));
                            goods_name.setText("" + goodsBean.getS_name());
                            linearLayout.addView(goods_name);

                            LinearLayout childLin2 = new LinearLayout(getActivity());
                            childLin2.setOrientation(LinearLayout.HORIZONTAL);
                            childLin2.setLayoutParams(params);

                            TextView goods_specifications = new TextView(getActivity());
                            goods_specifications.setPadding(0, ScreenUtil.dp2px(getActivity(), 10), 0, 0);
                            goods_specifications.setTextSize(12f);
                            goods_specifications.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            goods_specifications.setText("" + goodsBean.getS_specifications());
                            // Weight 1 with zero width makes the specification take the free
                            // space, which pushes the refund label to the right end; the price
                            // line below uses the same layout to right-align the quantity.
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            goods_specifications.setLayoutParams(layoutParams2);
                            childLin2.addView(goods_specifications);

                            // The refund label is added only for a non-null, non-empty refund
                            // status, so items without one show the specification alone.
                            if (goodsBean.getRefund_status() != null && !goodsBean.getRefund_status().equals("")) {
                                TextView tuikuan_stutas = new TextView(getActivity());
                                tuikuan_stutas.setPadding(0, ScreenUtil.dp2px(getActivity(), 10), 0, 0);
                                tuikuan_stutas.setTextSize(12f);
                                tuikuan_stutas.setTextColor(getActivity().getResources().getColor(R.color.orange));
                                tuikuan_stutas.setText("" + goodsBean.getRefund_status());
                                childLin2.addView(tuikuan_stutas);
                            }

                            linearLayout.addView(childLin2);

                            LinearLayout childLin = new LinearLayout(getActivity());
                            childLin.setOrientation(LinearLayout.HORIZONTAL);
                            childLin.setLayoutParams(params);

                            TextView goods_price = new TextView(getActivity());
                            goods_price.setPadding(0, ScreenUtil.dp2px(getActivity(), 8), 0, 0);
                            goods_price.setTextSize(14f);
                            goods_price.setTextColor(getActivity().getResources().getColor(R.color.black_333));
                            goods_price.setText("￥" + goodsBean.getS_price());
                            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            goods_price.setLayoutParams(layoutParams1);
                            childLin.addView(goods_price);

                            TextView goods_number = new TextView(getActivity());
                            goods_number.setPadding(0, ScreenUtil.dp2px(getActivity(), 8), 0, 0);
                            goods_number.setTextSize(14f);
                            goods_number.setTextColor(getActivity().getResources().getColor(R.color.black_333));
                            goods_number.setText("×" + goodsBean.getS_number());
                            childLin.addView(goods_number);

                            linearLayout.addView(childLin);
                            mainLinearLayout.addView(linearLayout);
                            ll_goods.addView(mainLinearLayout);

                            // Separators go between items only, not after the last: three goods
                            // items get two 4dp white bars.
                            if (i != bean.getGoods_list().size() - 1) {
                                LinearLayout line = new LinearLayout(getActivity());
                                LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getActivity(), 4));
                                line.setLayoutParams(lineparams);
                                line.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                                ll_goods.addView(line);
                            }
                        }

                        // Tapping anywhere on the card opens the order details with both the id
                        // and the whole order object.
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                //跳转订单详情
                                IntentManager.startMarketOrderDetailsActivity(getActivity(), bean.getId(), bean);
                            }
                        });
                    }
                };

            }
        };

        sellServerItemDel = new CreateHolderDelegate<MarketOrderListBean.ListBean>() {
            @Override
            protected int onSpanSize() {
                return 1;
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_refund_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketOrderListBean.ListBean>(itemView) {
                    @Override
                    protected void bindView(MarketOrderListBean.ListBean bean) {
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                        TextView tv_number = (TextView) itemView.findViewById(R.id.tv_number);
                        TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                        TextView tv_lable = (TextView) itemView.findViewById(R.id.tv_lable);
                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        ImageView iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                        TextView tv_btn1 = (TextView) itemView.findViewById(R.id.tv_btn1);

                        tv_name.setText("" + bean.getBuy_name());
                        // Needs a non-empty goods list; only the first goods item of each order is
                        // shown on the refund card and used for its button.
                        MarketOrderListBean.ListBean.GoodsListBean goodsListBean = bean.getGoods_list().get(0);

                        tv_title.setText("" + goodsListBean.getS_name());

                        SpannableStringBuilder builder = new SpannableStringBuilder("数量：" + goodsListBean.getS_number());
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#737373"));
                        // Both spans cover characters 0 to 3, which is exactly the three-character
                        // label before the value, so the number or price keeps the text view's own
                        // color.
                        builder.setSpan(redSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_number.setText(builder);

                        SpannableStringBuilder builder2 = new SpannableStringBuilder("总价：￥" + goodsListBean.getS_price());
                        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.parseColor("#737373"));
                        builder2.setSpan(redSpan2, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_price.setText(builder2);

                        tv_lable.setText("" + goodsListBean.getRefund_status_word_d());
                        GlideLoad.GlideLoadImgRadius(goodsListBean.getS_cover(), iv_img);
                        GlideLoad.GlideLoadCircle(bean.getBuy_head(), iv_head);

                        // Opens the refund details screen, identified only by the first goods
                        // item's cid.
                        tv_btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), MarketRefundDetailsActivity.class);
                                intent.putExtra("cid", goodsListBean.getCid());
                                startActivity(intent);
                            }
                        });
                    }
                };
            }
        };

        // Error, empty, order and refund delegates all share one adapter; which rows appear
        // depends only on which delegates currently hold data.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(sellServerItemDel);

        // The adapter sets the layout manager before it is attached to the RecyclerView.
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    public void refresh() {

    }

    /**
     * A refresh asks for page 1, and load-more for the page after p. p becomes that page only when
     * its answer arrives. Example: p = 3, load-more requests 4, and if that fails p stays 3 so the
     * next attempt asks for page 4 again.
     */
    public void getData(boolean isRefresh) {
        final int page = isRefresh ? 1 : p + 1;
        // Each request carries the page, the fixed page size and the status filter; a refund tab
        // sends REFUNDCODE as that filter.
        ApiManager.getMarketOrderList(page, rows, status, new OnRequestSubscribe<BaseBean<MarketOrderListBean>>() {
            @Override
            public void onSuccess(BaseBean<MarketOrderListBean> data) {
                // p moves only on success, so the next load-more always follows the last page that
                // actually arrived.
                p = page;
                isFrist = false;
                // Both placeholder rows are cleared before new data is applied, so a success
                // always removes an earlier error row.
                erroDel.clearAll();
                nodata.clearAll();
                MarketOrderListBean marketOrderListBean = data.getData();
                if (marketOrderListBean != null) {
                    bean = marketOrderListBean;
                    if (isRefresh) {
                        // A non-empty first page replaces all rows of the active delegate and
                        // enables load-more.
                        if (marketOrderListBean.getList() != null && marketOrderListBean.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList = marketOrderListBean.getList();
                            if (status != REFUNDCODE) {
                                itemDel.cleanAfterAddAllData(itemList);
                            } else {
                                sellServerItemDel.cleanAfterAddAllData(itemList);
                            }
                        } else {
                            // An empty first page clears the rows, turns load-more off and shows
                            // the empty-list row.
                            if (status != REFUNDCODE) {
                                itemDel.clearAll();
                            } else {
                                sellServerItemDel.clearAll();
                            }
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (marketOrderListBean.getList() != null && marketOrderListBean.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // Appends to the list kept from the last refresh, then hands the whole
                            // accumulated list to the delegate again. Example: 20 rows plus a page
                            // of 20 gives 40 rows.
                            itemList.addAll(marketOrderListBean.getList());
                            if (status != REFUNDCODE) {
                                itemDel.cleanAfterAddAllData(itemList);
                            } else {
                                sellServerItemDel.cleanAfterAddAllData(itemList);
                            }
                            // Keeps bean's list equal to all rows shown so far, not just the
                            // latest page.
                            bean.setList(itemList);
                        } else {
                            // An empty later page is taken as the end of the list: the rows stay
                            // and load-more is turned off.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else if (isRefresh) {
                    // A refresh without data is treated like an empty list, but load-more is left
                    // as it was.
                    if (status != REFUNDCODE) {
                        itemDel.clearAll();
                    } else {
                        sellServerItemDel.clearAll();
                    }
                    nodata.cleanAfterAddData("");
                } else {
                    // A load-more without data keeps the rows and only turns load-more off.
                    refreshLayout.setEnableLoadMore(false);
                }
                // One notify after every branch, because the delegates only change their data and
                // do not refresh the adapter themselves.
                baseAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                // Example: if the very first load fails, the error row appears; if a refresh fails
                // after an earlier success, the old rows stay and only the toast shows.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
            }

            // LoadDialog.checkDialog here pairs with LoadDialog.showDialog in the error row's tap
            // handler.
            @Override
            public void onFinished() {
                //关闭等待弹出框
                LoadDialog.checkDialog();
            }
        });
    }

    @Override
    protected boolean isNeedReload() {
        return true;
    }

    @Override
    public void onResume() {
        // This refresh asks for page 1, so any pages added by load-more are replaced with the
        // first page again.
        super.onResume();
        //用户再次进入时，去更新下当前页面数据
        getData(true);
    }
}
