package com.sc.hanfumenbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sc.hanfumenbusiness.R;

/**
 * Dialog at the bottom of the screen, full width, holding a Selector's view.
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context, R.style.WidgetDialog);
    }

    public void init(Context context, Selector selector) {
        init(context, selector, 0.5);
    }

    /**
     * ratio is the dialog height as a share of the screen height.
     */
    public void init(Context context, Selector selector, double ratio) {
        setContentView(selector.getView());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * ratio);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
}
