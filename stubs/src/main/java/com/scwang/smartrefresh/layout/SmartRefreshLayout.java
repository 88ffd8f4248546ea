package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here), written from the app's calls.
 * A vertical layout around one content view: dragging down when the content is at its top
 * refreshes, dragging up when it can't scroll further loads more. The header / footer view is
 * shown until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int touchSlop;
    private View content;
    private View headerView, footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore = true, refreshing, loading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshHeader(RefreshHeader header) {
        if (headerView != null) removeView(headerView);
        headerView = header.getView();
        headerView.setVisibility(GONE);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (footerView != null) removeView(footerView);
        footerView = footer.getView();
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Starts a refresh as if the user had pulled, and calls the refresh listener. */
    public void autoRefresh() {
        if (!enableRefresh || refreshing || refreshListener == null) return;
        refreshing = true;
        if (headerView != null) headerView.setVisibility(VISIBLE);
        refreshListener.onRefresh(this);
    }

    private void loadMore() {
        loading = true;
        if (footerView != null) footerView.setVisibility(VISIBLE);
        loadMoreListener.onLoadMore(this);
    }

    /**
     * Hides the header at once here, where SmartRefreshLayout animates it closed.
     */
    @Override
    public void finishRefresh() {
        refreshing = false;
        if (headerView != null) headerView.setVisibility(GONE);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        if (footerView != null) footerView.setVisibility(GONE);
    }

    /** Whether a drag of dy pixels pulls for a refresh (1), for more (-1) or neither (0). */
    private int pull(float dy) {
        if (dy > touchSlop && enableRefresh && !refreshing && refreshListener != null
                && !content.canScrollVertically(-1)) return 1;
        if (dy < -touchSlop && enableLoadMore && !loading && loadMoreListener != null
                && !content.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev.getY() - downY) != 0;
    }

    /**
     * The content and header do not follow the finger in this stub; a refresh or load starts on
     * release whenever the drag passed the touch slop, whereas SmartRefreshLayout drags them along
     * and triggers only once the pull reaches the header's or footer's height.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int p = pull(ev.getY() - downY);
            if (p > 0) autoRefresh();
            else if (p < 0) loadMore();
        }
        return true;
    }
}
