/*
 * Screen that checks the user's stored phone number with an SMS code before going on to set a
 * payment password or to rebind the phone. The "type" intent extra picks the flow: 1 is the
 * password path, and any other value, including a missing extra read as -1, is the rebind path.
 * initView reads the number from SPUtil, shows it masked and wires the listeners. Tapping send
 * runs getYZM, whose success stores an sms_token. Tapping next sends the typed code with that
 * token to the flow's check request, and on success opens UpBindingPhoneNextActivity with the same
 * type and closes this screen.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SMSCodeUtil;
import com.sc.hanfumenbusiness.util.SPUtil;

public class UpBindingPhoneActivity extends BaseActivity {

    @Bind(R.id.ed_phone)
    TextView edPhone;
    @Bind(R.id.ed_phone_yzm)
    EditText edPhoneYzm;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.ll_yzm)
    LinearLayout llYzm;
    @Bind(R.id.tv_url)
    TextView tvUrl;
    @Bind(R.id.tv_next)
    TextView tvNext;
    /**
     * Full, unmasked number read from SPUtil; getYZM sends this value, while the view only shows
     * the masked form.
     */
    private String mobile;
    /**
     * Flow selector from the intent: 1 picks the payment-password path, every other value the
     * rebind path.
     */
    private int type;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, because bind looks up the required
        // views in it.
        setContentView(R.layout.activity_up_binding_phone);
        ButterKnife.bind(this);
    }


    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", -1);
        mobile = (String) SPUtil.get("mobile", SPUtil.Type.STR);
        // Masks the middle four digits of an 11-digit run, so "13812345678" becomes "138****5678".
        // A string with no such run is shown unchanged.
        edPhone.setText(mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        if (type == 1) {
            setTitle("设置支付密码");
            tvUrl.setVisibility(View.GONE);
        } else {
            setTitle("改绑手机号");
            tvUrl.setVisibility(View.VISIBLE);
        }

        setBack();

        tvSend.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                getYZM();
            }
        });

        edPhoneYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only recolours the next button as a hint. The click handler still checks
                // for an empty code on its own.
                if (!TextUtils.isEmpty(edPhoneYzm.getText().toString()))
                    tvNext.setBackgroundResource(R.drawable.bg_green_radius20);
                else
                    tvNext.setBackgroundResource(R.drawable.bg_gray_radius20);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edPhoneYzm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llYzm.setBackgroundResource(R.drawable.bg_stroke_green_radius20);
                    // The send button turns green only while it shows one of these two request
                    // labels. Under any other text its background is left unchanged.
                    if (tvSend.getText().toString().equals("获取验证码")) {
                        tvSend.setBackgroundResource(R.drawable.bg_green_binding_send_yzm);
                    }
                    if (tvSend.getText().toString().equals("重新获取验证码")) {
                        tvSend.setBackgroundResource(R.drawable.bg_green_binding_send_yzm);
                    }
                } else {
                    // Losing focus greys both the input box and the send button, whatever label
                    // the button shows.
                    llYzm.setBackgroundResource(R.drawable.bg_stroke_gray_radius20);
                    tvSend.setBackgroundResource(R.drawable.bg_gray_binding_send_yzm);
                }
            }
        });

        tvNext.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // An empty code shows a toast and sends nothing. Otherwise type decides which
                // check request is made.
                if(!TextUtils.isEmpty(edPhoneYzm.getText().toString())){
                    if (type == 1) {
                        setPayPwdOne(edPhoneYzm.getText().toString());
                    } else {
                        change(edPhoneYzm.getText().toString());
                    }
                }else {
                    NToast.show("验证码不能为空");
                }


            }
        });
    }

    // 获取验证码
    private void getYZM() {
        // TextUtils.isEmpty covers both null and "". In either case no request is made and the
        // user is told the number is wrong.
        if (!TextUtils.isEmpty(mobile)) {
            showProgress();
            ApiManager.getYzm(mobile, -1, 2, new OnRequestSubscribe<BaseBean>() {
                @Override
                public void onSuccess(BaseBean data) {
                    if (type == 1) {
                        SMSCodeUtil.check(2, false);
                    } else {
                        SMSCodeUtil.check(3, false);
                    }
                    // The countdown on tvSend starts only after the request succeeds.
                    SMSCodeUtil.startCountdown(tvSend, 0);
                    // The response data is saved as sms_token, and setPayPwdOne and change read it
                    // back. A check sent before any successful request uses whatever token is
                    // already stored.
                    SPUtil.put("sms_token", data.getData());
                    NToast.show(data.getMessage());
                }

                @Override
                public void onError(Exception ex) {
                    NToast.parsingException(ex);
                }

                @Override
                public void onFinished() {
                    // Closes the progress indicator shown before the request.
                    dismissProgress();
                }
            });
        } else {
            NToast.show("您的手机号不正确，请检查一下再尝试~");
        }
    }

    // 设置支付密码第一步 预前验证
    private void setPayPwdOne(String yzm){
        showProgress();
        // Token from the last successful getYZM, sent together with the typed code.
        String sms_token = (String) SPUtil.get("sms_token",SPUtil.Type.STR);
        ApiManager.setPayPwdOne(yzm,sms_token, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                Intent intent = new Intent(UpBindingPhoneActivity.this, UpBindingPhoneNextActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                // finish removes this screen, so going back from the next step does not return
                // here.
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

    // 改绑手机号第一步 预前验证
    private void change(String yzm){
        showProgress();

        // Same token lookup as setPayPwdOne. Only the request differs, and success leads to the
        // same next screen with type passed on.
        String sms_token = (String) SPUtil.get("sms_token",SPUtil.Type.STR);
        ApiManager.changePhoneOne(yzm,sms_token, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                Intent intent = new Intent(UpBindingPhoneActivity.this, UpBindingPhoneNextActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
            }
            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Pairs with the showProgress call at the start of change.
                dismissProgress();
            }
        });
    }
}
