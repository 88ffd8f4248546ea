/*
 * Shows the about page: a version label read from the installed package, and three rows handled by
 * onViewClicked. The first two rows ask the server for a document URL and open it in an H5 page.
 * The third asks the server for update information and shows an update dialog. Each request calls
 * showProgress before it starts and leaves dismissProgress to its onFinished callback. The layout
 * must be set and the views bound in onActivityCreate before initView writes to tvVersion.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.UpdateBean;
import com.sc.hanfumenbusiness.bean.ZiShuBean;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.APPUtils;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.widget.dialog.UpDateDialog;

public class AboutUsActivity extends BaseActivity {
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.rv_1)
    RelativeLayout rv1;
    @Bind(R.id.rv_2)
    RelativeLayout rv2;
    @Bind(R.id.rv_3)
    RelativeLayout rv3;
    @Bind(R.id.qq1)
    TextView qq1;
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("关于我们");
        setBack();
        // For a versionName of "1.2.0" this shows "V1.2.0"; if the package lookup fails, only "V"
        // is shown.
        tvVersion.setText("V"+getVersionName(this));
    }


    /**
     * rv_1 asks for document type 1 and rv_2 for type 2, while rv_3 starts the version check; any
     * other id does nothing.
     */
    @OnClick({R.id.rv_1, R.id.rv_2, R.id.rv_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rv_1:
                intentH5(1);
                break;
            case R.id.rv_2:
                intentH5(2);
                break;
            case R.id.rv_3:
                checkVersion();
                break;
        }
    }
    private String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        // Starts empty so the method still returns a string when the package lookup throws.
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    private void checkVersion() {
        showProgress();
        // Sends the installed version code; when the response carries null data, no dialog is
        // shown.
        ApiManager.checkVersion(APPUtils.getVersionCode(this), new OnRequestSubscribe<BaseBean<UpdateBean>>() {
            @Override
            public void onSuccess(BaseBean<UpdateBean> data) {
                if(data.getData()!=null) {
                    UpDateDialog upDateDialog = new UpDateDialog(AboutUsActivity.this, AboutUsActivity.this,data.getData().getForced_update());
                    upDateDialog.setTitle(data.getData().getVersion());
                    // Concatenating with "" yields a String for setMessage, so a null update
                    // content becomes the text "null".
                    upDateDialog.setMessage(data.getData().getUpdate_content() + "");
                    upDateDialog.setURL(data.getData().getDownload_url());
                    upDateDialog.show();
                }
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // The progress shown at the start of checkVersion is dismissed only here.
                dismissProgress();
            }

        });
    }
    private void intentH5(int type) {
        showProgress();
        // type is passed to the server and is read again inside the callback to choose the page
        // title.
        ApiManager.aboutUsIntent(type, new OnRequestSubscribe<BaseBean<ZiShuBean>>() {
            @Override
            public void onSuccess(BaseBean<ZiShuBean> data) {

                // With no data in the response, the user sees a "no content" toast and no page
                // opens.
                if (data.getData() == null) {
                    NToast.show("暂无内容");
                    return;
                }
                // Type 1 gets the merchant-agreement title, and every other type gets the
                // privacy-policy title.
                IntentManager.startH5Activity(AboutUsActivity.this, data.getData().getUrl(), type == 1 ? "商家协议" : "隐私政策", false);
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
