/*
 * Supplies a list delegate that inflates layout del_load_erro. Its tv_refresh text gets the
 * caller's click listener when the holder is created, and an underline each time a row is bound.
 */
package com.sc.hanfumenbusiness.del;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;

/**
 * 加载失败时的view
 */

public class LoadErroDel {

    /**
     * 生成创建的holder
     */

    public static CreateHolderDelegate<String> crate(final int spanSize, final OnMyClickListener listener) {
        // Span size and listener are captured here and handed to every holder this delegate
        // creates.
        return new CreateHolderDelegate<String>() {
            @Override
            protected int onSpanSize() {
                return spanSize;
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_load_erro;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new Holder(itemView, listener);
            }
        };
    }

    /**
     * 加载失败时的view
     */
    public static class Holder extends BaseViewHolder<String> {

        @Bind(R.id.tv_refresh)
        TextView tv_refresh;

        public Holder(View itemView, OnMyClickListener listener) {
            super(itemView);
            // Because the parameter is typed OnMyClickListener, rapid repeated taps are filtered
            // by its fast-click check; passing null leaves the text without a click handler.
            tv_refresh.setOnClickListener(listener);
        }

        @Override
        protected void bindView(String str) {
            // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint's existing flags, and binding the row
            // again changes nothing because the same bit is simply set again.
            tv_refresh.getPaint().setFlags(tv_refresh.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }


    }
}
