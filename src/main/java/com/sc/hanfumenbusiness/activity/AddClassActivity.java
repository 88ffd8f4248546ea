/*
 * Screen for publishing a new course (type 1) or editing an existing one (type 2), shown as a
 * RecyclerView with two rows that share one ClassInfoBean: a main-image banner row, and a form row
 * for title, price, sort, categories, course type, refund switch and details. Form edits and
 * picker results write straight into that bean, and the top-right button sends it to the server
 * through addData or upData. Adding an image runs a fixed chain: permission request, Matisse pick,
 * UCrop crop, token fetch, Luban compression, Qiniu upload, and finally the bean update in upHead.
 * The index and img_status fields tell that chain which image it acts on and whether to replace or
 * append.
 */
package com.sc.hanfumenbusiness.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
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
import com.sc.hanfumenbusiness.bean.ClassInfoBean;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.QiNiuToken;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.CropUtils;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.FileUtils;
import com.sc.hanfumenbusiness.util.GlideImageLoader;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.QiNiUtils;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.util.ViewUtil;
import com.sc.hanfumenbusiness.widget.MyGlideEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.youth.banner.Banner;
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

/**
 * 添加课程
 */
public class AddClassActivity extends BaseActivity {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Single bean that both rows render and both submit calls read; getData replaces it with the
     * server copy, so code must always go through this field rather than keep an older reference.
     */
    private ClassInfoBean classInfoBean;
    /**
     * Row delegates: edtImgDel draws the image banner and itemDel the form; each is handed
     * classInfoBean through cleanAfterAddData before notifyDataSetChanged redraws.
     */
    private CreateHolderDelegate<ClassInfoBean> edtImgDel, itemDel;
    private BaseAdapter baseAdapter;
    private int type = 1;//1添加课程 2编辑课程
    private int id = -1;//编辑课程id
    /**
     * Banner position last reported by onPageScrolled; change (in upHead) and delete act on the
     * image lists at this index, and tv_index shows it plus one.
     */
    private int index = 0;
    /**
     * Set by the banner buttons before the pick chain starts; upHead only tests for 2 (replace at
     * index), and every other value appends.
     */
    private int img_status = 0;//0添加图片 1删除图片 2更改图片
    /**
     * Key of the most recent upload; cleared to empty when a token arrives and set from the upload
     * response.
     */
    private String img;
    /**
     * Shared by the permission request, its callback check and the settings dialog.
     */
    private int REQUEST_CAMERA = 102;
    /**
     * Request codes that onActivityResult compares to route each picker's result to its branch.
     */
    private int REQUEST_CODE_CHOOSE = 6666;
    private int REQUEST_CHOOSE_TYPE = 8888, REQUEST_CHOOSE_MAIN = 7777, REQUEST_ADD_DESCRIBE = 5555;
    /**
     * Last details JSON returned by the details screen, null until that screen first returns; it
     * is passed back to that screen on the next visit.
     */
    private String describe_json;
    /**
     * Set only in add mode; upHead stores it beside the uploaded key so img_one_uri and img_one
     * grow and shrink together.
     */
    private Uri cropUri;//添加课程时待上传的裁剪图片
    /**
     * Success opens the picker only when the request code is REQUEST_CAMERA. Failure shows a
     * settings prompt only when a permission is marked as always denied; a plain denial does
     * nothing, and the user can tap again.
     */
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(AddClassActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddClassActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * The progress dialog shown here is closed by initView directly in add mode, or by getData's
     * onFinished after the first load in edit mode.
     */
    @Override
    protected void onActivityCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        showProgress();
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        // Starts from a blank bean with isNull true and empty image and details lists, so the form
        // row shows no stored values and the banner's list calls have lists to work on.
        classInfoBean = new ClassInfoBean();
        classInfoBean.setNull(true);
        classInfoBean.setImg_one(new ArrayList<>());
        classInfoBean.setImg_one_uri(new ArrayList<>());
        classInfoBean.setDetails(new ArrayList<>());
        // Missing extras fall back to add mode (1) and id -1.
        type = getIntent().getIntExtra("type", 1);
        id = getIntent().getIntExtra("id", -1);
        setBack();
        setTitle(type == 1 ? "发布汉礼" : "编辑汉礼");
        tv_right.setTextColor(getResources().getColor(R.color.white));
        tv_right.setText(type == 1 ? "发布" : "保存");
        // Add mode publishes through addData; edit mode saves through upData(2), which closes the
        // screen on success.
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                if (type == 1) {
                    addData();
                } else {
                    upData(2);
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        bar_line.setVisibility(View.GONE);
        // The list itself takes no focus.
        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        //是添加不刷新
        if (type == 1) {
            refreshLayout.setEnableRefresh(false);
        }
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reloads only in edit mode. finishRefresh runs right after the request
        // starts, so the indicator closes before the data comes back.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (type == 2) {
                    getData();
                    refreshlayout.finishRefresh();
                }
            }
        });
        initAdapter();
        // The server is queried only when editing with a real id; otherwise the blank bean is
        // shown at once, which includes edit mode opened with id -1.
        if (id != -1 && type == 2) {
            getData();
        } else {
            edtImgDel.cleanAfterAddData(classInfoBean);
            itemDel.cleanAfterAddData(classInfoBean);
            baseAdapter.notifyDataSetChanged();
            dismissProgress();
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // In add mode the banner shows the local crop Uris in img_one_uri; in edit mode it shows
        // the server keys in img_one, because only add mode fills both lists.
        edtImgDel = new CreateHolderDelegate<ClassInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_edt_img;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassInfoBean>(itemView) {

                    @Override
                    protected void bindView(ClassInfoBean bean) {
                        Banner banner = (Banner) itemView.findViewById(R.id.banner);
                        RelativeLayout rl_null = (RelativeLayout) itemView.findViewById(R.id.rl_null);
                        RelativeLayout rl_banner = (RelativeLayout) itemView.findViewById(R.id.rl_banner);
                        TextView tv_change = (TextView) itemView.findViewById(R.id.tv_change);
                        TextView tv_del = (TextView) itemView.findViewById(R.id.tv_del);
                        TextView tv_add = (TextView) itemView.findViewById(R.id.tv_add);
                        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                        TextView tv_index = (TextView) itemView.findViewById(R.id.tv_index);
                        // Auto-play is off, so the page moves only when the user swipes.
                        banner.isAutoPlay(false);
                        banner.setBannerStyle(0);
                        // Keeps index in step with the page being scrolled so that change and
                        // delete target it; for example, reaching position 2 of 4 images shows
                        // 3/4.
                        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {
                                index = i;
                                if (type==1){
                                    tv_index.setText(index + 1 + "/" + bean.getImg_one_uri().size());
                                }else{
                                    tv_index.setText(index + 1 + "/" + bean.getImg_one().size());
                                }
                            }

                            @Override
                            public void onPageSelected(int i) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });
                        tv_title.setText("添加主图（最多5张）");
                        if(type==1){
                            // With no image yet only the empty panel shows, and tapping it starts
                            // an append (img_status 0).
                            if (bean.getImg_one_uri() == null || bean.getImg_one_uri().size() == 0) {
                                rl_null.setVisibility(View.VISIBLE);
                                rl_banner.setVisibility(View.GONE);
                                rl_null.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        img_status = 0;
                                        getPermission();
                                    }
                                });
                            } else {
                                rl_null.setVisibility(View.GONE);
                                rl_banner.setVisibility(View.VISIBLE);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), banner, 1);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), rl_banner, 1);
                                ViewUtil.setWidthIsHeight(banner);
                                ViewUtil.setWidthIsHeight(rl_banner);
                                List<Uri> blist = new ArrayList<>();
                                banner.setVisibility(View.VISIBLE);
                                for (int i = 0; i < bean.getImg_one_uri().size(); i++) {
                                    blist.add(bean.getImg_one_uri().get(i));
                                }
                                banner.setImages(blist)
                                        .setImageLoader(new GlideImageLoader())
                                        .setIndicatorGravity(6)
                                        .setDelayTime(5000)
                                        .start();
                                // Shows the position against the count, e.g. index 0 with 3 images
                                // gives 1/3. index is not reset on rebind, so it keeps the last
                                // position.
                                tv_index.setText(
                                        (index + 1) + "/" + bean.getImg_one_uri().size()
                                );
                                // Change sets img_status 2, so after the upload upHead overwrites
                                // the entry at index instead of appending.
                                tv_change.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        img_status = 2;
                                        getPermission();
                                    }
                                });
                                tv_add.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Caps the banner at five images; the check runs before
                                        // the pick chain, so a sixth request only shows a toast.
                                        if (bean.getImg_one_uri().size()< 5){
                                            img_status = 0;
                                            getPermission();
                                        }else{
                                            NToast.show("最多添加5张封面哦~");
                                        }
                                    }
                                });
                                tv_del.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // img_status 1 only marks a delete; the removal itself
                                        // happens in the dialog's confirm handler.
                                        img_status = 1;
                                        showDialog("请注意", "确定", "是否要删除当前封面？", new OnMyClickListener() {
                                            @Override
                                            public void singleClick(View v) {
                                                // Both lists lose the same index so img_one_uri
                                                // stays aligned with img_one; the change is local
                                                // until the course is published.
                                                bean.getImg_one_uri().remove(index);
                                                bean.getImg_one().remove(index);
                                                edtImgDel.cleanAfterAddData(classInfoBean);
                                                baseAdapter.notifyDataSetChanged();
                                                askDialog.dismiss();
                                            }
                                        });
                                    }
                                });
                            }
                        }else{
                            // Edit mode works on img_one alone; each image added or changed here
                            // is saved to the server at once through upHead's upData(1).
                            if (bean.getImg_one() == null || bean.getImg_one().size() == 0) {
                                rl_null.setVisibility(View.VISIBLE);
                                rl_banner.setVisibility(View.GONE);
                                rl_null.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        img_status = 0;
                                        getPermission();
                                    }
                                });
                            } else {
                                rl_null.setVisibility(View.GONE);
                                rl_banner.setVisibility(View.VISIBLE);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), banner, 1);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), rl_banner, 1);
                                ViewUtil.setWidthIsHeight(banner);
                                ViewUtil.setWidthIsHeight(rl_banner);
                                List<String> blist = new ArrayList<>();
                                for (int i = 0; i < bean.getImg_one().size(); i++) {
                                    blist.add(bean.getImg_one().get(i));
                                }
                                banner.setVisibility(View.VISIBLE);
                                banner.setImages(blist)
                                        .setImageLoader(new GlideImageLoader())
                                        .setIndicatorGravity(6)
                                        .setDelayTime(5000)
                                        .start();
                                tv_index.setText(
                                        (index + 1) + "/" + bean.getImg_one().size()
                                );
                                tv_change.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        img_status = 2;
                                        getPermission();
                                    }
                                });
                                if (img_status == 0) {

                                }
                                tv_add.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        if (bean.getImg_one().size()< 5){
                                            img_status = 0;
                                            getPermission();
                                        }else{
                                            NToast.show("最多添加5张封面哦~");
                                        }
                                    }
                                });
                                tv_del.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        img_status = 1;
                                        showDialog("请注意", "确定", "是否要删除当前封面？", new OnMyClickListener() {
                                            @Override
                                            public void singleClick(View v) {
                                                // Unlike an upload, a delete in edit mode only
                                                // changes the local list; it reaches the server when
                                                // Save calls upData(2).
                                                bean.getImg_one().remove(index);
                                                edtImgDel.cleanAfterAddData(classInfoBean);
                                                baseAdapter.notifyDataSetChanged();
                                                askDialog.dismiss();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                };
            }
        };
        itemDel = new CreateHolderDelegate<ClassInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_edt_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassInfoBean>(itemView) {
                    @Override
                    protected void bindView(ClassInfoBean bean) {
                        EditText ed_title = (EditText) itemView.findViewById(R.id.ed_title);//课程名字
                        // Watchers from an earlier bind are kept in a view tag keyed by the
                        // field's own id and removed first. A reused holder then stops writing
                        // into an old bean, and the setText calls below run while no watcher is
                        // attached.
                        Object oldTitleWatcher = ed_title.getTag(R.id.ed_title);
                        if (oldTitleWatcher instanceof TextWatcher)
                            ed_title.removeTextChangedListener((TextWatcher) oldTitleWatcher);
                        EditText ed_price = (EditText) itemView.findViewById(R.id.ed_price);//课程价格
                        Object oldPriceWatcher = ed_price.getTag(R.id.ed_price);
                        if (oldPriceWatcher instanceof TextWatcher)
                            ed_price.removeTextChangedListener((TextWatcher) oldPriceWatcher);
                        EditText ed_sort = (EditText) itemView.findViewById(R.id.ed_sort);//课程排序
                        Object oldSortWatcher = ed_sort.getTag(R.id.ed_sort);
                        if (oldSortWatcher instanceof TextWatcher)
                            ed_sort.removeTextChangedListener((TextWatcher) oldSortWatcher);
                        RelativeLayout rl_big_type = (RelativeLayout) itemView.findViewById(R.id.rl_big_type);//主类型
                        RelativeLayout rl_type = (RelativeLayout) itemView.findViewById(R.id.rl_type);//子类型
                        RelativeLayout rl_details = (RelativeLayout) itemView.findViewById(R.id.rl_details);//课程详情
                        TextView tv_big_type = (TextView) itemView.findViewById(R.id.tv_big_type);//主类型
                        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);//是否允许退款
                        ImageView iv_status = (ImageView) itemView.findViewById(R.id.iv_status);//是否允许退款
                        TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);//子类型
                        TextView tv_details = (TextView) itemView.findViewById(R.id.tv_details);//课程详情
                        // Stored values are copied into the fields only while isNull is false,
                        // which the picker results in onActivityResult set; the blank add-mode
                        // bean leaves the layout's own text.
                        if (!bean.isNull()) {
                            if (SafeUtil.isStrSafe(bean.getTitle())) {
                                ed_title.setText("" + bean.getTitle());
                            }
                            if (SafeUtil.isStrSafe(bean.getCourse_type_arr())) {
                                tv_type.setText("" + bean.getCourse_type_arr());
                            }
                            if (SafeUtil.isStrSafe(bean.getCategory_one_arr()) || SafeUtil.isStrSafe(bean.getCategory_two_arr())) {
                                tv_big_type.setText(
                                        bean.getCategory_one_arr() + "/" + bean.getCategory_two_arr()
                                );
                            }
                            if (SafeUtil.isStrSafe(bean.getCourse_price())) {
                                ed_price.setText("" + bean.getCourse_price());
                            }
                            if (SafeUtil.isStrSafe(bean.getSort())) {
                                ed_sort.setText("" + bean.getSort());
                            }
                            if (bean.getDetails()!=null&&bean.getDetails().size()>0){
                                tv_details.setText("已填写");
                            }
                        }
                        // Refund switch: 1 shows allowed and any other value shows not allowed. A
                        // tap flips the bean between 1 and 2 and updates the views directly,
                        // without a rebind.
                        if (bean.getIs_refunds()==1){
                            tv_status.setText("（允许）");
                            iv_status.setBackgroundResource(R.mipmap.icon_onselect);
                        }else{
                            tv_status.setText("（不允许）");
                            iv_status.setBackgroundResource(R.mipmap.icon_offselct);
                        }
                        iv_status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getIs_refunds()==1){
                                    bean.setIs_refunds(2);
                                    tv_status.setText("（不允许）");
                                    iv_status.setBackgroundResource(R.mipmap.icon_offselct);
                                }else{
                                    bean.setIs_refunds(1);
                                    tv_status.setText("（允许）");
                                    iv_status.setBackgroundResource(R.mipmap.icon_onselect);
                                }
                            }
                        });
                        // The sub-type picker gets the current course type; its result comes back
                        // under REQUEST_CHOOSE_TYPE.
                        rl_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                //选择课程子类型
                                IntentManager.startChooseAddTypeActivity(AddClassActivity.this
                                        , true,
                                        bean.getCourse_type(),
                                        2,
                                        REQUEST_CHOOSE_TYPE);
                            }
                        });
                        // The category picker gets the current level-one and level-two ids; its
                        // result comes back under REQUEST_CHOOSE_MAIN.
                        rl_big_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                //选择一级二级类型
                                IntentManager.startChooseMainActivity(AddClassActivity.this,
                                        bean.getCategory_one(),
                                        bean.getCategory_two(),
                                        REQUEST_CHOOSE_MAIN);
                            }
                        });
                        // The details editor gets -1 in add mode or the course id in edit mode,
                        // plus the last details JSON; its result comes back under
                        // REQUEST_ADD_DESCRIBE.
                        rl_details.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                //添加课程详情
                                IntentManager.startAddClassDetailsActivity(AddClassActivity.this
                                , type==1?-1:bean.getId()
                                , describe_json,REQUEST_ADD_DESCRIBE);
                            }
                        });
                        // Each watcher copies the field's full text into the bean after every
                        // edit, so addData and upData send what was typed without reading the
                        // views. Price and sort are stored as raw strings.
                        TextWatcher titleWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                bean.setTitle(ed_title.getText().toString());
                            }
                        };
                        ed_title.addTextChangedListener(titleWatcher);
                        // Stored so the next bind of this holder can find and remove the watcher.
                        ed_title.setTag(R.id.ed_title, titleWatcher);
                        TextWatcher priceWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                bean.setCourse_price(ed_price.getText().toString());
                            }
                        };
                        ed_price.addTextChangedListener(priceWatcher);
                        ed_price.setTag(R.id.ed_price, priceWatcher);
                        TextWatcher sortWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                bean.setSort(ed_sort.getText().toString());
                            }
                        };
                        ed_sort.addTextChangedListener(sortWatcher);
                        ed_sort.setTag(R.id.ed_sort, sortWatcher);
                    }
                };
            }
        };
        // Both delegates go into one adapter, registered image row first and form row second.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(edtImgDel);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);

    }

    /**
     * 获取课程详情数据
     */
    public void getData() {
        // On success the server copy replaces classInfoBean, so unsaved local edits held in the
        // old bean are dropped; both rows then get the new bean. This also runs after upData(1),
        // so the banner shows a newly saved image.
        ApiManager.getClassInfo(id, new OnRequestSubscribe<BaseBean<ClassInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<ClassInfoBean> data) {
                classInfoBean = data.getData();
                edtImgDel.cleanAfterAddData(classInfoBean);
                itemDel.cleanAfterAddData(classInfoBean);
                baseAdapter.notifyDataSetChanged();
            }

            // A failed first load closes the screen, so no empty course is saved.
            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                if (classInfoBean.isNull())
                    finish();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * 获取本地照片权限
     */
    private void getPermission() {
        // Any cached image under this name is removed before each new pick; then camera and
        // storage permissions are requested, and the result arrives in permissionlistener.
        File file = new File(getCacheDir(), "HanFuMenCroppedImage.jpg");
        if (file.exists()) {
            file.delete();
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
     * 打开matisse图片选择
     */
    private void initMatisse() {
        // Only one image can be selected, which lets onActivityResult take result.get(0). Camera
        // capture writes through the FileProvider authority packageName + ".fileprovider", which
        // must match the provider the app declares.
        Matisse.from(AddClassActivity.this)
                .choose(MimeType.ofImage()).countable(false).capture(true).spanCount(4)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(1).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f).imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_White)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * 获取七牛token
     */
    private void getQiNiuToken(Uri uri) {
        showProgress();
        // The progress dialog opened here stays up through compression and upload. It is closed by
        // the token or compression error path, by the upload result, or by the upData that follows
        // in edit mode.
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> data) {
                // With a token, the crop Uri is resolved to a file path and compressed. A null or
                // empty path, or a missing token, ends the chain with a toast and closes the
                // progress dialog.
                if (data.getData() != null) {
                    img = "";
                    String filepath1 = FileUtils.getFilePath(uri,AddClassActivity.this);
                    if (filepath1 != null && !filepath1.equals("")) {
                        compress(filepath1, data.getData().getUptoken());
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
                //进度在图片上传后关闭
            }
        });
    }

    /**
     * 压缩图片
     */
    private void compress(String photos, final String token) {
        // Luban writes the compressed copy into FileUtils.getPath(), and files under its ignoreBy
        // threshold of 100 (KB in Luban) are left uncompressed. Success hands the file and the
        // token to upHead; failure shows the message and closes the dialog.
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
     * 上传图片到七牛
     */
    private void upHead(final File file, final String token) {
        // The upload name is a fresh key from QiNiUtils with .jpg appended. What the bean stores
        // is the key returned in the response.
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.getConfig());
        uploadManager.put(file.getPath(), key + ".jpg", token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            try {
                                img = response.getString("key");
                                // Edit mode (type != 1) saves the new key to the server at once
                                // through upData(1), and that path closes the progress dialog. Add
                                // mode stores the key in img_one for the later addData call and the
                                // cropped Uri in img_one_uri for the banner, so it closes the
                                // progress dialog itself. Either way, a change
                                // (img_status 2) replaces the key at the current banner index and
                                // any other status appends it.
                                if (type != 1) {
                                    if (img_status==2){
                                        classInfoBean.getImg_one().set(index,img);
                                    }else{
                                        classInfoBean.getImg_one().add(img);
                                    }
                                    upData(1);
                                }else{
                                    if (img_status==2){
                                        classInfoBean.getImg_one().set(index,img);
                                        classInfoBean.getImg_one_uri().set(index,cropUri);
                                    }else{
                                        classInfoBean.getImg_one().add(img);
                                        classInfoBean.getImg_one_uri().add(cropUri);
                                    }
                                    edtImgDel.cleanAfterAddData(classInfoBean);
                                    baseAdapter.notifyDataSetChanged();
                                    dismissProgress();
                                }
                            } catch (JSONException e) {
                                // A response without a "key" field is only logged, and the bean is
                                // left unchanged.
                                e.printStackTrace();
                            }
                        } else {
                            NToast.show("抱歉，图片上传失败");
                            dismissProgress();
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {

                            }
                        },
                        null));
    }

    /**
     * 修改课程
     */
    private void upData(int type) {
        // The int parameter hides the type field: 2 comes from the Save button, and 1 comes from
        // upHead after an image upload. Every bean field, the details JSON and the comma-joined
        // image keys are sent together with the course id.
        showProgress();
        ApiManager.upClass(classInfoBean.getCategory_one(),
                classInfoBean.getCategory_two(),
                classInfoBean.getCourse_price(),
                classInfoBean.getCourse_type(),
                getJson(),
                id,
                getImgUrl(),
                classInfoBean.getIs_refunds(),
                classInfoBean.getSort(),
                classInfoBean.getTitle(),
                new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        // Save shows the server message, posts a REFRESH event and closes the
                        // screen; an upload save instead reloads the bean through getData.
                        if (type == 2) {
                            NToast.show(data.getMessage());
                            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
                            finish();
                        } else {
                            getData();
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        // Errors only show a toast; the screen stays open with its edits so the
                        // user can retry.
                        NToast.parsingException(ex);
                    }

                    @Override
                    public void onFinished() {
                        dismissProgress();
                    }
                });
    }

    /**
     * 添加课程
     */
    private void addData() {
        // Sends the same fields as upData but without an id. Success posts a REFRESH event and
        // closes the screen, and an error only shows a toast, so the form stays filled.
        showProgress();
        ApiManager.addClass(classInfoBean.getCategory_one(),
                classInfoBean.getCategory_two(),
                classInfoBean.getCourse_price(),
                classInfoBean.getCourse_type(),
                getJson(),
                getImgUrl(),
                classInfoBean.getIs_refunds(),
                classInfoBean.getSort(),
                classInfoBean.getTitle(),
                new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        NToast.show(data.getMessage());
                        EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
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
     * 获取详情json
     */
    private String getJson() {
        // Serializes the details list with Gson; for example, the empty list from initView gives
        // "[]".
        return new Gson().toJson(classInfoBean.getDetails());
    }

    /**
     * 获取主图字符串
     */
    private String getImgUrl() {

        // Puts a comma after every key, including the last: ["a","b"] gives "a,b,", and a null or
        // empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        if (classInfoBean.getImg_one() != null && classInfoBean.getImg_one().size() > 0) {
            for (int i = 0; i < classInfoBean.getImg_one().size(); i++) {
                stringBuilder.append(classInfoBean.getImg_one().get(i) + ",");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop error is only logged, so the image chain stops there.
        if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP) {
            NToast.log(UCrop.getError(data).getMessage());
        }
        // Every branch below needs RESULT_OK, so a cancelled picker, crop or editor leaves the
        // bean unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // The single chosen Uri goes to the cropper with 500 and 500, and the cropped
                // image comes back under UCrop.REQUEST_CROP.
                List<Uri> result = Matisse.obtainResult(data);
                CropUtils.startCrop(AddClassActivity.this, result.get(0), 500, 500);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                NToast.log("===" + UCrop.getOutput(data) + "");
                // Starts the upload of the cropped file. In add mode the local crop Uri is kept in
                // cropUri and written into img_one_uri by upHead together with the uploaded key, at
                // the current index for a change or appended otherwise.
                // Edit mode shows nothing until the upload result is saved and the bean is fetched
                // again.
                if (type == 1) {
                    cropUri = UCrop.getOutput(data);
                }
                getQiNiuToken(UCrop.getOutput(data));
            } else if (requestCode == REQUEST_CHOOSE_TYPE) {
                // Each picker result sets isNull false so the form row starts showing stored
                // values. A missing id extra falls back to -1.
                classInfoBean.setNull(false);
                classInfoBean.setCourse_type(data.getIntExtra("type_id", -1));
                classInfoBean.setCourse_type_arr(data.getStringExtra("type_name"));
                itemDel.cleanAfterAddData(classInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_DESCRIBE) {
                // describe_json is kept even when blank, but only a non-blank string replaces the
                // details list, so an empty result leaves earlier details in place.
                describe_json = data.getStringExtra("describe_json");
                if (SafeUtil.isStrSafe(describe_json)) {
                    List<ClassInfoBean.DetailsBean> detailsBeanList = new Gson().fromJson(describe_json, new TypeToken<List<ClassInfoBean.DetailsBean>>() {
                    }.getType());
                    classInfoBean.setDetails(detailsBeanList);
                    classInfoBean.setNull(false);
                    itemDel.cleanAfterAddData(classInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CHOOSE_MAIN) {
                // These extra keys are read exactly as spelled here and must match the keys the
                // category screen puts in its result.
                classInfoBean.setNull(false);
                classInfoBean.setCategory_one(data.getIntExtra("type_one_id", -1));
                classInfoBean.setCategory_one_arr(data.getStringExtra("type_one_str"));
                classInfoBean.setCategory_two(data.getIntExtra("type_tow_id", -1));
                classInfoBean.setCategory_two_arr(data.getStringExtra("type_tow_str"));
                itemDel.cleanAfterAddData(classInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
        }
    }
}
