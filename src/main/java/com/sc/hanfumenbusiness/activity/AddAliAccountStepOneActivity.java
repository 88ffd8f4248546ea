/*
 * initView masks the stored mobile and wires two buttons. Send requests a code and stores the
 * returned token under sms_token; Submit checks the three inputs and calls add. add reads
 * sms_token back from SPUtil, so the two steps share the token through preferences rather than a
 * field.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SMSCodeUtil;
import com.sc.hanfumenbusiness.util.SPUtil;
import com.sc.hanfumenbusiness.util.SafeUtil;

/**
 * Adds an Alipay payout account: the account, the holder's real name and an SMS code sent to the
 * stored mobile (as in UpBindingPhoneActivity). The code goes up as d_code with the SMS token as
 * code_token. Success sends event 17895703, on which ChooseAliAccountActivity and
 * WithdrawalActivity reload, and closes the screen.
 */
public class AddAliAccountStepOneActivity extends BaseActivity {
    @Bind(R.id.ed_ali_name)
    EditText edAliName;
    @Bind(R.id.ed_name)
    EditText edName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.ed_phone_yzm)
    EditText edPhoneYzm;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    private String mobile;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_ali_account);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("添加支付宝账户");
        setBack();
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        // Read once here; getYZM checks it before requesting a code. The regex masks the first run
        // of 11 digits, so 12345678901 shows as 123****8901, while a value with fewer than 11
        // digits in a row is shown unchanged.
        mobile = (String) SPUtil.get("mobile", SPUtil.Type.STR);
        // 隐藏手机号中间四位
        tvPhone.setText(mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        tvSend.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                getYZM();
            }
        });
        tvSubmit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Only checks each field with isStrSafe; the account text is not checked for any
                // format here.
                if (SafeUtil.isStrSafe(edAliName.getText().toString()) && SafeUtil.isStrSafe(edName.getText().toString())
                        && SafeUtil.isStrSafe(edPhoneYzm.getText().toString())) {
                    add();
                } else {
                    NToast.show("以上选项都不能为空哦");
                }
            }
        });
    }

    // 获取验证码
    private void getYZM() {
        // Stops before any request when the stored mobile fails the check.
        if (!SafeUtil.isStrSafe(mobile)) {
            NToast.show("您的手机号不正确，请检查一下再尝试~");
            return;
        }
        showProgress();
        ApiManager.getYzm(mobile, -1, 2, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // Flow 0: this screen's own countdown, apart from the login and binding flows.
                SMSCodeUtil.check(0, false);
                // The countdown starts only after the server accepted the request, so a failed
                // send can be retried at once.
                SMSCodeUtil.startCountdown(tvSend, 0);
                // Kept in preferences so add can read it at submit time, even if the screen was
                // recreated in between.
                SPUtil.put("sms_token", data.getData());
                NToast.show(data.getMessage());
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

    private void add() {
        showProgress();
        // The token is read at submit time. Arguments go in the order account, token, typed code,
        // holder name.
        ApiManager.addAliAccouont(edAliName.getText().toString(), (String) SPUtil.get("sms_token", SPUtil.Type.STR),
                edPhoneYzm.getText().toString(), edName.getText().toString(), new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        EventBusUtil.sendEvent(new Event(EventCode.REFRESH));
                        NToast.show(data.getMessage());
                        finish();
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
}
