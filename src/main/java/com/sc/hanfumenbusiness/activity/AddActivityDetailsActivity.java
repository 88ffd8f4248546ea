/*
 * Lets the user build an ordered list of activity detail entries, each either text (type "1") or
 * an image (type "2"), drawn as boxes inside one recycler row followed by an add-button row. The
 * entries come from the server when an id extra is given, or from a describe_json extra otherwise,
 * and are numbered 1..n through local_id. That number drives the order, the move and delete
 * buttons, and which entry an edited text replaces. New text comes back from
 * AddActivityTextActivity; a new image goes through the permission request, the picker, then
 * token, compression and upload, which fill in its value. Save turns the list into JSON through
 * getJson and either hands it back to the caller or uploads it.
 */
package com.sc.hanfumenbusiness.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.ActivityInfoBean;
import com.sc.hanfumenbusiness.bean.QiNiuToken;
import com.sc.hanfumenbusiness.callback.ChooseItemCallBack;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.FileUtils;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.QiNiUtils;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.util.ScreenUtil;
import com.sc.hanfumenbusiness.widget.MyGlideEngine;
import com.sc.hanfumenbusiness.widget.pop.AddActivityDetailsTypePop;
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

public class AddActivityDetailsActivity extends BaseActivity {
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @Bind(R.id.show_view)
    View showView;

    /**
     * -1 means create mode. Any other value makes Save upload through upData, loads entries with
     * getData and turns on pull-to-refresh.
     */
    private int id;//编辑需要传id
    private Context context;
    /**
     * Counter for the next entry number: each added entry takes ++local_id. Delete resets it to
     * the list size, so it must stay equal to the number of entries for numbering to stay 1..n
     * without gaps or duplicates.
     */
    private int local_id = 0;
    /**
     * Its details list is what the row drawing, the move and delete handlers, the activity results
     * and getJson all read. initView gives it an empty list first, so those code paths never meet
     * a null list in create mode.
     */
    private ActivityInfoBean activityInfoBean;//总数据
    private BaseAdapter baseAdapter;
    /**
     * Draws the whole details list inside a single row. addDel is the trailing row holding the add
     * button.
     */
    private CreateHolderDelegate<ActivityInfoBean> itemDel;
    private CreateHolderDelegate<String> addDel;
    // requestCode的值
    private int REQUEST_CAMERA = 102;
    /**
     * Request codes that onActivityResult uses to tell a picker result from a text-editor result.
     */
    private int REQUEST_CODE_CHOOSE = 6666;
    private int REQUEST_ADD_TEXT = 3333;

