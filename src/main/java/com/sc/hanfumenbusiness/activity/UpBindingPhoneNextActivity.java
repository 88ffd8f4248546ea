/*
 * Hosts one screen in three modes, chosen by the integer "type" extra: setting a payment password
 * (1), binding a phone (2), or rebinding a phone (any other value). initView reads the extras,
 * shows only the fields that mode needs, and wires focus listeners that swap green and gray
 * backgrounds. It also adds text watchers whose fill flags turn the next button green. Tapping
 * send calls getYZM, which requests a code and stores the returned token under "sms_token"; change
 * later reads that token back, so a code must be requested first. setPayPwd and change each show
 * progress that their onFinished callback dismisses.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import com.sc.hanfumenbusiness.util.Md5Util;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SMSCodeUtil;
import com.sc.hanfumenbusiness.util.SPUtil;
import com.sc.hanfumenbusiness.widget.dialog.WaringDialog;

public class UpBindingPhoneNextActivity extends BaseActivity {


    /**
     * The generated ViewBinder assigns these fields directly during ButterKnife.bind, so they must
     * stay non-private and keep the same names and types.
     */
    @Bind(R.id.ed_phone)
    EditText edPhone;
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
    @Bind(R.id.ed_repwd)
    EditText edRepwd;
    @Bind(R.id.ed_pwd)
    EditText edPwd;
    /**
     * 1 means pay password and 2 means bind. Any other value means rebind, including -1 when the
     * extra is absent.
     */
    private int type;
    /**
     * Each flag tracks whether its field is currently non-empty and is kept up to date by that
     * field's text watcher. The next button's color and its click checks read these flags, not the
     * fields themselves.
     */
    private boolean phoneFilled;
    private boolean codeFilled;
    private boolean pwdFilled;
    private boolean repwdFilled;
    private boolean isLogin;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind. Otherwise the required-view lookups find
        // nothing and binding fails.
        setContentView(R.layout.activity_up_binding_phone_next);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        type=getIntent().getIntExtra("type",-1);
        isLogin=getIntent().getBooleanExtra("isLogin",false);
        // Mode 1 hides the phone, code and link views and shows only the two password fields.
        if (type==1){
            setTitle("设置支付密码");
            edRepwd.setVisibility(View.VISIBLE);
            edPwd.setVisibility(View.VISIBLE);
            llYzm.setVisibility(View.GONE);
            edPhone.setVisibility(View.GONE);
            tvUrl.setVisibility(View.GONE);
            tvNext.setText("完成");
        }else if (type==2){
            setTitle("绑定手机号");
            // The two flags are OR-ed together into one input type, so the phone field opens a
            // numeric keyboard.
            edPhone.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_CLASS_PHONE);
            llYzm.setVisibility(View.VISIBLE);
            edRepwd.setVisibility(View.GONE);
            edPwd.setVisibility(View.GONE);
            tvNext.setText("立即绑定");
        }else {
            setTitle("改绑手机号");
            edPhone.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_CLASS_PHONE);
            llYzm.setVisibility(View.VISIBLE);
            edRepwd.setVisibility(View.GONE);
            edPwd.setVisibility(View.GONE);
            tvNext.setText("立即改绑");
        }
        setBack();
        tvSend.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                getYZM();
            }
        });
        // The password, repeat and phone fields each get a green stroke while focused and return
        // to gray when focus leaves.
        edPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    edPwd.setBackgroundResource(R.drawable.bg_stroke_green_radius20);
                }else {
                    edPwd.setBackgroundResource(R.drawable.bg_stroke_gray_radius20);
                }
            }
        });

        edRepwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    edRepwd.setBackgroundResource(R.drawable.bg_stroke_green_radius20);
                }else {
                    edRepwd.setBackgroundResource(R.drawable.bg_stroke_gray_radius20);
                }
            }
        });

        edPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    edPhone.setBackgroundResource(R.drawable.bg_stroke_green_radius20);
                }else {
                    edPhone.setBackgroundResource(R.drawable.bg_stroke_gray_radius20);
                }
            }
        });

        edPhoneYzm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus on the code field highlights its whole row (llYzm) rather than the field
                // itself.
                if (b){
                    llYzm.setBackgroundResource(R.drawable.bg_stroke_green_radius20);
                    // tvSend turns green only while its text is one of the two idle labels; with
                    // any other text, its background is left as it is. Losing focus always makes
                    // it gray.
                    if (tvSend.getText().toString().equals("获取验证码")) {
                        tvSend.setBackgroundResource(R.drawable.bg_green_binding_send_yzm);
                    }
                    if (tvSend.getText().toString().equals("重新获取验证码")) {
                        tvSend.setBackgroundResource(R.drawable.bg_green_binding_send_yzm);
                    }
                }else {
                    llYzm.setBackgroundResource(R.drawable.bg_stroke_gray_radius20);
                    tvSend.setBackgroundResource(R.drawable.bg_gray_binding_send_yzm);
                }
            }
        });
        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The flag is recomputed from the field's full current text, so deleting the last
                // character clears it. For example, typing "1" into the phone field while the code
                // field is empty gives phoneFilled true and codeFilled false, so the button stays
                // gray.
                if (!TextUtils.isEmpty(edPhone.getText().toString())){
                    phoneFilled=true;
                }else {
                    phoneFilled=false;
                }
                if (phoneFilled  && codeFilled){
                    tvNext.setBackgroundResource(R.drawable.bg_green_radius20);
                }else {
                    tvNext.setBackgroundResource(R.drawable.bg_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edPhoneYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(edPhoneYzm.getText().toString())){
                    codeFilled=true;
                }else {
                    codeFilled=false;
                }
                if (phoneFilled  && codeFilled){
                    tvNext.setBackgroundResource(R.drawable.bg_green_radius20);
                }else {
                    tvNext.setBackgroundResource(R.drawable.bg_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(edPwd.getText().toString())){
                    pwdFilled=true;
                }else {
                    pwdFilled=false;
                }
                // The password pair decides the button color on its own. In mode 1 the phone and
                // code fields are hidden, so only these two watchers change it.
                if (pwdFilled && repwdFilled){
                    tvNext.setBackgroundResource(R.drawable.bg_green_radius20);
                }else {
                    tvNext.setBackgroundResource(R.drawable.bg_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edRepwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(edRepwd.getText().toString())){
                    repwdFilled=true;
                }else {
                    repwdFilled=false;
                }
                if (pwdFilled && repwdFilled){
                    tvNext.setBackgroundResource(R.drawable.bg_green_radius20);
                }else {
                    tvNext.setBackgroundResource(R.drawable.bg_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvNext.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // In mode 1 both flags must be set, and then both texts must be exactly six
                // characters long. For example, "12345" with "123456" gets the length toast, while
                // two six-character entries go on to setPayPwd.
                if (type==1){
                    if (pwdFilled && repwdFilled ){
                        if (edPwd.getText().length()==6&&edRepwd.getText().length()==6){
                            setPayPwd(edPwd.getText().toString(),edRepwd.getText().toString());
                        }else {
                            NToast.show("密码不能少于6位");
                        }
                        }else{
                        NToast.show( "以上选项都不能为空哦~");
                    }
                }else if (type==2){

                }
                else{
                    // In rebind mode both phone and code must be non-empty. The code is passed
                    // first and the phone second, matching change's parameter order.
                    if (phoneFilled && codeFilled  ){
                        change(edPhoneYzm.getText().toString(),edPhone.getText().toString());
                    }else{
                        NToast.show( "以上选项都不能为空哦");
                    }
                }
            }
        });


    }



    /**
     * Both entries go through Md5Util.stringToMd5 before being sent. On success, 1 is stored under
     * "is_payword", the server's message is shown, and the screen closes; on error the exception
     * is turned into a toast.
     */
    private void setPayPwd(String pwd,String rePwd) {
        showProgress();
        ApiManager.setPayPwdTow(Md5Util.stringToMd5(pwd), Md5Util.stringToMd5(rePwd), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                    SPUtil.put("is_payword",1);
                    NToast.show(data.getMessage());
                    finish();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {

                // This closes the progress indicator opened at the start of setPayPwd.
                dismissProgress();
            }
        });
    }

    private void getYZM() {
        // Only emptiness is checked here, so any non-empty text is sent as the phone number. Empty
        // input shows a toast and makes no request.
        if (!TextUtils.isEmpty(edPhone.getText().toString())) {
            showProgress();
            ApiManager.getYzm(edPhone.getText().toString(), 2, 1, new OnRequestSubscribe<BaseBean>() {
                @Override
                public void onSuccess(BaseBean data) {

                    //短信验证码时间
                    SMSCodeUtil.check(4, false);
                    // The countdown runs on tvSend itself, which is why the code field's focus
                    // listener checks that button's text. The data returned on success is saved as
                    // "sms_token" for change to send later.
                    SMSCodeUtil.startCountdown(tvSend, 0);
                    SPUtil.put("sms_token", data.getData());
                    NToast.show(data.getMessage());
                }

                @Override
                public void onError(Exception ex) {
                    NToast.parsingException(ex);
                }

                @Override
                public void onFinished() {
                    // This closes the progress indicator opened before the code request.
                    dismissProgress();

                }
            });
        }else {
            NToast.show( "您的手机号不正确，请检查一下再尝试~");
        }

    }

    private void change(String code,String mobile){
        showProgress();
        // The token is read back as a string from SPUtil, so it holds whatever the last successful
        // getYZM stored there.
        ApiManager.changePhoneTow(code, (String) SPUtil.get("sms_token", SPUtil.Type.STR),mobile, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // The screen is not closed on success directly. It closes when the dialog's button
                // is pressed, which first dismisses the dialog and then finishes, so the
                // confirmation stays visible until the user acknowledges it.
                WaringDialog waringDialog=new WaringDialog(UpBindingPhoneNextActivity.this);
                waringDialog.setSubmitListener("我知道了", new OnMyClickListener() {
                    @Override
                    public void singleClick(View view) {
                        waringDialog.dismiss();
                        finish();
                    }
                });
                waringDialog.setTitle("绑定成功！");
                // The message names the phone number that was just submitted.
                waringDialog.setMessage(mobile+"已成功绑定您的账号。该手机号可用于登录，接收交易信息和订阅短信。祝您购物愉快~");
                waringDialog.show();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // This closes the progress indicator opened at the start of change.
                dismissProgress();
            }
        });
    }
}
