/*
 * Lets the user edit one piece of text, prefilled from the "text" extra, and hands it back to the
 * caller together with the "local_id" it received. Tapping 保存 in the title bar finishes with
 * RESULT_OK only when SafeUtil accepts the edited text. Otherwise it shows a toast and stays open.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SafeUtil;

public class AddActivityTextActivity extends BaseActivity {
    @Bind(R.id.ed_up_text)
    EditText edUpText;
    private String text;
    private int local_id;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_activity_details_text);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        text = getIntent().getStringExtra("text");
        // Defaults to -1 when the caller omits it, and is echoed back unchanged in the result
        // intent.
        local_id = getIntent().getIntExtra("local_id", -1);
        // The editor stays empty unless SafeUtil accepts the passed text.
        if (SafeUtil.isStrSafe(text)) edUpText.setText(text);
        setBack();
        setTitle("编辑文本");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                if (SafeUtil.isStrSafe(edUpText.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("local_id", local_id);
                    intent.putExtra("text", edUpText.getText().toString());
                    // The result must be set before finish so the caller receives the edited text.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    NToast.show("没有需要保存的文本哦~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
    }
}
