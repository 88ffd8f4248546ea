package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here), written from the app's calls:
 * a header whose view is shown while the layout refreshes.
 */
public interface RefreshHeader {
    View getView();
}
