/*
 * A plain centred text view serves as SmartRefreshLayout's pull-to-refresh header, with getView
 * returning the view itself for the layout to place.
 */
package com.sc.hanfumenbusiness.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 下拉刷新头部：a short centred text shown above the list while it is pulled down.
 */
public class MyTopRefreshHeader extends AppCompatTextView implements RefreshHeader {

    public MyTopRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, dropped to a whole number, e.g. 33 at density 2.75.
        int p = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
        setText("下拉刷新");
    }

    @Override
    public View getView() {
        return this;
    }
}
