/*
 * Lets the user edit the list of tickets (coupons) for an activity as a form, and hands the result
 * back as JSON. With no "id" extra it runs in create mode: it starts from the "coupon_json" extra
 * and returns the edited list straight to the caller. With an id it runs in edit mode: it loads
 * the coupons from the server, allows pull-to-refresh, and saves through ApiManager.upActivity
 * before returning the same JSON. All coupons live in activityInfoBean's coupon list, which the
 * single itemDel item draws as hand-built rows. Every button and text listener finds its coupon by
 * an ever-growing local_id rather than by position, and any change to the set of coupons redraws
 * every row through cleanAfterAddData and notifyDataSetChanged.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.ActivityInfoBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.util.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加活动优惠券
 */
public class AddTicketActivity extends BaseActivity {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Shows the whole ActivityInfoBean as one list item, with every coupon drawn inside it; its
     * data is replaced through cleanAfterAddData each time the rows are redrawn.
     */
    private CreateHolderDelegate<ActivityInfoBean> itemDel;
    private BaseAdapter baseAdapter;
    /**
     * Shows the add button as a separate item; its only data is the placeholder "" given at
     * injection.
     */
    private CreateHolderDelegate<String> addDel;
    /**
     * Kept so the views built inside the holders can be created from this activity.
     */
    private Context context;

    /**
     * -1 means create mode; any other value is the activity id used by getData and upData.
     */
    private int id;
    /**
     * Owns the coupon list that the rows display, that the listeners write into and that getJson
     * serializes; getData may replace the whole object.
     */
    private ActivityInfoBean activityInfoBean;
    //局部标记
    private int local_id = 0;
    /**
     * JSON list of coupons passed in by the caller; read only in create mode.
     */
    private String coupon_json;

