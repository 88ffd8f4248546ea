/*
 * Shows a web page from the url extra inside AgentWeb and connects it to native features through a
 * JavaScript object named android. When the page asks for chooseImg, the code requests camera and
 * storage permissions, opens the Matisse picker, fetches an upload token, compresses the photo
 * with Luban, uploads it with the Qiniu SDK and hands the stored key back to the page through
 * AndroidImg. A pay request opens a CashierPop, and a PAYSUCCRESS event from EventBus rebuilds the
 * web view to reload the page. The request code REQUEST_ZHENGMIAN ties the permission step, the
 * picker and onActivityResult together.
 */
package com.sc.hanfumenbusiness.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sc.hanfumenbusiness.AndroidInterfaceWeb;
import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.BackBean;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.PayBean;
import com.sc.hanfumenbusiness.bean.QiNiuToken;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.FileUtils;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.QiNiUtils;
import com.sc.hanfumenbusiness.widget.MyGlideEngine;
import com.sc.hanfumenbusiness.widget.pop.CashierPop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class H5Activity extends BaseActivity {
    private AgentWeb mAgentWeb;
    @Bind(R.id.parent)
    LinearLayout parent;
    @Bind(R.id.tv_refresh)
    TextView tvRefresh;
    @Bind(R.id.ll_erro)
    LinearLayout llErro;
    @Bind(R.id.rl_msg)
    RelativeLayout rlMsg;
    @Bind(R.id.rl_call)
    RelativeLayout rlCall;
    @Bind(R.id.ll_contact)
    LinearLayout llContact;

    private String url;
    private String imgUrl;

    /**
     * Used as the request code for both the permission request and the picker, and only compared
     * for equality, so onActivityResult can recognise the picked image.
     */
    private int REQUEST_ZHENGMIAN = 1212;

    private PermissionListener permissionlistener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Permission granted: the same request code is passed on to the picker.
            initMatisse(requestCode);
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Only a permanent denial gets the settings dialog; an ordinary denial does nothing,
            // and the page can send chooseImg again.
            if (AndPermission.hasAlwaysDeniedPermission(H5Activity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(H5Activity.this, requestCode)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };
    /**
     * Read from the bean extra and may be null, in which case callUser only shows a toast.
     */
    private BackBean.FeedbackBean bean;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_h5_layout);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so receiveEvent gets events only while
        // the activity exists.
        EventBusUtil.register(this);
    }

    @Override
    protected void initView() {
        llErro.setVisibility(View.GONE);
        iv_back.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                onBackPressed();
            }
        });
        setTitle(getIntent().getStringExtra("title"));
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        iv_right_sec.setVisibility(getIntent().getBooleanExtra("isShowShre", false) ? View.VISIBLE : View.GONE);

        url = getIntent().getStringExtra("url");
        bean = getIntent().getParcelableExtra("bean");

        // Without a url the activity finishes before initUrl runs, so mAgentWeb stays null; the
        // lifecycle overrides check for that.
        if (url == null || url.equals("")) {
            finish();
            NToast.show("抱歉，获取信息出错！");
            return;
        }

        rlMsg.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                if (bean == null) return;
            }
        });

        rlCall.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // Dialing waits for the user to confirm in the dialog; askDialog is dismissed
                // after callUser starts the dialer.
                showDialog("是否拨打客服电话？", "确认", "", new OnMyClickListener() {
                    @Override
                    public void singleClick(View view) {
                        callUser();
                        askDialog.dismiss();
                    }
                });
            }
        });

        initUrl();
    }

    private void initUrl() {
        // Builds a new AgentWeb that fills parent (-1 is MATCH_PARENT for both sides) and starts
        // loading url; receiveEvent calls this again after destroying the previous one.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(parent, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()// 加载过程中的加载条
                .createAgentWeb()
                .ready()
                .go(url);
        // The page reaches these callbacks through the JavaScript name android, so that name must
        // match what the page calls.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android",
                new AndroidInterfaceWeb(mAgentWeb, H5Activity.this, new AndroidInterfaceWeb.WebJsInterfaceCallback() {
                    @Override
                    public void doShare(String json) {
                    }

                    @Override
                    public void doCare(int type) {
                    }

                    @Override
                    public void doOpen(String json) {
                        // Only the exact string chooseImg starts the image flow; any other value
                        // is ignored.
                        if (json.equals("chooseImg")) {
                            getPermission(REQUEST_ZHENGMIAN);
                        }
                    }

                    @Override
                    public void doPay(String json) {
                        // The JSON must map onto PayBean; its order code, price and type are
                        // copied into the cashier popup before it is shown.
                        PayBean payBean = new Gson().fromJson(json, PayBean.class);
                        CashierPop cashierPop = new CashierPop(H5Activity.this);
                        cashierPop.setClass_sn(payBean.getOrder_code());
                        cashierPop.setPrice(payBean.getPrice());
                        cashierPop.setType(payBean.getType());
                        cashierPop.show();
                    }
                }));

    }

    private void getPermission(int request) {
        // Camera and both storage permissions are asked for because the picker also lets the user
        // take a photo and reads image files.
        AndPermission.with(this)
                .requestCode(request)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener)
                .start();
    }

    private void callUser() {
        if (bean != null && bean.getSell_mobile() != null && !bean.getSell_mobile().equals("")) {
            // ACTION_DIAL only opens the dialer with the sell_mobile number filled in, so the user
            // still places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getSell_mobile()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            NToast.show("未公开联系方式");
        }
    }

    @Override
    protected void onPause() {
        // AgentWeb's web lifecycle is paused before the activity's own onPause and resumed before
        // onResume, with the same null check as onDestroy.
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // back returns false when the web view has no earlier page to return to, and only then
        // does the activity close.
        if (!mAgentWeb.back()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event entity) {
        if (entity != null) {
            try {
                switch (entity.getCode()) {
                    // reload the page for this event
                    case EventCode.PAYSUCCRESS:
                        // The old AgentWeb is destroyed before initUrl builds a new one in the
                        // same parent, loading the stored url from scratch.
                        mAgentWeb.destroy();
                        initUrl();
                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    private void initMatisse(int request) {
        // Single-image picker with camera capture; the FileProvider authority is the package name
        // plus .fileprovider, which has to match a provider declared for the app.
        Matisse.from(H5Activity.this)
                .choose(MimeType.ofImage())
                .countable(false)
                .capture(true)
                .spanCount(4)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_White)
                .forResult(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and only the first Uri is used because maxSelectable is 1.
        if (resultCode == RESULT_OK) {
            List<Uri> result = Matisse.obtainResult(data);
            if (requestCode == REQUEST_ZHENGMIAN) {
                getQiNiuToken(result.get(0));
            }
        }
    }

    private void getQiNiuToken(final Uri uri) {
        // The progress stays up through token fetch, compression and upload; each failure branch
        // below dismisses it, since onFinished does nothing.
        showProgress();
        ApiManager.getQiNiuToken(5, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> data) {
                if (data.getData() != null) {

                    // imgUrl is cleared at the start of each upload and set again only when the
                    // upload reports success.
                    imgUrl = "";
                    String filepath = FileUtils.getFilePath(uri, H5Activity.this);
                    // A Uri that cannot be turned into a file path stops here, because Luban loads
                    // a path.
                    if (filepath == null || filepath.equals("")) {
                        NToast.show("抱歉，图片上传失败");
                        dismissProgress();
                        return;
                    }
                    // The upload token from the response is carried through compression to upHead.
                    compress(filepath, data.getData().getUptoken());
                } else {
                    NToast.show("和服务器失去联系，请检查网络后再次重试");
                    dismissProgress();
                }
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                dismissProgress();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void compress(String photos, final String token) {
        // ignoreBy(100) makes Luban leave images under 100 KB as they are; compressed files are
        // written to FileUtils.getPath().
        Luban.with(this)
                .load(photos)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getPath())
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        upHead(file, token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }
                }).launch();
    }

    private void upHead(File file, String token) {
        // The stored object name is this key plus .jpg; the callback's own key parameter shadows
        // it.
        String key = QiNiUtils.getKey();
        //创建上传对象
        UploadManager uploadManager = new UploadManager(QiNiUtils.getConfig());
        //上传文件操作
        uploadManager.put(file.getPath(), key + ".jpg", token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            try {
                                NToast.show("上传成功！");

                                // The key field of the upload response JSON is passed to the page
                                // as the AndroidImg argument, quoted in single quotes inside a
                                // javascript: URL.
                                imgUrl = response.getString("key");
                                mAgentWeb.getUrlLoader().loadUrl("javascript:AndroidImg('" + imgUrl + "')");

                                dismissProgress();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            NToast.show("抱歉，图片上传失败");
                            dismissProgress();
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {

                            }
                        }, null));
    }
}
