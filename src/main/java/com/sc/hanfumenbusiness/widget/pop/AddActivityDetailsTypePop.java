/*
 * Shows a full-width popup at the bottom of the activity that offers two choices, reports the
 * chosen one to a ChooseItemCallBack as an index, and then closes. The constructor inflates the
 * layout and finds its views, and initPop then sets up the window and the clicks, so the views
 * must exist before initPop runs. setShowWithView shows the popup and dims the host activity's
 * window. The dismiss listener restores full brightness, so any way of closing undoes the dimming:
 * a choice, the cancel view or an outside touch.
 */
package com.sc.hanfumenbusiness.widget.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.callback.ChooseItemCallBack;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;

public class AddActivityDetailsTypePop extends PopupWindow{

    private Activity context;
    private View view;
    private TextView tv_canale;
    private LinearLayout ll_add_img;
    private LinearLayout ll_add_text;
    private ChooseItemCallBack callBack;

    public AddActivityDetailsTypePop(Activity context, ChooseItemCallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        view = LayoutInflater.from(context).inflate(R.layout.pop_add_activity_details_type, null);
        tv_canale = (TextView) view.findViewById(R.id.tv_canale);
        ll_add_img = (LinearLayout) view.findViewById(R.id.ll_add_img);
        ll_add_text = (LinearLayout) view.findViewById(R.id.ll_add_text);
        tv_canale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddActivityDetailsTypePop.this.dismiss();
            }
        });
        initPop();
    }

    private void initPop() {
        setFocusable(true);
        setOutsideTouchable(true);

        // The width is the full display width in pixels, so the popup spans the screen from edge
        // to edge.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setWidth(w);
        // A transparent, non-null background lets outside touches and the back key dismiss the
        // popup on older platform versions.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview2);

        setContentView(view);
        update();
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                lightoff(false);
            }
        });

        tv_canale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddActivityDetailsTypePop.this.dismiss();
            }
        });

        ll_add_img.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // Index 0 stands for the ll_add_img row. The callback fires before dismiss, so the
                // host gets the choice while the popup is still showing.
                callBack.onItemClick(0);
                AddActivityDetailsTypePop.this.dismiss();
            }
        });

        ll_add_text.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // Index 1 stands for the ll_add_text row.
                callBack.onItemClick(1);
                AddActivityDetailsTypePop.this.dismiss();
            }
        });
    }

    public void setShowWithView(View view) {
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        lightoff(true);
    }

    /**
     * Sets the alpha of the host activity's own window, not the popup: 0.3 while the popup is up
     * and 1.0 once it closes.
     */
    private void lightoff(boolean isoff) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        if (isoff) {
            lp.alpha = 0.3f;
        } else {
            lp.alpha = 1.0f;
        }
        context.getWindow().setAttributes(lp);
    }

}
