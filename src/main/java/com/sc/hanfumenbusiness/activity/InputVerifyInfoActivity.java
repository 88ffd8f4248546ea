/*
 * Collects identity details and three photos for verification, uploads the photos, then submits
 * the form. Two intent extras pick the mode. type 1 shows only the name and number rows, and any
 * other type adds company name and code rows. type_s 2 prefills the form from a stored bean and
 * keeps its image keys. Each photo slot goes through a permission request, the Matisse picker and
 * onActivityResult, keyed by its request code. Submitting fetches an upload token, compresses and
 * uploads each newly picked image, and calls post() once the shared counter upImgNum reaches 3;
 * post() sends the form and opens VerifyInfoActivity.
 */
package com.sc.hanfumenbusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.bean.QiNiuToken;
import com.sc.hanfumenbusiness.bean.TureNameInfoBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.FileUtils;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.QiNiUtils;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.widget.MyGlideEngine;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class InputVerifyInfoActivity extends BaseActivity {

    @Bind(R.id.ed_name)
    EditText edName;
    @Bind(R.id.ed_num)
    EditText edNum;
    @Bind(R.id.iv_zheng)
    ImageView ivZheng;
    @Bind(R.id.rl_zheng)
    RelativeLayout rlZheng;
    @Bind(R.id.iv_fan)
    ImageView ivFan;
    @Bind(R.id.rl_fan)
    RelativeLayout rlFan;
    @Bind(R.id.iv_shouchi)
    ImageView ivShouchi;
    @Bind(R.id.iv_sc_company)
    ImageView ivScCompany;
    @Bind(R.id.rl_shouchi)
    RelativeLayout rlShouchi;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.ed_company_name)
    EditText edCompanyName;
    @Bind(R.id.ll_company)
    LinearLayout llCompany;
    @Bind(R.id.ed_code)
    EditText edCode;
    @Bind(R.id.ll_code)
    LinearLayout llCode;
    @Bind(R.id.tv_zheng)
    TextView tvZheng;
    @Bind(R.id.tv_fan)
    TextView tvFan;
    @Bind(R.id.tv_shouchi)
    TextView tvShouchi;
    /**
     * Request codes for the three photo slots. Each is passed as the AndPermission request code
     * and then as the Matisse result code, so onActivityResult can tell which slot a picked image
     * belongs to.
     */
    private int REQUEST_ZHENGMIAN = 9999;
    private int REQUEST_FANMIAN = 8888;
    private int REQUEST_SHOUCHI = 7777;
    /**
     * From the "type" extra. 1 gives the short form, any other value except -1 gives the form with
     * company rows, and -1 closes the screen in initView.
     */
    private int type;
    /**
     * From the "type_s" extra. 1 requires all three images to be picked here, and 2 prefills from
     * bean. Any other value, including -1 for a missing extra, takes the resubmission branch of
     * the submit check without prefilling.
     */
    private int type_s;
    private TureNameInfoBean bean;
    /**
     * Local images picked in this session, one per slot. null means the slot was not picked, and
     * on resubmission the slot then falls back to its stored key.
     */
    private Uri zheng;
    private Uri fan;
    private Uri shouchi;
    /**
     * Counts finished uploads and kept keys in the current attempt. post() runs once it reaches 3.
     */
    private int upImgNum;
    /**
     * Upload keys for the three slots. They are filled from bean on prefill or by upImg from the
     * server response, and post() sends them as they stand.
     */
    private String zheng_url;
    private String fan_url;
    private String shouchi_url;
    /**
     * Record id sent by post(). It stays 0 unless prefilled from bean.
     */
    private int id;
    /**
     * Set on any slot click, before the picker result is known. It decides whether resubmission
     * goes through the upload path or straight to post().
     */
    private boolean isUpImg = false;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, because it looks the views up in the layout
        // just set; the annotated fields are null until it runs.
        setContentView(R.layout.activity_input_verify_info);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // Both int extras default to -1 when absent.
        type = getIntent().getIntExtra("type", -1);
        type_s = getIntent().getIntExtra("type_s", -1);
        bean = getIntent().getParcelableExtra("bean");
        // With no type the screen shows a toast and closes before any listener is wired.
        if (type == -1) {
            NToast.show("暂时不能进行认证哦~");
            finish();
            return;
        }
        setBack();
        setTitle(type == 1 ? "个人认证" : "企业认证");
        // For type 1 the company name and code rows are hidden, and the labels and the third
        // slot's placeholder use personal ID wording. Otherwise they ask for a legal
        // representative's ID and a business licence.
        llCompany.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        llCode.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        tvName.setText(type == 1 ? "姓名" : "法人姓名");
        tvZheng.setText(type == 1 ? "上传身份证正面" : "法人身份证正面照");
        tvFan.setText(type == 1 ? "上传身份证反面" : "法人身份证反面");
        tvShouchi.setText(type == 1 ? "上传手持身份证照" : "企业营业执照证明");
        ivScCompany.setBackgroundResource(type == 1 ? R.mipmap.icon_id_card_shouchi : R.mipmap.icon_company);
        // Prefill copies both text fields, the company fields for type 2 only, and the three
        // stored images. It also keeps their keys and the record id, so an unchanged form can be
        // posted without uploading.
        if(type_s == 2){
            edName.setText(bean.getInfo().getIdentity_name() + "");
            edNum.setText(bean.getInfo().getIdentity_num() + "");
            if (type == 2) {
                edCompanyName.setText(bean.getInfo().getLicense_name());
                edCode.setText(bean.getInfo().getLicense_num());
            }
            GlideLoad.GlideLoadImgRadius(bean.getInfo().getIdentity_a(), ivZheng);
            GlideLoad.GlideLoadImgRadius(bean.getInfo().getIdentity_b(), ivFan);
            GlideLoad.GlideLoadImgRadius(bean.getInfo().getIdentity_s(), ivShouchi);
            zheng_url = bean.getInfo().getIdentity_a();
            fan_url = bean.getInfo().getIdentity_b();
            shouchi_url = bean.getInfo().getIdentity_s();
            id = bean.getInfo().getId();
        }
        // Each slot click marks an upload as pending and asks for camera and storage permissions
        // under the slot's request code. The picker opens only once those permissions are granted.
        rlZheng.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                isUpImg = true;
                getPermission(REQUEST_ZHENGMIAN);
            }
        });
        rlFan.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                isUpImg = true;
                getPermission(REQUEST_FANMIAN);
            }
        });
        rlShouchi.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                isUpImg = true;
                getPermission(REQUEST_SHOUCHI);
            }
        });
        tvSubmit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // First submission: the text fields must pass SafeUtil.isStrSafe and all three
                // slots must hold a picked image, because there are no stored keys to fall back
                // on.
                if(type_s == 1){
                    if (type == 1) {
                        if (SafeUtil.isStrSafe(edName.getText().toString()) &&
                                SafeUtil.isStrSafe(edNum.getText().toString()) &&
                                zheng != null &&
                                fan != null &&
                                shouchi != null
                                ) {
                            getQiNiuToken();
                        } else {
                            NToast.show("请将以上信息填写完整在提交哦~！");
                        }

                    } else {
                        if (SafeUtil.isStrSafe(edName.getText().toString()) &&
                                SafeUtil.isStrSafe(edNum.getText().toString()) &&
                                SafeUtil.isStrSafe(edCompanyName.getText().toString()) &&
                                SafeUtil.isStrSafe(edCode.getText().toString()) &&
                                zheng != null &&
                                fan != null &&
                                shouchi != null
                                ) {
                            getQiNiuToken();
                        } else {
                            NToast.show("请将以上信息填写完整在提交哦~！");
                        }
                    }

                } else {
                    // Resubmission: every slot must have a key, either prefilled or from an
                    // earlier upload. Text is checked with TextUtils.isEmpty for type 1 and with
                    // SafeUtil.isStrSafe for the company form.
                    if (type == 1) {
                        if (!TextUtils.isEmpty(edName.getText().toString()) &&
                                !TextUtils.isEmpty(edNum.getText().toString()) &&
                                zheng_url != null &&
                                fan_url != null &&
                                shouchi_url != null
                                ) {
                            // On this path only the newly picked images are uploaded; the others
                            // keep their stored keys.
                            if (isUpImg) {
                                getQiNiuToken();
                            } else {
                                // With no slot clicked, the stored keys are posted as they are and
                                // the token request is skipped.
                                post();
                            }
                        } else {
                            NToast.show("请将以上信息填写完整在提交哦~！");
                        }
                    } else {
                        if (SafeUtil.isStrSafe(edName.getText().toString()) &&
                                SafeUtil.isStrSafe(edNum.getText().toString()) &&
                                SafeUtil.isStrSafe(edCompanyName.getText().toString()) &&
                                SafeUtil.isStrSafe(edCode.getText().toString()) &&
                                zheng_url != null &&
                                fan_url != null &&
                                shouchi_url != null
                                ) {
                            if (isUpImg) {
                                getQiNiuToken();
                            } else {
                                post();
                            }
                        } else {
                            NToast.show("请将以上信息填写完整在提交哦~！");
                        }
                    }

                }
            }
        });
    }

    /**
     * num travels as the request code through the permission callback into initMatisse and on to
     * forResult.
     */
    private void getPermission(int num) {
        AndPermission.with(this)
                .requestCode(num)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(permissionlistener)
                .start();
    }

    /**
     * One listener serves all three slots, and requestCode tells them apart.
     */
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            initMatisse(requestCode);
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // The settings dialog appears only when a permission is permanently denied. A plain
            // denial does nothing, and the user can tap the slot again.
            if (AndPermission.hasAlwaysDeniedPermission(InputVerifyInfoActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(InputVerifyInfoActivity.this, requestCode)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    private void initMatisse(int num) {
        // Picks one image at a time. The in-picker camera's photos are exposed through the
        // "<package>.fileprovider" authority, and the result comes back to onActivityResult under
        // num.
        Matisse.from(InputVerifyInfoActivity.this)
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
                .forResult(num);
    }

    private void post() {
        // The progress shown here, or already shown by the upload path, is dismissed in onFinished
        // whatever the outcome.
        showProgress();
        // Sends id, the three keys, the entered text, both mode values and the company fields. For
        // type 1 the company rows are hidden, but their text is still sent as it is.
        ApiManager.postTureNameInfo(id, zheng_url, fan_url, shouchi_url, edName.getText().toString(), edNum.getText().toString(), type_s, type, edCompanyName.getText().toString(), edCode.getText().toString(), new OnRequestSubscribe<BaseBean<TureNameInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<TureNameInfoBean> data) {
                // On success the returned bean goes to VerifyInfoActivity and this screen closes,
                // so back does not return to the form.
                Intent intent = new Intent(InputVerifyInfoActivity.this, VerifyInfoActivity.class);
                intent.putExtra("bean", data.getData());
                startActivity(intent);
                finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the slot unchanged. With maxSelectable(1) the result list holds
        // one Uri, so index 0 is the chosen image. A result for any other request code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            if (requestCode == REQUEST_ZHENGMIAN) {
                zheng = mSelected.get(0);
                GlideLoad.GlideLoadImgRadius(zheng, ivZheng);
            } else if (requestCode == REQUEST_FANMIAN) {
                fan = mSelected.get(0);
                GlideLoad.GlideLoadImgRadius(fan, ivFan);
            } else if (requestCode == REQUEST_SHOUCHI) {
                shouchi = mSelected.get(0);
                GlideLoad.GlideLoadImgRadius(shouchi, ivShouchi);
            }
        }
    }

    /**
     * Fetches an upload token, then compresses and uploads the picked images in parallel. post() is
     * called once all three slots hold a key.
     */
    private void getQiNiuToken() {
        showProgress();
        ApiManager.getQiNiuToken(2, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> data) {
                if (data.getData() != null) {
                    // Reset on each attempt, so counts from an earlier failed attempt do not carry
                    // over.
                    upImgNum = 0;
                    // On resubmission a slot that was not picked again keeps its stored key.
                    zheng_url = zheng == null ? zheng_url : "";
                    fan_url = fan == null ? fan_url : "";
                    shouchi_url = shouchi == null ? shouchi_url : "";
                    // photo collects, in slot order, either the file path of a picked image or the
                    // kept key. Example: on resubmission with only fan picked, photo is [kept
                    // zheng key, file path of fan, kept shouchi key]. Index 1 is compressed, and
                    // the other two only add to the count.
                    List<String> photo = new ArrayList<>();
                    String path = zheng == null ? zheng_url : FileUtils.getFilePath(zheng,InputVerifyInfoActivity.this);
                    // A null or empty entry is dropped, whether it is an unresolved file path or a
                    // missing kept key, so photo ends up with fewer than 3 items.
                    if(path != null && !path.equals("")){
                        photo.add(path);
                    }
                    path = fan == null ? fan_url : FileUtils.getFilePath(fan,InputVerifyInfoActivity.this);
                    if(path != null && !path.equals("")){
                        photo.add(path);
                    }
                    path = shouchi == null ? shouchi_url : FileUtils.getFilePath(shouchi,InputVerifyInfoActivity.this);
                    if(path != null && !path.equals("")){
                        photo.add(path);
                    }
                    // All three paths or kept keys must resolve. Otherwise nothing is uploaded, and
                    // the user must pick again.
                    if(photo.size() == 3){
                        // The index, not the completion order, decides which key field each upload
                        // fills. Compression and uploads may finish in any order. A kept key
                        // counts as uploaded.
                        if (zheng != null) {
                            compress(photo.get(0), 0, data.getData().getUptoken());
                        } else {
                            upImgNum++;
                        }
                        if (fan != null) {
                            compress(photo.get(1), 1, data.getData().getUptoken());
                        } else {
                            upImgNum++;
                        }
                        if (shouchi != null) {
                            compress(photo.get(2), 2, data.getData().getUptoken());
                        } else {
                            upImgNum++;
                        }
                        // The count is already 3 here only when no slot holds a picked image, for
                        // example when a slot was clicked but the picker was cancelled. Nothing
                        // uploads then, and post() runs at once; otherwise upImg makes the final
                        // call.
                        if (upImgNum == 3) {
                            post();
                        }
                    }else{
                        // Progress is dismissed here because no upload will run to end it.
                        NToast.show("糟糕，图片有损失，请重新选择！");
                        dismissProgress();
                    }
                } else {
                    // A response without token data is reported as a lost connection.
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

    /**
     * Uploads one compressed file under a fresh key from QiNiUtils.getKey() with a ".jpg" suffix.
     * num picks the field for the returned key: 0 fills zheng_url, 1 fills fan_url, and any other
     * value fills shouchi_url. A new UploadManager is built for each call.
     */
    private void upImg(File file, String uptoken, int num) {
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.getConfig());
        uploadManager.put(file.getPath(), key + ".jpg", uptoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject res) {
                        // Only a successful response adds to upImgNum. A failed upload shows a
                        // toast and hides progress, and the counter for this attempt then stays
                        // below 3, so post() does not run.
                        if (info.isOK()) {
                            try {
                                if (num == 0) {
                                    // The key read back from the response JSON, not the one
                                    // requested, is what post() later sends.
                                    zheng_url = res.getString("key");
                                } else if (num == 1) {
                                    fan_url = res.getString("key");
                                } else {
                                    shouchi_url = res.getString("key");
                                }
                                upImgNum++;
                                // submit once all three images are uploaded
                                if (upImgNum == 3) {
                                    post();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            NToast.show("抱歉，上传图片失败");
                            dismissProgress();
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                            }
                        }, null));
    }

    /**
     * Compresses the image at path with Luban into FileUtils.getPath(), then hands the resulting
     * file to upImg with the same slot index and token. ignoreBy(100) sets the size in KB below
     * which Luban leaves a file uncompressed.
     */
    private void compress(String path, int num, String uptoken) {
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                        showProgress();
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        upImg(file, uptoken, num);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        dismissProgress();
                        // Only the error message is shown. upImgNum is not advanced, so this
                        // attempt does not reach post().
                        NToast.show(e.getMessage());
                    }
                }).launch();

    }
}
