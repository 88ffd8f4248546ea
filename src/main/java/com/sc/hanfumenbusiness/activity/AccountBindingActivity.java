/*
 * Shows whether a phone number is bound to the account and offers a row that opens the
 * phone-binding screen. initView styles the title bar, sets the rv1 click listener and then calls
 * isBind to request the binding status. A non-null response is kept in bean and rendered by
 * refresh. refresh sets the color, text and icon of tvPhoneSta from the response's ismobile flag.
 */
package com.sc.hanfumenbusiness.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.IsBindBean;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.NToast;

public class AccountBindingActivity extends BaseActivity {

    @Bind(R.id.tv_phone_sta)
    TextView tvPhoneSta;
    @Bind(R.id.qq1)
    ImageView qq1;
    @Bind(R.id.rv1)
    RelativeLayout rv1;

    /**
     * Holds the latest response payload; it is assigned even when the payload is null.
     */
    private IsBindBean bean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_binding);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("账号绑定");
        setBack();
        // Overrides the title bar's background with white for this screen.
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        rv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.startUpBindingPhoneActivity(AccountBindingActivity.this);
            }
        });
        // The status is requested each time initView runs, after the click listener is in place.
        isBind();
    }

    private void isBind() {
        showProgress();
        ApiManager.isBindAccount(new OnRequestSubscribe<BaseBean<IsBindBean>>() {
            @Override
            public void onSuccess(BaseBean<IsBindBean> data) {
                bean = data.getData();
                if (bean != null) {
                    refresh(bean);
                }
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }

        });
    }

    private void refresh(IsBindBean bean) {
        // Only an ismobile value of 1 counts as bound (green "bound" text); any other value, such
        // as 0, gives black "not bound" text.
        tvPhoneSta.setTextColor(bean.getData().getIsmobile() == 1 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_333));
        tvPhoneSta.setText(bean.getData().getIsmobile() == 1 ? "已绑定" : "未绑定");

        if (bean.getData().getIsmobile()==1) {
            Drawable drawable = this.getResources().getDrawable(R.mipmap.icon_bingding_yes_green);
            // setCompoundDrawables draws a drawable only within the bounds already set on it, so
            // bounds are set to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPhoneSta.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Clears the left icon, so a check mark shown by an earlier refresh does not remain
            // when the status reads unbound.
            tvPhoneSta.setCompoundDrawables(null, null, null, null);
        }
    }
}
