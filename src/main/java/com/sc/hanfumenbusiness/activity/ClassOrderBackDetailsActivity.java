/*
 * Shows the refund progress of one order. The order and its qid come from the launching intent,
 * and the refund details are fetched through ApiManager. The result is shown in a single
 * RecyclerView whose adapter holds four holder delegates: a load-error row, a refund summary row,
 * the timeline steps and an empty-data row. getData is the one path that fills them, and it runs
 * on start, on pull-to-refresh and on the error row's retry. The refund status saved from each
 * response decides the colours used when the timeline rows bind.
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
import com.sc.hanfumenbusiness.bean.ClassOrderBackBean;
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

public class ClassOrderBackDetailsActivity extends BaseActivity {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private BaseAdapter baseAdapter;
    /**
     * Error row, added only when a request fails before any success; its item is an empty string,
     * because the row carries no data.
     */
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> noDataDel;
    private CreateHolderDelegate<ClassOrderBackBean.RefundInfoBean> topDel;
    private CreateHolderDelegate<ClassOrderBackBean.ListBean> logisticsDel;
    /**
     * Both ids are read from the intent with -1 as the default, so -1 means the extra was not
     * supplied.
     */
    private int order_id, qid;
    private ClassOrderBackBean bean;
    /**
     * True until the first successful response; onError checks it so that a failed refresh keeps
     * the rows already shown and only shows a toast.
     */
    private boolean isFrist;
    /**
     * Copied from the refund info on success. Timeline rows read it only when they bind, so it has
     * to be set before notifyDataSetChanged runs.
     */
    private int status;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        // The progress shown here is dismissed in the request's onFinished callback inside
        // getData.
        showProgress();
    }

    @Override
    protected void initView() {
        isFrist = true;
        order_id = getIntent().getIntExtra("order_id", -1);
        qid = getIntent().getIntExtra("qid", -1);

        // The screen needs both extras; if either is missing it closes itself and shows a toast
        // instead of sending a request.
        if (order_id != -1 && qid != -1) {
            setTitle("退款进度");
            setBack();
            RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
            refreshLayout.setEnableLoadMore(false);
            // finishRefresh is called right after getData starts, not when the response arrives,
            // so the refresh indicator stops before the new data is shown.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    getData();
                    refreshLayout.finishRefresh();
                }
            });
            initAdapter();
            getData();
        } else {
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
        }
    }

    private void initAdapter() {
        // The retry click shows the progress again and calls getData; onFinished hides the
        // progress whether the retry succeeds or fails.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                getData();
            }
        });
        noDataDel = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无相关数据哦~");

        topDel = new CreateHolderDelegate<ClassOrderBackBean.RefundInfoBean>() {

            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_back_info;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                // The holder looks its views up by id on every bind instead of keeping them in
                // fields.
                return new BaseViewHolder<ClassOrderBackBean.RefundInfoBean>(itemView) {
                    @Override
                    protected void bindView(ClassOrderBackBean.RefundInfoBean bean) {
                        TextView tv_price = itemView.findViewById(R.id.tv_price);
                        TextView tv_user = itemView.findViewById(R.id.tv_user);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        // The "" + concatenation turns a null value into the text "null" instead
                        // of throwing.
                        tv_price.setText("￥" + bean.getRefund_amount());
                        tv_user.setText("" + bean.getRefund_account());
                        tv_time.setText("" + bean.getPayment_date());
                    }
                };
            }
        };
        logisticsDel = new CreateHolderDelegate<ClassOrderBackBean.ListBean>() {

            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_logistics_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassOrderBackBean.ListBean>(itemView) {
                    @Override
                    protected void bindView(ClassOrderBackBean.ListBean bean) {
                        TextView tv_title = itemView.findViewById(R.id.tv_title);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        tv_title.setText("" + bean.getCont());
                        tv_time.setText("" + bean.getHappen_time());
                        // status 2 shows the first step in red, otherwise in green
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
        // All four delegates share one adapter, so one notifyDataSetChanged redraws every row type
        // at once.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(topDel);
        baseAdapter.injectHolderDelegate(logisticsDel);
        baseAdapter.injectHolderDelegate(noDataDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getData() {
        // The same callback serves the first load, pull-to-refresh and retry; isFrist is what
        // tells them apart on error.
        ApiManager.getClassOrderBackDetails(order_id, qid, new OnRequestSubscribe<BaseBean<ClassOrderBackBean>>() {
            @Override
            public void onSuccess(BaseBean<ClassOrderBackBean> data) {
                isFrist = false;
                // Any successful response removes the error row, even when the data turns out to
                // be null.
                erroDel.clearAll();
                // When the payload is null, the summary and timeline rows are cleared and only the
                // empty-data row is shown.
                if (data.getData() != null) {
                    noDataDel.clearAll();
                    bean = data.getData();
                    if (bean.getRefund_info() != null) {
                        status = bean.getRefund_info().getStatus();
                        topDel.cleanAfterAddData(bean.getRefund_info());
                    }
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        // mark first, last and middle steps for the timeline icons
                        for (int i = 0; i < bean.getList().size(); i++) {
                            // Index 0 becomes first, the last index becomes end, and everything
                            // between becomes center. Example: three steps give first, center,
                            // end. A single step is marked only first, because the i == 0 check
                            // comes before the end check.
                            if (i == 0) {
                                bean.getList().get(i).setFrist(true);
                            } else if (i == bean.getList().size() - 1) {
                                bean.getList().get(i).setEnd(true);
                            } else {
                                bean.getList().get(i).setCenter(true);
                            }
                        }
                        // This replaces the timeline rows with the freshly flagged list, so a
                        // refresh does not add the steps twice.
                        logisticsDel.cleanAfterAddAllData(bean.getList());
                    }
                } else {
                    topDel.clearAll();
                    logisticsDel.clearAll();
                    // The empty string is only a placeholder item that makes the empty-data row
                    // appear.
                    noDataDel.cleanAfterAddData("");
                }
                // A single notify runs after all the delegate changes, so the adapter redraws once
                // per response.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // The error row appears only if nothing has loaded yet; after one success, a
                // failure leaves the current rows in place.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                // The exception is passed to NToast on every failure, whether or not the error row
                // was added.
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // This runs after success or error, which balances the showProgress from
                // onActivityCreate or the retry click.
                dismissProgress();
            }
        });
    }
}
