/*
 * Shows the message screen, which is a container for a conversation list child fragment with an
 * optional top bar. create stores the isShowTopBar argument, and initView shows or hides the bar's
 * three views from it; the value is false when the argument is missing. loadData adds a new
 * MyConversationListFragment to fr_container and calls its getRedPoint. getRedNum then reads the
 * count from that child and returns 0 while the child is not yet set.
 */
package com.sc.hanfumenbusiness.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.LazyLoadFragment;
import com.sc.hanfumenbusiness.util.WindowUtil;

/**
 * 消息fragment
 */
public class MsgFragment extends LazyLoadFragment {
    @Bind(R.id.ll_bar_fra)
    LinearLayout ll_bar_fra;
    @Bind(R.id.tv_title_fra)
    TextView tv_title_fra;
    @Bind(R.id.bar_line_fra)
    View bar_line_fra;
    /**
     * This stays null until loadData runs, which is why getRedNum checks it.
     */
    public MyConversationListFragment conversationListFragment;
    private boolean isShowTopBar;
    @Bind(R.id.fr_container)
    FrameLayout frContainer;

    public static MsgFragment create(boolean isShowTopBar) {
        MsgFragment msgFragment = new MsgFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTopBar", isShowTopBar);
        msgFragment.setArguments(bundle);
        return msgFragment;
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            isShowTopBar = getArguments().getBoolean("isShowTopBar", false);
        }
    }

    @Override
    protected void initView() {
        ll_bar_fra.setVisibility(isShowTopBar ? View.VISIBLE : View.GONE);
        tv_title_fra.setVisibility(isShowTopBar ? View.VISIBLE : View.GONE);
        bar_line_fra.setVisibility(isShowTopBar ? View.VISIBLE : View.GONE);
        WindowUtil.addStatusBarHeight(getActivity(), ll_bar_fra);
    }

    @Override
    protected void loadData() {
        conversationListFragment = new MyConversationListFragment();
        // The child is added through the child fragment manager, so it is placed in fr_container
        // and follows this fragment's lifecycle.
        getChildFragmentManager().beginTransaction().add(R.id.fr_container, conversationListFragment).show(conversationListFragment).commit();
        conversationListFragment.getRedPoint();
    }

    @Override
    protected boolean isNeedReload() {
        return true;
    }

    public int getRedNum() {
        if (conversationListFragment != null) {
            return conversationListFragment.getRedNum();
        } else {
            return 0;
        }
    }
}
