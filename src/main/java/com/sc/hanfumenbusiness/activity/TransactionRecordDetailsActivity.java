/*
 * Shows the details of one record in one of two modes, chosen by the "name" extra. When the extra
 * equals 提现详情, the llTixian group is shown, filled first from the Parcelable "bean" extra and then
 * from getApplyMoneyDetails. Any other name shows the llLiushui group, filled from
 * getTransactionRecordDetails. Both requests send the "id" extra kept in the id field, and both
 * reveal llErro on an error or an empty response. tvRefresh then reruns the request for the same
 * mode. Progress is shown in onActivityCreate and hidden by each request's onFinished.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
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
import com.sc.hanfumenbusiness.bean.ApplyMoneyDetailsBean;
import com.sc.hanfumenbusiness.bean.TransactionRecordDetailsBean;
import com.sc.hanfumenbusiness.bean.WithdrawalRecordBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;

/**
 * 交易记录 详情
 */
public class TransactionRecordDetailsActivity extends BaseActivity {

    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_way)
    TextView tvWay;
    @Bind(R.id.tv_sub_price)
    TextView tvSubPrice;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_order_sn)
    TextView tvOrderSn;
    @Bind(R.id.tv_refresh)
    TextView tvRefresh;
    @Bind(R.id.ll_erro)
    LinearLayout llErro;
    @Bind(R.id.qq)
    TextView qq;
    @Bind(R.id.ll_liushui)
    LinearLayout llLiushui;
    @Bind(R.id.tv_sn)
    TextView tvSn;
    @Bind(R.id.tv_tixian_time)
    TextView tvTixianTime;
    @Bind(R.id.tv_bank)
    TextView tvBank;
    @Bind(R.id.tv_bank_card)
    TextView tvBankCard;
    @Bind(R.id.tv_blance)
    TextView tvBlance;
    @Bind(R.id.ll_tixian)
    LinearLayout llTixian;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_reason)
    TextView tvReason;
    @Bind(R.id.rl_reason)
    RelativeLayout rlReason;

    /**
     * Holds the record id from the intent, or -1 when the extra is absent. Both requests send it,
     * so it must be set before either runs.
     */
    private int id;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transaction_record_details);
        ButterKnife.bind(this);

        showProgress();
    }

    @Override
    protected void initView() {

        // The error layout starts hidden; only a failed or empty response shows it.
        llErro.setVisibility(View.GONE);
        // Without an "id" extra getIntExtra returns -1, so no request is made. finish only marks
        // the activity to close, so the toast after it still runs.
        id = getIntent().getIntExtra("id", -1);
        if (id == -1) {
            finish();
            NToast.show("参数错误，请刷新重试！");
        } else {
            // The "name" extra must be present, because it is compared with equals right below. It
            // is final so that the refresh listener can compare it again later.
            final String name = getIntent().getStringExtra("name");
            setTitle(name);

            if (name.equals("提现详情")) {
                // The "bean" extra must be present. tvSn, tvStatus and tvReason come only from it,
                // while tvTime, tvBank and tvBlance are overwritten when getApplyMoneyData
                // succeeds. tvBank stays empty until then.
                WithdrawalRecordBean.InfoBean infoBean = getIntent().getParcelableExtra("bean");
                tvSn.setText(infoBean.getId() + "");
                tvTime.setText(infoBean.getCreate_ti() + "");
                tvBank.setText("");
                // The amount gets the ￥ sign in front, so a price of 12.5 reads ￥12.5.
                tvBlance.setText("￥" + infoBean.getPrice());
                tvStatus.setText(infoBean.getStatus() + "");
                // The reason row is shown only for a non-null, non-empty reason; otherwise it
                // keeps its visibility from the layout.
                if (infoBean.getFail_Reason() != null && !infoBean.getFail_Reason().equals("")) {
                    rlReason.setVisibility(View.VISIBLE);
                    tvReason.setText(infoBean.getFail_Reason() + "");
                }

                llTixian.setVisibility(View.VISIBLE);
                llLiushui.setVisibility(View.GONE);
                getApplyMoneyData();
            } else {
                llTixian.setVisibility(View.GONE);
                llLiushui.setVisibility(View.VISIBLE);
                getData();
            }

            setBack();
            // Even though this listener is empty, setting it makes llErro clickable, so taps on it
            // are absorbed instead of reaching the views beneath.
            llErro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Shows progress again and reloads through getApplyMoneyData() or getData(), matching
            // the mode. Its onFinished hides the progress.
            tvRefresh.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View view) {
                    showProgress();
                    if (name.equals("提现详情")) {
                        getApplyMoneyData();
                    } else {
                        getData();
                    }
                }
            });
        }

    }


    private void getData() {
        ApiManager.getTransactionRecordDetails(id, new OnRequestSubscribe<BaseBean<TransactionRecordDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<TransactionRecordDetailsBean> data) {
                // The error layout is hidden first, so a successful retry clears an earlier
                // failure. A null bean or a null info shows it again.
                llErro.setVisibility(View.GONE);
                TransactionRecordDetailsBean transactionRecordDetailsBean = data.getData();
                if (transactionRecordDetailsBean != null && transactionRecordDetailsBean.getInfo() != null) {
                    GlideLoad.GlideLoadCircleHead(transactionRecordDetailsBean.getInfo().getImg(), ivHead);
                    // Appending "" turns each value into a String, so a number is shown as digits
                    // rather than taken as a resource id, and a null value shows as the word null.
                    tvName.setText(transactionRecordDetailsBean.getInfo().getU_name() + "");
                    tvOrderSn.setText(transactionRecordDetailsBean.getInfo().getOrdersn() + "");
                    tvPrice.setText(transactionRecordDetailsBean.getInfo().getMoney() + "");
                    tvSubPrice.setText(transactionRecordDetailsBean.getInfo().getSubject() + "");
                    tvTixianTime.setText(transactionRecordDetailsBean.getInfo().getCreated_at() + "");
                    tvWay.setText(transactionRecordDetailsBean.getInfo().getPaytype());
                } else {
                    llErro.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                // The error layout appears alongside the toast, and tvRefresh stays available to
                // retry.
                llErro.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                // Hides the progress from onActivityCreate or from a tvRefresh tap.
                dismissProgress();
            }
        });
    }

    private void getApplyMoneyData() {
        // Uses the same id as getData, but fills the llTixian group's views.
        ApiManager.getApplyMoneyDetails(id, new OnRequestSubscribe<BaseBean<ApplyMoneyDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<ApplyMoneyDetailsBean> data) {
                llErro.setVisibility(View.GONE);
                ApplyMoneyDetailsBean moneyDetailsBean = data.getData();
                if (moneyDetailsBean != null && moneyDetailsBean.getInfo() != null) {
                    tvOrderSn.setText(moneyDetailsBean.getInfo().getCode() + "");
                    tvSubPrice.setText(moneyDetailsBean.getInfo().getSubject() + "");
                    // tvTime and tvTixianTime both take the same create_ti value.
                    tvTime.setText(moneyDetailsBean.getInfo().getCreate_ti() + "");
                    tvBank.setText(moneyDetailsBean.getInfo().getAli_name() + "");
                    tvBankCard.setText(moneyDetailsBean.getInfo().getName() + "");
                    tvTixianTime.setText(moneyDetailsBean.getInfo().getCreate_ti() + "");
                    // Replaces the amount taken from the intent bean, so the server's price is
                    // shown once it answers.
                    tvBlance.setText("￥" + moneyDetailsBean.getInfo().getPrice());
                } else {
                    llErro.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                llErro.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                // Hides the progress shown before this request.
                dismissProgress();
            }
        });
    }

}
