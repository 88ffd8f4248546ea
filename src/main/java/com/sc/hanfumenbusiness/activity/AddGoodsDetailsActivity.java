/*
 * Edits a goods description as an ordered list of text and image entries, shown in a RecyclerView,
 * and hands the list back to the caller as JSON. Entries come from a "describe_json" intent extra,
 * or are fetched through ApiManager by the "id" extra when no JSON is given. Each entry carries a
 * local_id that numbers list positions 1..n; the delete, move-up and move-down buttons and text
 * edits find their entry by it. Text is added or edited through AddActivityTextActivity. An image
 * goes through a permission request, the Matisse picker, a Qiniu token fetch, Luban compression
 * and then the Qiniu upload, which writes the uploaded key into the entry. The save button returns
 * getJson's result with RESULT_OK only when every entry has both a type and a value.
 */
package com.sc.hanfumenbusiness.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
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
import com.sc.hanfumenbusiness.bean.GoodsInfoBean;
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

/**
 * 编辑商品详情页
 */

public class AddGoodsDetailsActivity extends BaseActivity {
    /**
     * Anchor view that the add-type popup is shown against.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    /**
     * Both pull directions are turned off in initView, so this layout only wraps the list.
     */
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Adapter built in initView from itemDel and addDel, injected in that order.
     */
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> addDel;  //添加照片/文字列表
    /**
     * Takes the whole goodsInfoBean as its single item; its holder builds one box per description
     * entry on every bind.
     */
    private CreateHolderDelegate<GoodsInfoBean> itemDel;  //内容列表
    private Context context;  //上下文
    /**
     * Description JSON from the caller. When it is non-empty it is parsed, and no fetch by id
     * happens.
     */
    private String describe_json;
    /**
     * Goods id from the intent, or -1 when the extra is absent; -1 means nothing is fetched.
     */
    private int id;
    /**
     * Highest local_id handed out so far. New entries take ++local_id, so with entries numbered
     * 1..3 the next one gets 4.
     */
    private int local_id = 0;
    /**
     * Request code shared by the permission request and the settings dialog shown after a
     * permanent denial.
     */
    private int REQUEST_CAMERA = 102;

