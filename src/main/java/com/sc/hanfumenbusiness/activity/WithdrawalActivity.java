/*
 * Screen for moving money out of a merchant balance, in one of two modes chosen by the boolean
 * "isZhuanchu" intent extra. In the default mode it loads the account list and available balance
 * from the server, lets the user pick an account through a separate chooser screen, and submits a
 * withdrawal. In the other mode it takes the cap from the "price" extra, hides the chooser and
 * submits a deposit transfer. Both modes cap the typed amount at money, ask for a password in a
 * popup, and then close and post a REFRESH event on success.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.sc.hanfumenbusiness.bean.AliAccountBean;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.callback.GetPwdCallBack;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.NumberUtil;
import com.sc.hanfumenbusiness.widget.pop.InputPwdPop;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawalActivity extends BaseActivity {
    @Bind(R.id.iv_bank)
    ImageView ivBank;
    @Bind(R.id.tv_bank)
    TextView tvBank;
    @Bind(R.id.mtv_title)
    TextView mtv_title;
    @Bind(R.id.tv_bank_card)
    TextView tvBankCard;
    @Bind(R.id.ed_price)
    EditText edPrice;
    @Bind(R.id.tv_blance)
    TextView tvBlance;
    @Bind(R.id.tv_sumbit)
    TextView tvSumbit;
    @Bind(R.id.rl_choose)
    RelativeLayout rlChoose;
    @Bind(R.id.tv_null_bank)
    TextView tvNullBank;
    @Bind(R.id.ll_bank)
    LinearLayout llBank;
    /**
     * Account returned by the chooser screen; only its id, Ali name and name are read.
     */
    private AliAccountBean.InfoBean bean;
    /**
     * Request code passed to the chooser and checked in onActivityResult, so results from other
     * screens are ignored.
     */
    private int REQUSECODE = 777;
    /**
     * Maximum amount as a string, compared against the typed text on every edit.
     */
    private String money;
    /**
     * -1 means no account is chosen yet; the withdrawal path refuses to submit until getData or
     * the chooser result sets a real id.
     */
    private int yid = -1;
    private boolean isZhuanchu;//是否是转出判断

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.bind(this);
        // Registration is needed for receiveEvent to get REFRESH events; onDestroy undoes it.
        EventBusUtil.register(this);
        // The spinner stays up until initView dismisses it in transfer mode, or until getData's
        // onFinished does after either success or error.
        showProgress();
    }

    @Override
    protected void initView() {
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        setTitle("提现");
        setBack();
        isZhuanchu = getIntent().getBooleanExtra("isZhuanchu", false);
        edPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text greys out and disables the submit button; any text makes it green and
                // clickable.
                if (!TextUtils.isEmpty(edPrice.getText().toString())) {
                    tvSumbit.setBackground(getResources().getDrawable(R.drawable.bg_green_radius20));
                    tvSumbit.setClickable(true);
                } else {
                    tvSumbit.setBackground(getResources().getDrawable(R.drawable.bg_gray_radius20));
                    tvSumbit.setClickable(false);
                }

                // money is assigned in getData's onSuccess, or from the "price" extra in the
                // isZhuanchu mode.
                if (NumberUtil.A_compare_B(edPrice.getText().toString(), money) > 0) {
                    // Example: with money "100", typing a fourth digit to make "1000" compares
                    // above the cap, so the last character is cut to give "100" again. setText
                    // fires this watcher once more, so the check reruns on the shortened text, and
                    // the cursor is then moved to the end.
                    NToast.show("超过可提现最大值，请核对...");
                    edPrice.setText(edPrice.getText().toString().substring(0, edPrice.getText().toString().length() - 1));
                    edPrice.setSelection(edPrice.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvSumbit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // Withdrawal mode needs both a chosen account id and an amount before the password
                // popup opens; transfer mode needs only the amount.
                if (!isZhuanchu) {
                    if (yid == -1) {
                        NToast.show("请选择要提现的支付宝");
                    } else {
                        if (!TextUtils.isEmpty(edPrice.getText().toString())) {
                            // The popup hands the entered password to post, which sends it
                            // together with the amount and yid.
                            InputPwdPop inputPwdPop = new InputPwdPop(WithdrawalActivity.this, new GetPwdCallBack() {
                                @Override
                                public void onResult(String pwd) {
                                    post(pwd);
                                }
                            });
                            inputPwdPop.show();
                        } else {
                            NToast.show("请输入需要提现的金额");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(edPrice.getText().toString())) {
                        InputPwdPop inputPwdPop = new InputPwdPop(WithdrawalActivity.this, new GetPwdCallBack() {
                            @Override
                            public void onResult(String pwd) {
                                zhuanchu(pwd);
                            }
                        });
                        inputPwdPop.show();
                    } else {
                        NToast.show("请输入需要转出的金额");
                    }
                }
            }
        });


        rlChoose.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // Passes the current yid along with REQUSECODE; the picked account comes back
                // through onActivityResult.
                IntentManager.startChooseAliAccountActivity(WithdrawalActivity.this, yid, REQUSECODE);
            }
        });
        // Transfer mode needs no server fetch. The labels change, the chooser row is hidden and
        // the cap comes straight from the intent, so the spinner is dismissed here.
        if (isZhuanchu) {
            setTitle("转出保证金");
            mtv_title.setText("转出金额");
            tvSumbit.setText("确认转出");
            rlChoose.setVisibility(View.GONE);
            money = getIntent().getStringExtra("price");
            tvBlance.setText("保证金余额" + getIntent().getStringExtra("price") + "元");
            dismissProgress();
        } else {
            getData();
        }
    }


    /**
     * 获取提现账号列表
     */
    private void getData() {
        ApiManager.getAliAccountList(-1, -1, -1, new OnRequestSubscribe<BaseBean<AliAccountBean>>() {
            @Override
            public void onSuccess(BaseBean<AliAccountBean> data) {
                // onDestroy unbinds the views and so nulls them; a response that arrives after the
                // screen is gone returns here instead of touching null views.
                if (tvBlance == null) {
                    return;
                }
                // Sets the cap used by the text watcher. The submit button's label also comes from
                // the server.
                money = data.getData().getMoney();
                tvBlance.setText("可用余额 " + data.getData().getMoney() + "元");
                tvSumbit.setText(data.getData().getButton() + "");
                if (data.getData().getInfo() != null && data.getData().getInfo().size() > 0) {
                    llBank.setVisibility(View.VISIBLE);
                    tvNullBank.setVisibility(View.GONE);
                    ivBank.setVisibility(View.VISIBLE);
                    // The default id comes from getIds and not from the listed items, so yid is
                    // set even when no item is marked selected.
                    yid = data.getData().getIds();
                    // The labels show the item whose selection is 1. If several items are marked,
                    // the last one wins; if none is, the labels keep their old text.
                    for (int i = 0; i < data.getData().getInfo().size(); i++) {
                        if (data.getData().getInfo().get(i).getSelection() == 1) {
                            tvBank.setText(data.getData().getInfo().get(i).getAli_name() + "");
                            tvBankCard.setText(data.getData().getInfo().get(i).getName() + "");
                        }
                    }
                } else {
                    // With no accounts yid is left unchanged, so on a fresh screen it is still -1
                    // and submit asks the user to choose one.
                    ivBank.setVisibility(View.GONE);
                    llBank.setVisibility(View.GONE);
                    tvNullBank.setVisibility(View.VISIBLE);
                }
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
     * 提交
     */
    private void post(String pwd) {
        showProgress();
        // On success the screen closes and then posts REFRESH for any subscribers to reload;
        // onFinished hides the spinner after either outcome.
        ApiManager.postApplyMoneyByAli(edPrice.getText().toString(), pwd, yid, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
                finish();
                EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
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
     * 提交
     */
    private void zhuanchu(String pwd) {
        showProgress();
        // Same flow as post, but without an account id, since transfer mode has no chooser.
        ApiManager.zhuanChu(edPrice.getText().toString(), pwd, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
                finish();
                EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes are checked, so only a successful return from the chooser changes the
        // account; a cancel keeps the previous choice.
        if (resultCode == RESULT_OK && requestCode == REQUSECODE) {
            llBank.setVisibility(View.VISIBLE);
            tvNullBank.setVisibility(View.GONE);
            ivBank.setVisibility(View.VISIBLE);
            // The chosen account replaces the server default, and its id goes into yid for the
            // next submit.
            bean = data.getParcelableExtra("bean");
            yid = bean.getId();
            tvBank.setText(bean.getAli_name() + "");
            tvBankCard.setText(bean.getName() + "");
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration and binding from onActivityCreate; unbinding nulls the views
        // that getData's late callback checks.
        super.onDestroy();
        EventBusUtil.unregister(this);
        ButterKnife.unbind(this);
    }

    /**
     * Runs on the main thread because it reaches views through getData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        if (entity != null) {
            try {
                int code = entity.getCode();
                // Both REFRESH and REFRESHBANKCARD reload the account list and balance. Other
                // codes are ignored, and any exception thrown while handling is dropped.
                switch (code) {
                    case EventCode.REFRESH:
                        getData();
                        break;
                    case EventCode.REFRESHBANKCARD:
                        getData();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
    }

}
