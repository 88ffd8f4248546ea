/*
 * Edits an ordered list of detail entries, each either text (type "1") or an uploaded image (type
 * "2"), and hands the list back to the caller as JSON. The list comes from the describe_json
 * extra, from getClassInfo when only an id is given, or starts empty. itemDel draws every entry
 * inside a single RecyclerView row, and addDel supplies the add-button row. Each entry carries a
 * local_id that runs 1..n; the up, down and delete buttons depend on that numbering, and the
 * local_id field holds the last number handed out. New text comes back from
 * AddActivityTextActivity, while new images pass through a permission request, Matisse picking,
 * Luban compression and a Qiniu upload. Save returns the JSON only when every entry has both a
 * type and a value.
 */
package com.sc.hanfumenbusiness.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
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
import com.sc.hanfumenbusiness.bean.ClassInfoBean;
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

public class AddClassDetailsActivity extends BaseActivity {


    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    /**
     * The single adapter fed by both delegates; refresh reloads itemDel's data and then notifies
     * this adapter.
     */
    private BaseAdapter baseAdapter;


    /**
     * Draws the add button; it is given only the placeholder string passed in initAdapter, which
     * is never read.
     */
    private CreateHolderDelegate<String> addDel;
    /**
     * Holds classInfoBean as its one data item and lays out all of that bean's detail entries
     * inside one row.
     */
    private CreateHolderDelegate<ClassInfoBean> itemDel;

    /**
     * Class id from the intent, -1 when the extra is absent; -1 means nothing is fetched from the
     * server.
     */
    private int id;
    private Context context;
    /**
     * The working model. Its details list is the one the buttons reorder and the one getJson
     * serialises.
     */
    private ClassInfoBean classInfoBean;
    /**
     * A JSON array of DetailsBean passed in by the caller; when it is non-empty it is used instead
     * of fetching by id.
     */
    private String describe_json;
    /**
     * The last local_id handed out. New entries take ++local_id, so after n entries are loaded the
     * next one gets n+1. The delete handler resets it to the list size.
     */
    private int local_id = 0;
    /**
     * Set to "" once a token arrives and to the uploaded object key once the upload succeeds; the
     * same key is written into the entry's value.
     */
    private String img;
    /**
     * One request code serves the permission request, its callback and the settings dialog.
     */
    private int REQUEST_CAMERA = 102;
    private int REQUEST_CODE_CHOOSE = 6666;
    private int REQUEST_ADD_TEXT = 3333;

