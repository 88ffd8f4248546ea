/*
 * A plain centred text view serves as SmartRefreshLayout's load-more footer, with getView
 * returning the view itself for the layout to place.
 */
package com.sc.hanfumenbusiness.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * 上拉加载底部：a short centred text shown below the list while more is loaded.
 */
public class MyBottomRefreshFooter extends AppCompatTextView implements RefreshFooter {

    public MyBottomRefreshFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated: at density 3 that is 36 px above and below.
        int p = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
        setText("加载更多");
    }

    @Override
    public View getView() {
        return this;
    }
}
