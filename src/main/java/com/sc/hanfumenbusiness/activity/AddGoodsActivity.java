/*
 * Screen for creating a goods item (type 1) or editing an existing one (type 2, loaded by id); one
 * GoodsInfoBean holds all form state. Two holder delegates draw that bean in a RecyclerView: an
 * image banner section and a form section. After any change the code calls cleanAfterAddData on
 * the changed delegate and then notifyDataSetChanged. Form rows open sub-screens under distinct
 * request codes, and onActivityResult copies their answers into the bean. An image goes through
 * permission, Matisse pick, UCrop crop, upload token, Luban compression and Qiniu upload before
 * its key is stored. The title-bar button publishes through addData or saves through upData(2).
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.sc.hanfumenbusiness.bean.CommodityInfoBean;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.GoodsInfoBean;
import com.sc.hanfumenbusiness.bean.QiNiuToken;
import com.sc.hanfumenbusiness.callback.GetGoodsServerCallBack;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.CropUtils;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.FileUtils;
import com.sc.hanfumenbusiness.util.GlideImageLoader;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.NumberUtil;
import com.sc.hanfumenbusiness.util.QiNiUtils;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.util.ViewUtil;
import com.sc.hanfumenbusiness.widget.MyGlideEngine;
import com.sc.hanfumenbusiness.widget.pop.GoodsServerPop;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 添加、编辑商品
 */

public class AddGoodsActivity extends BaseActivity {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * One adapter hosts both delegates; every refresh in this class goes through it with
     * notifyDataSetChanged.
     */
    private BaseAdapter baseAdapter;
    /**
     * Delegate for the image banner section; it reads img_one_uri in add mode and img_one in edit
     * mode.
     */
    private CreateHolderDelegate<GoodsInfoBean> edtImgDel;
    /**
     * Delegate for the form section: title, sort, category, classification, details,
     * specification, stock deduction, carriage and service rows.
     */
    private CreateHolderDelegate<GoodsInfoBean> itemDel;
    /**
     * Read from the launching intent in initView, defaulting to 1. Apart from choosing addData or
     * upData, it decides whether the banner shows local Uris (1) or uploaded keys (other values),
     * and whether an upload saves at once (not 1).
     */
    private int type = 1;// 1 添加，2 编辑
    /**
     * Goods id from the intent, -1 when absent. Edit mode loads data only when it is not -1, and
     * the stock-deduction row is clickable only when it is -1.
     */
    private int id = -1;
    /**
     * Position of the banner page last scrolled to. Delete removes the image at this position, and
     * upHead replaces the image at this position after a change upload, so it must still point at
     * the same page when the upload completes.
     */
    private int index = 0;
    /**
     * Set by the banner buttons before the picker opens and read again in upHead: 2 makes the new
     * key replace the one at index, and any other value appends it.
     */
    private int img_status = 0;//0 添加，1 删除，2 修改
    /**
     * Also passed as the request code of the settings dialog shown when permission is permanently
     * denied.
     */
    private int REQUEST_CAMERA = 102;
    private GoodsInfoBean goodsInfoBean;
    /**
     * Each code identifies which sub-screen's answer onActivityResult is handling, so all of them
     * must differ from each other and from UCrop.REQUEST_CROP.
     */
    private int REQUEST_CODE_CHOOSE = 6666;
    private int REQUEST_CHOOSE_TYPE = 8888;
    private int REQUEST_CHOOSE_MAIN = 7777;
    private int REQUEST_ADD_DESCRIBE = 5555;
    private int REQUEST_ADD_SPECIFICATION = 9999;
    private int REQUEST_SET_INVENTORT_DEDUCTION = 4444;
    private int REQUEST_SET_CARRIAGE = 3333;
    /**
     * Key of the image just uploaded. It is cleared when a token arrives and set from the upload
     * response.
     */
    private String img;
    /**
     * Local Uri of the last cropped image. It is kept only in add mode, where upHead stores it
     * next to the uploaded key so the banner can show the image without downloading it.
     */
    private Uri cropUri;
    /**
     * Service-guarantee options most recently returned by the server; getSeverData replaces it on
     * each tap.
     */
    private List<CommodityInfoBean> severList;

