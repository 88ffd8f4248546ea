/*
 * Shows the result of a ticket check in a fixed-width, centred dialog that ignores the back key
 * and outside taps. The constructor inflates dialog_scan_result and binds its views into a
 * ViewHolder. Callers then pass the verify response to setSubmitListener, which picks the valid or
 * invalid layout from the status code, and afterwards call show. The ViewHolder is the only state
 * the setters share, and the constructor always fills it first.
 */
package com.sc.hanfumenbusiness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.bean.VerifyResultBean;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.ScreenUtil;

public class ScanResultDialog extends Dialog {
    Context mContext;
    ViewHolder vh;

    public ScanResultDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_scan_result, null);
        vh = new ViewHolder(view);
        // The holder is bound from the inflated view before setContentView, so its fields can be
        // used before the dialog is shown.
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // A transparent background stops the default dialog window background from being drawn
        // behind the layout.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width comes from ScreenUtil.dp2px for 247, and the height keeps the window's
        // existing value.
        lp.width = (int) (ScreenUtil.dp2px(mContext, 247));
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        try {
            // 隐藏系统标题分割线
            Context context = getContext();
            // Looks up the platform title divider by name. If no view is found, findViewById
            // returns null and the call on it throws; the catch swallows this so construction
            // still completes.
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerID);
            divider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        vh.tvTitle.setText(title);
    }

    public void setMessage(String msg) {
        vh.tvTitle.setText(msg);
    }

    /**
     * Status 1 marks a valid ticket: the detail rows in llTrue are shown and tvContent is hidden.
     * Any other status shows tvContent with the response message instead. Both bean and
     * bean.getData() must be non-null, because getStatus is read three times.
     */
    public void setSubmitListener(BaseBean<VerifyResultBean> bean, String sureStr, View.OnClickListener listener) {
        vh.tvSure.setText(sureStr);
        vh.tvContent.setVisibility(bean.getData().getStatus() == 1 ? View.GONE : View.VISIBLE);
        vh.llTrue.setVisibility(bean.getData().getStatus() == 1 ? View.VISIBLE : View.GONE);
        if (bean.getData().getStatus() == 1) {
            vh.tvTitle.setTextColor(mContext.getResources().getColor(R.color.green));
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_youxiaopiao);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are first
            // set to its minimum size; without them the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vh.tvTitle.setCompoundDrawables(drawable, null, null, null);
            vh.tvTikTitle.setText("票种：" + bean.getData().getTicket_type());
            vh.tvPrice.setText("票价：" + bean.getData().getTicket_price());
            vh.tvTime.setText("验票时间：" + bean.getData().getTicket_time_n());
            vh.tvTitle.setText("有效票");
        } else {
            vh.tvTitle.setTextColor(mContext.getResources().getColor(R.color.orange));
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_wuxiaopiao);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vh.tvTitle.setCompoundDrawables(drawable, null, null, null);
            vh.tvContent.setText(bean.getMessage());
            vh.tvTitle.setText("无效票");
        }
        // Only the confirm text gets the listener, and this method never dismisses the dialog, so
        // that is left to the listener.
        vh.tvSure.setOnClickListener(listener);
    }


    @Override
    public void show() {
        super.show();
    }

    class ViewHolder {
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.tv_tik_title)
        TextView tvTikTitle;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.ll_true)
        LinearLayout llTrue;
        @Bind(R.id.tv_sure)
        TextView tvSure;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
