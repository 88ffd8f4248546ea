/*
 * Shows a full-width bottom popup listing WuLiuBean entries, ticks the one whose uname equals the
 * name passed in, and reports a tapped entry's uname and id through ChangeNumListener.onNumChange
 * before closing. The constructor builds the list and the listeners, then initPop sets up the
 * window. Callers open it with setShowWithView, which dims the host Activity window, and the
 * dismiss listener restores full opacity however the popup closes.
 */
package com.sc.hanfumenbusiness.widget.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.WuLiuBean;
import com.sc.hanfumenbusiness.callback.ChangeNumListener;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;

import java.util.List;

public class ChooseWuLiuPop extends PopupWindow {
    private View view;
    private Activity context;
    private List<WuLiuBean> list;
    private RecyclerView recyclerView;
    private BaseAdapter baseAdapter;
    private ChangeNumListener callBack;

    /**
     * name is the uname to show as selected and may be null. callBack is invoked on every item
     * tap, so it must not be null once the list is visible.
     */
    public ChooseWuLiuPop(Activity context, List<WuLiuBean> list, String name, ChangeNumListener callBack) {
        super(context);
        this.context = context;
        this.list = list;
        this.callBack = callBack;
        view = LayoutInflater.from(context).inflate(R.layout.pop_choose_wuliu, null);
        ImageView close = view.findViewById(R.id.iv_close);
        recyclerView = view.findViewById(R.id.recycle);

        baseAdapter = BaseAdapter.createBaseAdapter();
        // The delegate supplies the row layout and the binding for each WuLiuBean. It is handed
        // list through cleanAfterAddAllData, and the value that call returns is what the adapter
        // receives.
        baseAdapter.injectHolderDelegate(new CreateHolderDelegate<WuLiuBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_refund_reason_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<WuLiuBean>(view) {
                    @Override
                    protected void bindView(final WuLiuBean bean) {
                        ImageView iv_bg = itemView.findViewById(R.id.iv_bg);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);

                        // Appending an empty string means a null uname shows the text "null"
                        // rather than an empty row.
                        tv_name.setText(bean.getUname() + "");
                        // TextUtils.equals treats two nulls as equal, so with a null name any row
                        // whose uname is also null shows the selected icon. For example, a name of
                        // "A" ticks only the rows named "A".
                        if (TextUtils.equals(name, bean.getUname())) {
                            iv_bg.setBackgroundResource(R.mipmap.icon_select);
                        } else {
                            iv_bg.setBackgroundResource(R.mipmap.icon_unselect);
                        }

                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // The callback fires before dismiss, so the caller gets the choice
                                // before the dismiss listener restores the window alpha.
                                callBack.onNumChange(bean.getUname(), bean.getId());
                                dismiss();
                            }
                        });
                    }
                };
            }
        }.cleanAfterAddAllData(list));
        baseAdapter.setLayoutManager(recyclerView);
        recyclerView.setAdapter(baseAdapter);

        close.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                dismiss();
            }
        });

        // Every way of closing goes through this listener, including the close icon and an item
        // tap, so the dimming set by setShowWithView is always undone.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lightoff(false);
            }
        });

        initPop();
    }

    /**
     * Called last in the constructor, after view is fully wired, because setContentView here
     * attaches that view to the popup.
     */
    private void initPop() {
        this.setFocusable(true);   //设置PopupWindow可获得焦点
        // The width equals the default display width in pixels, so the popup spans the screen.
        int w = context.getWindowManager().getDefaultDisplay().getWidth() * 1;
        this.setWidth(w);

        // A color of 0 is fully transparent, so only the inflated layout's own background is seen.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview2);
        // 给popupWindow添加视图内容
        this.setContentView(view);
        this.update();
    }

    /**
     * Anchors the popup to the bottom centre of the window that holds view, with no offset, and
     * only then dims the Activity.
     */
    public void setShowWithView(View view) {
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        lightoff(true);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void lightoff(boolean isoff) {
        // Changes the host Activity window's attributes, not the popup's: alpha is 0.3 while the
        // popup is shown and 1.0 once it is dismissed. The popup is a separate window, so it stays
        // opaque.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        if (isoff) {
            lp.alpha = 0.3f;
        } else {
            lp.alpha = 1.0f;
        }
        context.getWindow().setAttributes(lp);
    }
}
