/*
 * Single-line editor for a profile text, either a nickname or a signature. initView reads "uptag"
 * to pick the title and length cap, and prefills the field from the "content" extra. The "完成"
 * button returns the edited text under "content" with RESULT_OK, while "取消" closes without setting
 * a result.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.util.SafeUtil;

public class UpPersonalDataActivity extends BaseActivity {

    @Bind(R.id.ed_up_text)
    EditText edUpText;

    private String content;
    private int tag;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_uppersonaldata);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {



        // Reuses the title bar views of BaseActivity: the back arrow is hidden, and the left and
        // right text buttons become cancel and done.
        tv_right.setVisibility(View.VISIBLE);
        tv_left.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        iv_back.setVisibility(View.GONE);
        tv_left.setText("取消");
        tv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The caller reads the edited text from the "content" extra of the result intent.
                Intent intent = new Intent();
                intent.putExtra("content", edUpText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();

            }
        });


        // Defaults to -1 when "uptag" is absent, which falls into the signature branch below.
        tag = getIntent().getIntExtra("uptag", -1);
        content = getIntent().getStringExtra("content");

        if (SafeUtil.isStrSafe(content)) {
            edUpText.setText("" + content);
            // Places the cursor after the prefilled text so typing continues at the end.
            edUpText.setSelection(content.length());
        }

        // A tag of 1 means nickname, capped at 12 characters; any other value, including the
        // default, means signature, capped at 25. The filters are set after the prefill above.
        if (tag == 1) {
            setTitle("设置昵称");
            edUpText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        } else {
            setTitle("设置个性签名");
            edUpText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        }


    }
}
