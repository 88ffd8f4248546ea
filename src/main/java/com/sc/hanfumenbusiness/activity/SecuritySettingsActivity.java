/*
 * Security settings screen with a single row that opens UpBindingPhoneActivity with an int "type"
 * extra of 1. onActivityCreate sets and binds the layout. initView then sets the title, the back
 * button, a white title bar and the row's click handler. initView uses rlPayPwd, so it only works
 * once onActivityCreate has bound it.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;

/**
 * 安全设置：目前只有设置支付密码一项，进入 UpBindingPhoneActivity 的 type 1 流程（先验证短信，再输两次支付密码）。
 */
public class SecuritySettingsActivity extends BaseActivity {
    @Bind(R.id.rl_pay_pwd)
    RelativeLayout rlPayPwd;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_security_settings);
        // Binding must follow setContentView, because ButterKnife looks up R.id.rl_pay_pwd in the
        // view that was just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("安全设置");
        setBack();
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        rlPayPwd.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                Intent intent = new Intent(SecuritySettingsActivity.this, UpBindingPhoneActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }
}