    // 权限申请->相机
    private PermissionListener permissionlistener = new PermissionListener() {
        // Opens the picker only for the camera/storage request made in getPermission.
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // The settings dialog appears only when a permission is permanently denied; any other
            // denial gives no feedback.
            if (AndPermission.hasAlwaysDeniedPermission(AddGoodsDetailsActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddGoodsDetailsActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * Single model for the screen. Its s_describe list is the source of truth, and its order is
     * the display order.
     */
    private GoodsInfoBean goodsInfoBean;
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Resets the decor view's system UI visibility flags to none on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        setContentView(R.layout.activity_general);
        // The spinner started here is dismissed either at the end of initView's local branch or in
        // getData's onFinished.
        showProgress();
        // Fills the fields listed in the ViewBinder; recycle and refreshLayout stay null until
        // this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        context = this;
        id = getIntent().getIntExtra("id", -1);
        describe_json = getIntent().getStringExtra("describe_json");
        // Starts with an empty, mutable list, so getJson, refresh and added entries work even when
        // nothing is loaded.
        goodsInfoBean = new GoodsInfoBean();
        goodsInfoBean.setS_describe(new ArrayList<>());
        ll_bar.setVisibility(View.GONE);
        setBack();
        setTitle("商品详情");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        // getJson returns null for an empty list, and also when any entry lacks a value or type,
        // such as an image still uploading. In that case a toast is shown and the screen stays
        // open.
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                String json = getJson();
                if (SafeUtil.isStrSafe(json)) {
                    Intent intent = new Intent();
                    // The result uses the same extra key the screen was opened with, so the caller
                    // can pass it back in on the next edit.
                    intent.putExtra("describe_json", json);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    NToast.show("没有需要保存的详情哦~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor( getResources().getColor(R.color.trans));

        // The list never takes focus, and change animations are off, so a full
        // notifyDataSetChanged redraws items without the change animation.
        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);
        ((DefaultItemAnimator) recycle.getItemAnimator()).setSupportsChangeAnimations(false);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Pull-to-refresh and load-more are both off; the list only changes through the buttons
        // and results handled below.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        initAdapter();

        // Picks one of three cases. JSON was given: parse it and show it. No JSON and id is -1:
        // start with an empty editor. No JSON and a real id: fetch from the server, which
        // dismisses the spinner itself.
        if (SafeUtil.isStrSafe(describe_json) || id == -1) {
            if (SafeUtil.isStrSafe(describe_json)) {
                // Entries parsed from the passed JSON are numbered 1..n like fetched ones, and the
                // counter ends at n.
                List<GoodsInfoBean.SDescribeBean> list = new Gson().fromJson(describe_json, new TypeToken<List<GoodsInfoBean.SDescribeBean>>() {
                }.getType());
                for (GoodsInfoBean.SDescribeBean detailsBean : list) detailsBean.setLocal_id(++local_id);
                goodsInfoBean.setS_describe(list);
                // Passes the model to the content delegate; the adapter then redraws all entries
                // from it.
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
            dismissProgress();
        } else {
            getData();
        }
    }

    //获取商品详情
    private void getData() {
        // Replaces the model only when the fetched description list is non-empty; otherwise the
        // empty starting list is kept. Numbering continues from the counter, which is still 0 here
        // because no JSON was parsed, so entries become 1..n.
        ApiManager.getGoodsInfo(id, new OnRequestSubscribe<BaseBean<GoodsInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<GoodsInfoBean> data) {
                if (data.getData().getS_describe() != null) {
                    if (data.getData().getS_describe().size() > 0) {
                        goodsInfoBean = data.getData();
                        for (GoodsInfoBean.SDescribeBean detailsBean : goodsInfoBean.getS_describe()) {
                            local_id++;
                            detailsBean.setLocal_id(local_id);
                        }
                        refresh();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                // Shows the parsed error; onFinished still dismisses the spinner.
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    //刷新
    private void refresh() {
        // Every change to the list ends here. The whole model is handed to itemDel again and every
        // box is rebuilt, so button visibility is recomputed from the new local_ids.
        itemDel.cleanAfterAddData(goodsInfoBean);
        baseAdapter.notifyDataSetChanged();
    }

    //上传数据
    private void upData() {
        // Sends the current JSON, which may be null, together with id to upClass, with -1 or null
        // for the other arguments; it finishes the screen on success.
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
     * Scans each entry. The first entry whose value or type fails SafeUtil.isStrSafe makes the
     * result null. Otherwise the whole list is serialised again on each pass, and the last pass
     * gives the result. An empty list never enters the loop and returns null. Example: a text
     * entry "a" followed by an image whose value is still unset gives null.
     */
    private String getJson() {
        String json = null;
        for (GoodsInfoBean.SDescribeBean detailsBean1 : goodsInfoBean.getS_describe()) {
            if (!SafeUtil.isStrSafe(detailsBean1.getValue()) || !SafeUtil.isStrSafe(detailsBean1.getType())) {
                json = null;
                break;
            } else {
                json = new Gson().toJson(goodsInfoBean.getS_describe());
            }
        }
        return json;
    }

    /**
     * Builds the two row types: a single add-button row, and one content row whose view holds
     * every entry.
     */
    private void initAdapter() {
        //添加照片/文字列表
        addDel = new CreateHolderDelegate<String>() {

            @Override
            protected int getLayoutRes() {
                return R.layout.del_add_btn;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {

                    @Override
                    protected void bindView(String item) {
                        // The click listener is set again on each bind; the row has no item data
                        // of its own.
                        ImageView iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
                        iv_add.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                //选择
                                AddActivityDetailsTypePop addActivityDetailsTypePop = new AddActivityDetailsTypePop(AddGoodsDetailsActivity.this, new ChooseItemCallBack() {
                                    @Override
                                    public void onItemClick(int postion) {
                                        if (postion == 1) {
                                            Intent intent = new Intent(AddGoodsDetailsActivity.this, AddActivityTextActivity.class);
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

        //内容列表
        itemDel = new CreateHolderDelegate<GoodsInfoBean>() {

            @Override
            protected int getLayoutRes() {
                return R.layout.del_linearlayout;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<GoodsInfoBean>(itemView) {

                    @Override
                    protected void bindView(GoodsInfoBean bean) {
                        // The holder is rebound on every refresh, so old boxes are removed and
                        // every entry is built again from the current list.
                        LinearLayout ll_goods = itemView.findViewById(R.id.ll_goods);
                        ll_goods.setBackgroundColor(getResources().getColor(R.color.trans));
                        ll_goods.removeAllViews();
                        if (bean.getS_describe() != null) {
                            if (bean.getS_describe().size() > 0) {
                                for (int i = 0; i < bean.getS_describe().size(); i++) {
                                    GoodsInfoBean.SDescribeBean detailsBean = bean.getS_describe().get(i);
                                    // Each box's listeners capture this entry's local_id as it was
                                    // at build time. This is correct because every change triggers
                                    // a rebuild.
                                    int local_id = detailsBean.getLocal_id();
                                    //创建容器
                                    RelativeLayout box = new RelativeLayout(context);
                                    LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    boxParams.setMargins(ScreenUtil.dp2px(context, 16), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 16), ScreenUtil.dp2px(context, 0));
                                    box.setLayoutParams(boxParams);
                                    box.setBackground(getResources().getDrawable(R.drawable.bg_stroke_green_radius6));
                                    box.setMinimumHeight(ScreenUtil.dp2px(context, 150));

                                    // Type "1" holds text in value, and type "2" holds an image.
                                    // An entry of any other type gets only the three buttons.
                                    if (detailsBean.getType().equals("1")) {
                                        //创建文字
                                        TextView textView = new TextView(context);
                                        textView.setGravity(Gravity.TOP | Gravity.LEFT);
                                        textView.setBackgroundColor(getResources().getColor(R.color.trans));
                                        textView.setMinimumHeight(ScreenUtil.dp2px(context, 150));
                                        textView.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                        LinearLayout.LayoutParams edtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        textView.setLayoutParams(edtParams);
                                        textView.setText(detailsBean.getValue() + "");
                                        textView.setTextSize(15);
                                        textView.setTextColor(getResources().getColor(R.color.black_333));
                                        box.addView(textView);
                                        // Tapping text reopens the editor with the current text
                                        // and this local_id, so the result edits the entry in
                                        // place instead of adding one.
                                        textView.setOnClickListener(new OnMyClickListener() {
                                            @Override
                                            public void singleClick(View v) {
                                                Intent intent = new Intent(AddGoodsDetailsActivity.this, AddActivityTextActivity.class);
                                                intent.putExtra("text", detailsBean.getValue());
                                                intent.putExtra("local_id", local_id);
                                                startActivityForResult(intent, REQUEST_ADD_TEXT);
                                            }
                                        });
                                    } else if (detailsBean.getType().equals("2")) {
                                        ImageView imageView = new ImageView(context);
                                        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        imageView.setLayoutParams(imgParams);
                                        // A freshly picked image has a local file path in uri, so
                                        // it shows before its upload finishes. Fetched or parsed
                                        // entries fall back to value.
                                        if (detailsBean.getUri() != null) {
                                            GlideLoad.GlideLoadImg(detailsBean.getUri(), imageView);
                                        } else {
                                            GlideLoad.GlideLoadImg(detailsBean.getValue(), imageView);
                                        }
                                        box.addView(imageView);
                                    }

                                    //创建删除
                                    ImageView delBtn = new ImageView(context);
                                    delBtn.setImageResource(R.mipmap.icon_del_dea);
                                    delBtn.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                    RelativeLayout.LayoutParams delBtnLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    delBtnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    delBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    delBtn.setLayoutParams(delBtnLp);
                                    box.addView(delBtn);

                                    //创建下移
                                    ImageView downBtn = new ImageView(context);
                                    downBtn.setImageResource(R.mipmap.icon_down_move);
                                    downBtn.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                    RelativeLayout.LayoutParams downBtnLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    downBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    downBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    downBtn.setLayoutParams(downBtnLp);
                                    box.addView(downBtn);
                                    //创建上移
                                    ImageView upBtn = new ImageView(context);
                                    upBtn.setImageResource(R.mipmap.icon_up_move);
                                    upBtn.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                    RelativeLayout.LayoutParams upBtnLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    upBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    upBtnLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    upBtn.setLayoutParams(upBtnLp);
                                    box.addView(upBtn);
                                    // With ids numbered 1..n, up is hidden on the first entry and
                                    // down on the last. For a list of 3, entry 1 shows only down,
                                    // entry 3 only up, and entry 2 shows both.
                                    upBtn.setVisibility(local_id == 1 ? View.GONE : View.VISIBLE);
                                    downBtn.setVisibility(local_id == goodsInfoBean.getS_describe().size() ? View.GONE : View.VISIBLE);

                                    //添加删除监听
                                    delBtn.setOnClickListener(new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View v) {
                                            // Removes the entry with this local_id. Remaining
                                            // entries are renumbered 1..n, so ids keep matching
                                            // positions.
                                            for (int j = 0; j < goodsInfoBean.getS_describe().size(); j++) {
                                                if (goodsInfoBean.getS_describe().get(j).getLocal_id() == local_id) {
                                                    goodsInfoBean.getS_describe().remove(j);
                                                }
                                            }
                                            for (int j = 0; j < goodsInfoBean.getS_describe().size(); j++) {
                                                goodsInfoBean.getS_describe().get(j).setLocal_id(j + 1);
                                            }
                                            // Resets the counter to the new size, so the next
                                            // addition continues the 1..n numbering. Example:
                                            // deleting id 2 from 1,2,3 leaves 1,2, the counter
                                            // becomes 2, and the next entry gets 3.
                                            AddGoodsDetailsActivity.this.local_id = goodsInfoBean.getS_describe().size();
                                            refresh();
                                            if(goodsInfoBean.getS_describe().size() ==0){
                                                AddGoodsDetailsActivity.this.local_id =0;
                                            }
                                        }
                                    });
                                    //添加上移监听
                                    upBtn.setOnClickListener(new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View v) {
                                            // Moving up swaps ids with the previous entry, then
                                            // sorts by id. Example: ids 1,2,3 and a tap on 2 gives
                                            // the tapped entry id 1 and the former first entry id
                                            // 2; sorting puts them in the order tapped, former
                                            // first, third.
                                            int index = -1;
                                            //遍历移动
                                            for (int j = 0; j < goodsInfoBean.getS_describe().size(); j++) {
                                                if (goodsInfoBean.getS_describe().get(j).getLocal_id() == local_id) {
                                                    index = j;
                                                    goodsInfoBean.getS_describe().get(j).setLocal_id(local_id - 1);
                                                }
                                            }
                                            //对调位置
                                            if (index != -1) {
                                                // index - 1 is never below 0 here, because the up
                                                // button is hidden for local_id 1, which sits at
                                                // index 0.
                                                goodsInfoBean.getS_describe().get(index - 1).setLocal_id(local_id);
                                            }

                                            // Orders entries by ascending local_id, returning only
                                            // the sign of the difference. After the swap the ids
                                            // are still 1..n with no duplicates.
                                            Collections.sort(goodsInfoBean.getS_describe(), new Comparator<GoodsInfoBean.SDescribeBean>() {
                                                @Override
                                                public int compare(GoodsInfoBean.SDescribeBean detailsBean, GoodsInfoBean.SDescribeBean t1) {
                                                    int diff = detailsBean.getLocal_id() - t1.getLocal_id();
                                                    return diff > 0 ? 1 : diff < 0 ? -1 : 0;
                                                }
                                            });
                                            refresh();
                                        }
                                    });
                                    //添加下移监听
                                    downBtn.setOnClickListener(new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View v) {
                                            // Mirror of the move-up case: takes the next entry's
                                            // id and gives it this one.
                                            int index = -1;
                                            //遍历移动
                                            for (int j = 0; j < goodsInfoBean.getS_describe().size(); j++) {
                                                if (goodsInfoBean.getS_describe().get(j).getLocal_id() == local_id) {
                                                    index = j;
                                                    goodsInfoBean.getS_describe().get(j).setLocal_id(local_id + 1);
                                                }
                                            }
                                            //对调位置
                                            if (index != -1) {
                                                // index + 1 stays in range because the down button
                                                // is hidden when local_id equals the list size,
                                                // which is the last index.
                                                goodsInfoBean.getS_describe().get(index + 1).setLocal_id(local_id);
                                            }
                                            Collections.sort(goodsInfoBean.getS_describe(), new Comparator<GoodsInfoBean.SDescribeBean>() {
                                                @Override
                                                public int compare(GoodsInfoBean.SDescribeBean detailsBean, GoodsInfoBean.SDescribeBean t1) {
                                                    int diff = detailsBean.getLocal_id() - t1.getLocal_id();
                                                    return diff > 0 ? 1 : diff < 0 ? -1 : 0;
                                                }
                                            });
                                            refresh();
                                        }
                                    });
                                    //添加到容器展示
                                    ll_goods.addView(box);
                                }
                            }
                        }
                    }
                };
            }
        };

        // The content delegate is injected first. The add delegate follows, loaded with one
        // empty-string item so that it yields exactly one add-button row.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(addDel.cleanAfterAddData(""));
        baseAdapter.setLayoutManager(recycle);
        baseAdapter.setHasStableIds(true);
        // The adapter is attached after its delegates, layout manager and stable ids are set.
        recycle.setAdapter(baseAdapter);
    }


    //权限申请
    private void getPermission() {
        // Deletes any leftover cropped-image file in the cache directory before each new image
        // flow.
        File file = new File(getCacheDir(), "HanFuMenCroppedImage.jpg");
        if (file.exists()) {
            file.delete();
        }

        // Asks for camera and storage access together; the result arrives in permissionlistener
        // under REQUEST_CAMERA.
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener)
                .start();
    }

    /**
     * Request codes that onActivityResult uses to tell the picker result from the text editor
     * result.
     */
    private int REQUEST_CODE_CHOOSE = 6666;  //照片选择/拍摄
    private int REQUEST_ADD_TEXT = 3333;  //添加文字

    //调用相册
    private void initMatisse() {
        // Allows one image, either picked or captured through the FileProvider authority
        // packageName + ".fileprovider". The picker's result comes back in onActivityResult under
        // REQUEST_CODE_CHOOSE.
        Matisse.from(this)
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

    //获取七牛令牌
    private void getQiNiuToken(Uri getUri, GoodsInfoBean.SDescribeBean detailsBean) {
        // The spinner shown here is dismissed on every failure branch below or when the upload
        // completes. onFinished does nothing, so a successful token fetch leaves the spinner
        // running through compression and upload.
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> data) {
                if (data.getData() != null) {
                    // Clears the previous upload's key before a new upload starts.
                    img = "";
                    // Resolves the picked Uri to a file path; a null or empty path stops the
                    // upload with a toast.
                    String filepath1 = FileUtils.getFilePath(getUri, context);
                    if (filepath1 != null && !filepath1.equals("")) {
                        compress(filepath1, data.getData().getUptoken(), detailsBean);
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

    //压缩
    private void compress(String passMessage, String token, GoodsInfoBean.SDescribeBean detailsBean) {

        // Luban leaves files under 100 KB uncompressed and writes its output to
        // FileUtils.getPath(). On success, the compressed file goes straight to the upload.
        Luban.with(this)
                .load(passMessage)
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

    private String img;

    //上传图片
    private void upHead(File file, String token, GoodsInfoBean.SDescribeBean detailsBean) {
        // The object key is a generated value from QiNiUtils with ".jpg" appended.
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.getConfig());
        uploadManager.put(file.getPath(), key + ".jpg", token
                , new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // On success, the key the server returns becomes the entry's value. That
                        // is what lets getJson include the image; until then, saving shows the
                        // nothing-to-save toast.
                        if (info.isOK()) {
                            try {
                                img = response.getString("key");
                                // detailsBean is the same object held in the list, so the value
                                // lands in the model without a refresh. The box keeps showing the
                                // local uri.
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
                }, new UploadOptions(null, null, false
                        , new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                    }
                }, null));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker or editor leaves the list
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<Uri> mSelected;
                mSelected = Matisse.obtainResult(data);
                // Only the first selected Uri is used, which matches maxSelectable(1). Its file
                // path is stored in uri for the preview, while value stays unset until the upload
                // finishes.
                String path = FileUtils.getFilePath(mSelected.get(0), this);
                GoodsInfoBean.SDescribeBean detailsBean = new GoodsInfoBean.SDescribeBean();
                List<GoodsInfoBean.SDescribeBean> list = goodsInfoBean.getS_describe();
                // The new image takes the next id and goes to the end of the list. With entries
                // 1..3 it becomes 4, and the down button moves to it.
                local_id++;
                detailsBean.setLocal_id(local_id);
                detailsBean.setType("2");
                detailsBean.setUri(path);
                list.add(detailsBean);
                goodsInfoBean.setS_describe(list);
                refresh();
                // The upload starts only after the entry is already shown, so the user sees the
                // image while it uploads.
                getQiNiuToken(mSelected.get(0), detailsBean);
            } else if (requestCode == UCrop.RESULT_ERROR) {
                NToast.show(UCrop.getError(data).getMessage());
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri cropUri = UCrop.getOutput(data);
                NToast.log("===" + cropUri);
            } else if (requestCode == REQUEST_ADD_TEXT) {
                GoodsInfoBean.SDescribeBean detailsBean = new GoodsInfoBean.SDescribeBean();
                List<GoodsInfoBean.SDescribeBean> list = goodsInfoBean.getS_describe();
                //是更改原有文字，还是新增文字
                if (data.getIntExtra("local_id", -1) != -1) {
                    for (GoodsInfoBean.SDescribeBean item : list) {
                        // Only the entry with the matching id gets the new text. If none matches,
                        // the list is left unchanged.
                        if (item.getLocal_id() == data.getIntExtra("local_id", -1)) {
                            item.setValue(data.getStringExtra("text"));
                        }
                    }
                } else {
                    // A new text entry takes the next id and is appended at the end, just like a
                    // new image.
                    local_id++;
                    detailsBean.setLocal_id(local_id);
                    detailsBean.setType("1");
                    detailsBean.setValue(data.getStringExtra("text"));
                    list.add(detailsBean);
                }

                goodsInfoBean.setS_describe(list);
                refresh();
            }
        }
    }
}
