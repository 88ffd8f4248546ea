/*
 * A notice dialog that touching outside doesn't close; its button runs only the listener passed to
 * setSubmitListener, so that listener has to dismiss the dialog itself.
 */
package com.sc.hanfumenbusiness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sc.hanfumenbusiness.R;

/**
 * One-button notice: a title, a message and a button whose listener is the caller's.
 */
public class WaringDialog extends Dialog {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_sure;

    public WaringDialog(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.dialog_waring);
        setCanceledOnTouchOutside(false);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_sure = findViewById(R.id.tv_sure);
    }

    /**
     * Overrides Dialog.setTitle so the text goes into the layout's own title view instead of the
     * window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    public void setMessage(String msg) {
        tv_content.setText(msg);
    }

    public void setSubmitListener(String sureStr, View.OnClickListener listener) {
        tv_sure.setText(sureStr);
        tv_sure.setOnClickListener(listener);
    }
}
