/*
 * Shows the refund progress of one order: order_id and qid come from the launching intent, a
 * details request is sent, and a refund summary row plus one row per timeline entry are listed in
 * a single RecyclerView. The adapter is built from four row delegates (load error, summary,
 * timeline, no data), and each holds its own items. getData fills or clears those delegates and
 * then refreshes the adapter once. Pull-to-refresh and a tap on the error row both call getData
 * again. The status field from the latest response picks the timeline colors when rows bind.
 */
package com.sc.hanfumenbusiness.activity;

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
import com.sc.hanfumenbusiness.bean.ActivityOrderBackBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 活动 订单 详情
 */

public class ActivityOrderBackDetailsActivity extends BaseActivity {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Each placeholder delegate shows its row while it holds one item and hides it once getData
     * clears it.
     */
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> noDataDel;

    /**
     * topDel holds the single refund summary, and logisticsDel holds the timeline entries in
     * response order.
     */
    private CreateHolderDelegate<ActivityOrderBackBean.RefundInfoBean> topDel;
    private CreateHolderDelegate<ActivityOrderBackBean.ListBean> logisticsDel;

    private BaseAdapter baseAdapter;

    private ActivityOrderBackBean bean;
    /**
     * Stays true until a response first succeeds, so onError adds the error row only while nothing
     * has loaded yet.
     */
    private boolean isFrist;
    private int order_id;
    private int qid;

    /**
     * Read inside timeline bindView, not passed per row. It stays 0 until a response carries
     * refund info, and 0 takes the non-2 color branch.
     */
    private int status;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, since the ids are looked up in the inflated
        // layout.
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        showProgress();
    }

    @Override
    protected void initView() {
        isFrist = true;
        // -1 is the fallback for a missing extra. If either id is missing, the activity ends
        // before any view setup or request.
        order_id = getIntent().getIntExtra("order_id", -1);
        qid = getIntent().getIntExtra("qid", -1);
        if (order_id == -1 || qid == -1) {
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
            return;
        }
        setTitle("退款进度");
        setBack();
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Only pull-down refresh is offered, because one response delivers the whole timeline.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // getData replaces the rows through its clean-and-add calls, so repeated refreshes
                // do not stack duplicates.
                getData();
                refreshLayout.finishRefresh();
            }
        });
        initAdapter();
        getData();
    }

    private void initAdapter() {
        // A retry shows the progress again. That request's onFinished hides it.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                getData();
            }
        });

        noDataDel = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无相关数据哦~");

        topDel = new CreateHolderDelegate<ActivityOrderBackBean.RefundInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_back_info;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ActivityOrderBackBean.RefundInfoBean>(itemView) {

                    @Override
                    protected void bindView(ActivityOrderBackBean.RefundInfoBean bean) {
                        TextView tv_price = itemView.findViewById(R.id.tv_price);
                        TextView tv_user = itemView.findViewById(R.id.tv_user);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);

                        // String concatenation converts each field, numeric or not, to text for
                        // setText.
                        tv_price.setText("￥" + bean.getRefund_amount());
                        tv_user.setText("" + bean.getRefund_account());
                        tv_time.setText("" + bean.getPayment_date());
                    }
                };
            }
        };

        logisticsDel = new CreateHolderDelegate<ActivityOrderBackBean.ListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_logistics_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ActivityOrderBackBean.ListBean>(itemView) {

                    @Override
                    protected void bindView(ActivityOrderBackBean.ListBean bean) {
                        TextView tv_title = itemView.findViewById(R.id.tv_title);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);

                        tv_title.setText("" + bean.getCont());
                        tv_time.setText("" + bean.getHappen_time());
                        // The position flags set in getData choose the icon and colors. With
                        // status 2 the first row is red, with any other status it is green, and
                        // the center and end rows are gray in both cases.
                        if (status == 2) {
                            if (bean.isFrist()) {
                                iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_frist_erro));
                                tv_title.setTextColor(getResources().getColor(R.color.red));
                                tv_time.setTextColor(getResources().getColor(R.color.red));
                            }
                            if (bean.isEnd()) {
                                iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_end));
                                tv_title.setTextColor(getResources().getColor(R.color.gray));
                                tv_time.setTextColor(getResources().getColor(R.color.gray_text));
                            }
                            if (bean.isCenter()) {
                                iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_center));
                                tv_title.setTextColor(getResources().getColor(R.color.gray));
                                tv_time.setTextColor(getResources().getColor(R.color.gray_text));
                            }
                        } else {
                            if (bean.isFrist()) {
                                iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_frist_erro));
                                tv_title.setTextColor(getResources().getColor(R.color.green));
                                tv_time.setTextColor(getResources().getColor(R.color.green));
                            }
                            if (bean.isEnd()) {
                                iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_end));
                                tv_title.setTextColor(getResources().getColor(R.color.gray));
                                tv_time.setTextColor(getResources().getColor(R.color.gray_text));
                            }
                            if (bean.isCenter()) {
                                iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_center));
                                tv_title.setTextColor(getResources().getColor(R.color.gray));
                                tv_time.setTextColor(getResources().getColor(R.color.gray_text));
                            }
                        }
                    }
                };
            }
        };

        // All four delegates are injected and the layout manager is set before the adapter is
        // attached to recycle.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(topDel);
        baseAdapter.injectHolderDelegate(logisticsDel);
        baseAdapter.injectHolderDelegate(noDataDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getData() {
        // The request is keyed by both intent ids, and its callbacks update the delegates and the
        // progress view.
        ApiManager.getActivityOrderBackDetails(order_id, qid, new OnRequestSubscribe<BaseBean<ActivityOrderBackBean>>() {
            @Override
            public void onSuccess(BaseBean<ActivityOrderBackBean> data) {
                // From here on, failed reloads leave the shown rows in place.
                isFrist = false;
                // Removes the error row or placeholder row left by an earlier load.
                erroDel.clearAll();
                noDataDel.clearAll();
                if (data.getData() != null) {
                    bean = data.getData();
                    if (bean.getRefund_info() != null) {
                        // status is assigned before notifyDataSetChanged, so timeline rows bound
                        // by that notify use the new value.
                        status = bean.getRefund_info().getStatus();
                        topDel.cleanAfterAddData(bean.getRefund_info());
                    }
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        // The flags depend on position. With three entries, index 0 is first, 1 is
                        // center and 2 is end. With two, it is first then end. A single entry is
                        // marked only first.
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
                    }
                } else {
                    // A response without data empties the summary and the timeline and shows the
                    // no-data row.
                    topDel.clearAll();
                    logisticsDel.clearAll();
                    noDataDel.cleanAfterAddData("");
                }
                // One notify follows all delegate changes, so the list redraws once per response.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // The error row appears only if no load has succeeded yet. A later failure keeps
                // the earlier rows, and in every case the exception goes to
                // NToast.parsingException.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Runs on both outcomes and hides the progress shown at creation or by a retry.
                dismissProgress();
            }
        });
    }
}
