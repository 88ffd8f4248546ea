/*
 * Screen for creating a new activity listing or editing an existing one, held in one
 * ActivityInfoBean that a two-row RecyclerView shows: a banner image row and a row of form fields.
 * Field taps open other screens or date pops; their results come back through onActivityResult,
 * are written into the bean, and the rows are rebound. The banner goes through a permission
 * request, a Matisse pick, a UCrop crop, a Qiniu token, Luban compression and a Qiniu upload,
 * which leaves the stored key in img. The header button sends the bean to addActivity in mode 1 or
 * upActivity in mode 2; in mode 2 a finished upload also saves at once and reloads through
 * getData.
 */
package com.sc.hanfumenbusiness.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.ActivityInfoBean;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.MyDateBean;
import com.sc.hanfumenbusiness.bean.QiNiuToken;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.CropUtils;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.FileUtils;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.NumberUtil;
import com.sc.hanfumenbusiness.util.QiNiUtils;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.util.ScreenUtil;
import com.sc.hanfumenbusiness.widget.MyGlideEngine;
import com.sc.hanfumenbusiness.widget.pop.ChooseDatePop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 添加活动
 */
public class AddActivityActivity extends BaseActivity {
    //1 添加活动  2修改活动
    private int type = 1;
    /**
     * Adapter with two delegates, the banner row and the form row, both fed the same
     * activityInfoBean.
     */
    private BaseAdapter baseAdapter;
    //设置banner
    private CreateHolderDelegate<ActivityInfoBean> edtImgDel;
    /**
     * Form row delegate; every result handler rebinds this delegate after changing the bean.
     */
    private CreateHolderDelegate<ActivityInfoBean> itemDel;
    /**
     * Server id of the activity being edited; -1 means none was passed, and then no load is tried
     * even in edit mode.
     */
    private int id = -1;
    /**
     * The single model for the form. It is replaced as a whole when getData succeeds, so code must
     * read it through the field and not keep an old reference.
     */
    private ActivityInfoBean activityInfoBean;
    /**
     * Last JSON returned by the ticket and description screens, handed back to them when they are
     * reopened; getData does not set these, so in edit mode they start null.
     */
    private String coupon_json, describe_json;
    /**
     * Qiniu key of the uploaded banner; getQiNiuToken sets it to "" before an upload and upHead
     * fills it from the upload reply. It is sent as-is with add and update.
     */
    private String img;

