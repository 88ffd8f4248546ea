/*
 * Lets a merchant edit the stock specifications of one goods item, each with a name, a price and a
 * quantity. The list lives in goodsInfoBean and is drawn by one adapter row that builds every
 * spec's fields in code, followed by a row holding an add button. Text watchers write each change
 * back into the matching spec, which they find by a local_id key taken from a counter that only
 * grows. With no goods id the specs come from the calling screen and go back to it as JSON; with
 * an id they are fetched from the server and saved to it. initView relies on the views that
 * onActivityCreate binds.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.sc.hanfumenbusiness.bean.GoodsInfoBean;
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
 * ll_bar, tv_right, title_bar, askDialog and the progress, back and dialog helpers used below are
 * not declared here, so they are inherited from BaseActivity.
 */
public class AddGoodsSpecificationActivity extends BaseActivity
{
    /**
     * These three fields are set by ButterKnife.bind in onActivityCreate through the generated
     * view binder, and cleared to null on unbind.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Spec list passed in by the caller as JSON. It is read only when id is -1.
     */
    private String specification_json;
    /**
     * id is the goods id from the intent, or -1 when none was passed, and it picks the local path
     * or the server path. local_id is the key counter: it is incremented before each use, so the
     * first key is 1 and no key is handed out twice while this screen lives.
     */
    private int id, local_id = 0;
    /**
     * Holds the spec list that the item row draws, that the watchers and the delete button edit,
     * and that getJson serializes. getData may replace the whole object.
     */
    private GoodsInfoBean goodsInfoBean;
    private BaseAdapter baseAdapter;
    /**
     * itemDel draws every spec inside one row and takes the whole bean as its item. addDel draws
     * the add-button row, and its single item is an empty string.
     */
    private CreateHolderDelegate<GoodsInfoBean> itemDel;
    private CreateHolderDelegate<String> addDel;
    /**
     * Kept so the anonymous holders can build views. It is set at the start of initView and is
     * null before that.
     */
    private Context context;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState)
    {
        // On API 23 and up, passing 0 clears every system UI visibility flag on the decor view.
        if (Build.VERSION.SDK_INT >= 23)
        {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        setContentView(R.layout.activity_general);
        // Binding has to happen before initView touches recycle and refreshLayout.
        ButterKnife.bind(this);
        // This progress is closed either at the end of initView on the local path or in getData's
        // onFinished on the server path.
        showProgress();
    }

    @Override
    protected void initView()
    {
        context = this;
        // The default of -1 means no goods id was passed. The same value decides the path here and
        // in the save handler.
        id = getIntent().getIntExtra("id", -1);
        specification_json = getIntent().getStringExtra("specification_json");
        // Starts with an empty, non-null list, so getJson, the add button and the row binder can
        // loop over it before any data arrives.
        goodsInfoBean = new GoodsInfoBean();
        goodsInfoBean.setCommodity_specification(new ArrayList<GoodsInfoBean.CommoditySpecificationBean>());
        ll_bar.setVisibility(View.GONE);
        setBack();
        setTitle("库存规格");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        tv_right.setOnClickListener(new OnMyClickListener()
        {
            @Override
            public void singleClick(View v)
            {
                // getJson returns null unless every spec is complete, so a list with one
                // unfinished spec gets the same toast as an empty list.
                String json = getJson();
                if (SafeUtil.isStrSafe(json))
                {
                    // Without a goods id the JSON goes back to the caller as the result and
                    // nothing is sent to the server. With an id, upData uploads it and builds the
                    // JSON again itself.
                    if (id == -1)//新增
                    {
                        Intent intent = new Intent();
                        intent.putExtra("specification_json", json);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else
                    {
                        upData();
                    }
                } else
                {
                    NToast.show("没有需要保存的库存规格哦~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        // The RecyclerView does not take focus itself. The row containers built in bindView are
        // the focusable views instead.
        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load-more stays off. Pull-to-refresh is off here and is turned on just below only when
        // there is a goods id to fetch again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        if (id != -1)
        {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener()
            {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout)
                {
                    // The counter keeps growing, so fetched specs never reuse a key still held by
                    // a local spec. The refresh indicator is closed at once, without waiting for
                    // the request to finish.
                    getData();
                    refreshlayout.finishRefresh();
                }
            });
        }
        // The adapter and the delegates must exist before either branch below hands data to
        // itemDel.
        initAdapter();
        if (id != -1)
        {
            // Server path: the progress stays up until the request's onFinished.
            getData();
        } else
        {
            if (SafeUtil.isStrSafe(specification_json))
            {
                // Only the no-id path reads specs passed in by the caller. They are numbered 1..n
                // like fetched ones, so a spec added next takes a key of its own.
                List<GoodsInfoBean.CommoditySpecificationBean> list = new Gson().fromJson(specification_json, new TypeToken<List<GoodsInfoBean.CommoditySpecificationBean>>()
                {
                }.getType());
                for (GoodsInfoBean.CommoditySpecificationBean couponBean : list) couponBean.setLocal_id(++local_id);
                goodsInfoBean.setCommodity_specification(list);
                // Gives itemDel the whole bean as its data. The notify that follows rebuilds every
                // spec block from the parsed list.
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
            // This path makes no request, so the progress opened in onActivityCreate is closed
            // here.
            dismissProgress();
        }

    }

    private void initAdapter()
    {
        // Delegate for the add-button row. Its only data item is the empty string injected when
        // the adapter is set up below.
        addDel = new CreateHolderDelegate<String>()
        {

            @Override
            protected int getLayoutRes()
            {
                return R.layout.del_add_btn;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView)
            {
                return new BaseViewHolder<String>(itemView)
                {
                    @Override
                    protected void bindView(String item)
                    {
                        // The click listener is attached on each bind, and each call replaces the
                        // one set before.
                        ImageView iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
                        iv_add.setOnClickListener(new OnMyClickListener()
                        {
                            @Override
                            public void singleClick(View v)
                            {
                                // Appends a blank spec with the next key and rebinds, so its empty
                                // fields appear with the input hint. For example, with keys 1 and
                                // 2 in use, the new spec gets key 3.
                                GoodsInfoBean.CommoditySpecificationBean couponBean = new GoodsInfoBean.CommoditySpecificationBean();
                                local_id = local_id + 1;
                                couponBean.setLocal_id(local_id);
                                couponBean.setType(1);
                                List<GoodsInfoBean.CommoditySpecificationBean> list = goodsInfoBean.getCommodity_specification();
                                list.add(couponBean);
                                goodsInfoBean.setCommodity_specification(list);
                                refresh();
                            }
                        });
                    }
                };
            }
        };
        // Delegate for the row that shows every spec. It takes the whole GoodsInfoBean as one item
        // and lays out one block per spec inside ll_goods: a header with a delete icon, then name,
        // price and quantity rows.
        itemDel = new CreateHolderDelegate<GoodsInfoBean>()
        {

            @Override
            protected int getLayoutRes()
            {
                return R.layout.del_linearlayout;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView)
            {
                return new BaseViewHolder<GoodsInfoBean>(itemView)
                {
                    @Override
                    protected void bindView(GoodsInfoBean bean)
                    {
                        LinearLayout ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
                        ll_goods.setBackgroundColor(getResources().getColor(R.color.trans));
                        // The holder is bound again after every add, delete or fetch. Without this
                        // clear, each rebind would stack another copy of every block.
                        ll_goods.removeAllViews();

                        // A null or empty list leaves the container empty, so no spec blocks are
                        // drawn.
                        if (bean.getCommodity_specification() != null && bean.getCommodity_specification().size() > 0)
                        {
                            for (int i = 0; i < bean.getCommodity_specification().size(); i++)
                            {
                                GoodsInfoBean.CommoditySpecificationBean couponBean = bean.getCommodity_specification().get(i);
                                // Copied into a final local that hides the field. The listeners
                                // below find this spec by its key in the current list, not by the
                                // index i, which shifts after a delete.
                                final int local_id = couponBean.getLocal_id();

                                //规格
                                LinearLayout type = new LinearLayout(context);
                                type.setFocusable(true);
                                type.setFocusableInTouchMode(true);
                                type.setBackgroundColor(getResources().getColor(R.color.white));
                                type.setGravity(Gravity.CENTER_VERTICAL);
                                type.setOrientation(LinearLayout.HORIZONTAL);
                                // This one 50dp-high params object is reused for the header, name,
                                // price and quantity rows, so all four have the same size.
                                LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 50));
                                type.setLayoutParams(typeParams);

                                TextView type_title = new TextView(context);
                                type_title.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                type_title.setTextColor(getResources().getColor(R.color.black_333));
                                type_title.setTextSize(16);
                                type_title.getPaint().setFakeBoldText(true);
                                // Titles count from 1 by list position, so the blocks renumber
                                // after a delete. For example, deleting the first of three specs
                                // makes the other two 规格1 and 规格2, while their keys stay the same.
                                type_title.setText("规格" + (i + 1));
                                type.addView(type_title);

                                LinearLayout img_box = new LinearLayout(context);
                                // Zero width with weight 1 lets the icon box fill the rest of the
                                // header row, and its right gravity pushes the delete icon to the
                                // far edge.
                                LinearLayout.LayoutParams delBtnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                img_box.setLayoutParams(delBtnParams);
                                img_box.setPadding(0, 0, ScreenUtil.dp2px(context, 16), 0);
                                img_box.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                                ImageView del_btn = new ImageView(context);
                                del_btn.setBackgroundResource(R.mipmap.icon_del_address);
                                img_box.addView(del_btn);
                                type.addView(img_box);
                                del_btn.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        // Nothing is removed until the confirm button of the
                                        // dialog is pressed.
                                        showDialog("请注意", "确定", "是否要删除这个库存规格？", new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View p1)
                                            {
                                                // Looks for the spec with this block's key in the
                                                // live list. Every key comes from the one counter,
                                                // so at most one entry matches.
                                                for (int i = 0; i < goodsInfoBean.getCommodity_specification().size(); i++)
                                                {
                                                    if (goodsInfoBean.getCommodity_specification().get(i).getLocal_id() == local_id)
                                                    {
                                                        goodsInfoBean.getCommodity_specification().remove(i);
                                                        // Pushes the shortened bean to itemDel and redraws,
                                                        // which rebuilds every block and renumbers the
                                                        // titles.
                                                        itemDel.cleanAfterAddData(goodsInfoBean);
                                                        baseAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                                askDialog.dismiss();
                                            }
                                        });
                                    }
                                });

                                LinearLayout type_line = new LinearLayout(context);
                                type_line.setBackgroundColor(getResources().getColor(R.color.line));
                                // A quarter-dp divider, converted to pixels like the other sizes,
                                // is placed under each row.
                                LinearLayout.LayoutParams typeLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 0.25f));
                                type_line.setLayoutParams(typeLineParams);
                                ll_goods.addView(type);
                                ll_goods.addView(type_line);

                                //规格名称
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
                                name_title.setText("规格");
                                name.addView(name_title);
                                final EditText name_edt = new EditText(context);
                                name_edt.setBackgroundColor(getResources().getColor(R.color.white));
                                name_edt.setSingleLine(true);
                                name_edt.setMaxLines(1);
                                name_edt.setTextColor(getResources().getColor(R.color.gray_text));
                                name_edt.setTextSize(16);
                                // The stored text is set before the watcher is attached below, so
                                // filling the field while binding does not write back into the
                                // bean.
                                if (SafeUtil.isStrSafe(couponBean.getSpecifications()))
                                {
                                    name_edt.setText(couponBean.getSpecifications() + "");
                                } else
                                {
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

                                // The three watchers share one pattern. On every change, the
                                // field's full text is stored in the spec that has this block's
                                // key. This keeps goodsInfoBean current, so getJson and later
                                // rebinds see what was typed. If the spec was deleted in the
                                // meantime, no entry matches and nothing is written.
                                name_edt.addTextChangedListener(new TextWatcher()
                                {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                                  int after)
                                    {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before,
                                                              int count)
                                    {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s)
                                    {
                                        for (GoodsInfoBean.CommoditySpecificationBean couponBean : goodsInfoBean.getCommodity_specification())
                                        {
                                            if (couponBean.getLocal_id() == local_id)
                                            {
                                                couponBean.setSpecifications(name_edt.getText().toString());
                                            }
                                        }
                                    }
                                });

                                //价格
                                LinearLayout price = new LinearLayout(context);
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
                                price_title.setText("价格");
                                price.addView(price_title);
                                final EditText price_edt = new EditText(context);
                                // The number class plus the decimal flag lets the keyboard accept
                                // a decimal point for prices. The quantity field below leaves the
                                // flag out.
                                price_edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                price_edt.setBackgroundColor(getResources().getColor(R.color.white));
                                price_edt.setSingleLine(true);
                                price_edt.setMaxLines(1);
                                price_edt.setTextColor(getResources().getColor(R.color.gray_text));
                                price_edt.setTextSize(16);
                                if (SafeUtil.isStrSafe(couponBean.getPrice()))
                                {
                                    price_edt.setText(couponBean.getPrice() + "");
                                } else
                                {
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

                                // Price edits are stored as text. Whether the value is a valid
                                // number is not checked here.
                                price_edt.addTextChangedListener(new TextWatcher()
                                {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                                  int after)
                                    {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before,
                                                              int count)
                                    {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s)
                                    {
                                        for (GoodsInfoBean.CommoditySpecificationBean couponBean : goodsInfoBean.getCommodity_specification())
                                        {
                                            if (couponBean.getLocal_id() == local_id)
                                            {
                                                couponBean.setPrice(price_edt.getText().toString());
                                            }
                                        }
                                    }
                                });


                                //数量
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
                                number_title.setText("数量");
                                number.addView(number_title);
                                final EditText number_edt = new EditText(context);
                                // Without the decimal flag, the keyboard offers whole numbers only
                                // for the quantity.
                                number_edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                number_edt.setBackgroundColor(getResources().getColor(R.color.white));
                                number_edt.setSingleLine(true);
                                number_edt.setMaxLines(1);
                                number_edt.setTextColor(getResources().getColor(R.color.gray_text));
                                number_edt.setTextSize(16);
                                if (SafeUtil.isStrSafe(couponBean.getNumber()))
                                {
                                    number_edt.setText(couponBean.getNumber() + "");
                                } else
                                {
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

                                // Quantity edits are stored as text, like the name and the price.
                                number_edt.addTextChangedListener(new TextWatcher()
                                {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                                    {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count)
                                    {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s)
                                    {
                                        for (GoodsInfoBean.CommoditySpecificationBean couponBean : goodsInfoBean.getCommodity_specification())
                                        {
                                            if (couponBean.getLocal_id() == local_id)
                                            {
                                                couponBean.setNumber(number_edt.getText().toString());
                                            }
                                        }
                                    }
                                });


                                //分断
                                LinearLayout line = new LinearLayout(context);
                                // An 8dp transparent gap closes each block and separates one spec
                                // from the next.
                                line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 8)));
                                line.setBackgroundColor(getResources().getColor(R.color.trans));
                                ll_goods.addView(line);
                            }
                        }

                    }
                };
            }
        };
        // Both delegates go into one adapter, itemDel first. addDel gets its single empty-string
        // item here, while itemDel receives its bean later from initView, refresh or the delete
        // handler.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(addDel.cleanAfterAddData(""));
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getData()
    {
        // Fetches the goods by id. A non-empty spec list in the response replaces goodsInfoBean as
        // a whole, so a pull-to-refresh drops local edits and added specs that were not saved.
        ApiManager.getGoodsInfo(id, new OnRequestSubscribe<BaseBean<GoodsInfoBean>>()
        {
            @Override
            public void onSuccess(BaseBean<GoodsInfoBean> data)
            {
                // If the server returns a missing or empty list, the current bean and its specs
                // are kept rather than cleared.
                if (data.getData().getCommodity_specification() != null && data.getData().getCommodity_specification().size() > 0)
                {
                    goodsInfoBean = data.getData();
                    // Fetched specs take keys that continue from the counter. For example, with
                    // the counter at 3, two fetched specs get keys 4 and 5, and the counter ends
                    // at 5.
                    for (GoodsInfoBean.CommoditySpecificationBean couponBean : goodsInfoBean.getCommodity_specification())
                    {
                        local_id = local_id + 1;
                        couponBean.setLocal_id(local_id);
                    }
                    refresh();
                }
            }

            // A failed fetch shows the error to the user. onFinished still closes the progress.
            @Override
            public void onError(Exception ex)
            {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished()
            {
                dismissProgress();
            }
        });
    }

    /**
     * Used by the add button and by getData. It gives itemDel the current bean and redraws every
     * row.
     */
    private void refresh()
    {
        itemDel.cleanAfterAddData(goodsInfoBean);
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Uploads the specs for this goods id. Only the JSON and the id are given; every other
     * argument is -1 or null. The JSON is built afresh from the fields as they stand when the
     * request is made.
     */
    private void upData()
    {
        // This progress is closed in the request's onFinished.
        showProgress();
        ApiManager.upGoods(-1, -1, getJson(), -1, null, id, null, null, -1, null, null, new OnRequestSubscribe<BaseBean>()
        {
            @Override
            public void onSuccess(BaseBean data)
            {
                // The server's own message is shown as the success toast.
                NToast.show(data.getMessage());
                // The screen closes only after the server accepts the change. On error the user
                // stays here with the edits intact. The saved specs go back to the caller too.
                setResult(RESULT_OK, new Intent().putExtra("specification_json", getJson()));
                finish();
            }

            @Override
            public void onError(Exception ex)
            {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished()
            {
                dismissProgress();
            }
        });
    }

    private String getJson()
    {
        // With an empty list the loop never runs and this returns null, which the save button
        // reports as nothing to save. Any spec with an empty field also gives null.
        String json = null;
        for (GoodsInfoBean.CommoditySpecificationBean couponBean : goodsInfoBean.getCommodity_specification())
        {
            if (SafeUtil.isStrSafe(couponBean.getNumber()) && SafeUtil.isStrSafe(couponBean.getPrice()) && SafeUtil.isStrSafe(couponBean.getSpecifications()))
            {
                // Every complete spec serializes the whole list again, so the value left after the
                // last pass is the full JSON array.
                json = new Gson().toJson(goodsInfoBean.getCommodity_specification());
            }else
            {
                // Example: with three specs where the second has no price, the first pass sets
                // json, the second pass resets it to null and stops, and the third spec is never
                // checked.
                json = null;
                break;
            }
        }
        return json;
    }
}
