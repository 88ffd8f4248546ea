/*
 * Shows the wallet screen. It hides the base title bar and uses its own bar, moved down by the
 * status bar height. The frame holds a tandem fragment with a wallet header above two tabs,
 * transaction records and withdrawal records. The back icon closes the screen, and the submit text
 * opens the withdrawal screen through IntentManager. initView relies on onActivityCreate having
 * set the layout and bound the views first.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.multistage.bean.FragmentAndNavigationBean;
import com.sc.hanfumenbusiness.base.multistage.bean.HeadTitleFragmentAndListenerBean;
import com.sc.hanfumenbusiness.base.multistage.bean.MultistageTandemBean;
import com.sc.hanfumenbusiness.base.multistage.fragment.MultistageTandemFragment;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.fragment.MyWalletHeadFragment;
import com.sc.hanfumenbusiness.fragment.TransactionRecordFragment;
import com.sc.hanfumenbusiness.fragment.WithdrawalRecordFragment;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.util.WindowUtil;

import java.util.ArrayList;

public class MyWalletActivity extends BaseActivity {

    @Bind(R.id.m_iv_back)
    ImageView mIvBack;
    @Bind(R.id.m_tv_title)
    TextView mTvTitle;
    @Bind(R.id.frame)
    FrameLayout frame;
    @Bind(R.id.m_ll_bar)
    LinearLayout mLlBar;
    @Bind(R.id.top_bar)
    LinearLayout topBar;
    @Bind(R.id.tv_sumbit)
    TextView tvSumbit;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        // title_bar belongs to BaseActivity; it is hidden because this layout brings its own bar
        // with back icon and title.
        title_bar.setVisibility(View.GONE);
        // 设置顶部栏距离顶部的距离
        WindowUtil.addStatusBarHeight(this, mLlBar);
        mIvBack.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                finish();
            }
        });
        // Builds the fragment, replacing one that was restored into the frame.
        createView();
        // 提现
        tvSumbit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                IntentManager.startWithdrawalActivity(MyWalletActivity.this);
            }
        });
    }


    /**
     * 创建交易流水与提现记录页面
     */
    private void createView() {
        // A wallet page that the system restored after recreating the screen has lost its pages,
        // so it is removed at once, before its view is built, and a new one takes its place.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(MultistageTandemFragment.class.toString());
        if (restored != null) {
            getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
        }
        // Clears any views left in the frame before the new fragment is added.
        frame.removeAllViews();
        ArrayList<FragmentAndNavigationBean> navigationBeans = new ArrayList<>();
        // Each tab pairs a label with a newly created fragment; the header fragment goes into the
        // title bean.
        navigationBeans.add(FragmentAndNavigationBean.create("交易流水", TransactionRecordFragment.create()));
        navigationBeans.add(FragmentAndNavigationBean.create("提现记录", WithdrawalRecordFragment.create()));
        MultistageTandemBean tandemBean = new MultistageTandemBean()
                .setTitleBean(HeadTitleFragmentAndListenerBean.create(MyWalletHeadFragment.create()))
                .setNavigationBeans(navigationBeans);
        MultistageTandemFragment multistageTandemFragment = MultistageTandemFragment.create(tandemBean);
        // The tag is the class's toString, the same string createView searches for, so a copy
        // restored later is found and replaced.
        getSupportFragmentManager().beginTransaction().add(R.id.frame, multistageTandemFragment, MultistageTandemFragment.class.toString()).commit();

    }
}
