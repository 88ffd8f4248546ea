package com.sc.hanfumenbusiness.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.sc.hanfumenbusiness.R;

/**
 * "加载中" progress dialog. One instance at a time is shown through the static showDialog, and
 * checkDialog closes it.
 */
public class LoadDialog extends Dialog {
    private static LoadDialog loadDialog;

    public LoadDialog(Context context) {
        super(context, R.style.WidgetLoadDialog);
        setContentView(R.layout.dialog_load);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Replaces the dialog shown before, if any.
     */
    public static void showDialog(Context context) {
        checkDialog();
        loadDialog = new LoadDialog(context);
        loadDialog.show();
    }

    public static void checkDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        loadDialog = null;
    }
}