    /**
     * JSON array of entries passed in by the caller; it is only parsed in create mode.
     */
    private String describe_json;
    /**
     * Cleared when a token arrives and set to the uploaded object's key when an upload succeeds.
     */
    private String img;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        // This progress is dismissed by getData's onFinished in edit mode, or at the end of
        // initView in create mode.
        showProgress();
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        context = AddActivityDetailsActivity.this;
        // With no "id" extra the default of -1 selects create mode.
        id = getIntent().getIntExtra("id", -1);
        describe_json = getIntent().getStringExtra("describe_json");
        activityInfoBean = new ActivityInfoBean();
        // An empty list, not null, so getJson, adds and row drawing work before anything is
        // loaded.
        activityInfoBean.setDetails(new ArrayList<>());
        setBack();
        setTitle("活动详情");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                //新建时返回json，编辑时上传
                String json = getJson();
                // getJson gives null for an empty list or when any entry lacks a value or type,
                // such as an image still uploading, and then only the toast is shown.
                if (SafeUtil.isStrSafe(json)) {
                    if (id == -1) {
                        Intent intent = new Intent();
                        intent.putExtra("describe_json", json);
                        // In create mode nothing is sent to the server; the caller receives the
                        // JSON in the result under "describe_json".
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        upData();
                    }
                } else {
                    NToast.show("没有需要保存的详情哦~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);
        ((DefaultItemAnimator) recycle.getItemAnimator()).setSupportsChangeAnimations(false);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Refresh and load more both start off; only edit mode turns refresh back on, since create
        // mode has nothing to reload.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        if (id != -1) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // getData renumbers a reloaded list from 1 and otherwise keeps the counter.
                    getData();
                    // finishRefresh runs as soon as the request has been started, so the indicator
                    // closes before the reload answers.
                    refreshLayout.finishRefresh();
                }
            });
        }
        // Must run before the branch below, because both the getData path and the describe_json
        // path use itemDel and baseAdapter.
        initAdapter();

        if (id != -1) {
            getData();
        } else {
            if (SafeUtil.isStrSafe(describe_json)) {
                Gson gson = new Gson();
                // The parsed list replaces the empty one. Its entries are numbered 1..n like
                // server entries.
                List<ActivityInfoBean.DetailsBean> detail = gson.fromJson(describe_json, new TypeToken<List<ActivityInfoBean.DetailsBean>>() {
                }.getType());
                for (ActivityInfoBean.DetailsBean detailsBean : detail) detailsBean.setLocal_id(++local_id);
                activityInfoBean.setDetails(detail);
                // The same two steps as refresh(): hand the bean to the item delegate, then
                // redraw.
                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
            // Create mode makes no request, so the progress from onActivityCreate is dismissed
            // here.
            dismissProgress();
        }
    }

    private void initAdapter() {
        // The add row is a single item whose data is an empty string; its only job is to open the
        // add-type pop.
        addDel = new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_add_btn;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {
                    @Override
                    protected void bindView(String o) {
                        ImageView iv_add = itemView.findViewById(R.id.iv_add);
                        iv_add.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                AddActivityDetailsTypePop addActivityDetailsTypePop = new AddActivityDetailsTypePop(AddActivityDetailsActivity.this, new ChooseItemCallBack() {
                                    @Override
                                    public void onItemClick(int postion) {
                                        // Position 1 opens the text editor with no local_id, so
                                        // its result is added as a new entry. Any other position
                                        // starts the image path by requesting permissions.
                                        if (postion == 1) {
                                            //添加文字
                                            Intent intent = new Intent(AddActivityDetailsActivity.this, AddActivityTextActivity.class);
                                            startActivityForResult(intent, REQUEST_ADD_TEXT);

                                        } else {
                                            getPermission();
                                        }
                                    }
                                });
                                addActivityDetailsTypePop.setShowWithView(showView);
                            }
                        });
                    }
                };
            }
        };
        itemDel = new CreateHolderDelegate<ActivityInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_linearlayout;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ActivityInfoBean>(itemView) {
                    @Override
                    protected void bindView(ActivityInfoBean bean) {
                        LinearLayout ll_goods = itemView.findViewById(R.id.ll_goods);
                        ll_goods.setBackgroundColor(getResources().getColor(R.color.trans));
                        // The row is rebuilt from scratch on every bind, with one box per entry in
                        // list order. After a move the list is sorted by local_id, so that order
                        // is the numbering.
                        ll_goods.removeAllViews();
                        if (bean.getDetails() != null && bean.getDetails().size() > 0) {
                            for (int i = 0; i < bean.getDetails().size(); i++) {
                                ActivityInfoBean.DetailsBean detailsBean = bean.getDetails().get(i);
                                // Each box captures its entry's number; the click handlers below
                                // look the entry up by this number, not by position.
                                int local_id = detailsBean.getLocal_id();
                                RelativeLayout box = new RelativeLayout(context);
                                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params1.setMargins(ScreenUtil.dp2px(context, 16), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 16), ScreenUtil.dp2px(context, 0));
                                box.setLayoutParams(params1);
                                box.setBackground(getResources().getDrawable(R.drawable.bg_stroke_green_radius6));
                                box.setMinimumHeight(ScreenUtil.dp2px(context, 150));
                                // Text boxes show the value. Tapping one sends the text and the
                                // local_id to AddActivityTextActivity, so the result edits that
                                // entry instead of adding a new one.
                                if (detailsBean.getType().equals("1")) {
                                    TextView textView = new TextView(context);
                                    textView.setGravity(Gravity.TOP | Gravity.LEFT);
                                    textView.setBackgroundColor(getResources().getColor(R.color.trans));
                                    textView.setMinimumHeight(ScreenUtil.dp2px(context, 150));
                                    textView.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                    LinearLayout.LayoutParams edtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    textView.setLayoutParams(edtParams);
                                    textView.setText("" + detailsBean.getValue());
                                    textView.setTextSize(15);
                                    textView.setTextColor(getResources().getColor(R.color.black_333));
                                    box.addView(textView);

                                    textView.setOnClickListener(new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View v) {
                                            //去编辑
                                            Intent intent = new Intent(AddActivityDetailsActivity.this, AddActivityTextActivity.class);
                                            intent.putExtra("text", detailsBean.getValue());
                                            intent.putExtra("local_id", local_id);
                                            startActivityForResult(intent, REQUEST_ADD_TEXT);

                                        }
                                    });

                                } else if (detailsBean.getType().equals("2")) {
                                    ImageView imageView = new ImageView(context);
                                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    imageView.setLayoutParams(imageParams);
                                    // A picked image shows its local file path, which is set at
                                    // pick time, while its value stays empty until the upload
                                    // completes. Other entries load from their value.
                                    if (detailsBean.getUri() != null) {
                                        GlideLoad.GlideLoadImg(detailsBean.getUri(), imageView);//获取图片
                                    } else {
                                        GlideLoad.GlideLoadImg(detailsBean.getValue(), imageView);//获取图片
                                    }
                                    box.addView(imageView);
                                }

                                // Delete sits bottom-left, down bottom-right and up top-right. All
                                // three are added after the content, so the RelativeLayout draws
                                // them on top of it.
                                ImageView delBtn = new ImageView(context);
                                delBtn.setImageResource(R.mipmap.icon_del_dea);
                                delBtn.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams delBtnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                delBtnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                delBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                delBtn.setLayoutParams(delBtnLp);
                                box.addView(delBtn);

                                ImageView downBtn = new ImageView(context);
                                downBtn.setImageResource(R.mipmap.icon_down_move);
                                downBtn.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams downBtnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                downBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                downBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                downBtn.setLayoutParams(downBtnLp);
                                box.addView(downBtn);

                                ImageView upBtn = new ImageView(context);
                                upBtn.setImageResource(R.mipmap.icon_up_move);
                                upBtn.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams upBtnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                upBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                upBtnLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                upBtn.setLayoutParams(upBtnLp);
                                box.addView(upBtn);

                                //在第一行则点击向上将不显示向上的button，最后一行则不显示下移按钮
                                upBtn.setVisibility(local_id == 1 ? View.GONE : View.VISIBLE);
                                // With three entries, entry 1 shows only down, entry 3 only up,
                                // and entry 2 both.
                                downBtn.setVisibility(local_id == activityInfoBean.getDetails().size() ? View.GONE : View.VISIBLE);

                                //移除
                                delBtn.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Removes the entry with this number, renumbers the rest
                                        // 1..n and sets the counter to the new size. Example:
                                        // deleting 2 from 1,2,3 leaves the old 1 and 3 numbered 1
                                        // and 2, and the counter at 2, so the next added entry
                                        // gets 3.
                                        for (int i = 0; i < activityInfoBean.getDetails().size(); i++) {
                                            if (activityInfoBean.getDetails().get(i).getLocal_id() == local_id) {
                                                activityInfoBean.getDetails().remove(i);
                                            }
                                        }
                                        //重新编号，保持序号连续
                                        for (int i = 0; i < activityInfoBean.getDetails().size(); i++) {
                                            activityInfoBean.getDetails().get(i).setLocal_id(i + 1);
                                        }
                                        AddActivityDetailsActivity.this.local_id = activityInfoBean.getDetails().size();
                                        refresh();
                                    }
                                });
                                //上移
                                upBtn.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Swaps numbers with the previous entry, then sorts by
                                        // number. Example: for entries A1, B2, C3, moving C up
                                        // gives C2 and B3, and the sort yields A, C, B. The up
                                        // button is hidden on entry 1, so index - 1 is never below
                                        // 0 while the numbers match the positions.
                                        int index = -1;
                                        for (int i = 0; i < activityInfoBean.getDetails().size(); i++) {
                                            if (activityInfoBean.getDetails().get(i).getLocal_id() == local_id) {
                                                index = i;
                                                activityInfoBean.getDetails().get(i).setLocal_id(local_id - 1);
                                            }
                                        }
                                        if (index != -1) {
                                            activityInfoBean.getDetails().get(index - 1).setLocal_id(local_id);
                                        }
                                        // Sorts ascending by local_id, returning only the sign of
                                        // the difference.
                                        Collections.sort(activityInfoBean.getDetails(), new Comparator<ActivityInfoBean.DetailsBean>() {
                                            @Override
                                            public int compare(ActivityInfoBean.DetailsBean o1, ActivityInfoBean.DetailsBean o2) {
                                                int diff = o1.getLocal_id() - o2.getLocal_id();
                                                return diff > 0 ? 1 : diff < 0 ? -1 : 0;
                                            }
                                        });
                                        refresh();
                                    }
                                });
                                //下移
                                downBtn.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Mirrors the up move: this entry takes local_id + 1 and
                                        // the next entry takes this number. The down button is
                                        // hidden on the last entry, so index + 1 exists while the
                                        // numbers match the positions.
                                        int index = -1;
                                        for (int i = 0; i < activityInfoBean.getDetails().size(); i++) {
                                            if (activityInfoBean.getDetails().get(i).getLocal_id() == local_id) {
                                                index = i;
                                                activityInfoBean.getDetails().get(i).setLocal_id(local_id + 1);
                                            }
                                        }
                                        if (index != -1) {
                                            activityInfoBean.getDetails().get(index + 1).setLocal_id(local_id);
                                        }
                                        Collections.sort(activityInfoBean.getDetails(), new Comparator<ActivityInfoBean.DetailsBean>() {
                                            @Override
                                            public int compare(ActivityInfoBean.DetailsBean o1, ActivityInfoBean.DetailsBean o2) {

                                                int diff = o1.getLocal_id() - o2.getLocal_id();
                                                return diff > 0 ? 1 : diff < 0 ? -1 : 0;
                                            }
                                        });
                                        refresh();
                                    }
                                });
                                ll_goods.addView(box);
                            }
                        }
                    }
                };
            }
        };
        // itemDel is injected before addDel; addDel receives its empty-string data when injected.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(addDel.cleanAfterAddData(""));
        baseAdapter.setLayoutManager(recycle);
        baseAdapter.setHasStableIds(true);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * 活动详情
     */
    private void getData() {
        // Loads the activity for id; the meaning of the argument 2 is not shown here. Only a
        // non-empty details list replaces the bean, so an empty reply leaves the current entries
        // and the counter as they were.
        ApiManager.getActivityTicket(id, 2, new OnRequestSubscribe<BaseBean<ActivityInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<ActivityInfoBean> data) {
                if (data.getData().getDetails() != null && data.getData().getDetails().size() > 0) {
                    // Server entries get fresh local_ids 1..n.
                    activityInfoBean = data.getData();
                    //计数
                    local_id = 0;
                    for (ActivityInfoBean.DetailsBean detailsBean : activityInfoBean.getDetails()) {
                        local_id++;
                        detailsBean.setLocal_id(local_id);
                    }
                    refresh();
                }
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Also ends the progress shown in onActivityCreate. A pull-to-refresh reload shows
                // no progress of its own.
                dismissProgress();
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refresh() {
        // Every change to the details list ends here. The bean is handed to the item delegate
        // again, and the whole adapter is redrawn.
        itemDel.cleanAfterAddData(activityInfoBean);
        baseAdapter.notifyDataSetChanged();
    }

    private void upData() {
        // getJson runs three times here: for the log, for the request and for the result. Each
        // call serializes the list as it is at that moment.
        NToast.log("上传的详情json:" + getJson());
        showProgress();
        // Only the description JSON and the activity id carry values; every other argument is
        // passed as -1 or null.
        ApiManager.upActivity(-1, -1, -1, -1, null,
                getJson(),
                null, id, null, null, null,
                null, null, null, null, new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        NToast.show(data.getMessage());
                        // The saved description goes back to the caller, which saves it again.
                        setResult(RESULT_OK, new Intent().putExtra("describe_json", getJson()));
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

    /**
     * Returns the whole list as JSON when every entry has both a value and a type, and null
     * otherwise. It also returns null for an empty list. An image entry has no value until its
     * upload completes.
     */
    private String getJson() {
        // For each complete entry the whole list is serialized again into json; the first
        // incomplete entry sets null and stops. Example: [text "a", image with no value] gives
        // JSON after the first entry, then null, so the result is null. An empty list never enters
        // the loop and also returns null.
        String json = null;
        for (ActivityInfoBean.DetailsBean detailsBean : activityInfoBean.getDetails()) {
            if (SafeUtil.isStrSafe(detailsBean.getValue()) && SafeUtil.isStrSafe(detailsBean.getType())) {
                Gson gson = new Gson();
                json = gson.toJson(activityInfoBean.getDetails());
            } else {
                json = null;
                break;
            }
        }
        return json;
    }

    /**
     * On a grant for REQUEST_CAMERA it opens the picker. On a denial it shows the settings dialog
     * only when a permission was denied for good; any other denial does nothing.
     */
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 是否有不再提示并拒绝的权限。
            if (AndPermission.hasAlwaysDeniedPermission(AddActivityDetailsActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddActivityDetailsActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    private void getPermission() {
        // Deletes any earlier image with this name in the cache directory before a new pick
        // starts.
        File mOutFile = new File(getCacheDir(), "HanFuMenCroppedImage.jpg");
        if (mOutFile.exists()) {
            mOutFile.delete();
        }
        // Camera and both storage permissions are requested together, and the outcome reaches
        // permissionlistener under REQUEST_CAMERA.
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener)
                .start();
    }

    private void initMatisse() {
        // Images only, one at a time, with a camera entry whose captures go through the package's
        // ".fileprovider" authority. The picked Uri comes back to onActivityResult under
        // REQUEST_CODE_CHOOSE.
        Matisse.from(AddActivityDetailsActivity.this)
                .choose(MimeType.ofImage())
                .countable(false)
                .capture(true)
                .spanCount(4)
                .captureStrategy(
                        new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_White)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * The flow runs token, then file path, then compression, then upload. Progress stays shown
     * until the upload completes or the token request, path lookup or compression fails.
     */
    private void getQiNiuToken(Uri uri, ActivityInfoBean.DetailsBean detailsBean) {
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> data) {
                // onFinished does nothing, so every failure branch dismisses the progress itself.
                // The success branch leaves it shown for compression and upload.
                if (data.getData() != null) {
                    img = "";
                    // The content Uri is turned into a file path again for the compressor;
                    // onActivityResult's earlier lookup only served display.
                    String filepath1 = FileUtils.getFilePath(uri, AddActivityDetailsActivity.this);
                    if (filepath1 == null || filepath1.equals("")) {
                        //图片不存在
                        NToast.show("抱歉，图片上传失败");
                        dismissProgress();
                    } else {
                        //网络上传
                        compress(filepath1, data.getData().getUptoken(), detailsBean);//压缩并上传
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

    private void compress(String photos, String token, ActivityInfoBean.DetailsBean detailsBean) {
        // Luban writes the compressed copy into FileUtils.getPath(). ignoreBy(100) leaves images
        // under 100 KB uncompressed.
        Luban.with(this)
                .load(photos)                                   // 传入要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(FileUtils.getPath())          //保存地址
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        upHead(file, token, detailsBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }
                }).launch();
    }

    private void upHead(File file, String token, ActivityInfoBean.DetailsBean detailsBean) {
        // The object is stored as the generated key plus ".jpg". On success the "key" field of the
        // response becomes the entry's value. Because detailsBean is the same object held in the
        // list, this completes the entry for getJson without a redraw, and the box keeps showing
        // the local file.
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.getConfig());
        uploadManager.put(file.getPath(), key + ".jpg", token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            try {
                                img = res.getString("key");
                                detailsBean.setValue(img);
                                dismissProgress();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            NToast.show("抱歉，图片上传失败");
                            dismissProgress();
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker or editor leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // maxSelectable is 1, so the first Uri is the picked image. It is appended at once
                // as a type "2" entry with the next number and its local path, and its upload
                // starts. Until the upload finishes the value is empty, so Save returns null from
                // getJson.
                List<Uri> result = Matisse.obtainResult(data);
                String path = FileUtils.getFilePath(result.get(0), this);
                ActivityInfoBean.DetailsBean detailsBean = new ActivityInfoBean.DetailsBean();
                List<ActivityInfoBean.DetailsBean> details = activityInfoBean.getDetails();
                local_id++;
                detailsBean.setLocal_id(local_id);
                detailsBean.setType("2");
                detailsBean.setUri(path);
                details.add(detailsBean);
                activityInfoBean.setDetails(details);
                refresh();
                getQiNiuToken(result.get(0), detailsBean);
            } else if (requestCode == UCrop.RESULT_ERROR) {
                NToast.show(UCrop.getError(data).getMessage());
            } else if (requestCode == UCrop.REQUEST_CROP) {
                NToast.log("===" + UCrop.getOutput(data));
            } else if (requestCode == REQUEST_ADD_TEXT) {
                ActivityInfoBean.DetailsBean detailsBean = new ActivityInfoBean.DetailsBean();
                List<ActivityInfoBean.DetailsBean> details = activityInfoBean.getDetails();
                // A local_id in the result means an edit: the entry with that number gets the new
                // text. Otherwise the text is appended as a new type "1" entry; for example, with
                // the counter at 2 it becomes entry 3.
                if (data.getIntExtra("local_id", -1) != -1) {
                    //编辑
                    for (ActivityInfoBean.DetailsBean detailsbean : details) {
                        if (detailsbean.getLocal_id() == data.getIntExtra("local_id", -1)) {
                            detailsbean.setValue(data.getStringExtra("text"));
                        }
                    }
                } else {
                    local_id++;
                    detailsBean.setLocal_id(local_id);
                    detailsBean.setType("1");
                    detailsBean.setValue(data.getStringExtra("text"));
                    details.add(detailsBean);
                }
                // details is the same list object the bean already holds, so this step only
                // reassigns it before the redraw.
                activityInfoBean.setDetails(details);
                refresh();
            }
        }
    }
}