    // 回调监听。
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Only a grant for the camera request opens the picker; the listener does nothing for
            // any other code.
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();

            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // The settings dialog appears only when some permission is permanently denied; an
            // ordinary denial leaves the screen as it is.
            if (AndPermission.hasAlwaysDeniedPermission(AddGoodsActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddGoodsActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };
    /**
     * Raw JSON last returned by the details and specification screens. Each is handed back to its
     * screen when it is opened again; both stay null until the screen first returns.
     */
    private String describe_json, specification_json;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        // Progress starts here and is dismissed either at the end of initView (no load) or in
        // getData's onFinished (edit load).
        showProgress();
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        severList = new ArrayList<>();
        // A fresh bean with empty lists lets bindView read list sizes without null checks. The
        // isNull flag keeps the form rows from filling defaults until something is set. Every
        // onActivityResult branch and the service callback clear the flag, and getData's onError
        // reads it to decide whether to close the screen.
        goodsInfoBean = new GoodsInfoBean();
        goodsInfoBean.setNull(true);
        goodsInfoBean.setImg_one(new ArrayList<String>());
        goodsInfoBean.setImg_one_uri(new ArrayList<Uri>());
        goodsInfoBean.setService_guarantee(new ArrayList<String>());
        goodsInfoBean.setS_describe(new ArrayList<GoodsInfoBean.SDescribeBean>());
        goodsInfoBean.setCommodity_specification(new ArrayList<GoodsInfoBean.CommoditySpecificationBean>());
        // Both extras are read here, so a caller must pass "type" 2 and a real "id" to get an edit
        // that loads from the server.
        type = getIntent().getIntExtra("type", 1);
        id = getIntent().getIntExtra("id", -1);//商品id
        setBack();
        setTitle(type == 1 ? "添加商品" : "编辑商品");
        tv_right.setTextColor(getResources().getColor(R.color.white));
        tv_right.setText(type == 1 ? "发布" : "保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // The button's label matches this branch: "发布" calls addData, and "保存" saves with
                // mode 2, which toasts and closes on success.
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
        // Pull-to-refresh is enabled only in edit mode; load-more is always off because the screen
        // holds a single item.
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        if (type == 1)
            refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The type check guards again, although refresh is disabled in add mode.
                // finishRefresh is called straight away, without waiting for getData's response.
                if (type == 2) {
                    getData();
                    refreshLayout.finishRefresh();
                }
            }
        });
        initAdapter();
        // An edit with a known id waits for the server. Otherwise the empty bean is drawn locally,
        // and the progress from onActivityCreate is dismissed here because no request will dismiss
        // it.
        if (id != -1 && type == 2) {
            getData();
        } else {
            edtImgDel.cleanAfterAddData(goodsInfoBean);
            itemDel.cleanAfterAddData(goodsInfoBean);
            baseAdapter.notifyDataSetChanged();
            dismissProgress();
        }
    }

    private void initAdapter() {
        // Builds the banner delegate. Its holder wires every button again on each bind because the
        // bean and the mode decide what each button does.
        edtImgDel = new CreateHolderDelegate<GoodsInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_edt_img;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<GoodsInfoBean>(view) {
                    @Override
                    protected void bindView(GoodsInfoBean bean) {
                        // Views are looked up on every bind rather than cached in the holder.
                        Banner banner = itemView.findViewById(R.id.banner);
                        RelativeLayout rl_null = itemView.findViewById(R.id.rl_null);
                        RelativeLayout rl_banner = itemView.findViewById(R.id.rl_banner);
                        TextView tv_change = itemView.findViewById(R.id.tv_change);
                        TextView tv_del = itemView.findViewById(R.id.tv_del);
                        TextView tv_add = itemView.findViewById(R.id.tv_add);
                        TextView tv_title = itemView.findViewById(R.id.tv_title);
                        TextView tv_index = itemView.findViewById(R.id.tv_index);
                        //轮播设置
                        banner.isAutoPlay(false);
                        banner.setBannerStyle(0);
                        // The listener writes the activity-wide index, so delete and change act on
                        // whatever page the user last scrolled to. The counter is 1-based: on the
                        // second of three images index is 1 and the text reads "2/3".
                        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                AddGoodsActivity.this.index = position;
                                if (type == 1)
                                    tv_index.setText((index + 1) + "/" + bean.getImg_one_uri().size());
                                else
                                    tv_index.setText((index + 1) + "/" + bean.getImg_one().size());
                            }

                            @Override
                            public void onPageSelected(int position) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        // The limit of 5 in the title matches the checks in both add buttons.
                        tv_title.setText("添加主图（最多5张）");
                        if (type == 1) {
                            // A null or empty Uri list shows the empty placeholder instead of the
                            // banner.
                            if (bean.getImg_one_uri() != null && bean.getImg_one_uri().size() != 0) {
                                rl_null.setVisibility(View.GONE);
                                rl_banner.setVisibility(View.VISIBLE);
                                // Sets the banner and its container to full screen width and then
                                // makes each square.
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), banner, 1);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), rl_banner, 1);
                                ViewUtil.setWidthIsHeight(banner);
                                ViewUtil.setWidthIsHeight(rl_banner);
                                // The banner gets its own copy of the Uri list, so later edits to
                                // the bean change the display only after the next bind.
                                List<Uri> blist = new ArrayList<>();
                                banner.setVisibility(View.VISIBLE);
                                for (int i = 0; i < bean.getImg_one_uri().size(); i++) {
                                    blist.add(bean.getImg_one_uri().get(i));
                                }
                                banner.setImages(blist).setImageLoader(new GlideImageLoader()).
                                        setIndicatorGravity(6).setDelayTime(5000).start();
                                // The counter is set from the current index, because
                                // onPageScrolled fires only after the user scrolls.
                                tv_index.setText((index + 1) + "/" + bean.getImg_one_uri().size());
                                tv_change.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Change mode: the upload that follows replaces the image
                                        // at index instead of appending.
                                        img_status = 2;
                                        getPermission();
                                    }
                                });
                                tv_add.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // The cap is checked against the Uri list in add mode (and
                                        // against the key list in edit mode), so a sixth pick is
                                        // refused before the picker opens.
                                        if (bean.getImg_one_uri().size() < 5) {
                                            img_status = 0;
                                            getPermission();
                                        } else {
                                            NToast.show("最多添加5张封面哦~");
                                        }
                                    }
                                });
                                tv_del.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        img_status = 1;
                                        // Nothing is removed until the dialog is confirmed;
                                        // dismissing it leaves both lists as they were.
                                        showDialog("请注意", "确定", "是否要删除当前封面？", new OnMyClickListener() {
                                            @Override
                                            public void singleClick(View v) {
                                                // Runs only on confirm: removes the image at index
                                                // and its uploaded key, then re-renders.
                                                bean.getImg_one_uri().remove(index);
                                                bean.getImg_one().remove(index);
                                                edtImgDel.cleanAfterAddData(goodsInfoBean);
                                                baseAdapter.notifyDataSetChanged();
                                                askDialog.dismiss();
                                            }
                                        });

                                    }
                                });
                            } else {
                                rl_null.setVisibility(View.VISIBLE);
                                rl_banner.setVisibility(View.GONE);
                                rl_null.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        img_status = 0;
                                        getPermission();
                                    }
                                });
                            }
                        } else {
                            // Edit mode shows the uploaded keys from img_one; the rest of this
                            // branch mirrors the add branch with that list.
                            if (bean.getImg_one() != null && bean.getImg_one().size() != 0) {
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
                                banner.setImages(blist).setImageLoader(new GlideImageLoader()).
                                        setIndicatorGravity(6).setDelayTime(5000).start();
                                tv_index.setText((index + 1) + "/" + bean.getImg_one().size());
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
                                        // Edit mode counts uploaded keys toward the cap of 5.
                                        if (bean.getImg_one().size() < 5) {
                                            img_status = 0;
                                            getPermission();
                                        } else {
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
                                                // Edit mode removes only the key. The server sees
                                                // the removal when upData next runs, either on save
                                                // or after the next image upload.
                                                bean.getImg_one().remove(index);
                                                edtImgDel.cleanAfterAddData(goodsInfoBean);
                                                baseAdapter.notifyDataSetChanged();
                                                askDialog.dismiss();
                                            }
                                        });

                                    }
                                });
                            } else {
                                rl_null.setVisibility(View.VISIBLE);
                                rl_banner.setVisibility(View.GONE);
                                rl_null.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        img_status = 0;
                                        getPermission();
                                    }
                                });
                            }
                        }
                    }
                };
            }
        };

        // Builds the form delegate. Its holder fills the rows from the bean and writes text edits
        // back into the same bean.
        itemDel = new CreateHolderDelegate<GoodsInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_goods_edt_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<GoodsInfoBean>(view) {
                    @Override
                    protected void bindView(GoodsInfoBean bean) {
                        // Recycled holders keep their EditTexts, so the watcher from the previous
                        // bind, kept in the view's tag, is removed first. Otherwise watchers would
                        // pile up, and the setText calls below would fire an old watcher into a
                        // bean that is no longer current.
                        EditText ed_title = itemView.findViewById(R.id.ed_title);
                        Object oldTitleWatcher = ed_title.getTag(R.id.ed_title);
                        if (oldTitleWatcher instanceof TextWatcher)
                            ed_title.removeTextChangedListener((TextWatcher) oldTitleWatcher);
                        EditText ed_sort = itemView.findViewById(R.id.ed_sort);
                        Object oldSortWatcher = ed_sort.getTag(R.id.ed_sort);
                        if (oldSortWatcher instanceof TextWatcher)
                            ed_sort.removeTextChangedListener((TextWatcher) oldSortWatcher);
                        RelativeLayout rl_big_type = itemView.findViewById(R.id.rl_big_type);
                        RelativeLayout rl_type = itemView.findViewById(R.id.rl_type);
                        RelativeLayout rl_details = itemView.findViewById(R.id.rl_details);
                        RelativeLayout rl_specification = itemView.findViewById(R.id.rl_specification);
                        RelativeLayout rl_specification_num = itemView.findViewById(R.id.rl_specification_num);
                        RelativeLayout rl_carriage = itemView.findViewById(R.id.rl_carriage);
                        RelativeLayout rl_safeguard = itemView.findViewById(R.id.rl_safeguard);
                        TextView tv_big_type = itemView.findViewById(R.id.tv_big_type);
                        TextView tv_specification = itemView.findViewById(R.id.tv_specification);
                        TextView tv_type = itemView.findViewById(R.id.tv_type);
                        TextView tv_details = itemView.findViewById(R.id.tv_details);
                        TextView tv_specification_num = itemView.findViewById(R.id.tv_specification_num);
                        TextView tv_carriage = itemView.findViewById(R.id.tv_carriage);
                        TextView tv_safeguard = itemView.findViewById(R.id.tv_safeguard);
                        //填充默认数据
                        if (!bean.isNull()) {
                            if (SafeUtil.isStrSafe(bean.getTitle())) {
                                ed_title.setText("" + bean.getTitle());
                            }
                            if (SafeUtil.isStrSafe(bean.getShop_classification_str())) {
                                tv_type.setText("" + bean.getShop_classification_str());
                            }
                            // The pair is shown when either name is present.
                            if (SafeUtil.isStrSafe(bean.getCategory_one_str()) || SafeUtil.isStrSafe(bean.getCategory_two_str())) {
                                tv_big_type.setText(bean.getCategory_one_str() + "/" + bean.getCategory_two_str());
                            }
                            if (SafeUtil.isStrSafe(bean.getSort())) {
                                ed_sort.setText("" + bean.getSort());
                            }
                            if (SafeUtil.isStrSafe(bean.getStock_deducting())) {
                                tv_specification_num.setText("" + bean.getStock_deducting());
                            }
                            if (SafeUtil.isStrSafe(bean.getMail_package_str())) {
                                tv_carriage.setText("" + bean.getMail_package_str());
                            }
                            //编辑状态不可修改库存
                            if (id == -1) {
                                Drawable arrowDrawable = getResources().getDrawable(R.mipmap.icon_next_gray_arrow);
                                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                                arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                                tv_specification_num.setCompoundDrawables(null, null, arrowDrawable, null);
                            } else {
                                tv_specification_num.setCompoundDrawables(null, null, null, null);
                            }
                            // The details and service rows show a fixed label when their lists are
                            // non-empty, not the contents.
                            if (bean.getS_describe() != null && bean.getS_describe().size() > 0) {
                                tv_details.setText("已填写");
                            }
                            if (bean.getCommodity_specification() != null && bean.getCommodity_specification().size() > 0) {
                                // Shows price_str, which the specification branch of
                                // onActivityResult builds from the sorted specifications.
                                tv_specification.setText(bean.getPrice_str());
                            }

                            if (bean.getService_guarantee() != null && bean.getService_guarantee().size() > 0) {
                                tv_safeguard.setText("已选择");
                            }
                        }

                        //设置运费
                        rl_carriage.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // The choice returns under REQUEST_SET_CARRIAGE and sets
                                // mail_package and its label.
                                IntentManager.startGoodsCarriageActivity(AddGoodsActivity.this, REQUEST_SET_CARRIAGE);
                            }
                        });
                        //商品分类
                        rl_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // The current classification id goes with the request, and the
                                // answer returns under REQUEST_CHOOSE_TYPE.
                                IntentManager.startChooseAddTypeActivity(AddGoodsActivity.this, true, bean.getShop_classification(), 3, REQUEST_CHOOSE_TYPE);
                            }
                        });
                        //大类
                        rl_big_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // The current category ids go with the request, and both levels
                                // return together under REQUEST_CHOOSE_MAIN.
                                IntentManager.startChooseGoodsMainActivity(AddGoodsActivity.this, bean.getCategory_one(), bean.getCategory_two(), REQUEST_CHOOSE_MAIN);
                            }
                        });

                        //商品规格
                        rl_specification.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Passes -1 as the goods id in add mode because no id exists yet,
                                // plus the JSON this screen last received, which is null before
                                // the first answer.
                                IntentManager.startAddGoodsSpecificationActivity(AddGoodsActivity.this, type == 1 ? -1 : bean.getId(), specification_json, REQUEST_ADD_SPECIFICATION);
                            }
                        });
                        //服务保障
                        rl_safeguard.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // The service list is fetched again on every tap before the popup
                                // opens.
                                getSeverData();
                            }
                        });
                        //商品详情
                        rl_details.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Same scheme as the specification row: -1 in add mode, plus the
                                // last describe_json.
                                IntentManager.startAddGoodsDetailsActivity(AddGoodsActivity.this, type == 1 ? -1 : bean.getId(), describe_json, REQUEST_ADD_DESCRIBE);
                            }
                        });
                        //扣减库存
                        if (id == -1) {
                            rl_specification_num.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View v) {
                                    IntentManager.startInventoryDeductionActivity(AddGoodsActivity.this, REQUEST_SET_INVENTORT_DEDUCTION);
                                }
                            });
                        }

                        // The watchers copy every change into the bean, so addData and upData read
                        // the current text. Each watcher is stored in its view's tag so the next
                        // bind can remove it.
                        TextWatcher titleWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                bean.setTitle(ed_title.getText().toString());
                            }
                        };
                        ed_title.addTextChangedListener(titleWatcher);
                        ed_title.setTag(R.id.ed_title, titleWatcher);
                        TextWatcher sortWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                bean.setSort(ed_sort.getText().toString());

                            }
                        };
                        ed_sort.addTextChangedListener(sortWatcher);
                        ed_sort.setTag(R.id.ed_sort, sortWatcher);

                    }
                };
            }
        };
        // Both delegates are injected into one adapter, and each draws the bean passed to its
        // cleanAfterAddData.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(edtImgDel);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * 获取商品信息
     */
    public void getData() {
        // The server bean replaces goodsInfoBean whole, so any unsaved local edits and its isNull
        // flag come from the server copy.
        ApiManager.getGoodsInfo(id, new OnRequestSubscribe<BaseBean<GoodsInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<GoodsInfoBean> data) {
                goodsInfoBean = data.getData();
                edtImgDel.cleanAfterAddData(goodsInfoBean);
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            }

            // Errors show a toast; a failed first load closes the screen so no empty goods is
            // saved. onFinished still dismisses the progress.
            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                if (goodsInfoBean.isNull())
                    finish();
            }

            @Override
            public void onFinished() {
                // Dismissing in onFinished closes the progress from onActivityCreate, a pull
                // refresh, or an upData(1) reload, whether the load succeeds or fails.
                dismissProgress();
            }
        });
    }

    /*
     * 获取服务保障信息
     */
    private void getSeverData() {
        // No progress is shown here, but onFinished still calls dismissProgress.
        ApiManager.getGoodsServerInfo(new OnRequestSubscribe<BaseBean<List<CommodityInfoBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<CommodityInfoBean>> data) {
                severList = data.getData();
                if (severList != null && severList.size() > 0) {
                    // The popup receives the bean's current guarantee list and the server options.
                    // Its callback replaces the bean's list with the returned ids and redraws the
                    // form.
                    GoodsServerPop goodsServerPop = new GoodsServerPop(AddGoodsActivity.this, goodsInfoBean.getService_guarantee(), severList);
                    goodsServerPop.setCallBack(new GetGoodsServerCallBack() {
                        @Override
                        public void onFinish(List<String> data) {
                            // Clearing the null flag lets the form show "已选择" on the next bind.
                            goodsInfoBean.setNull(false);
                            goodsInfoBean.setService_guarantee(data);
                            itemDel.cleanAfterAddData(goodsInfoBean);
                            baseAdapter.notifyDataSetChanged();
                        }
                    });
                    goodsServerPop.setShowWithView(showView);
                } else {
                    // An empty or missing option list shows a toast and no popup.
                    NToast.show("获取服务保障信息有误");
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

    private void getPermission() {
        // Any leftover cached file with this name is deleted before each new pick.
        File file = new File(getCacheDir(), "HanFuMenCroppedImage.jpg");
        if (file.exists())
            file.delete();
        // Camera plus read and write storage are requested together, and the listener opens the
        // picker only when the camera request succeeds.
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(permissionlistener)
                .start();
    }

    private void initMatisse() {

        // Allows one image, lets the camera be used, and stores captures through the app's file
        // provider (the package name plus ".fileprovider"). The result returns under
        // REQUEST_CODE_CHOOSE.
        Matisse.from(this).choose(MimeType.ofImage())
                .countable(false)
                .capture(true)
                .spanCount(4)
                .captureStrategy(
                        new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                // 自己实现的图片加载工具类
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_White)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private void getQiNiuToken(final Uri uri) {
        // The progress shown here stays up through compression and upload. Every failure path in
        // this chain dismisses it, and success dismisses it in upHead (add) or after upData
        // (edit).
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> data) {
                if (data.getData() != null) {
                    // The Uri must resolve to a file path; a null or empty path stops the chain
                    // with a toast.
                    img = "";
                    String photos = FileUtils.getFilePath(uri, AddGoodsActivity.this);
                    if (photos != null && !photos.equals(""))
                        compress(photos, data.getData().getUptoken());
                    else {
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

    private void compress(String photos, final String token) {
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
        //上传七牛
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.getConfig());
        uploadManager.put(file.getPath(), key + ".jpg", token,
                new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Only an OK upload changes the bean; a failed one shows a toast and
                        // leaves both lists as they were.
                        if (info.isOK()) {
                            try {
                                // The key stored is the one the response returns, and getImgUrl
                                // later sends these keys to the server.
                                img = response.getString("key");
                                // Edit mode stores the key and saves the whole item at once with
                                // upData(1), which reloads it from the server instead of closing
                                // the screen.
                                if (type != 1) {
                                    if (img_status == 2) {
                                        goodsInfoBean.getImg_one().set(index, img);
                                    } else {
                                        goodsInfoBean.getImg_one().add(img);
                                    }
                                    //修改并且上传
                                    upData(1);


                                } else {
                                    // In add mode the key is recorded together with the cropped
                                    // local Uri kept by onActivityResult, so the banner and the
                                    // key list stay in step. The key reaches the server later
                                    // through getImgUrl when the goods is published.
                                    if (img_status == 2) {
                                        goodsInfoBean.getImg_one().set(index, img);
                                        goodsInfoBean.getImg_one_uri().set(index, cropUri);
                                    } else {
                                        goodsInfoBean.getImg_one().add(img);
                                        goodsInfoBean.getImg_one_uri().add(cropUri);
                                    }
                                    edtImgDel.cleanAfterAddData(goodsInfoBean);
                                    baseAdapter.notifyDataSetChanged();
                                    dismissProgress();
                                }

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
                            public void progress(String key, double percent) {//上传进度

                            }
                        }, null));
    }


    //更新商品信息
    private void upData(final int type) {
        // The parameter shadows the field. 1 means "saved after an image upload", so the item is
        // reloaded; 2 means "save pressed", so the screen toasts the message, sends REFRESH and
        // closes. Both JSON lists, the joined image keys and the joined service ids are built from
        // the bean at the moment of the call.
        showProgress();
        ApiManager.upGoods(goodsInfoBean.getCategory_one(), goodsInfoBean.getCategory_two(), getJson(2), goodsInfoBean.getMail_package(), getJson(1), id, getImgUrl(), getServiceId(), goodsInfoBean.getShop_classification(), goodsInfoBean.getSort(), goodsInfoBean.getTitle(), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                if (type == 2) {
                    NToast.show(data.getMessage());
                    // The REFRESH event goes out before finish, so screens listening on the event
                    // bus can reload the list.
                    EventBusUtil.sendEvent(new Event(EventCode.REFRESH));
                    finish();
                } else {
                    getData();
                }
            }

            @Override
            public void onError(Exception ex) {
                // On failure the screen stays open with the user's edits, and onFinished dismisses
                // the progress.
                NToast.parsingException(ex);

            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    private void addData() {
        showProgress();
        // Publishing a new item also sends stock_deducting_id, which only add mode can set.
        // Success toasts, broadcasts REFRESH and closes, like upData(2).
        ApiManager.addGoods(goodsInfoBean.getStock_deducting_id(), goodsInfoBean.getCategory_one(), goodsInfoBean.getCategory_two(), getJson(2), goodsInfoBean.getMail_package(), getJson(1), getImgUrl(), getServiceId(), goodsInfoBean.getShop_classification(), goodsInfoBean.getSort(), goodsInfoBean.getTitle(), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
                EventBusUtil.sendEvent(new Event(EventCode.REFRESH));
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

    private String getJson(int type) {
        // Mode 1 serialises the detail descriptions and any other value the specifications; an
        // empty list serialises to "[]".
        return type == 1 ? new Gson().toJson(goodsInfoBean.getS_describe()) : new Gson().toJson(goodsInfoBean.getCommodity_specification());
    }

    private String getImgUrl() {
        // Each key is followed by a comma, so ["a","b"] yields "a,b," and no keys yield "".
        StringBuilder stringBuilder = new StringBuilder();
        if (goodsInfoBean.getImg_one() != null && goodsInfoBean.getImg_one().size() > 0) {
            for (int i = 0; i < goodsInfoBean.getImg_one().size(); i++) {
                stringBuilder.append(goodsInfoBean.getImg_one().get(i) + ",");
            }
        }
        return stringBuilder.toString();
    }

    private String getServiceId() {
        // Service ids are joined the same way as image keys, each followed by a comma, and an
        // empty or null list yields "".
        StringBuilder stringBuilder = new StringBuilder();
        if (goodsInfoBean.getService_guarantee() != null && goodsInfoBean.getService_guarantee().size() > 0) {
            for (int i = 0; i < goodsInfoBean.getService_guarantee().size(); i++) {
                stringBuilder.append(goodsInfoBean.getService_guarantee().get(i) + ",");
            }
        }

        return stringBuilder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop error is only logged and is not shown to the user.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            NToast.log(cropError.getMessage());
        }
        // Apart from a crop error, which is only logged, nothing is handled unless the result is
        // RESULT_OK, so a cancelled pick or crop changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<Uri> result = Matisse.obtainResult(data);
                // maxSelectable(1) means the first Uri is the only pick; it goes straight to a 500
                // by 500 crop whose result comes back as UCrop.REQUEST_CROP.
                CropUtils.startCrop(this, result.get(0), 500, 500);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                NToast.log("===" + UCrop.getOutput(data));
                // The upload finishes asynchronously. img_status and index are read again in
                // upHead when it completes, so they must not change in between.
                if (type == 1) {
                    // In add mode the cropped Uri is kept until its upload succeeds; upHead then
                    // shows it, replacing the image at index for a change (img_status 2) and
                    // appending otherwise. Edit mode shows only uploaded keys.
                    cropUri = UCrop.getOutput(data);
                }
                // The same cropped Uri goes to the token request in both modes, which starts the
                // compress and upload chain.
                getQiNiuToken(UCrop.getOutput(data));

            } else if (requestCode == REQUEST_CHOOSE_TYPE) {
                goodsInfoBean.setNull(false);
                // Missing extras yield -1 for the id and null for the name.
                goodsInfoBean.setShop_classification(data.getIntExtra("type_id", -1));
                goodsInfoBean.setShop_classification_str(data.getStringExtra("type_name"));
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_DESCRIBE) {
                // describe_json is replaced even when the returned text is blank, but the bean
                // changes only when isStrSafe accepts it.
                describe_json = data.getStringExtra("describe_json");
                if (SafeUtil.isStrSafe(describe_json)) {
                    List<GoodsInfoBean.SDescribeBean> detailsBeanList = new Gson().fromJson(describe_json, new TypeToken<List<GoodsInfoBean.SDescribeBean>>() {
                    }.getType());
                    goodsInfoBean.setS_describe(detailsBeanList);
                    goodsInfoBean.setNull(false);
                    itemDel.cleanAfterAddData(goodsInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CHOOSE_MAIN) {
                goodsInfoBean.setNull(false);
                // The extra names must match those the category screen puts into its result.
                goodsInfoBean.setCategory_one(data.getIntExtra("type_one_id", -1));
                goodsInfoBean.setCategory_one_str(data.getStringExtra("type_one_str"));
                goodsInfoBean.setCategory_two(data.getIntExtra("type_tow_id", -1));
                goodsInfoBean.setCategory_two_str(data.getStringExtra("type_tow_str"));
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_SPECIFICATION) {
                // As with the details, the raw JSON is kept for the next visit, and the bean
                // changes only when the text passes isStrSafe.
                specification_json = data.getStringExtra("specification_json");
                if (SafeUtil.isStrSafe(specification_json)) {
                    List<GoodsInfoBean.CommoditySpecificationBean> list = new Gson().fromJson(specification_json,
                            new TypeToken<List<GoodsInfoBean.CommoditySpecificationBean>>() {
                            }.getType());
                    goodsInfoBean.setCommodity_specification(list);
                    goodsInfoBean.setNull(false);
                    //价格最小和最大排序
                    Collections.sort(goodsInfoBean.getCommodity_specification(), new Comparator<GoodsInfoBean.CommoditySpecificationBean>() {
                        @Override
                        public int compare(GoodsInfoBean.CommoditySpecificationBean detailsBean, GoodsInfoBean.CommoditySpecificationBean t1) {
                            return (int) NumberUtil.A_compare_B(detailsBean.getPrice(), t1.getPrice());
                        }
                    });
                    //通用价格
                    if (goodsInfoBean.getCommodity_specification().size() == 1) {
                        if (SafeUtil.isStrSafe(goodsInfoBean.getCommodity_specification().get(0).getPrice())) {
                            //有价格才显示真实价格
                            if (goodsInfoBean.getCommodity_specification().get(0).getType() == 1) {
                                goodsInfoBean.setPrice_str("￥" + goodsInfoBean.getCommodity_specification().get(0).getPrice());
                            } else {
                                //不可购买的产品一律显示0价格
                                goodsInfoBean.setPrice_str("￥0");
                            }
                        } else {
                            //没填价格默认显示0价格
                            goodsInfoBean.setPrice_str("￥0");

                        }
                    } else {
                        if (goodsInfoBean.getCommodity_specification().get(0).getType() != 0) {
                            goodsInfoBean.setPrice_str("￥" + goodsInfoBean.getCommodity_specification().get(0).getPrice()
                                    + "~" +
                                    goodsInfoBean.getCommodity_specification().get(goodsInfoBean.getCommodity_specification().size() - 1).getPrice());
                        } else {
                            //不可购买的产品一律显示0价格
                            goodsInfoBean.setPrice_str("￥0~" +
                                    goodsInfoBean.getCommodity_specification().get(goodsInfoBean.getCommodity_specification().size() - 1).getPrice());
                        }

                    }

                    // The form redraws with the new price text and with "已填写" style labels
                    // reflecting the new lists.
                    itemDel.cleanAfterAddData(goodsInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_SET_INVENTORT_DEDUCTION) {
                goodsInfoBean.setNull(false);
                // The stock-deduction id is sent only by addData, and the name is shown in its
                // row.
                goodsInfoBean.setStock_deducting_id(data.getIntExtra("type_id", -1));
                goodsInfoBean.setStock_deducting(data.getStringExtra("type_name"));
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();

            } else if (requestCode == REQUEST_SET_CARRIAGE) {
                goodsInfoBean.setNull(false);
                // mail_package is the id sent by both addData and upData, and mail_package_str is
                // the label shown in the carriage row.
                goodsInfoBean.setMail_package(data.getIntExtra("type_id", -1));
                goodsInfoBean.setMail_package_str(data.getStringExtra("type_name"));
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();

            }
        }
    }

}
