/*
 * A numeric keypad screen for entering a twelve-digit coupon code, then either verifying it with
 * the server or searching past verifications for it. Which action runs is chosen by the "type"
 * extra: 1 means search, anything else means verify. The system keyboard is suppressed, so digits
 * arrive only through the on-screen keys, which reach setCode via onViewClicked. setCode keeps the
 * raw digits in code and writes a grouped copy into editNum. Requests read code rather than the
 * field text, so the field's clear icon must empty both together.
 */
package com.sc.hanfumenbusiness.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.VerifyHistoryBean;
import com.sc.hanfumenbusiness.bean.VerifyResultBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.Md5Util;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SPUtil;
import com.sc.hanfumenbusiness.util.WindowUtil;
import com.sc.hanfumenbusiness.widget.dialog.ScanResultDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class InputVerifyActivity extends BaseActivity {
    @Bind(R.id.edit_num)
    EditText editNum;
    @Bind(R.id.tv_finish_txt)
    TextView tv_finish_txt;

    /**
     * Raw digits only, with no separators, at most 12 long. This is the value checked and sent by
     * postVerify and getData.
     */
    StringBuilder code;

    /**
     * Defaults to -1 when the extra is missing. Any value other than 1 takes the verify path.
     */
    private int type;
    /**
     * Holds the most recent result dialog so the dialog's button listener can dismiss it.
     */
    private ScanResultDialog scanResultDialog;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        WindowUtil.setWindow(this, R.color.black_main, R.color.white);
        setContentView(R.layout.activity_input_verify);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", -1);
        iv_back.setImageResource(R.mipmap.icon_w_back);
        setBack();
        bar_line.setVisibility(View.GONE);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        setTitle((type == 1) ? "搜索券码" : "输码验证");
        tv_finish_txt.setText((type == 1) ? "搜索" : "验证");
        editNum.setHint((type == 1) ? "请输入想要搜索的券码" : "请输入顾客提供的验证码");
        title_bar.setBackgroundColor(getResources().getColor(R.color.green));
        // Must run after ButterKnife.bind in onActivityCreate, because it acts on editNum.
        disableShowSoftInput();
        code = new StringBuilder();
        // Clears the field and code together when a finger lifts over the right-hand icon.
        // Example: width 600, right padding 20 and a 40-wide icon means any lift past x = 540
        // clears. It returns false so the EditText still handles the touch itself.
        editNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Drawable drawable = editNum.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (motionEvent.getAction() != MotionEvent.ACTION_UP)
                    return false;
                if (motionEvent.getX() > editNum.getWidth()
                        - editNum.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    editNum.setText("");
                    code.delete(0, code.length());
                }
                return false;
            }
        });
        // Shows the clear icon only while the field has text. The touch listener relies on slot 2
        // being null to ignore touches when the field is empty.
        editNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(editNum.getText().toString())) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_del_code);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    editNum.setCompoundDrawables(null, null, drawable, null);
                } else {
                    editNum.setCompoundDrawables(null, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Turns off the soft keyboard on focus by calling setShowSoftInputOnFocus through reflection.
     * Any failure, such as the method not existing on the running platform, is swallowed, and then
     * the system keyboard may still appear.
     */
    public void disableShowSoftInput() {
        Class<EditText> cls = EditText.class;
        try {
            Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editNum, false);
        } catch (Exception e) {
        }
    }

    @OnClick({R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9, R.id.tv_finish, R.id.tv_del})
    public void onViewClicked(View view) {
        // Digit keys pass their own value to setCode and delete passes -1. The finish key is the
        // only branch that sends anything to the server.
        switch (view.getId()) {
            case R.id.num_0:
                setCode(0);
                break;
            case R.id.num_1:
                setCode(1);
                break;
            case R.id.num_2:
                setCode(2);
                break;
            case R.id.num_3:
                setCode(3);
                break;
            case R.id.num_4:
                setCode(4);
                break;
            case R.id.num_5:
                setCode(5);
                break;
            case R.id.num_6:
                setCode(6);
                break;
            case R.id.num_7:
                setCode(7);
                break;
            case R.id.num_8:
                setCode(8);
                break;
            case R.id.num_9:
                setCode(9);
                break;
            case R.id.tv_del:
                setCode(-1);
                break;
            case R.id.tv_finish:
                if (type == 1) {
                    getData();
                } else {
                    postVerify();
                }
                break;
        }
    }

    private void setCode(int num) {
        // Below 12 digits, a key appends a digit or, for -1, removes the last one. At 12 digits,
        // only -1 has any effect, so code never grows past 12.
        if (code.length() < 12) {
            switch (num) {
                case 0:
                    code.append("0");
                    break;
                case 1:
                    code.append("1");
                    break;
                case 2:
                    code.append("2");
                    break;
                case 3:
                    code.append("3");
                    break;
                case 4:
                    code.append("4");
                    break;
                case 5:
                    code.append("5");
                    break;
                case 6:
                    code.append("6");
                    break;
                case 7:
                    code.append("7");
                    break;
                case 8:
                    code.append("8");
                    break;
                case 9:
                    code.append("9");
                    break;
                case -1:
                    if (code.length() > 0)
                        code.deleteCharAt(code.length() - 1);
            }
        } else {
            if (num == -1) {
                if (code.length() > 0)
                    code.deleteCharAt(code.length() - 1);
            }
        }
        // Rebuilds the shown text from code each time, with " - " between groups of four. count is
        // the number of separators, which is one less than the number of started groups. For an
        // empty code, count is -1 and the loop is skipped.
        String codeText = code.toString();
        StringBuilder pwd = new StringBuilder(codeText.replace(" ", ""));
        int count = 0;
        // Example: 8 digits gives count 1, shown as "1234 - 5678". 5 digits also gives 1, shown as
        // "1234 - 5". 12 digits gives 2.
        if (codeText.length() % 4 == 0) {
            count = ((codeText.length() / 4)) - 1;
        } else {
            count = codeText.length() / 4;
        }
        // Separators are inserted from the highest offset down, so each insertion leaves the lower
        // offsets (such as 4) still pointing at the raw digit positions.
        for (int i = count; i > 0; i -= 1) {
            pwd = pwd.insert(i * 4, " - ");
        }
        // setText also fires the TextWatcher, which updates the clear icon. setSelection then
        // keeps the cursor after the last character.
        editNum.setText(pwd.toString());
        editNum.setSelection(pwd.toString().length());
    }

    /**
     * Sends the code only when it has exactly 12 digits; shorter codes get a hint toast instead.
     */
    private void postVerify() {
        if (code.length() < 12) {
            NToast.show("请输入正确的券码再尝试提交哦~");
        } else {
            showProgress();
            // The key is the MD5 of the stored user id, the code and the stored token joined as
            // text. Example: id 5, code "123456789012" and token "t" give the MD5 of
            // "5123456789012t".
            String key = Md5Util.stringToMd5(((Integer) SPUtil.get("userid", SPUtil.Type.INT)).intValue() + code.toString() + (String) SPUtil.get("token", SPUtil.Type.STR));
            ApiManager.verifyCode(key, code.toString(), 1, new OnRequestSubscribe<BaseBean<VerifyResultBean>>() {
                @Override
                public void onSuccess(BaseBean<VerifyResultBean> data) {
                    // The server's reply is shown in a ScanResultDialog, and its confirm button
                    // only closes the dialog.
                    showMDialog(data, "确定", new OnMyClickListener() {
                        @Override
                        public void singleClick(View view) {
                            scanResultDialog.dismiss();
                        }
                    });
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

    /**
     * Uses the same 12-digit check as postVerify, then looks up the verification history for code.
     */
    private void getData() {
        if (code.length() < 12) {
            NToast.show("请输入正确的券码再尝试提交哦~");
            return;
        }

        showProgress();
        ApiManager.getVerifyHistory(code.toString(), 1, 9999, -1, new OnRequestSubscribe<BaseBean<List<VerifyHistoryBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<VerifyHistoryBean>> data) {
                ArrayList<VerifyHistoryBean> verifyHistoryBeanList = (ArrayList) data.getData();
                // Passes the formatted field text, with its " - " separators, not the raw code.
                IntentManager.startSearchCodeResultActivity(InputVerifyActivity.this, verifyHistoryBeanList, editNum.getText().toString());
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
     * Builds a fresh dialog on each call and stores it in scanResultDialog. The confirm listener's
     * dismiss therefore acts on the newest dialog.
     */
    public void showMDialog(BaseBean<VerifyResultBean> bean, String sureStr, View.OnClickListener clickListener) {
        if (scanResultDialog != null) {
            scanResultDialog = null;
        }
        scanResultDialog = new ScanResultDialog(this);
        scanResultDialog.setSubmitListener(bean, sureStr, clickListener);
        scanResultDialog.show();
    }

}
