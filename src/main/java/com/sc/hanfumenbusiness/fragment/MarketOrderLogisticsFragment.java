/*
 * Shows the logistics tracking of one package of a market order as a pull-to-refresh list: a
 * header row with status, carrier, tracking number and carrier phone, then one row per tracking
 * event. The index and package status passed to create travel through the argument bundle into
 * initData, and getData sends them, together with the host activity's order_id, to ApiManager. On
 * success the response replaces the header and event data, and each event is tagged first, center
 * or end so its row can pick an icon and colors; an empty or missing response switches to the
 * no-data row. The error row with its retry click appears only while no request has succeeded yet,
 * which isFrist tracks.
 */
package com.sc.hanfumenbusiness.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.activity.MarketOrderLogisticsActivity;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.LazyLoadFragment;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.MarketOrderLogisticsBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MarketOrderLogisticsFragment extends LazyLoadFragment {


    /**
     * MarketOrderLogisticsFragment$$ViewBinder assigns these three fields directly, so they cannot
     * be private.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Adapter delegates, one per kind of row. getData fills or empties each of them through
     * cleanAfterAddData, cleanAfterAddAllData or clearAll.
     */
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> noDataDel;
    private CreateHolderDelegate<MarketOrderLogisticsBean> topDel;
    private CreateHolderDelegate<MarketOrderLogisticsBean.ListBean> logisticsDel;

    private BaseAdapter baseAdapter;
    /**
     * Holds the last successful payload. Event rows read its delivery status, so onSuccess assigns
     * it before it hands the events to logisticsDel.
     */
    private MarketOrderLogisticsBean bean;
    /**
     * Stays true from initData until the first successful response. While it is true, a failed
     * request shows the error row.
     */
    private boolean isFrist;
    /**
     * Both values are read from the arguments in initData and sent with every request. A missing
     * key gives -1; if the fragment has no arguments at all, both stay 0.
     */
    private int index,baoguostatus;
    /**
     * Stores both values in the fragment's arguments, where initData reads them back.
     */
    public static Fragment create(int index,int baoguostatus) {
        MarketOrderLogisticsFragment fragment = new MarketOrderLogisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("baoguostatus", baoguostatus);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void loadData() {

    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        isFrist = true;
        if (getArguments() != null) {
            index = getArguments().getInt("index", -1);
            baoguostatus = getArguments().getInt("baoguostatus", -1);
        }
    }

    @Override
    protected void initView() {
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more is switched off after the shared setup because getData always replaces the
        // whole event list, so there is nothing to page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                // This runs right after the request starts, so the pull indicator closes without
                // waiting for the response.
                refreshLayout.finishRefresh();
            }
        });
        // The adapter and its delegates must exist before getData, because its callbacks write
        // into them.
        initAdapter();
        getData();

    }

    private void initAdapter() {
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // A retry from the error row shows the loading dialog before refetching;
                // onFinished later calls LoadDialog.checkDialog.
                LoadDialog.showDialog(getActivity());
                getData();
            }
        });
        // getData shows this row by adding an empty string as its only item.
        noDataDel = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无相关数据~");
        topDel = new CreateHolderDelegate<MarketOrderLogisticsBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_logistics_top;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketOrderLogisticsBean>(itemView) {
                    @Override
                    protected void bindView(MarketOrderLogisticsBean bean) {
                        TextView tv_status = itemView.findViewById(R.id.tv_status);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_phone = itemView.findViewById(R.id.tv_phone);
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);

                        GlideLoad.GlideLoadImgRadius(bean.getImg(), iv_img);

                        // Maps delivery status codes "1" to "6" to status labels. Any other code
                        // leaves tv_status with its earlier text. The first event row repeats the
                        // same mapping.
                        if (bean.getDeliverystatus().equals("1")) {
                            tv_status.setText("运输中");
                        } else if (bean.getDeliverystatus().equals("2")) {
                            tv_status.setText("正在派件");
                        } else if (bean.getDeliverystatus().equals("3")) {
                            tv_status.setText("已签收");
                        } else if (bean.getDeliverystatus().equals("4")) {
                            tv_status.setText("派送失败");
                        } else if (bean.getDeliverystatus().equals("5")) {
                            tv_status.setText("待揽件");
                        } else if (bean.getDeliverystatus().equals("6")) {
                            tv_status.setText("自提");
                        }
                        tv_name.setText(bean.getExpName() + "：" + bean.getNumber());

                        // The span covers characters 0 to 5, exactly the five-character label
                        // prefix including its full-width colon. Only the label is drawn in
                        // #737373; the number keeps the view's own color.
                        SpannableStringBuilder builder = new SpannableStringBuilder("官方电话：" + bean.getExpPhone());
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#737373"));
                        builder.setSpan(redSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_phone.setText(builder);
                    }
                };
            }
        };

        logisticsDel = new CreateHolderDelegate<MarketOrderLogisticsBean.ListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_logistics_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketOrderLogisticsBean.ListBean>(itemView) {
                    @Override
                    protected void bindView(MarketOrderLogisticsBean.ListBean bean) {
                        TextView tv_title = itemView.findViewById(R.id.tv_title);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        TextView tv_content = itemView.findViewById(R.id.tv_content);
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        // Concatenating with "" turns a null status into the text "null" rather
                        // than passing null to setText.
                        tv_content.setText("" + bean.getStatus());
                        // Replacing the space between date and time with a newline shows them on
                        // two lines. getTime must not return null, because replace is called on
                        // it.
                        tv_time.setText("" + bean.getTime().replace(" ", "\n"));

                        // The first event takes its title from the header's delivery status in the
                        // fragment's bean field, not from this item, and is drawn in green with
                        // the first-event icon.
                        if (bean.isFrist()) {
                            if (MarketOrderLogisticsFragment.this.bean.getDeliverystatus().equals("1")) {
                                tv_title.setText("运输中");
                            } else if (MarketOrderLogisticsFragment.this.bean.getDeliverystatus().equals("2")) {
                                tv_title.setText("正在派件");
                            } else if (MarketOrderLogisticsFragment.this.bean.getDeliverystatus().equals("3")) {
                                tv_title.setText("已签收");
                            } else if (MarketOrderLogisticsFragment.this.bean.getDeliverystatus().equals("4")) {
                                tv_title.setText("派送失败");
                            } else if (MarketOrderLogisticsFragment.this.bean.getDeliverystatus().equals("5")) {
                                tv_title.setText("待揽件");
                            } else if (MarketOrderLogisticsFragment.this.bean.getDeliverystatus().equals("6")) {
                                tv_title.setText("自提");
                            }
                            iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_frist));
                            tv_title.setTextColor(getResources().getColor(R.color.green));
                            tv_content.setTextColor(getResources().getColor(R.color.green));
                            tv_time.setTextColor(getResources().getColor(R.color.green));
                        }
                        // getData sets at most one of the first, end and center flags per item.
                        // The last event gets a fixed title and gray colors.
                        if (bean.isEnd()) {
                            tv_title.setText("买家已发货");
                            iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_end));
                            tv_title.setTextColor(getResources().getColor(R.color.gray));
                            tv_content.setTextColor(getResources().getColor(R.color.gray));
                            tv_time.setTextColor(getResources().getColor(R.color.gray_text));
                        }
                        // Middle events always get the same title as delivery status "1", whatever
                        // the event's own status is.
                        if (bean.isCenter()) {
                            tv_title.setText("运输中");
                            iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_center));
                            tv_title.setTextColor(getResources().getColor(R.color.gray));
                            tv_content.setTextColor(getResources().getColor(R.color.gray));
                            tv_time.setTextColor(getResources().getColor(R.color.gray_text));

                        }

                    }
                };
            }
        };

        // Registers the four delegates on one adapter and lets BaseAdapter set the recycler's
        // layout manager before the adapter is attached.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(topDel);
        baseAdapter.injectHolderDelegate(logisticsDel);
        baseAdapter.injectHolderDelegate(noDataDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);

    }

    private void getData() {
        // Casts the host to MarketOrderLogisticsActivity to read order_id, so attaching the
        // fragment to any other activity throws ClassCastException here.
        ApiManager.getMarketOrderLogistics(((MarketOrderLogisticsActivity) getActivity()).order_id, baoguostatus,index, new OnRequestSubscribe<BaseBean<MarketOrderLogisticsBean>>() {
            @Override
            public void onSuccess(BaseBean<MarketOrderLogisticsBean> data) {

                // Any success ends the first-load phase and removes the error row, even when the
                // payload turns out to be empty.
                isFrist = false;
                erroDel.clearAll();

                if(data.getData()!=null){
                    bean=data.getData();
                    topDel.cleanAfterAddData(bean);

                    if (bean.getList()!=null&&bean.getList().size()>0){
                        // Tags events by position. With 4 events, index 0 is first, index 3 is
                        // end, and indexes 1 and 2 are center. A single event is only first, and
                        // two events give first and end with no center.
                        for (int i = 0; i < bean.getList().size(); i++) {
                            if (i == 0) {
                                bean.getList().get(i).setFrist(true);
                            } else if (i == bean.getList().size() - 1) {
                                bean.getList().get(i).setEnd(true);
                            } else {
                                bean.getList().get(i).setCenter(true);
                            }
                        }
                        logisticsDel.cleanAfterAddAllData(bean.getList());
                        noDataDel.clearAll();
                    }else {
                        // With a null or empty event list, the event rows are cleared and the
                        // no-data row appears, but the header stays filled.
                        logisticsDel.clearAll();
                        noDataDel.cleanAfterAddData("");
                    }
                }else {
                    // With no payload, the header is cleared too, leaving only the no-data row;
                    // bean keeps its previous value.
                    topDel.clearAll();
                    logisticsDel.clearAll();
                    noDataDel.cleanAfterAddData("");
                }
                // One notify covers all the delegate changes made above.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // After any earlier success the current rows are kept, and only parsingException
                // reports the failure.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Pairs with the LoadDialog.showDialog call in the error row's retry handler.
                LoadDialog.checkDialog();

            }
        });
    }

}
