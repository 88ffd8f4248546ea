/*
 * Collects a written reason for refusing a refund and hands it back to the screen that opened this
 * one. The title-bar submit button returns the text as the "reason" extra and closes; blank input
 * shows a hint instead. On open the field takes focus and the soft keyboard is toggled so typing
 * can start at once.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SafeUtil;

public class InputRefundReasonActivity extends BaseActivity {
    @Bind(R.id.ed_reason)
    EditText edReason;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_refund_reason);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("拒绝退款");
        setBack();
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("提交");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                if (SafeUtil.isStrSafe(edReason.getText().toString())) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("reason", edReason.getText().toString());
                    // The result code is 777, not RESULT_OK, so the caller must match 777 in
                    // onActivityResult to read the "reason" extra.
                    setResult(777, mIntent);
                    finish();
                } else {
                    NToast.show("请先输入拒绝退款的原因哦~");
                }
            }
        });
        // Focus is requested before toggling the keyboard so that the keyboard attaches to this
        // field.
        edReason.setFocusable(true);
        edReason.setFocusableInTouchMode(true);
        edReason.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it shows the keyboard only if it
        // was hidden when this runs.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        edReason.performClick();
    }
}