    /**
     * Anchor view that the date pops are shown against.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    //图片选择
    private int REQUEST_CAMERA = 102;
    /**
     * Each result screen gets its own code so onActivityResult can route the reply; REQUEST_CAMERA
     * is used for the permission request and the settings dialog, not for a result screen.
     */
    private int REQUEST_CODE_CHOOSE = 6666;
    private int REQUEST_CHOOSE_TYPE = 8888;
    private int REQUEST_ADD_ADDRESS = 9999;
    private int REQUEST_ADD_TICKET = 7777;
    private int REQUEST_ADD_DESCRIBE = 5555;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, or the bound fields cannot be found; the
        // progress stays up until initView or getData dismisses it.
        setContentView(R.layout.activity_general);
        showProgress();
        ButterKnife.bind(this);
    }

    /**
     * Half-hour start and end choices for the time pops, built once in initView.
     */
    ArrayList<MyDateBean> when_list;

    @Override
    protected void initView() {
        // Built before anything else so the time pops always have a list to show.
        when_list = getTimeList();
        activityInfoBean = new ActivityInfoBean();
        // A fresh bean is marked null so the form row keeps its layout defaults until the user
        // sets a value; every edit handler clears this flag.
        activityInfoBean.setNull(true);
        activityInfoBean.setDetails(new ArrayList<>());
        activityInfoBean.setCoupon(new ArrayList<>());
        //设置标题
        type = getIntent().getIntExtra("type", 1);
        // Mode and id come from the starting intent; mode defaults to add and id to -1.
        id = getIntent().getIntExtra("id", -1);
        setBack();
        setTitle(type == 1 ? "发布活动" : "编辑活动");
        tv_right.setTextColor(getResources().getColor(R.color.white));
        tv_right.setText(type == 1 ? "发布" : "保存");
        // In add mode the button publishes; in edit mode upData(2) saves and closes.
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                if (type == 1) {
                    addData();
                } else {
                    upData(2);
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        bar_line.setVisibility(View.GONE);

        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Pull-to-refresh is only useful when editing, because only then is there server data to
        // reload.
        if (type == 1) {
            refreshLayout.setEnableRefresh(false);
        }
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The indicator is closed at once, before the reload reply arrives.
                if (type == 2) {
                    getData();
                    refreshLayout.finishRefresh();
                }
            }
        });
        initAdapter();

        // Edit mode with no id falls to the else branch and shows the empty form like add mode.
        if (id != -1 && type == 2) {
            getData();
        } else {
            // Both delegates get the empty bean so the adapter has two rows to draw.
            edtImgDel.cleanAfterAddData(activityInfoBean);
            itemDel.cleanAfterAddData(activityInfoBean);
            baseAdapter.notifyDataSetChanged();
            dismissProgress();
        }

    }

    private void initAdapter() {
        // Banner row: shows a placeholder when no image is known, otherwise the image sized to the
        // screen width. Add mode reads the local crop Uri; edit mode reads the server image, which
        // changes only after a reload.
        edtImgDel = new CreateHolderDelegate<ActivityInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_activity_edt_img;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ActivityInfoBean>(itemView) {
                    @Override
                    protected void bindView(ActivityInfoBean bean) {
                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        RelativeLayout rl_null = (RelativeLayout) itemView.findViewById(R.id.rl_null);
                        RelativeLayout rl_banner = (RelativeLayout) itemView.findViewById(R.id.rl_banner);
                        TextView tv_change = (TextView) itemView.findViewById(R.id.tv_change);
                        if (type == 1) {
                            if (bean.getImg_one_uri() == null) {
                                rl_null.setVisibility(View.VISIBLE);
                                rl_banner.setVisibility(View.GONE);
                                rl_null.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        getPermission();
                                    }
                                });
                            } else {
                                rl_null.setVisibility(View.GONE);
                                rl_banner.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.width = ScreenUtil.getScreenWidth(AddActivityActivity.this);
                                // Height is 0.624 of the width, the same ratio as the 375x234
                                // crop, so a 1080 px wide screen gives 673 px after the int cast.
                                params.height = (int) (ScreenUtil.getScreenWidth(AddActivityActivity.this) * 0.624f);
                                iv_img.setLayoutParams(params);
                                rl_banner.setLayoutParams(params);
                                // Add mode shows the local crop Uri because nothing is saved to
                                // the server until publish.
                                GlideLoad.GlideLoadImgCenterCrop(bean.getImg_one_uri(), iv_img);
                                tv_change.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        getPermission();
                                    }
                                });
                            }
                        } else {
                            // Edit mode shows the server image field, so a new banner appears here
                            // only after upData(1) and getData reload the bean.
                            if (bean.getImg_one() == null) {
                                rl_null.setVisibility(View.VISIBLE);
                                rl_banner.setVisibility(View.GONE);
                                rl_null.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        getPermission();
                                    }
                                });
                            } else {
                                rl_null.setVisibility(View.GONE);
                                rl_banner.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.width = ScreenUtil.getScreenWidth(AddActivityActivity.this);
                                params.height = (int) (ScreenUtil.getScreenWidth(AddActivityActivity.this) * 0.624f);
                                iv_img.setLayoutParams(params);
                                rl_banner.setLayoutParams(params);
                                GlideLoad.GlideLoadImgCenterCrop(bean.getImg_one(), iv_img);
                                tv_change.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        getPermission();
                                    }
                                });
                            }
                        }
                    }
                };
            }
        };
        // Form row: title editor plus tap targets that open pickers or other screens. Its values
        // come from the bean and its edits go back into the bean.
        itemDel = new CreateHolderDelegate<ActivityInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_activity_edt_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ActivityInfoBean>(itemView) {
                    @Override
                    protected void bindView(ActivityInfoBean bean) {
                        EditText ed_title = (EditText) itemView.findViewById(R.id.ed_title);
                        // The watcher is kept in the view's tag so a rebind can remove the one
                        // added last time; without this a recycled row would keep writing the
                        // title into an old bean and the watchers would pile up.
                        Object oldWatcher = ed_title.getTag(R.id.ed_title);
                        if (oldWatcher instanceof TextWatcher)
                            ed_title.removeTextChangedListener((TextWatcher) oldWatcher);
                        RelativeLayout rl_type = (RelativeLayout) itemView.findViewById(R.id.rl_type);
                        RelativeLayout rl_start_time = (RelativeLayout) itemView.findViewById(R.id.rl_start_time);
                        RelativeLayout rl_end_time = (RelativeLayout) itemView.findViewById(R.id.rl_end_time);
                        RelativeLayout rl_address = (RelativeLayout) itemView.findViewById(R.id.rl_address);
                        RelativeLayout rl_price = (RelativeLayout) itemView.findViewById(R.id.rl_price);
                        RelativeLayout rl_refund = (RelativeLayout) itemView.findViewById(R.id.rl_refund);
                        RelativeLayout rl_details = (RelativeLayout) itemView.findViewById(R.id.rl_details);
                        TextView tv_refund = (TextView) itemView.findViewById(R.id.tv_refund);
                        TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                        TextView tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                        TextView tv_end_time = (TextView) itemView.findViewById(R.id.tv_end_time);
                        TextView tv_start_time = (TextView) itemView.findViewById(R.id.tv_start_time);
                        TextView tv_details = (TextView) itemView.findViewById(R.id.tv_details);
                        TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                        // Texts are filled only when the bean holds user or server data; otherwise
                        // the layout's hint texts stay.
                        if (!bean.isNull()) {
                            if (SafeUtil.isStrSafe(bean.getTitle()))
                                ed_title.setText("" + bean.getTitle());
                            if (SafeUtil.isStrSafe(bean.getCategory_one_str()))
                                tv_type.setText("" + bean.getCategory_one_str());
                            if (SafeUtil.isStrSafe(bean.getStart_time_str()))
                                tv_start_time.setText("" + bean.getStart_time_str());
                            if (SafeUtil.isStrSafe(bean.getEnd_time_str()))
                                tv_end_time.setText("" + bean.getEnd_time_str());
                            if (SafeUtil.isStrSafe(bean.getSite()))
                                tv_address.setText("" + bean.getSite());
                            if (SafeUtil.isStrSafe(bean.getRefunds_ti_str()))
                                tv_refund.setText("" + bean.getRefunds_ti_str());
                            // The price text is shown only when tickets exist, using the summary
                            // built in onActivityResult.
                            if (bean.getCoupon() != null && bean.getCoupon().size() > 0)
                                tv_price.setText("" + bean.getPrice_str());
                            if (bean.getDetails() != null && bean.getDetails().size() > 0)
                                tv_details.setText("已填写");
                        }
                        rl_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Passes the current category so the picker can preselect it; the
                                // reply comes back under REQUEST_CHOOSE_TYPE.
                                IntentManager.startChooseAddTypeActivity(AddActivityActivity.this, true, bean.getCategory_one(), 1, REQUEST_CHOOSE_TYPE);
                            }
                        });
                        rl_start_time.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                showTimeDialog(1);
                            }
                        });
                        rl_end_time.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                showTimeDialog(2);
                            }
                        });
                        rl_address.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // The area string is built only when province, city and county are
                                // all set, e.g. P, C and D give "P-C-D"; otherwise null is passed.
                                String address_str = null;
                                if (SafeUtil.isStrSafe(bean.getProvince()) &&
                                        SafeUtil.isStrSafe(bean.getCity()) &&
                                        SafeUtil.isStrSafe(bean.getCounty())
                                ) {
                                    address_str = bean.getProvince() + "-" +
                                            bean.getCity() + "-" +
                                            bean.getCounty();
                                }
                                // Unset strings become "" and unset ids (0) become -1 before being
                                // handed to the address screen.
                                IntentManager.startAddDetailedAddressActivity(
                                        AddActivityActivity.this,
                                        !SafeUtil.isStrSafe(bean.getLatitude()) ? "" : bean.getLatitude(),
                                        !SafeUtil.isStrSafe(bean.getLongitude()) ? "" : bean.getLongitude(),
                                        address_str,
                                        !SafeUtil.isStrSafe(bean.getSite()) ? "" : bean.getSite(),
                                        bean.getProvinceid() == 0 ? -1 : bean.getProvinceid(),
                                        bean.getCityid() == 0 ? -1 : bean.getCityid(),
                                        bean.getCountyid() == 0 ? -1 : bean.getCountyid(),
                                        !SafeUtil.isStrSafe(bean.getProvince()) ? "" : bean.getProvince(),
                                        !SafeUtil.isStrSafe(bean.getCity()) ? "" : bean.getCity(),
                                        !SafeUtil.isStrSafe(bean.getCounty()) ? "" : bean.getCounty(),
                                        REQUEST_ADD_ADDRESS
                                );
                            }
                        });
                        rl_price.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // In add mode -1 is passed as the id, since there is no saved
                                // activity yet.
                                IntentManager.startAddTicketActivity(AddActivityActivity.this,
                                        type == 1 ? -1 : bean.getId(),
                                        coupon_json,
                                        REQUEST_ADD_TICKET);
                            }
                        });
                        rl_refund.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // The no-argument overload picks the refund deadline rather than a
                                // start or end time.
                                showTimeDialog();
                            }
                        });
                        rl_details.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                IntentManager.startAddActivityDetailsActivity(
                                        AddActivityActivity.this,
                                        type == 1 ? -1 : bean.getId(),
                                        describe_json,
                                        REQUEST_ADD_DESCRIBE);
                            }
                        });
                        // Only afterTextChanged is used; it copies the full text into the bean on
                        // each edit, so no save step is needed for the title.
                        TextWatcher titleWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                bean.setTitle(ed_title.getText().toString());
                            }
                        };
                        ed_title.addTextChangedListener(titleWatcher);
                        ed_title.setTag(R.id.ed_title, titleWatcher);
                    }
                };
            }
        };
        // Delegates are injected in display order: banner first, form second.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(edtImgDel);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);

    }

    /**
     * Called on first load in edit mode, on pull-to-refresh, and after upData(1) saves a new
     * banner.
     */
    public void getData() {
        // The reply replaces the whole model and rebinds both rows. An error shows a toast; a failed
        // first load closes the screen so no empty activity is saved. The progress is dismissed
        // either way.
        ApiManager.getActivityInfo(id, new OnRequestSubscribe<BaseBean<ActivityInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<ActivityInfoBean> data) {
                activityInfoBean = data.getData();
                edtImgDel.cleanAfterAddData(activityInfoBean);
                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                // isNull is true only for the placeholder bean made in initView, so a failed
                // reload after data has loaded keeps the screen open.
                if (activityInfoBean.isNull())
                    finish();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * On grant, the picker opens only for REQUEST_CAMERA. On denial, a dialog leading to system
     * settings appears only if a permission was denied permanently; otherwise nothing happens.
     */
    private PermissionListener permissionlistener = new PermissionListener() {//授权监听
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(AddActivityActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddActivityActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置").show();
            }
        }
    };

    /**
     * 授权
     */
    private void getPermission() {
        // Any CroppedImage.jpg left in the cache dir is removed before a new pick starts.
        File file = new File(getCacheDir(), "CroppedImage.jpg");
        if (file.exists()) {
            file.delete();
        }
        // Camera and storage access are asked for together; the picker opens only from the
        // listener's success callback.
        AndPermission
                .with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener)
                .start();
    }

    /**
     * 选择图片
     */
    private void initMatisse() {
        // Single image, camera capture allowed through the app's fileprovider authority, portrait
        // only; the reply arrives under REQUEST_CODE_CHOOSE.
        Matisse.from(AddActivityActivity.this)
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
                .forResult(REQUEST_CODE_CHOOSE);
    }


    /**
     * Each failure path dismisses the progress here; the success path leaves it up for compress
     * and upHead to close, which is why onFinished is empty.
     */
    private void getQiNiuToken(Uri uri) {
        showProgress();
        //获取七牛云参数
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> data) {
                if (data.getData() != null) {
                    // Cleared so that a failed upload does not leave an older key to be sent with
                    // the form.
                    img = "";
                    // The cropped Uri must resolve to a file path; a null or empty path ends the
                    // flow with a toast.
                    final String path = FileUtils.getFilePath(uri, AddActivityActivity.this);
                    if (path != null && !path.equals("")) {
                        compress(path, data.getData().getUptoken());
                    } else {
                        NToast.show("抱歉，图片上传失败");
                        dismissProgress();
                    }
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

    /**
     * 图片压缩
     */
    private void compress(String photos, String token) {
        // Luban leaves files under 100 KB uncompressed and writes its output to
        // FileUtils.getPath(); the resulting file is uploaded with the same token.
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


    /**
     * 上传图片
     */
    private void upHead(File file, String token) {
        // A key from QiNiUtils with ".jpg" added names the object; the key returned in the reply
        // is what gets stored in img.
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.getConfig());
        uploadManager.put(file.getPath(), key + ".jpg", token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        img = response.getString("key");
                        // In edit mode the new banner is saved at once with upData(1), which
                        // reloads the screen; in add mode the key waits in img until publish.
                        if (type != 1) {
                            upData(1);
                        } else {
                            dismissProgress();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    NToast.show("抱歉，图片上传失败");
                    AddActivityActivity.this.dismissProgress();
                }
            }

        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, null));
    }


    /**
     * The parameter shadows the field type: 1 writes the start time, any other value the end time.
     * The chosen text is stored as-is and the form row is rebound.
     */
    private void showTimeDialog(int type) {
        ChooseDatePop chooseDatePop = new ChooseDatePop(AddActivityActivity.this, when_list, true, 1, 20);
        chooseDatePop.setShowWithView(showView);
        chooseDatePop.setListener(new ChooseDatePop.ReturnTimeStr() {
            @Override
            public void onSubmit(String timeStr, String date, int whenid) {
                activityInfoBean.setNull(false);
                if (type == 1) {
                    activityInfoBean.setStart_time_str(timeStr);
                } else {
                    activityInfoBean.setEnd_time_str(timeStr);
                }
                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same pop without the half-hour list, for the refund deadline; the result is trimmed before
     * it is stored.
     */
    private void showTimeDialog() {
        ChooseDatePop chooseDatePop = new ChooseDatePop(AddActivityActivity.this, null, true, 1, 20);
        chooseDatePop.setShowWithView(showView);
        chooseDatePop.setListener(new ChooseDatePop.ReturnTimeStr() {
            @Override
            public void onSubmit(String timeStr, String date, int whenid) {
                activityInfoBean.setNull(false);
                activityInfoBean.setRefunds_ti_str(timeStr.trim());
                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Builds 48 entries, 30 minutes apart from "00:00" to "23:30". minuteAll starts at -1800, so
     * the first pass is 0 and keeps "00:00". The second is 1800 s, 0 h 30 min, "00:30". The last
     * (i=47) is 84600 s, 23 h 30 min, "23:30".
     */
    private ArrayList<MyDateBean> getTimeList() {
        ArrayList<MyDateBean> when_list = new ArrayList<>();
        int id = 48;
        int totalSec = 0;//总秒数每次循环都 +1800
        int minuteAll = -1800;//累计的秒数
        for (int i = 0; i < id; i++) {
            totalSec += 1800;
            minuteAll += 1800;
            String timeStr = "00:00";
            if (minuteAll != 0) {
                //得到小时和分钟数
                int hours = (Integer.valueOf(minuteAll) / 3600);
                int mins = (Integer.valueOf(minuteAll) % 3600) / 60;
                //格式化时间成每小时00:00形式的
                String hourst = String.valueOf(hours);
                String minute = String.valueOf(mins);
                if (hourst.length() == 1) {
                    hourst = "0" + hourst;
                }
                if (hourst.equals("24")) {
                    hourst = "00";
                }
                if (minute.length() == 1) {
                    minute = "0" + minute;
                }
                timeStr = hourst + ":" + minute;
            }
            MyDateBean mBean = new MyDateBean();
            // Each id equals its list position, 0 to 47.
            mBean.setId(i);
            mBean.setDate(timeStr);
            when_list.add(mBean);
        }
        return when_list;
    }

    /**
     * The parameter shadows the field type: 1 follows a banner upload and reloads with getData; 2
     * is the header save, which toasts, broadcasts REFRESH and closes.
     */
    private void upData(int type) {
        showProgress();
        // Sends the bean's current values with the activity id and img; tickets and descriptions
        // go as JSON from getJson.
        ApiManager.upActivity(
                activityInfoBean.getCategory_one(),
                activityInfoBean.getProvinceid(),
                activityInfoBean.getCityid(),
                activityInfoBean.getCountyid(),
                getJson(1),
                getJson(2),
                activityInfoBean.getEnd_time_str(),
                id,
                img,
                activityInfoBean.getLatitude(),
                activityInfoBean.getLongitude(),
                activityInfoBean.getRefunds_ti_str(),
                activityInfoBean.getSite(),
                activityInfoBean.getStart_time_str(),
                activityInfoBean.getTitle(),
                new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        if (type == 2) {
                            NToast.show(data.getMessage());
                            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
                            AddActivityActivity.this.finish();
                        } else {
                            getData();
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        NToast.parsingException(ex);
                    }

                    @Override
                    public void onFinished() {
                        // Progress is dismissed on success and failure alike; on success with mode
                        // 1, getData runs and dismisses it again when it finishes.
                        AddActivityActivity.this.dismissProgress();
                    }
                });
    }

    /**
     * Same fields as upData but with no activity id. On success it toasts the server message,
     * broadcasts REFRESH so other screens reload, and closes.
     */
    private void addData() {
        showProgress();
        ApiManager.addActivity(
                activityInfoBean.getCategory_one(),
                activityInfoBean.getProvinceid(),
                activityInfoBean.getCityid(),
                activityInfoBean.getCountyid(),
                getJson(1),
                getJson(2),
                activityInfoBean.getEnd_time_str(),
                img,
                activityInfoBean.getLatitude(),
                activityInfoBean.getLongitude(),
                activityInfoBean.getRefunds_ti_str(),
                activityInfoBean.getSite(),
                activityInfoBean.getStart_time_str(),
                activityInfoBean.getTitle(),
                new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        NToast.show(data.getMessage());
                        EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
                        AddActivityActivity.this.finish();
                    }

                    @Override
                    public void onError(Exception ex) {
                        NToast.parsingException(ex);
                    }

                    @Override
                    public void onFinished() {
                        AddActivityActivity.this.dismissProgress();
                    }
                });
    }

    /**
     * 获取jsonstr
     *
     * @param index 1 获取门票   2获取描述
     */
    private String getJson(int index) {
        // 1 serialises the ticket list and any other value the description list with Gson; the
        // empty lists set in initView give "[]".
        if (index == 1) {
            return new Gson().toJson(activityInfoBean.getCoupon());
        } else {
            return new Gson().toJson(activityInfoBean.getDetails());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop error is only logged; no toast is shown and the flow stops.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            NToast.log(UCrop.getError(data).getMessage());
        }
        // Every handler below needs RESULT_OK, so a cancelled screen leaves the bean unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<Uri> mSelected = Matisse.obtainResult(data);
                // Only the first selection is used (the picker allows one). It is cropped to
                // 375x234 to match the banner's 0.624 ratio.
                CropUtils.startCrop(this, mSelected.get(0), 375, 234);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                NToast.log("===" + UCrop.getOutput(data));
                // The upload starts straight away with the crop output; in add mode the local Uri
                // is also shown as a preview meanwhile.
                getQiNiuToken(UCrop.getOutput(data));
                if (type == 1) {
                    activityInfoBean.setImg_one_uri(UCrop.getOutput(data));
                    edtImgDel.cleanAfterAddData(activityInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CHOOSE_TYPE) {
                activityInfoBean.setNull(false);
                // A missing type id becomes -1.
                activityInfoBean.setCategory_one(data.getIntExtra("type_id", -1));
                activityInfoBean.setCategory_one_str(data.getStringExtra("type_name"));
                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_ADDRESS) {
                //保存地址
                activityInfoBean.setNull(false);
                activityInfoBean.setSite(data.getStringExtra("site_str"));
                // Missing ids from the address screen become -1, and the strings may be null.
                activityInfoBean.setProvinceid(data.getIntExtra("provinceid", -1));
                activityInfoBean.setProvince(data.getStringExtra("provincestr"));
                activityInfoBean.setCityid(data.getIntExtra("cityid", -1));
                activityInfoBean.setCity(data.getStringExtra("citystr"));
                activityInfoBean.setCountyid(data.getIntExtra("countyid", -1));
                activityInfoBean.setCounty(data.getStringExtra("countystr"));
                activityInfoBean.setLatitude(data.getStringExtra("latitude"));
                activityInfoBean.setLongitude(data.getStringExtra("longitude"));
                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_TICKET) {
                //添加票
                coupon_json = data.getStringExtra("coupon_json");
                // An empty or missing reply leaves the old tickets and price text in place.
                if (SafeUtil.isStrSafe(coupon_json)) {
                    List<ActivityInfoBean.CouponBean> list = new Gson().fromJson(coupon_json, new TypeToken<List<ActivityInfoBean.CouponBean>>() {
                    }.getType());
                    activityInfoBean.setCoupon(list);
                    activityInfoBean.setNull(false);
                    // Tickets are ordered by NumberUtil.A_compare_B on their price strings, so the
                    // first and last entries serve as the price bounds.
                    Collections.sort(activityInfoBean.getCoupon(), new Comparator<ActivityInfoBean.CouponBean>() {
                        @Override
                        public int compare(ActivityInfoBean.CouponBean detailsBean, ActivityInfoBean.CouponBean t1) {
                            return (int) NumberUtil.A_compare_B(detailsBean.getPrice(), t1.getPrice());
                        }
                    });
                    // One ticket shows its price only if it has a price and is of type 1, else
                    // "￥0", e.g. type 1 with "50" gives "￥50". With several, a first ticket of
                    // type 0 gives "￥0~" plus the last price, e.g. "￥0~80"; otherwise the first
                    // and last prices are used, e.g. "￥20~80".
                    if (activityInfoBean.getCoupon().size() == 1) {
                        if (SafeUtil.isStrSafe(activityInfoBean.getCoupon().get(0).getPrice())) {
                            if (activityInfoBean.getCoupon().get(0).getType() == 1) {
                                activityInfoBean.setPrice_str("￥" + activityInfoBean.getCoupon().get(0).getPrice());
                            } else {
                                activityInfoBean.setPrice_str("￥0");
                            }
                        } else {
                            activityInfoBean.setPrice_str("￥0");
                        }
                    } else {
                        if (activityInfoBean.getCoupon().get(0).getType() == 0) {
                            activityInfoBean.setPrice_str("￥0" + "~" + activityInfoBean.getCoupon().get(activityInfoBean.getCoupon().size() - 1).getPrice());
                        } else {
                            activityInfoBean.setPrice_str("￥" + activityInfoBean.getCoupon().get(0).getPrice() + "~" + activityInfoBean.getCoupon().get(activityInfoBean.getCoupon().size() - 1).getPrice());
                        }
                    }

                    itemDel.cleanAfterAddData(activityInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_ADD_DESCRIBE) {
                //添加描述
                describe_json = data.getStringExtra("describe_json");
                // As with tickets, an empty reply keeps the current descriptions.
                if (SafeUtil.isStrSafe(describe_json)) {
                    // The parsed list replaces the details; the form row then shows "已填写" when the
                    // list is not empty.
                    List<ActivityInfoBean.DetailsBean> detailsBeanList = new Gson().fromJson(describe_json, new TypeToken<List<ActivityInfoBean.DetailsBean>>() {
                    }.getType());
                    activityInfoBean.setDetails(detailsBeanList);
                    activityInfoBean.setNull(false);
                    itemDel.cleanAfterAddData(activityInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