    /**
     * On a grant, only REQUEST_CAMERA opens the picker. On a denial, the settings dialog appears
     * only when AndPermission reports a permission as permanently denied; otherwise nothing
     * happens.
     */
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        //权限请求失败的回调
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(AddClassDetailsActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddClassDetailsActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    @Override
    protected void onActivityCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_general);
        // The progress shown here stays up until the local branch of initView or getData's
        // onFinished dismisses it.
        showProgress();
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        context = this;
        id = getIntent().getIntExtra("id", -1);
        describe_json = getIntent().getStringExtra("describe_json");
        // Starts with an empty list so that adding an entry before any load, or without one, has a
        // list to append to.
        classInfoBean = new ClassInfoBean();
        classInfoBean.setDetails(new ArrayList<>());
        setBack();
        setTitle("汉礼详情");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        // getJson returns null when the list is empty or when any entry lacks a type or value,
        // which includes an image whose upload has not finished. In that case only a toast shows;
        // otherwise the JSON goes back as describe_json with RESULT_OK.
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                String json = getJson();
                if (SafeUtil.isStrSafe(json)) {
                    Intent intent = new Intent();
                    intent.putExtra("describe_json", json);
                    setResult(RESULT_OK, intent);
                    finish();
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
        // The header and footer are set up, but refresh and load-more are both disabled, so the
        // layout only hosts the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // The adapter and delegates must exist before the branch below feeds itemDel.
        initAdapter();
        // Local data is used when describe_json is present (even if an id was also passed) or when
        // there is no id; with neither, the list stays empty. Only an id without JSON goes to the
        // server, and getData then dismisses the progress in onFinished.
        if (SafeUtil.isStrSafe(describe_json) || id == -1) {
            if (SafeUtil.isStrSafe(describe_json)) {
                // Parsed items are numbered 1..n like server items, leaving the counter at n.
                List<ClassInfoBean.DetailsBean> detailsBeans = new Gson().fromJson(describe_json, new TypeToken<List<ClassInfoBean.DetailsBean>>() {
                }.getType());
                for (ClassInfoBean.DetailsBean detailsBean : detailsBeans) detailsBean.setLocal_id(++local_id);
                classInfoBean.setDetails(detailsBeans);
                // Does the same as refresh(); the first bind shows the parsed entries.
                itemDel.cleanAfterAddData(classInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
            dismissProgress();
        } else {
            getData();
        }


    }

    private void initAdapter() {
        addDel = new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_add_btn;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View convertView) {
                return new BaseViewHolder<String>(convertView) {
                    @Override
                    protected void bindView(String bean) {
                        ImageView iv_add = itemView.findViewById(R.id.iv_add);
                        iv_add.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Popup position 1 opens the text editor without a local_id extra,
                                // so onActivityResult appends a new entry. Any other position
                                // requests permissions and then opens the image picker.
                                AddActivityDetailsTypePop addActivityDetailsTypePop =
                                        new AddActivityDetailsTypePop(AddClassDetailsActivity.this, new ChooseItemCallBack() {
                                            @Override
                                            public void onItemClick(int posotion) {
                                                if (posotion == 1) {
                                                    Intent intent = new Intent(AddClassDetailsActivity.this, AddActivityTextActivity.class);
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
        itemDel = new CreateHolderDelegate<ClassInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_linearlayout;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View convertView) {
                return new BaseViewHolder<ClassInfoBean>(convertView) {
                    @Override
                    protected void bindView(ClassInfoBean bean) {
                        // The row is rebuilt from scratch on every bind. Without clearing it
                        // first, every refresh would append all the boxes again.
                        LinearLayout ll_goods = itemView.findViewById(R.id.ll_goods);
                        ll_goods.setBackgroundColor(getResources().getColor(R.color.trans));
                        ll_goods.removeAllViews();
                        // Each entry becomes a green-bordered box at least 150dp high, with 16dp
                        // side margins and a 10dp top margin, all converted through dp2px.
                        if (bean.getDetails() != null && bean.getDetails().size() > 0) {
                            for (int i = 0; i < bean.getDetails().size(); i++) {
                                ClassInfoBean.DetailsBean detailsBean = bean.getDetails().get(i);
                                // Each box's listeners capture this number at bind time. It stays
                                // correct because every change to the list goes through refresh,
                                // which rebinds and captures the new numbers.
                                int local_id = detailsBean.getLocal_id();
                                RelativeLayout box = new RelativeLayout(context);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(ScreenUtil.dp2px(context, 16), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 16), ScreenUtil.dp2px(context, 0));
                                box.setLayoutParams(layoutParams);
                                box.setBackground(getResources().getDrawable(R.drawable.bg_stroke_green_radius6));
                                box.setMinimumHeight(ScreenUtil.dp2px(context, 150));
                                // Type "1" shows text and type "2" shows an image; a box of any
                                // other type holds only the delete and move buttons.
                                if (detailsBean.getType().equals("1")) {
                                    TextView textView = new TextView(context);
                                    textView.setGravity(Gravity.LEFT | Gravity.TOP);
                                    textView.setBackgroundColor(getResources().getColor(R.color.trans));
                                    textView.setMinimumHeight(ScreenUtil.dp2px(context, 150));
                                    textView.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                    LinearLayout.LayoutParams edLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    textView.setLayoutParams(edLayoutParams);
                                    textView.setText("" + detailsBean.getValue());
                                    textView.setTextSize(15);
                                    textView.setTextColor(getResources().getColor(R.color.black_333));
                                    box.addView(textView);
                                    // Reopens the editor with the current text and this entry's
                                    // local_id, so the result edits this entry instead of
                                    // appending one.
                                    textView.setOnClickListener(new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View v) {
                                            Intent intent = new Intent(AddClassDetailsActivity.this, AddActivityTextActivity.class);
                                            intent.putExtra("text", detailsBean.getValue());
                                            intent.putExtra("local_id", local_id);
                                            startActivityForResult(intent, REQUEST_ADD_TEXT);
                                        }
                                    });
                                } else if (detailsBean.getType().equals("2")) {
                                    ImageView imageView = new ImageView(context);
                                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    imageView.setLayoutParams(imgParams);
                                    // uri holds the local file path set when the image was picked,
                                    // so the picture shows while its upload is still running.
                                    // Entries parsed from JSON or the server have no uri and load
                                    // from value.
                                    if (detailsBean.getUri() != null) {
                                        GlideLoad.GlideLoadImg(detailsBean.getUri(), imageView);
                                    } else {
                                        GlideLoad.GlideLoadImg(detailsBean.getValue(), imageView);
                                    }
                                    box.addView(imageView);
                                }


                                // Controls sit at the box corners: delete at bottom-left,
                                // move-down at bottom-right, move-up at top-right.
                                ImageView delBtn = new ImageView(context);
                                delBtn.setImageResource(R.mipmap.icon_del_dea);
                                delBtn.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams delBtnParams = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                delBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                delBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                delBtn.setLayoutParams(delBtnParams);
                                box.addView(delBtn);

                                ImageView downBtn = new ImageView(context);
                                downBtn.setImageResource(R.mipmap.icon_down_move);
                                downBtn.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams downBtnParams = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                downBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                downBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                downBtn.setLayoutParams(downBtnParams);
                                box.addView(downBtn);

                                ImageView upBtn = new ImageView(context);
                                upBtn.setImageResource(R.mipmap.icon_up_move);
                                upBtn.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams upBtnParams = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                upBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                upBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                upBtn.setLayoutParams(upBtnParams);
                                box.addView(upBtn);

                                // Example: with entries numbered 1..3, box 1 hides up, box 3 hides
                                // down, and box 2 shows both. The handlers below index
                                // find_position-1 and find_position+1 without bounds checks, so
                                // hiding these buttons at the ends is what keeps those indexes in
                                // range. This relies on the numbers running 1..n.
                                upBtn.setVisibility(local_id == 1 ? View.GONE : View.VISIBLE);
                                downBtn.setVisibility(local_id == classInfoBean.getDetails().size() ? View.GONE : View.VISIBLE);

                                delBtn.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Local ids are unique, so at most one entry matches and
                                        // is removed.
                                        for (int i = 0; i < classInfoBean.getDetails().size(); i++) {
                                            if (classInfoBean.getDetails().get(i).getLocal_id() == local_id) {
                                                classInfoBean.getDetails().remove(i);
                                            }
                                        }
                                        // 重新编号，保证 local_id 连续，上移/下移依赖于此
                                        for (int i = 0; i < classInfoBean.getDetails().size(); i++) {
                                            classInfoBean.getDetails().get(i).setLocal_id(i + 1);
                                        }
                                        // After renumbering, the counter equals the size, so the
                                        // next added entry continues the sequence. Example:
                                        // deleting entry 2 of three leaves 1,2, and the counter is
                                        // 2.
                                        AddClassDetailsActivity.this.local_id = classInfoBean.getDetails().size();
                                        refresh();
                                        if (classInfoBean.getDetails().size() == 0) {
                                            AddClassDetailsActivity.this.local_id = 0;
                                        }
                                    }
                                });
                                upBtn.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Example: with A=1, B=2, C=3, tapping up on C (local_id
                                        // 3) sets C to 2 and records find_position 2.
                                        int find_position = -1;
                                        for (int i = 0; i < classInfoBean.getDetails().size(); i++) {
                                            if (classInfoBean.getDetails().get(i).getLocal_id() == local_id) {
                                                find_position = i;
                                                classInfoBean.getDetails().get(i).setLocal_id(local_id - 1);
                                            }
                                        }
                                        if (find_position != -1) {
                                            // The neighbour at index 1 (B) takes the vacated
                                            // number 3. Sorting then gives A,C,B, numbered 1,2,3
                                            // again.
                                            classInfoBean.getDetails().get(find_position - 1).setLocal_id(local_id);
                                        }
                                        // Sorting by local_id makes the list order match the
                                        // swapped numbers; the comparator returns only the sign of
                                        // the difference.
                                        Collections.sort(classInfoBean.getDetails(), new Comparator<ClassInfoBean.DetailsBean>() {
                                            @Override
                                            public int compare(ClassInfoBean.DetailsBean o1, ClassInfoBean.DetailsBean o2) {
                                                int num = o1.getLocal_id() - o2.getLocal_id();
                                                return num > 0 ? 1 : num < 0 ? -1 : 0;
                                            }
                                        });
                                        refresh();
                                    }
                                });
                                downBtn.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Example: with A=1, B=2, C=3, tapping down on A sets A to
                                        // 2 and records find_position 0. Then B at index 1 takes
                                        // 1, and sorting gives B,A,C.
                                        int find_position = -1;
                                        for (int i = 0; i < classInfoBean.getDetails().size(); i++) {
                                            if (classInfoBean.getDetails().get(i).getLocal_id() == local_id) {
                                                find_position = i;
                                                classInfoBean.getDetails().get(i).setLocal_id(local_id + 1);
                                            }
                                        }
                                        if (find_position != -1) {
                                            classInfoBean.getDetails().get(find_position + 1).setLocal_id(local_id);
                                        }
                                        Collections.sort(classInfoBean.getDetails(), new Comparator<ClassInfoBean.DetailsBean>() {
                                            @Override
                                            public int compare(ClassInfoBean.DetailsBean o1, ClassInfoBean.DetailsBean o2) {
                                                int num = o1.getLocal_id() - o2.getLocal_id();
                                                return num > 0 ? 1 : num < 0 ? -1 : 0;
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
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(addDel.cleanAfterAddData(""));
        baseAdapter.setLayoutManager(recycle);
        // Stable ids are enabled for the two delegate rows.
        baseAdapter.setHasStableIds(true);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Replaces classInfoBean only when the server returns at least one detail, and numbers those
     * entries upward from the counter (1..n on a fresh screen). An empty server list keeps the
     * initial empty model. The progress is dismissed in onFinished whatever the outcome.
     */
    private void getData() {
        ApiManager.getClassInfo(id, new OnRequestSubscribe<BaseBean<ClassInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<ClassInfoBean> data) {
                if (data.getData().getDetails() != null && data.getData().getDetails().size() > 0) {
                    classInfoBean = data.getData();
                    for (ClassInfoBean.DetailsBean detailsBean : classInfoBean.getDetails()) {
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
                dismissProgress();
            }
        });
    }


    /**
     * Re-injects the same bean into itemDel and notifies the adapter, so every box is rebuilt with
     * the current local_ids. Each list change calls this.
     */
    private void refresh() {
        itemDel.cleanAfterAddData(classInfoBean);
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the current JSON and id through upClass, with -1 or null for every other argument. On
     * success it shows the server message and closes; the progress is dismissed in onFinished.
     */
    private void upData() {
        NToast.log("上传的详情json:" + getJson());
        showProgress();
        ApiManager.upClass(-1, -1, null, -1, getJson(), id, null, -1, null, null, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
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
     * The loop serialises the whole list while entries pass, and it returns null at the first
     * entry missing a value or type. Example: [text "a", image with value null] gives null. An
     * empty list never enters the loop and also returns null.
     */
    private String getJson() {
        String describe_json = null;
        for (ClassInfoBean.DetailsBean detailsBean : classInfoBean.getDetails()) {
            if (SafeUtil.isStrSafe(detailsBean.getValue()) && SafeUtil.isStrSafe(detailsBean.getType())) {
                describe_json = new Gson().toJson(classInfoBean.getDetails());
            } else {
                describe_json = null;
                break;
            }
        }
        return describe_json;
    }

    /**
     * The cached crop file is deleted before camera and storage permissions are requested under
     * REQUEST_CAMERA. The outcome arrives in permissionlistener.
     */
    private void getPermission() {
        File outputFile = new File(getCacheDir(), "HanFuMenCroppedImage.jpg");
        if (outputFile.exists()) {
            outputFile.delete();
        }
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener)
                .start();
    }

    /**
     * Opens the image picker with the camera enabled. Photos are stored through the packageName +
     * ".fileprovider" authority, and the single chosen image returns to onActivityResult under
     * REQUEST_CODE_CHOOSE.
     */
    private void initMatisse() {
        Matisse.from(this)
                .choose(MimeType.ofImage())//只显示图片
                .countable(false)//不显示选择序号
                .capture(true)//使用相机
                .spanCount(4)//每行显示个数
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同
                .maxSelectable(1)//最大选择数量为1
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_White)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Starts the upload chain: token, then file path, then compress, then upHead. The progress
     * shown here is dismissed only by a failing step or by upHead, because onFinished is empty.
     */
    private void getQiNiuToken(Uri sourceUri, ClassInfoBean.DetailsBean detailsBean) {
        showProgress();
        // 获取七牛云 token
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> data) {
                if (data.getData() != null) {
                    //七牛云token有效
                    img = "";
                    // Resolves the file path from the picked uri; an empty or null path ends the
                    // chain with a toast.
                    String filepath = FileUtils.getFilePath(sourceUri, AddClassDetailsActivity.this);
                    if (filepath != null && !filepath.equals("")) {
                        compress(filepath, data.getData().getUptoken(), detailsBean);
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
     * Luban compresses the picked file into FileUtils.getPath(), leaving files under the ignoreBy
     * threshold of 100 unchanged, and passes the result to upHead. A compression error shows its
     * message and dismisses the progress.
     */
    private void compress(String photos, String token, ClassInfoBean.DetailsBean detailsBean) {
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
                        upHead(file, token, detailsBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }
                }).launch();

    }

    /**
     * Uploads under QiNiUtils.getKey() plus ".jpg". On success it stores the response "key" as the
     * entry's value, which is what getJson serialises. No refresh is needed because the box
     * already shows the local uri.
     */
    private void upHead(File file, String token, ClassInfoBean.DetailsBean detailsBean) {
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.getConfig());
        uploadManager.put(file.getPath(), key + ".jpg", token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            try {
                                img = response.getString("key");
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
                },
                new UploadOptions(null,
                        null,
                        false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {

                            }
                        }, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled picker or editor leaves the
        // list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // maxSelectable(1) makes the first uri the only pick. The entry is added at once
                // with type "2" and the local path as uri. Its value stays null until upHead sets
                // it, so Save refuses until the upload finishes.
                List<Uri> result = Matisse.obtainResult(data);
                String path = FileUtils.getFilePath(result.get(0), this);
                ClassInfoBean.DetailsBean detailsBean = new ClassInfoBean.DetailsBean();
                List<ClassInfoBean.DetailsBean> detailsBeans = classInfoBean.getDetails();
                detailsBean.setLocal_id(++local_id);
                detailsBean.setType("2");
                detailsBean.setUri(path);
                detailsBeans.add(detailsBean);
                classInfoBean.setDetails(detailsBeans);
                refresh();
                getQiNiuToken(result.get(0), detailsBean);
            } else if (requestCode == UCrop.RESULT_ERROR) {
                //裁剪失败
                NToast.show(UCrop.getError(data).getMessage());
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // 裁剪结果
                NToast.log("===" + UCrop.getOutput(data));
            } else if (requestCode == REQUEST_ADD_TEXT) {
                ClassInfoBean.DetailsBean detailsBean = new ClassInfoBean.DetailsBean();
                List<ClassInfoBean.DetailsBean> detailsBeans = classInfoBean.getDetails();
                // A local_id of -1 means a new text entry. Any other value edits the entry with
                // that number. Example: editing entry 2 replaces only its value, while new text
                // after three entries gets local_id 4.
                if (data.getIntExtra("local_id", -1) != -1) {
                    for (ClassInfoBean.DetailsBean detailsBean1 : detailsBeans) {
                        if (detailsBean1.getLocal_id() == data.getIntExtra("local_id", -1)) {
                            detailsBean1.setValue(data.getStringExtra("text"));
                        }
                    }
                } else {
                    detailsBean.setLocal_id(++local_id);
                    detailsBean.setType("1");
                    detailsBean.setValue(data.getStringExtra("text"));
                    detailsBeans.add(detailsBean);
                }
                classInfoBean.setDetails(detailsBeans);
                refresh();
            }
        }
    }
}
