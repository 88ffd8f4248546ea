/*
 * Installs the app's own text header and footer on a SmartRefreshLayout, bound to the given
 * context.
 */
package com.sc.hanfumenbusiness.util;

import android.content.Context;

import com.sc.hanfumenbusiness.widget.MyBottomRefreshFooter;
import com.sc.hanfumenbusiness.widget.MyTopRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RefreshLayoutUtil {

    /**
     * 设置 app 的下拉头部和上拉底部；是否可刷新、加载由调用方决定
     */
    public static void setLayoutHasFooterAndHeader(SmartRefreshLayout refreshLayout, Context context) {
        // New header and footer views on each call, since one view can sit in only one parent.
        refreshLayout.setRefreshHeader(new MyTopRefreshHeader(context));
        refreshLayout.setRefreshFooter(new MyBottomRefreshFooter(context));
    }
}
