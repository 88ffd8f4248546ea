/*
 * Runs the merchant login screen in two modes chosen by the "type" intent extra: 1 for SMS code
 * login, any other value for account and password login. initView sets up the panels, the
 * clickable agreement text and the button handlers. getYZM requests an SMS code and keeps the
 * returned token, and login sends the inputs with that token and the push registration id. On
 * success, loginSuccess stores the user fields through SPUtil, opens the main screen, finishes,
 * and then logs into the chat client. The back key goes through exit, which needs two presses
 * within ten seconds.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.UserBean;
import com.sc.hanfumenbusiness.bean.ZiShuBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.ActivityManagement;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SMSCodeUtil;
import com.sc.hanfumenbusiness.util.SPUtil;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.util.WindowUtil;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.tv_login_title)
    TextView tv_login_title;
    @Bind(R.id.ed_phone)
    EditText edPhone;
    @Bind(R.id.ed_code)
    EditText edCode;
    @Bind(R.id.ll_msg)
    LinearLayout llMsg;
    @Bind(R.id.ed_account)
    EditText edAccount;
    @Bind(R.id.ed_pwd)
    EditText edPwd;
    @Bind(R.id.ll_account)
    LinearLayout llAccount;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_way)
    TextView tvWay;
    @Bind(R.id.tv_aguree)
    TextView tvAguree;
    @Bind(R.id.tv_get_code)
    TextView tv_get_code;
    /**
     * 1 means SMS login. initView overwrites this with the intent extra, whose default of -1
     * selects password mode.
     */
    private int type = 1;
    private boolean isAgree = true;
    /**
     * Set only by a successful getYZM. SMS login is attempted only when SafeUtil.isStrSafe accepts
     * it.
     */
    private String token = "";
    /**
     * Time of the last warning back press. Starting at 0 means the first press always warns, since
     * the current time minus 0 exceeds ten seconds.
     */
    private long exitTime = 0;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        WindowUtil.setWindow(this, R.color.white, R.color.white);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        title_bar.setVisibility(View.GONE);
        SPUtil.put("isAgree", true);
        boolean ischeckDialog = SMSCodeUtil.check(1, true);
        if (ischeckDialog) {
            SMSCodeUtil.startCountdown(tv_get_code, -1);
        }
        ActivityManagement.finishExceptMyActivity(this);
        type = getIntent().getIntExtra("type", -1);
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        bar_line.setVisibility(View.GONE);

        // Offsets count characters: "登录即表示同意" fills 0-6, 《用户协议》 fills 7-12, 和 is 13, and 《隐私政策》
        // fills 14-19. Span ends are exclusive, so 7..13 and 14..20 cover exactly the two titles.
        // Editing the text means recomputing these offsets.
        SpannableString builder = new SpannableString("登录即表示同意《用户协议》和《隐私政策》");
        builder.setSpan(new Clickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 asks for the user agreement and 2 for the privacy policy, matching the title
                // picked in intentH5.
                intentH5(1);
            }
        }), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new Clickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentH5(2);
            }
        }), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAguree.setHighlightColor(getResources().getColor(
                android.R.color.transparent)); // 设置点击后的颜色为透明，否则会一直出现高亮
        tvAguree.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvAguree.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        isAgree = (Boolean) SPUtil.get("isAgree", SPUtil.Type.BOOL);

        //1短信登录  其他为密码登录
        if (type == 1) {
            iv_back.setVisibility(View.GONE);
            llMsg.setVisibility(View.VISIBLE);
            llAccount.setVisibility(View.GONE);
            tv_login_title.setText("云织坊商家版");
            tvWay.setText("密码登录");
            tvWay.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View view) {
                    // Switching mode starts a new LoginActivity with the other type instead of
                    // swapping the panels in place.
                    IntentManager.startLoginActivity(LoginActivity.this, 2);
                }
            });
        } else {
            iv_back.setVisibility(View.GONE);
            llMsg.setVisibility(View.GONE);
            llAccount.setVisibility(View.VISIBLE);
            tv_login_title.setText("云织坊商家版");
            tvWay.setText("短信登录");
            setBack();
            tvWay.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View view) {
                    IntentManager.startLoginActivity(LoginActivity.this, 1);
                }
            });
        }
        // Toggles isAgree, saves it and reruns initView, which rebuilds the spans and reattaches
        // every listener.
        tvAguree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAgree = !isAgree;
                SPUtil.put("isAgree", isAgree);
                initView();
            }
        });
        tvLogin.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                if (type == 1) {
                    // In SMS mode, token, phone and code must all pass isStrSafe. Any failure
                    // returns silently with no message.
                    if (!SafeUtil.isStrSafe(token)) {
                        return;
                    }
                    if (!SafeUtil.isStrSafe(edPhone.getText().toString())) {
                        return;
                    }
                    if (!SafeUtil.isStrSafe(edCode.getText().toString())) {
                        return;
                    }
                    login();
                } else {
                    if (!SafeUtil.isStrSafe(edAccount.getText().toString())) {
                        return;
                    }
                    if (!SafeUtil.isStrSafe(edPwd.getText().toString())) {
                        return;
                    }
                    login();
                }
            }
        });
        tv_get_code.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // Focus moves to the code field before the request, so the user can type the code
                // as soon as it arrives.
                clearFocuse();
                edCode.requestFocus();
                edCode.setFocusable(true); //设置输入框可聚集
                edCode.setFocusableInTouchMode(true);     //设置触摸聚焦
                getYZM();
            }
        });
    }

    /**
     * username holds the SMS code (mode 1) or the password, and code holds the phone number or the
     * account. ApiManager.login receives them in that order together with the token and mode.
     */
    private void login() {
        showProgress();
        String username;
        String code;
        if (type == 1) {
            username = edCode.getText().toString();
        } else {
            username = edPwd.getText().toString();
        }
        if (type == 1) {
            code = edPhone.getText().toString();
        } else {
            code = edAccount.getText().toString();
        }
        // The JPush registration id for this install is sent along with the credentials.
        String jPush = JPushInterface.getRegistrationID(getApplicationContext());
        ApiManager.login(username, code, jPush, token, type, new OnRequestSubscribe<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> data) {
                loginSuccess(data.getData());
            }

            @Override
            public void onError(Exception ex) {
                NToast.show(ex.getMessage());
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    private void loginSuccess(UserBean data) {
        SPUtil.put("userid", data.getUserinfo().getUserid());
        SPUtil.put("account_number", data.getUserinfo().getAccount_number());
        SPUtil.put("token", data.getToken().getToken());
        SPUtil.put("username", data.getUserinfo().getNickname());
        SPUtil.put("userhead", data.getUserinfo().getHead());
        SPUtil.put("userim", data.getUserinfo().getIm_username());
        SPUtil.put("userimpwd", data.getUserinfo().getIm_password());
        SPUtil.put("user_type", data.getUserinfo().getType());
        SPUtil.put("authentication", data.getUserinfo().getAuthentication());
        SPUtil.put("authenticationplatform", data.getUserinfo().getNot_platform_auth());
        SPUtil.put("is_payword", data.getUserinfo().getIs_payword());
        // 手机号只有短信登录有
        if (type == 1)
            SPUtil.put("mobile", data.getUserinfo().getMobile());
        // LOGINIMSUCCESS is sent here before the chat login and again after it succeeds, so
        // subscribers can receive it twice for one login.
        EventBusUtil.sendEvent(new Event(EventCode.LOGINIMSUCCESS));
        IntentManager.startMainActivity(this);
        // The activity finishes before the chat login result comes back. The success callback
        // still posts its work through this activity's runOnUiThread.
        finish();
        EMClient.getInstance().login(data.getUserinfo().getIm_username(), data.getUserinfo().getIm_password(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // Conversations are loaded and the event is sent on the UI thread, not on the
                // thread that delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EMClient.getInstance().chatManager().loadAllConversations();
                        EventBusUtil.sendEvent(new Event(EventCode.LOGINIMSUCCESS));
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                switch (code) {
                }
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    private void getYZM() {
        // Clearing the token first means an earlier token is never sent while the new request is
        // pending or after it fails.
        token = null;
        showProgress();
        ApiManager.getYzm(edPhone.getText().toString(), -1, 1, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                SMSCodeUtil.check(1, false);
                SMSCodeUtil.startCountdown(tv_get_code, -1);
                NToast.show(data.getMessage());
                // The response data is the token that login later sends with the phone and code.
                token = (String) data.getData();
            }

            @Override
            public void onError(Exception ex) {
                NToast.show(ex.getMessage());
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    private void clearFocuse() {
        if (edPhone.hasFocus()) {
            edPhone.clearFocus();
        }
        if (edCode.hasFocus()) {
            edCode.clearFocus();
        }
    }

    public void exit() {
        // Example: a press at t=0 warns and records the time. A second press 3000 ms later falls
        // within 10000 ms, so finish and System.exit(0) end the process. A press 12 s later would
        // warn again instead.
        if ((System.currentTimeMillis() - exitTime) > 10 * 1000) {
            toast("再按一次就离开了哦");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // super.onKeyDown is skipped for the back key, so exit alone decides what the press
            // does.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * This type parameter hides the login-mode field. Here it is 1 or 2, passed from the agreement
     * spans.
     */
    private void intentH5(final int type) {
        showProgress();
        ApiManager.aboutUsIntent(type, new OnRequestSubscribe<BaseBean<ZiShuBean>>() {
            @Override
            public void onSuccess(BaseBean<ZiShuBean> data) {
                // The title follows the parameter: 1 gives "用户协议", and any other value gives
                // "隐私政策".
                IntentManager.startH5Activity(LoginActivity.this, data.getData().getUrl(), type == 1 ? "用户协议" : "隐私政策", false);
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
     * Wraps a click listener as a text span. updateDrawState does not call the ClickableSpan
     * version, so the span text is only tinted green and gets no underline.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.green));
        }
    }
}
