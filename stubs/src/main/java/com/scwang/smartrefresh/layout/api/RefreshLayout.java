package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here), written from the app's calls:
 * the layout as the refresh and load-more callbacks see it.
 */
public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
