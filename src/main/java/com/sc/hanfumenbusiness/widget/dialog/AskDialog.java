package com.sc.hanfumenbusiness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sc.hanfumenbusiness.R;

/**
 * Confirm dialog: a title (setMessage, "提示" by default), an optional content line, a cancel
 * button that only closes it and a confirm button whose listener is the caller's; that listener
 * dismisses the dialog itself.
 */
public class AskDialog extends Dialog {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_sure;

    public AskDialog(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.dialog_ask);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_sure = findViewById(R.id.tv_sure);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String msg) {
        tv_title.setText(msg);
    }

    /**
     * An empty content hides the content line, e.g. for "是否拨打用户电话？".
     */
    public void setSubmitListener(String sureStr, String content, View.OnClickListener listener) {
        tv_sure.setText(sureStr);
        tv_content.setText(content);
        tv_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tv_sure.setOnClickListener(listener);
    }
}