    /**
     * The progress shown here is dismissed at the end of initView in create mode, or in getData's
     * onFinished in edit mode.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        showProgress();
    }

    @Override
    protected void initView() {
        context = this;
        // A missing extra gives -1, which selects create mode everywhere below.
        id = getIntent().getIntExtra("id", -1);
        coupon_json = getIntent().getStringExtra("coupon_json");
        activityInfoBean = new ActivityInfoBean();
        // Starts with an empty list so the add button, bindView and getJson all have a non-null
        // list before any data arrives.
        activityInfoBean.setCoupon(new ArrayList<ActivityInfoBean.CouponBean>());
        setBack();
        setTitle("活动票券");

        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // getJson returns null both when there are no coupons and when any coupon is
                // incomplete, so the toast below covers both cases.
                String json = getJson();
                if (SafeUtil.isStrSafe(json)) {
                    // Create mode makes no request and returns the JSON under "coupon_json"; edit
                    // mode sends it through upData, which returns the same key once the server
                    // accepts it.
                    if (id == -1) {
                        //返回给新增
                        Intent intent = new Intent();
                        intent.putExtra("coupon_json", json);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        //走修改
                        upData();
                    }
                } else {
                    NToast.show("没有需要保存的票券哦~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load-more stays off in both modes, and pull-to-refresh is turned on only in edit mode,
        // where id names an activity that can be fetched.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        if (id != -1) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // The counter keeps growing, so fetched coupons never reuse a key still held
                    // by a local coupon.
                    getData();
                    // finishRefresh runs right after the request starts, not when it ends, so the
                    // header closes before the data arrives; the new rows appear later through
                    // refresh() in onSuccess.
                    refreshLayout.finishRefresh();
                }
            });
        }
        // Must run before getData or the JSON parsing below, because both end up using itemDel and
        // baseAdapter.
        initAdapter();
        if (id != -1) {
            getData();
        } else {
            if (SafeUtil.isStrSafe(coupon_json)) {
                List<ActivityInfoBean.CouponBean> list =
                        new Gson().fromJson(coupon_json, new TypeToken<List<ActivityInfoBean.CouponBean>>() {
                        }.getType());
                // Numbers the parsed coupons from the shared counter: three coupons get local ids
                // 1, 2 and 3, and the counter stays at 3, so the next coupon added gets 4.
                for (ActivityInfoBean.CouponBean couponBean : list) couponBean.setLocal_id(++local_id);
                activityInfoBean.setCoupon(list);

                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
            // Create mode has no request whose onFinished could hide the progress, so it is hidden
            // here.
            dismissProgress();
        }

    }

    /**
     * Builds the coupon delegate and the add-button delegate and injects them into one adapter,
     * itemDel first and addDel second, then attaches that adapter to recycle.
     */
    private void initAdapter() {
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
                            public void singleClick(View view) {
                                // A new coupon takes the next counter value as its local id and
                                // starts as paid (type 1), so its price row is shown.
                                ActivityInfoBean.CouponBean couponBean = new ActivityInfoBean.CouponBean();
                                local_id++;
                                couponBean.setLocal_id(local_id);
                                couponBean.setType(1);
                                // The list is the same object that activityInfoBean already holds,
                                // so setCoupon only sets it again; refresh() is still needed
                                // because all coupons are drawn inside the single itemDel item.
                                List<ActivityInfoBean.CouponBean> list = activityInfoBean.getCoupon();
                                list.add(couponBean);
                                activityInfoBean.setCoupon(list);
                                refresh();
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
                        // Each bind rebuilds every coupon's rows from scratch, so the old rows
                        // must be removed first or they would pile up on every refresh. The text
                        // shown is read back from the beans, so typed input survives a redraw only
                        // because the watchers below have already copied it there.
                        ll_goods.removeAllViews();
                        if (bean.getCoupon() != null && bean.getCoupon().size() > 0) {
                            for (int i = 0; i < bean.getCoupon().size(); i++) {
                                final ActivityInfoBean.CouponBean couponBean = bean.getCoupon().get(i);
                                // Captured for the listeners, which search the current list by
                                // this id instead of using i, because deleting shifts positions
                                // and getData swaps in a new list.
                                final int local_id = couponBean.getLocal_id();
                                //票券类型
                                final LinearLayout type = new LinearLayout(context);
                                type.setFocusable(true);
                                type.setFocusableInTouchMode(true);
                                type.setBackgroundColor(getResources().getColor(R.color.white));
                                type.setGravity(Gravity.CENTER_VERTICAL);
                                type.setOrientation(LinearLayout.HORIZONTAL);
                                // One 50dp LayoutParams object is shared by the type, name, price,
                                // number and limit rows of this coupon.
                                LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 50));
                                type.setLayoutParams(typeParams);
                                TextView type_title = new TextView(context);
                                type_title.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                type_title.setTextColor(getResources().getColor(R.color.black_333));
                                type_title.setTextSize(16);
                                type_title.setText("票券类型");
                                type.addView(type_title);
                                //收费
                                TextView type_pay = new TextView(context);
                                // Shared by both toggle buttons, so each gets the same 16dp left
                                // margin and wrap-content size.
                                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                btnParams.setMargins(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                type_pay.setLayoutParams(btnParams);
                                type_pay.setPadding(ScreenUtil.dp2px(context, 12), ScreenUtil.dp2px(context, 4), ScreenUtil.dp2px(context, 12), ScreenUtil.dp2px(context, 4));
                                // Type 1 marks a paid coupon, so "收费" is green; any other type
                                // makes "免费" the green one instead.
                                type_pay.setTextColor(couponBean.getType() == 1 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.gray_text));
                                type_pay.setTextSize(16.0f);
                                type_pay.setText("收费");
                                type_pay.setBackgroundResource(couponBean.getType() == 1 ? R.drawable.bg_stroke_green_radius6 : R.drawable.bg_stroke_gray_radius6);
                                type.addView(type_pay);
                                type_pay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Does nothing when the coupon is already paid. Switching
                                        // sets type 1, puts "0" in the price and clears title,
                                        // number and limit, so those must be filled in again
                                        // before getJson will accept the coupon.
                                        if (couponBean.getType() != 1) {
                                            for (int i = 0; i < activityInfoBean.getCoupon().size(); i++) {
                                                if (activityInfoBean.getCoupon().get(i).getLocal_id() == local_id) {
                                                    activityInfoBean.getCoupon().get(i).setType(1);
                                                    activityInfoBean.getCoupon().get(i).setPrice("0");
                                                    activityInfoBean.getCoupon().get(i).setTitle("");
                                                    activityInfoBean.getCoupon().get(i).setNumber("");
                                                    activityInfoBean.getCoupon().get(i).setPurchase_limit("");
                                                }
                                            }
                                            refresh();
                                        }
                                    }
                                });

                                //免费
                                TextView type_not_pay = new TextView(context);
                                type_not_pay.setLayoutParams(btnParams);
                                type_not_pay.setPadding(ScreenUtil.dp2px(context, 12), ScreenUtil.dp2px(context, 4), ScreenUtil.dp2px(context, 12), ScreenUtil.dp2px(context, 4));
                                type_not_pay.setTextColor(couponBean.getType() != 1 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.gray_text));
                                type_not_pay.setTextSize(16.0f);
                                type_not_pay.setText("免费");
                                type_not_pay.setBackgroundResource(couponBean.getType() != 1 ? R.drawable.bg_stroke_green_radius6 : R.drawable.bg_stroke_gray_radius6);
                                type.addView(type_not_pay);
                                type_not_pay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Does nothing unless the coupon is paid. Switching sets
                                        // the free flag and type 0 and applies the same reset, and
                                        // the redraw that follows hides the price row.
                                        if (couponBean.getType() == 1) {
                                            for (int i = 0; i < activityInfoBean.getCoupon().size(); i++) {
                                                if (activityInfoBean.getCoupon().get(i).getLocal_id() == local_id) {
                                                    activityInfoBean.getCoupon().get(i).setFree(true);
                                                    activityInfoBean.getCoupon().get(i).setType(0);
                                                    activityInfoBean.getCoupon().get(i).setPrice("0");
                                                    activityInfoBean.getCoupon().get(i).setTitle("");
                                                    activityInfoBean.getCoupon().get(i).setNumber("");
                                                    activityInfoBean.getCoupon().get(i).setPurchase_limit("");
                                                }
                                            }
                                            refresh();
                                        }
                                    }
                                });
                                LinearLayout img_box = new LinearLayout(context);
                                // Zero width with weight 1 makes this box take the rest of the
                                // row, so the right gravity pushes the delete icon to the far
                                // edge.
                                LinearLayout.LayoutParams delBtnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                img_box.setLayoutParams(delBtnParams);
                                img_box.setPadding(0, 0, ScreenUtil.dp2px(context, 16), 0);
                                img_box.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                ImageView del_btn = new ImageView(context);
                                del_btn.setBackgroundResource(R.mipmap.icon_del_address);
                                img_box.addView(del_btn);
                                type.addView(img_box);
                                del_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Removal happens only after the confirm button of this
                                        // dialog is pressed.
                                        showDialog("请注意", "确定", "是否要删除这个票券？", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Local ids come from a counter that only grows, so
                                                // at most one entry matches. Removing inside this
                                                // forward loop shifts the later entries, but none of
                                                // them can match, and the redraw happens right after
                                                // the single removal.
                                                for (int i = 0; i < activityInfoBean.getCoupon().size(); i++) {
                                                    if (activityInfoBean.getCoupon().get(i).getLocal_id() == local_id) {
                                                        activityInfoBean.getCoupon().remove(i);
                                                        itemDel.cleanAfterAddData(activityInfoBean);
                                                        baseAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                                // The dialog is closed whether or not a coupon was
                                                // found.
                                                askDialog.dismiss();
                                            }
                                        });
                                    }
                                });
                                LinearLayout type_line = new LinearLayout(context);
                                type_line.setBackgroundColor(getResources().getColor(R.color.line));
                                // 0.25dp hairline separators; this params object is reused for the
                                // name, price and number separators too.
                                LinearLayout.LayoutParams typeLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 0.25f));
                                type_line.setLayoutParams(typeLineParams);
                                ll_goods.addView(type);
                                ll_goods.addView(type_line);
                                //票券名称
                                LinearLayout name = new LinearLayout(context);
                                name.setFocusable(true);
                                name.setFocusableInTouchMode(true);
                                name.setBackgroundColor(getResources().getColor(R.color.white));
                                name.setGravity(Gravity.CENTER_VERTICAL);
                                name.setOrientation(LinearLayout.HORIZONTAL);
                                name.setLayoutParams(typeParams);
                                TextView name_title = new TextView(context);
                                name_title.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                name_title.setTextColor(getResources().getColor(R.color.black_333));
                                name_title.setTextSize(16);
                                name_title.setText("票券名称");
                                name.addView(name_title);
                                final EditText name_edt = new EditText(context);
                                name_edt.setBackgroundColor(getResources().getColor(R.color.white));
                                name_edt.setSingleLine(true);
                                name_edt.setMaxLines(1);
                                name_edt.setTextColor(getResources().getColor(R.color.gray_text));
                                name_edt.setTextSize(16);
                                // A stored title is shown as text; otherwise the field shows only
                                // the hint.
                                if (SafeUtil.isStrSafe(couponBean.getTitle())) {
                                    name_edt.setText("" + couponBean.getTitle());
                                } else {
                                    name_edt.setHint("请输入");
                                }
                                name_edt.setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), 0);
                                LinearLayout.LayoutParams edtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                name_edt.setLayoutParams(edtParams);
                                name.addView(name_edt);
                                ll_goods.addView(name);
                                LinearLayout name_line = new LinearLayout(context);
                                name_line.setBackgroundColor(getResources().getColor(R.color.white));
                                name_line.setLayoutParams(typeLineParams);
                                name_line.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(name_line);
                                // The watchers write into the bean without redrawing, because a
                                // redraw would rebuild this EditText and lose focus and cursor on
                                // every keystroke.
                                name_edt.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        // Every change, including an empty field, is stored as the
                                        // title of the coupon with the captured local id.
                                        for (ActivityInfoBean.CouponBean couponBean : activityInfoBean.getCoupon()) {
                                            if (couponBean.getLocal_id() == local_id) {
                                                couponBean.setTitle(name_edt.getText().toString());
                                            }
                                        }
                                    }
                                });
                                //票券价格
                                final LinearLayout price = new LinearLayout(context);
                                price.setFocusable(true);
                                price.setFocusableInTouchMode(true);
                                price.setBackgroundColor(getResources().getColor(R.color.white));
                                price.setGravity(Gravity.CENTER_VERTICAL);
                                price.setOrientation(LinearLayout.HORIZONTAL);
                                price.setLayoutParams(typeParams);
                                TextView price_title = new TextView(context);
                                price_title.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                price_title.setTextColor(getResources().getColor(R.color.black_333));
                                price_title.setTextSize(16);
                                price_title.setText("票券价格");
                                price.addView(price_title);
                                final EditText price_edt = new EditText(context);
                                // Allows decimal digits, since the price is kept as a string and
                                // may have a fractional part.
                                price_edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                price_edt.setBackgroundColor(getResources().getColor(R.color.white));
                                price_edt.setSingleLine(true);
                                price_edt.setMaxLines(1);
                                price_edt.setTextColor(getResources().getColor(R.color.gray_text));
                                price_edt.setTextSize(16);
                                if (SafeUtil.isStrSafe(couponBean.getPrice())) {
                                    price_edt.setText("" + couponBean.getPrice());
                                } else {
                                    price_edt.setHint("请输入");
                                }
                                price_edt.setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), 0);
                                price_edt.setLayoutParams(edtParams);
                                price.addView(price_edt);
                                ll_goods.addView(price);
                                LinearLayout price_line = new LinearLayout(context);
                                price_line.setLayoutParams(typeLineParams);
                                price_line.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(price_line);
                                price_edt.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        for (ActivityInfoBean.CouponBean couponBean : activityInfoBean.getCoupon()) {
                                            if (couponBean.getLocal_id() == local_id) {
                                                // Stores the raw text; getJson only checks that a
                                                // price is present for paid coupons and does not
                                                // parse it.
                                                couponBean.setPrice(price_edt.getText().toString());
                                            }
                                        }
                                    }
                                });

                                //票券数量
                                LinearLayout number = new LinearLayout(context);
                                number.setFocusable(true);
                                number.setFocusableInTouchMode(true);
                                number.setBackgroundColor(getResources().getColor(R.color.white));
                                number.setGravity(Gravity.CENTER_VERTICAL);
                                number.setOrientation(LinearLayout.HORIZONTAL);
                                number.setLayoutParams(typeParams);
                                TextView number_title = new TextView(context);
                                number_title.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                number_title.setTextColor(getResources().getColor(R.color.black_333));
                                number_title.setTextSize(16);
                                number_title.setText("票券数量");
                                number.addView(number_title);
                                final EditText number_edt = new EditText(context);
                                // Whole-number input only for the ticket count.
                                number_edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                number_edt.setBackgroundColor(getResources().getColor(R.color.white));
                                number_edt.setSingleLine(true);
                                number_edt.setMaxLines(1);
                                number_edt.setTextColor(getResources().getColor(R.color.gray_text));
                                number_edt.setTextSize(16);
                                if (SafeUtil.isStrSafe(couponBean.getNumber())) {
                                    number_edt.setText("" + couponBean.getNumber());
                                } else {
                                    number_edt.setHint("请输入");
                                }
                                number_edt.setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), 0);
                                number_edt.setLayoutParams(edtParams);
                                number.addView(number_edt);
                                ll_goods.addView(number);
                                LinearLayout number_line = new LinearLayout(context);
                                number_line.setLayoutParams(typeLineParams);
                                number_line.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(number_line);
                                number_edt.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        for (ActivityInfoBean.CouponBean couponBean : activityInfoBean.getCoupon()) {
                                            if (couponBean.getLocal_id() == local_id) {
                                                // Like the title watcher, this stores whatever text
                                                // is there, including an empty field.
                                                couponBean.setNumber(number_edt.getText().toString());
                                            }
                                        }
                                    }
                                });

                                //票券限购人数
                                LinearLayout people_number = new LinearLayout(context);
                                people_number.setFocusable(true);
                                people_number.setFocusableInTouchMode(true);
                                people_number.setBackgroundColor(getResources().getColor(R.color.white));
                                people_number.setGravity(Gravity.CENTER_VERTICAL);
                                people_number.setOrientation(LinearLayout.HORIZONTAL);
                                people_number.setLayoutParams(typeParams);
                                TextView people_number_title = new TextView(context);
                                people_number_title.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                people_number_title.setTextColor(getResources().getColor(R.color.black_333));
                                people_number_title.setTextSize(16);
                                people_number_title.setText("限购/人");
                                people_number.addView(people_number_title);
                                final EditText people_number_edt = new EditText(context);
                                people_number_edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                people_number_edt.setBackgroundColor(getResources().getColor(R.color.white));
                                people_number_edt.setSingleLine(true);
                                people_number_edt.setMaxLines(1);
                                people_number_edt.setTextColor(getResources().getColor(R.color.gray_text));
                                people_number_edt.setTextSize(16);
                                if (SafeUtil.isStrSafe(couponBean.getPurchase_limit())) {
                                    people_number_edt.setText("" + couponBean.getPurchase_limit());
                                } else {
                                    people_number_edt.setHint("请输入");
                                }
                                people_number_edt.setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), 0);
                                people_number_edt.setLayoutParams(edtParams);
                                people_number.addView(people_number_edt);
                                ll_goods.addView(people_number);
                                people_number_edt.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        // Writes only when the text passes SafeUtil.isStrSafe, so
                                        // when it fails the bean keeps its previous limit, and
                                        // getJson then checks that kept value.
                                        if (SafeUtil.isStrSafe(people_number_edt.getText().toString())) {
                                            for (ActivityInfoBean.CouponBean couponBean : activityInfoBean.getCoupon()) {
                                                if (couponBean.getLocal_id() == local_id) {
                                                    couponBean.setPurchase_limit(people_number_edt.getText().toString());
                                                }
                                            }
                                        }
                                    }
                                });
                                LinearLayout line = new LinearLayout(context);
                                // 8dp transparent gap that separates one coupon's block from the
                                // next.
                                line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 8)));
                                line.setBackgroundColor(getResources().getColor(R.color.trans));
                                ll_goods.addView(line);
                                // Only the price row and its separator depend on the type; they
                                // are hidden for non-paid coupons, just as getJson asks for a
                                // price only when type is 1.
                                price.setVisibility(couponBean.getType() == 1 ? View.VISIBLE : View.GONE);
                                price_line.setVisibility(couponBean.getType() == 1 ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                };
            }
        };


        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        // cleanAfterAddData("") gives the add-button delegate its single placeholder item before
        // it is injected after itemDel.
        baseAdapter.injectHolderDelegate(addDel.cleanAfterAddData(""));
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getData() {
        // Fetches the activity's coupons for id; the literal 1 is passed through unchanged.
        ApiManager.getActivityTicket(id, 1, new OnRequestSubscribe<BaseBean<ActivityInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<ActivityInfoBean> data) {
                // Only a non-empty list replaces the bean, and it replaces it whole, so local
                // edits are dropped on a pull-to-refresh. A null or empty list leaves the current
                // rows as they are.
                if (data.getData().getCoupon() != null && data.getData().getCoupon().size() > 0) {
                    activityInfoBean = data.getData();
                    for (ActivityInfoBean.CouponBean couponBean : activityInfoBean.getCoupon()) {
                        // Renumbering continues from the counter: two coupons first loaded as 1
                        // and 2 become 3 and 4 after a pull-to-refresh.
                        local_id++;
                        couponBean.setLocal_id(local_id);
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
                // Runs after success or error, hiding the progress shown in onActivityCreate or
                // upData.
                dismissProgress();
            }
        });
    }

    /**
     * Hands the current activityInfoBean to itemDel and redraws every item; needed after any
     * change that adds, removes or retypes a coupon.
     */
    private void refresh() {
        itemDel.cleanAfterAddData(activityInfoBean);
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the coupon JSON together with the activity id; every other argument is the literal -1
     * or null.
     */
    private void upData() {
        showProgress();
        ApiManager.upActivity(-1, -1, -1, -1, getJson(), null, null, id, null, null, null, null, null, null, null, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
                Intent intent = new Intent();
                // getJson is run again here on the current list, and its result goes back to the
                // caller under the same key the create mode uses.
                intent.putExtra("coupon_json", getJson());
                setResult(RESULT_OK, intent);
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
     * Checks each coupon in order: type 1 needs title, number, purchase limit and price, and any
     * other type needs the first three. The first incomplete coupon returns null at once, and an
     * empty list returns null because json is never set. Each coupon that passes serializes the
     * whole list again, so the result is the full list as JSON. Example: a complete paid coupon
     * followed by a free one with no number sets json once and then returns null.
     */
    private String getJson() {
        String json = null;
        for (ActivityInfoBean.CouponBean couponBean : activityInfoBean.getCoupon()) {
            if (couponBean.getType() == 1) {
                if (SafeUtil.isStrSafe(couponBean.getTitle()) && SafeUtil.isStrSafe(couponBean.getNumber()) && SafeUtil.isStrSafe(couponBean.getPurchase_limit()) && SafeUtil.isStrSafe(couponBean.getPrice())) {
                    json = new Gson().toJson(activityInfoBean.getCoupon());
                } else {
                    return null;
                }
            } else {
                if (SafeUtil.isStrSafe(couponBean.getTitle()) && SafeUtil.isStrSafe(couponBean.getNumber()) && SafeUtil.isStrSafe(couponBean.getPurchase_limit())) {
                    json = new Gson().toJson(activityInfoBean.getCoupon());
                } else {
                    return null;
                }
            }
        }
        return json;
    }

}
