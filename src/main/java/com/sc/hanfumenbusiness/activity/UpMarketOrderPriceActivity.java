/*
 * Screen that shows one market order and lets the seller enter a new price for it. initView reads
 * the order from the "bean" extra and closes the screen if it is missing. initAdapter then feeds
 * that same order to two row delegates in one RecyclerView: one shows the buyer and goods, the
 * other shows the current total with a price field. Typing in that field keeps the price field of
 * the activity current. The submit button checks price and calls post(), which sends the order id
 * and price through ApiManager and closes the screen on success.
 */
package com.sc.hanfumenbusiness.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.MarketOrderListBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.util.ScreenUtil;

/**
 * 修改订单价格
 */

public class UpMarketOrderPriceActivity extends BaseActivity {

    /**
     * Created in initAdapter. It holds both row delegates and is set on recycle.
     */
    private BaseAdapter baseAdapter;
    /**
     * Delegate for the row that shows the current total and hosts the price EditText.
     */
    private CreateHolderDelegate<MarketOrderListBean.ListBean> upDel;
    /**
     * Delegate for the order summary row: buyer, avatar and one line per goods item.
     */
    private CreateHolderDelegate<MarketOrderListBean.ListBean> itemDel;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.tv_sumbit)
    TextView tvSumbit;
    /**
     * The order passed in through the "bean" extra. Its id goes into the update request, and both
     * delegates render it.
     */
    private MarketOrderListBean.ListBean bean;
    /**
     * The latest text of the price field, written only by afterTextChanged. It stays null until
     * the field's text first changes, and submit posts only when SafeUtil.isStrSafe accepts it.
     */
    private String price;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_up_market_order_price);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        bean = getIntent().getParcelableExtra("bean");
        // A missing order shows a toast and finishes. The return stops before the title, adapter
        // and click handler are set up, so initAdapter and post never see a null bean.
        if (bean == null) {
            NToast.show("订单配置出错~");
            finish();
            return;
        }
        setTitle("修改价格");
        setBack();

        initAdapter();

        tvSumbit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {

                // Gates the request on the price text captured from the EditText. Otherwise the
                // user gets a toast asking them to check the price.
                if (SafeUtil.isStrSafe(price)) {
                    post();
                } else {
                    NToast.show("请先确认修改的是价格是否正确哦~");
                }


            }
        });
    }

    /**
     * Builds the two delegates, registers both with the same order and attaches the adapter. It
     * runs after bean has been checked in initView.
     */
    private void initAdapter() {


        upDel = new CreateHolderDelegate<MarketOrderListBean.ListBean>() {

            @Override
            protected int getLayoutRes() {
                return R.layout.del_up_market_order_price;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketOrderListBean.ListBean>(itemView) {

                    @Override
                    protected void bindView(MarketOrderListBean.ListBean bean) {

                        TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                        final EditText ed_price = (EditText) itemView.findViewById(R.id.ed_price);

                        // Shows the order's current total z_price with a yuan sign, for comparison
                        // with the new value being typed.
                        tv_price.setText("￥" + bean.getZ_price());

                        // Focusing the field and toggling the soft keyboard lets the user type the
                        // new price at once. toggleSoftInput flips the keyboard's state rather
                        // than forcing it shown.
                        ed_price.setFocusable(true);
                        ed_price.setFocusableInTouchMode(true);
                        //请求获得焦点
                        ed_price.requestFocus();
                        //调用系统输入法
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        // After a 600 ms delay, performClick is run on the price field.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ed_price.performClick();
                            }
                        }, 600);


                        ed_price.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Keeps at most two digits after the dot. For "12.345", posDot is
                                // 2 and 6 - 2 - 1 = 3 > 2, so delete(5, 6) drops the last '5' to
                                // give "12.34". Editing the Editable re-enters this callback,
                                // which then finds two decimals and only stores price.
                                String temp = editable.toString();
                                // 保证小数点后只能输入两位
                                int posDot = temp.indexOf(".");


                                // posDot is -1 when there is no dot, and then nothing is
                                // trimmed.
                                if (posDot < 0) {

                                    // Without a dot the whole text is the price, e.g. "88".
                                    price = ed_price.getText().toString();
                                    return;

                                } else {
                                    if (temp.length() - posDot - 1 > 2) {
                                        editable.delete(posDot + 3, posDot + 4);
                                    }
                                    // Read after any trimming, so price never holds more than two
                                    // decimals typed one at a time.
                                    price = ed_price.getText().toString();
                                }
                            }


                        });


                    }
                };
            }
        };

        // Summary row: buyer name and round avatar, then one built-in-code line per goods item.
        // The type label, info block, button row and two separators are hidden because this screen
        // only edits the price.
        itemDel = new CreateHolderDelegate<MarketOrderListBean.ListBean>() {

            @Override
            protected int getLayoutRes() {
                return R.layout.item_market_order;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<MarketOrderListBean.ListBean>(itemView) {

                    @Override
                    protected void bindView(final MarketOrderListBean.ListBean bean) {

                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                        ImageView iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                        View line2 = itemView.findViewById(R.id.line);
                        View viewline8 = itemView.findViewById(R.id.viewline8);

                        LinearLayout ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);

                        RelativeLayout rl_btn = (RelativeLayout) itemView.findViewById(R.id.rl_btn);
                        RelativeLayout rl_info = (RelativeLayout) itemView.findViewById(R.id.rl_info);

                        tv_name.setText("" + bean.getBuy_name());

                        GlideLoad.GlideLoadCircle(bean.getBuy_head(), iv_head);

                        line2.setVisibility(View.GONE);
                        viewline8.setVisibility(View.GONE);
                        rl_btn.setVisibility(View.GONE);

                        tv_type.setVisibility(View.GONE);
                        rl_info.setVisibility(View.GONE);

                        // Clears goods lines from an earlier bind, so a reused holder does not
                        // stack duplicate rows.
                        ll_goods.removeAllViews();

                        // For each goods item the loop builds a horizontal row: a 90dp image, then
                        // a vertical column. The column holds the name, a spec line with an
                        // optional refund status, and a price line with the count.
                        for (int i = 0; i < bean.getGoods_list().size(); i++) {
                            final MarketOrderListBean.ListBean.GoodsListBean goodsBean = bean.getGoods_list().get(i);

                            //动态创建布局

                            LinearLayout mainLinearLayout = new LinearLayout(UpMarketOrderPriceActivity.this);
                            mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            // Rows get 16dp horizontal and 8dp vertical padding, converted to
                            // pixels with ScreenUtil.dp2px.
                            mainLinearLayout.setPadding(ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 16), ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 8), ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 16), ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 8));
                            mainLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

                            //设置父布局的宽高

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            mainLinearLayout.setLayoutParams(params);

                            ImageView goods_img = new ImageView(UpMarketOrderPriceActivity.this);
                            GlideLoad.GlideLoadImgRadius(goodsBean.getS_cover(), goods_img);
                            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 90), ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 90));
                            goods_img.setLayoutParams(imgParams);
                            mainLinearLayout.addView(goods_img);


                            LinearLayout linearLayout = new LinearLayout(UpMarketOrderPriceActivity.this);
                            //设置布局方向为纵向
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.setPadding(ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 16), 0, 0, 0);
                            // Reuses the MATCH_PARENT / WRAP_CONTENT params built for the outer
                            // row.
                            linearLayout.setLayoutParams(params);

                            TextView goods_name = new TextView(UpMarketOrderPriceActivity.this);
                            goods_name.setTextSize(13);
                            goods_name.setTextColor(getResources().getColor(R.color.black_333));
                            goods_name.setText("" + goodsBean.getS_name());
                            linearLayout.addView(goods_name);

                            LinearLayout childLin2 = new LinearLayout(UpMarketOrderPriceActivity.this);
                            childLin2.setOrientation(LinearLayout.HORIZONTAL);
                            childLin2.setLayoutParams(params);


                            TextView goods_specifications = new TextView(UpMarketOrderPriceActivity.this);
                            goods_specifications.setPadding(0, ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 10), 0, 0);
                            goods_specifications.setTextSize(12);
                            goods_specifications.setTextColor(getResources().getColor(R.color.gray));
                            goods_specifications.setText("" + goodsBean.getS_specifications());

                            // A zero width with weight 1 makes the spec text take the remaining
                            // width. Any refund status added after it is pushed to the right edge.
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                            goods_specifications.setLayoutParams(layoutParams2);

                            childLin2.addView(goods_specifications);

                            // A refund status label is added only when the status is non-null and
                            // non-empty.
                            if (goodsBean.getRefund_status() != null && !goodsBean.getRefund_status().equals("")) {

                                TextView tuikuan_stutas = new TextView(UpMarketOrderPriceActivity.this);
                                tuikuan_stutas.setPadding(0, ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 10), 0, 0);
                                tuikuan_stutas.setTextSize(12);
                                tuikuan_stutas.setTextColor(getResources().getColor(R.color.orange));
                                tuikuan_stutas.setText("" + goodsBean.getRefund_status());
                                childLin2.addView(tuikuan_stutas);
                            }

                            linearLayout.addView(childLin2);


                            LinearLayout childLin = new LinearLayout(UpMarketOrderPriceActivity.this);
                            childLin.setOrientation(LinearLayout.HORIZONTAL);
                            childLin.setLayoutParams(params);

                            TextView goods_price = new TextView(UpMarketOrderPriceActivity.this);
                            goods_price.setPadding(0, ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 8), 0, 0);
                            goods_price.setTextSize(14);
                            goods_price.setTextColor(getResources().getColor(R.color.black_333));
                            goods_price.setText("￥" + goodsBean.getS_price());
                            // Same weight trick as the spec line: the price fills the width, so
                            // the "×count" text sits at the right.
                            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                            goods_price.setLayoutParams(layoutParams1);
                            childLin.addView(goods_price);

                            TextView goods_number = new TextView(UpMarketOrderPriceActivity.this);
                            goods_number.setPadding(0, ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 8), 0, 0);
                            goods_number.setTextSize(14);
                            goods_number.setTextColor(getResources().getColor(R.color.black_333));
                            goods_number.setText("×" + goodsBean.getS_number());
                            childLin.addView(goods_number);


                            linearLayout.addView(childLin);

                            mainLinearLayout.addView(linearLayout);


                            ll_goods.addView(mainLinearLayout);


                            // Adds a 4dp white spacer between items but not after the last one.
                            // Three goods, for example, get two spacers.
                            if (i != bean.getGoods_list().size() - 1) {
                                LinearLayout line = new LinearLayout(UpMarketOrderPriceActivity.this);
                                LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 4));
                                line.setLayoutParams(lineparams);
                                line.setBackgroundColor(getResources().getColor(R.color.white));
                                ll_goods.addView(line);
                            }

                        }


                        // Tapping the summary opens the order detail screen with the order id and
                        // the order itself.
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                IntentManager.startMarketOrderDetailsActivity(UpMarketOrderPriceActivity.this, bean.getId(), bean);
                            }
                        });


                    }
                };
            }
        };


        // Both delegates get the same order through cleanAfterAddData, itemDel first and then
        // upDel. setLayoutManager is applied to recycle before the adapter is attached.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel.cleanAfterAddData(bean));
        baseAdapter.injectHolderDelegate(upDel.cleanAfterAddData(bean));
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);

    }

    /**
     * Shows progress, then sends the order id and the two-decimal price string. Success toasts the
     * server message and closes the screen, and errors are turned into a toast. Progress is
     * dismissed in onFinished rather than in onSuccess or onError.
     */
    private void post() {
        showProgress();
        ApiManager.upMarketOrderPrice(bean.getId(), price, new OnRequestSubscribe<BaseBean>() {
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
                //请求结束
                dismissProgress();
            }
        });
    }
}
