/*
 * Shows the account balance in one text view and keeps it current. The balance is requested from
 * ApiManager when the lazy-load base calls loadData, again on every onResume, and whenever an
 * Event with code EventCode.REFRESH arrives over EventBus. Each successful response overwrites the
 * text. The fragment registers with EventBus while supplying its layout and unregisters in
 * onDestroyView, so events reach it only between those two calls.
 */
package com.sc.hanfumenbusiness.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.LazyLoadFragment;
import com.sc.hanfumenbusiness.bean.BalanceCodeBean;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.NToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWalletHeadFragment extends LazyLoadFragment {

    @Bind(R.id.tv_price)
    TextView tvPrice;

    /**
     * Sets an empty argument Bundle, so getArguments() is non-null for instances built here.
     */
    public static Fragment create() {
        MyWalletHeadFragment fragment = new MyWalletHeadFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        getBalance();
    }

    @Override
    protected int initLayoutRes() {
        // This registration is paired with EventBusUtil.unregister in onDestroyView.
        EventBusUtil.register(this);
        return R.layout.del_my_wallet_head;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isNeedReload() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        getBalance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    /**
     * 获取账户余额
     */
    private void getBalance() {
        ApiManager.getBalance(new OnRequestSubscribe<BaseBean<BalanceCodeBean>>() {
            @Override
            public void onSuccess(BaseBean<BalanceCodeBean> data) {
                // Concatenating with an empty string turns the money value into its string form
                // for setText, whatever its type.
                tvPrice.setText("" + data.getData().getMoney());

            }

            @Override
            public void onError(Exception ex) {
                // Failures go to NToast.parsingException, and the previously shown balance stays
                // on screen.
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 更新余额
     *
     * @param entity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        // Events are delivered on the main thread. Only code EventCode.REFRESH triggers a new
        // balance request, and every other code is ignored.
        if (entity != null) {
            try {
                int code = entity.getCode();
                switch (code) {
                    // wallet balance refresh event
                    case EventCode.REFRESH:
                        getBalance();
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
            }

        }
    }
}
