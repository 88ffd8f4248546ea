package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here), written from the app's calls:
 * a footer whose view is shown while the layout loads more.
 */
public interface RefreshFooter {
    View getView();
}
