/*
 * Shows a full-width bottom popup of CommodityInfoBean service options and returns the ids of the
 * ticked ones. Each row has a tick icon, a title and a gray content line. The constructor first
 * marks beans whose id appears in list as chosen, then initPop builds one row per bean. Tapping a
 * row flips that bean's choose flag in place, so the caller's bean objects carry the edits. The
 * finish button collects the chosen ids and passes them to the callback set through setCallBack,
 * which must be called before that tap. setShowWithView dims the host window, and the dismiss
 * listener undoes it.
 */
package com.sc.hanfumenbusiness.widget.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.bean.CommodityInfoBean;
import com.sc.hanfumenbusiness.callback.GetGoodsServerCallBack;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsServerPop extends PopupWindow {
    private View view;
    private Activity context;
    private List<String> list;
    private TextView tv_finish;
    private GetGoodsServerCallBack callBack;
    private LinearLayout ll_content;

    /**
     * Stores the receiver of onFinish. It is read only when the finish button is tapped.
     */
    public void setCallBack(GetGoodsServerCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * list holds the ids already selected and bean holds the options to show. The bean objects
     * themselves are modified.
     */
    public GoodsServerPop(Activity context, List<String> list, List<CommodityInfoBean> bean) {
        super(context);
        this.context = context;
        this.list = list;
        view = LayoutInflater.from(context).inflate(R.layout.pop_goods_server_bottom_to_top, null);
        // Marks pre-selected entries. For ids ["2"] and beans with ids "1", "2" and "3", only the
        // second bean gets choose set to true. Beans without a match keep whatever choose value
        // they already had, because nothing here resets them.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < bean.size(); i++) {
                String id = bean.get(i).getId();
                for (int j = 0; j < list.size(); j++) {
                    if (id.equals(list.get(j))) {
                        bean.get(i).setChoose(true);
                    }
                }
            }
        }
        initPop(bean);
    }

    /**
     * bean is final so that the click listeners below can read it after this method returns.
     */
    private void initPop(final List<CommodityInfoBean> bean) {
        this.setFocusable(true);
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setWidth(w);
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview2);

        this.setContentView(view);
        update();

        tv_finish = view.findViewById(R.id.tv_finish);
        tv_finish.setBackground(context.getResources().getDrawable(R.drawable.bg_green_radius20));
        ll_content = view.findViewById(R.id.ll_content);

        tv_finish.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // Builds a fresh id list at tap time from the current choose flags, so it reflects
                // every toggle made while the popup was open. With nothing ticked, the callback
                // gets an empty list.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < bean.size(); i++) {
                    if (bean.get(i).isChoose()) {
                        list.add(bean.get(i).getId());
                    }
                }
                callBack.onFinish(list);
                dismiss();
            }
        });

        // Builds one horizontal row per bean: a 22dp icon, then a vertical block with the title
        // above the content. The row is padded 16dp at the sides and 26dp at the top.
        if (bean != null && bean.size() > 0) {
            for (int i = 0; i < bean.size(); i++) {
                final CommodityInfoBean infoBean = bean.get(i);
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setPadding(ScreenUtil.dp2px(context, 16), ScreenUtil.dp2px(context, 26), ScreenUtil.dp2px(context, 16), 0);
                final ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(context, 22), ScreenUtil.dp2px(context, 22));
                linearLayout.addView(imageView, layoutParams);
                // The starting icon follows the choose flag, including flags set by the
                // constructor.
                imageView.setImageResource(infoBean.isChoose() ? R.mipmap.icon_select : R.mipmap.icon_unselect);

                LinearLayout linearLayout1 = new LinearLayout(context);
                linearLayout1.setOrientation(LinearLayout.VERTICAL);
                linearLayout1.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);

                TextView textView = new TextView(context);
                textView.setTextSize(14);
                textView.setTextColor(context.getResources().getColor(R.color.black_333));
                textView.setPadding(0, 0, 0, ScreenUtil.dp2px(context, 6));
                // Here, and for the content below, a null value shows as the text "null".
                textView.setText(bean.get(i).getTitle() + "");

                TextView textView1 = new TextView(context);
                textView1.setTextSize(14);
                textView1.setTextColor(context.getResources().getColor(R.color.gray));
                textView1.setText(bean.get(i).getContent() + "");

                linearLayout1.addView(textView);
                linearLayout1.addView(textView1);
                linearLayout.addView(linearLayout1);

                // infoBean and imageView are captured per iteration, so each row toggles only its
                // own bean and icon. The finish button reads that toggled state later.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (infoBean.isChoose()) {
                            infoBean.setChoose(false);
                            imageView.setImageResource(R.mipmap.icon_unselect);
                        } else {
                            infoBean.setChoose(true);
                            imageView.setImageResource(R.mipmap.icon_select);
                        }
                    }
                });
                ll_content.addView(linearLayout);
            }

        }

        // Restores the host window's opacity however the popup closes, including after the finish
        // button is tapped.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lightoff(false);
            }
        });
    }

    /**
     * Shows the popup at the bottom centre of the window that holds view, then dims the Activity
     * to 0.3 alpha.
     */
    public void setShowWithView(View view) {
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        lightoff(true);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void lightoff(boolean isoff) {
        // Writes the Activity window's alpha: 0.3 while the popup is open and 1.0 after it is
        // dismissed.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        if (isoff) {
            lp.alpha = 0.3f;
        } else {
            lp.alpha = 1.0f;
        }
        context.getWindow().setAttributes(lp);
    }
}
