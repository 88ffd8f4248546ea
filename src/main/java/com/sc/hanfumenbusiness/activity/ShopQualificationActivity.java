/*
 * Shows a shop's qualification screen: two labels report whether two kinds of authentication are
 * done, and three rows lead to further screens. onActivityCreate sets the layout, binds the views
 * and shows a progress indicator, which getData's onFinished dismisses. initView styles the title
 * bar, attaches the rlSfrz and rlBzj listeners and calls getData. getData's result decides both
 * labels and also installs the rlPtrz listener, so that row does nothing until the status request
 * succeeds. Tapping rlSfrz asks the server for stored verification data and opens one of two
 * screens depending on its type.
 */
package com.sc.hanfumenbusiness.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.ShopQualificationStatusBean;
import com.sc.hanfumenbusiness.bean.TureNameInfoBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.NToast;

public class ShopQualificationActivity extends BaseActivity {

    @Bind(R.id.tv_sfrz)
    TextView tvSfrz;
    @Bind(R.id.rl_sfrz)
    RelativeLayout rlSfrz;
    @Bind(R.id.tv_ptrz)
    TextView tvPtrz;
    @Bind(R.id.rl_ptrz)
    RelativeLayout rlPtrz;
    @Bind(R.id.tv_bzj)
    TextView tvBzj;
    @Bind(R.id.rl_bzj)
    RelativeLayout rlBzj;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks each required view
        // up in it. initView dereferences the bound fields, so it depends on this bind having run.
        setContentView(R.layout.activity_shop_qualification);
        ButterKnife.bind(this);
        showProgress();
    }

    @Override
    protected void initView() {

        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        setTitle("店铺资质");
        setBack();

        // Each tap on this row starts a new getTureNameInfo request, with its own progress
        // indicator.
        rlSfrz.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                getTureNameInfo();
            }
        });

        rlBzj.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                IntentManager.startShopCashDepositActivity(ShopQualificationActivity.this);
            }
        });

        // getData runs once here, so until it answers both labels keep the text and style they
        // have in the layout.
        getData();

    }

    /**
     * 获取店铺资质认证状态
     */
    private void getData() {
        ApiManager.getShopQualificationStatus(new OnRequestSubscribe<BaseBean<ShopQualificationStatusBean>>() {
            @Override
            public void onSuccess(BaseBean<ShopQualificationStatusBean> data) {

                //0是未认证,1是已认证',
                if (data.getData().getIdentity_auth() == 1) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_select);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvSfrz.setCompoundDrawables(drawable, null, null, null);
                    tvSfrz.setText("已认证");
                    tvSfrz.setTextColor(getResources().getColor(R.color.green));
                } else {
                    // Passing null for all four sides clears any compound drawable the label
                    // already had.
                    tvSfrz.setCompoundDrawables(null, null, null, null);
                    tvSfrz.setText("未认证");
                    tvSfrz.setTextColor(getResources().getColor(R.color.black_333));
                }


                // The platform flag follows the same rule on tvPtrz: only 1 shows the icon, green
                // text and the authenticated wording.
                if (data.getData().getPlatform_auth() == 1) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_select);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPtrz.setCompoundDrawables(drawable, null, null, null);
                    tvPtrz.setText("已认证");
                    tvPtrz.setTextColor(getResources().getColor(R.color.green));
                } else {
                    tvPtrz.setCompoundDrawables(null, null, null, null);
                    tvPtrz.setText("未认证");
                    tvPtrz.setTextColor(getResources().getColor(R.color.black_333));
                }

                // The listener is attached only inside onSuccess, so after a failed request rlPtrz
                // has no handler from this code. The URL is read from the captured response at tap
                // time, and the page opens with the title 平台认证 and false as the last argument.
                rlPtrz.setOnClickListener(new OnMyClickListener() {
                    @Override
                    public void singleClick(View view) {
                        IntentManager.startH5Activity(ShopQualificationActivity.this, data.getData().getPlatform_auth_url(),
                                "平台认证",false);
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                // On failure both labels keep whatever they showed before, and the exception goes
                // to NToast.parsingException.
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Dismisses the progress indicator that onActivityCreate showed.
                dismissProgress();
            }
        });
    }

    /**
     * 获取验证信息
     */
    private void getTureNameInfo() {
        // Progress is shown before each request and dismissed in that request's onFinished.
        showProgress();
        ApiManager.tureNameInfo(new OnRequestSubscribe<BaseBean<TureNameInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<TureNameInfoBean> data) {
                //0 是提交页面,完全没有数据;  1是显示页面
                if (data.getData().getType() == 0) {
                    IntentManager.startChooseIdVerifyActivity(ShopQualificationActivity.this);
                } else {
                    IntentManager.startVerifyInfoActivity(ShopQualificationActivity.this, data.getData());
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

}
