/*
 * Lets the user pick goods from one order and ship them in a batch. initView reads order_id from
 * the Intent, then getData loads a SendGoodsBean and puts it into a single-item adapter. That
 * item's holder builds one selectable row per good in code. Row taps and the select-all bar both
 * change the goods' select flags, and isAllSelect keeps the bottom icon in step. The submit button
 * joins the selected cids and opens the logistics-input screen. Receiving the REFRESHMARKETORDE
 * event closes the screen.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.SendGoodsBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.util.ScreenUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品发货
 * */

public class SendGoodsActivity extends BaseActivity {

	/**
	 * Holds at most one item, the whole loaded order. Its goods are drawn inside that single item.
	 */
	private CreateHolderDelegate<SendGoodsBean> itemDel;
	private BaseAdapter baseAdapter;
	/**
	 * Read from the Intent. -1 marks a missing extra.
	 */
	private int order_id;
	/**
	 * The order being shipped. It stays null until a request succeeds with data, and the select
	 * flags on its goods are the only selection state.
	 */
	private SendGoodsBean bean;
	@Bind(R.id.recycle)
	RecyclerView recycle;
	@Bind(R.id.tv_sumbit)
	TextView tvSumbit;
	@Bind(R.id.iv_status)
	ImageView ivStatus;
	/**
	 * Select-all flag shown by ivStatus. It is recomputed from the goods after each row tap, and
	 * toggled directly by the llSelect bar.
	 */
	private boolean isAllSelect;
	@Bind(R.id.ll_select)
	LinearLayout llSelect;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_send_goods);
		ButterKnife.bind(this);
		// Registered so that receiveEvent gets events. It is unregistered in onDestroy.
		EventBusUtil.register(this);
	}

	@Override
	protected void initView() {
		order_id = getIntent().getIntExtra("order_id", -1);
		if (order_id == -1) {
			// The screen shows a message and finishes when no order id was passed.
			NToast.show("订单配置出错~");
			finish();
		}

		title_bar.setBackgroundColor(getResources().getColor(R.color.white));
		setBack();
		setTitle("商品发货  ");
		tvSumbit.setText("批量发货");
		tvSumbit.setOnClickListener(new OnMyClickListener() {
			@Override
			public void singleClick(View v) {
				// getResult returns an empty string when nothing is selected or the data has not
				// loaded, and the else branch asks the user to pick goods first.
				String cid_str = getResult();
				if (SafeUtil.isStrSafe(cid_str)) {
					IntentManager.startInputLogisticsActivity(SendGoodsActivity.this, cid_str);
				} else {
					NToast.show("请先选择要发货的商品哦~");
				}
			}
		});
		initAdapter();
		getData();
	}

	private void initAdapter() {
		itemDel = new CreateHolderDelegate<SendGoodsBean>() {
			@Override
			protected int getLayoutRes() {
				return R.layout.del_linearlayout;
			}

			@Override
			protected BaseViewHolder onCreateHolder(View itemView) {
				return new BaseViewHolder<SendGoodsBean>(itemView) {
					@Override
					protected void bindView(SendGoodsBean bean) {

						LinearLayout ll_goods = ((LinearLayout) itemView.findViewById(R.id.ll_goods));
						// Holders are reused, so rows from an earlier bind must be removed before
						// rebuilding. Without this, goods would be listed twice after each
						// notifyDataSetChanged.
						ll_goods.removeAllViews();
						for (int i = 0; i < bean.getGoods_list().size(); i++) {
							final SendGoodsBean.GoodsListBean goodsBean = bean.getGoods_list().get(i);

							//子布局
							LinearLayout mainLinearLayout = new LinearLayout(SendGoodsActivity.this);
							mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
							// Each row gets 16dp horizontal and 8dp vertical padding. ScreenUtil
							// converts the dp values to pixels.
							mainLinearLayout.setPadding(ScreenUtil
											.dp2px(SendGoodsActivity.this, 16), ScreenUtil
											.dp2px(SendGoodsActivity.this, 8), ScreenUtil
											.dp2px(SendGoodsActivity.this, 16),
									ScreenUtil.dp2px(SendGoodsActivity.this, 8));
							mainLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
							mainLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							mainLinearLayout.setLayoutParams(params);


							//选择按钮
							ImageView selec_btn=new ImageView(SendGoodsActivity.this);
							// The icon mirrors the good's select flag. Any change to the flag only
							// shows after the adapter rebinds.
							selec_btn.setBackgroundResource(goodsBean.isSelect()?R.mipmap.icon_select:R.mipmap.icon_unselect);
							RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							selec_btn.setLayoutParams(btnParams);
							mainLinearLayout.addView(selec_btn);

							mainLinearLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The tap flips this good's flag, rebinds so the icon updates,
									// then recomputes the select-all icon. isAllSelect reads bean,
									// which is already set because rows exist only after data
									// loaded.
									goodsBean.setSelect(!goodsBean.isSelect());
									baseAdapter.notifyDataSetChanged();
									isAllSelect();
								}
							});

							//图片
							ImageView goods_img =new ImageView(SendGoodsActivity.this);
							GlideLoad.GlideLoadImgRadius(goodsBean.getS_cover(),goods_img);
							RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
									ScreenUtil.dp2px(SendGoodsActivity.this, 90), ScreenUtil
									.dp2px(SendGoodsActivity.this, 90));
							imgParams.setMargins(ScreenUtil
									.dp2px(SendGoodsActivity.this, 16), 0, 0, 0);
							goods_img.setLayoutParams(imgParams);
							mainLinearLayout.addView(goods_img);

							//右边的布局
							LinearLayout linearLayout = new LinearLayout(SendGoodsActivity.this);
							linearLayout.setOrientation(LinearLayout.VERTICAL);
							linearLayout.setPadding(ScreenUtil.dp2px(SendGoodsActivity.this, 16), 0, 0, 0);
							// The same MATCH_PARENT, WRAP_CONTENT params object is shared by the
							// row, this column and both sub-rows.
							linearLayout.setLayoutParams(params);

							//商品名称
							TextView goods_name = new TextView(SendGoodsActivity.this);
							goods_name.setTextSize(13);
							goods_name.setTextColor(getResources().getColor(R.color.black_333));
							// Concatenation makes a String, so setText takes the value as text
							// rather than as a resource id if the getter returns a number.
							goods_name.setText("" + goodsBean.getS_name());
							linearLayout.addView(goods_name);


							//尺码
							LinearLayout childLin2 = new LinearLayout(SendGoodsActivity.this);
							childLin2.setOrientation(LinearLayout.HORIZONTAL);
							childLin2.setLayoutParams(params);

							//尺码
							TextView goods_specifications = new TextView(SendGoodsActivity.this);
							goods_specifications.setPadding(0, ScreenUtil.dp2px(SendGoodsActivity.this, 10), 0, 0);
							goods_specifications.setTextSize(12);
							goods_specifications.setTextColor(getResources().getColor(R.color.gray));
							goods_specifications.setText("" + goodsBean.getS_specifications());
							// Zero width with weight 1 makes the text take the rest of the line.
							LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0,
									LinearLayout.LayoutParams.WRAP_CONTENT, 1);
							goods_specifications.setLayoutParams(layoutParams2);
							childLin2.addView(goods_specifications);
							linearLayout.addView(childLin2);

							//子布局
							LinearLayout childLin = new LinearLayout(SendGoodsActivity.this);
							childLin.setOrientation(LinearLayout.HORIZONTAL);
							childLin.setLayoutParams(params);

							//价格
							TextView goods_price = new TextView(SendGoodsActivity.this);
							goods_price.setPadding(0, ScreenUtil.dp2px(SendGoodsActivity.this, 8), 0, 0);
							goods_price.setTextSize(14);
							goods_price.setTextColor(getResources().getColor(R.color.black_333));
							goods_price.setText("￥" + goodsBean.getS_price());
							LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0,
									LinearLayout.LayoutParams.WRAP_CONTENT, 1);
							goods_price.setLayoutParams(layoutParams1);
							childLin.addView(goods_price);

							//数量
							TextView goods_number = new TextView(SendGoodsActivity.this);
							goods_number.setPadding(0, ScreenUtil.dp2px(SendGoodsActivity.this, 8), 0, 0);
							goods_number.setTextSize(14);
							goods_number.setTextColor(getResources().getColor(R.color.black_333));
							goods_number.setText("×" + goodsBean.getS_number());
							childLin.addView(goods_number);


							linearLayout.addView(childLin);
							mainLinearLayout.addView(linearLayout);

							//添加子布局
							ll_goods.addView(mainLinearLayout);
							// A divider goes only between rows. For three goods, dividers follow
							// the first and second rows but not the third.
							if (i != bean.getGoods_list().size() - 1) {
								//分割线
								LinearLayout line = new LinearLayout(SendGoodsActivity.this);
								LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										ScreenUtil.dp2px(SendGoodsActivity.this, 0.25f));
								line.setLayoutParams(lineparams);
								line.setBackgroundColor(getResources().getColor(R.color.line));
								ll_goods.addView(line);

							}
						}

						// The whole item does nothing on tap. Only the rows inside it react.
						itemView.setOnClickListener(new OnMyClickListener() {
							@Override
							public void singleClick(View v) {

							}
						});
					}
				};
			}
		};
		baseAdapter = BaseAdapter.createBaseAdapter();
		baseAdapter.injectHolderDelegate(itemDel);
		baseAdapter.setLayoutManager(recycle);
		recycle.setAdapter(baseAdapter);
	}


	/**
	 * 判断全选
	 */
	private void isAllSelect() {
		int num=0;
		for(int i=0;i<bean.getGoods_list().size();i++){
			if(bean.getGoods_list().get(i).isSelect()){
				num++;
			}
		}
		if(num==bean.getGoods_list().size()){
			isAllSelect=true;
		}else{
			isAllSelect=false;
		}
		ivStatus.setBackgroundResource(isAllSelect ? R.mipmap.icon_select : R.mipmap.icon_unselect);

	}

	/**
	 * 获取结果
	 * */
	private String getResult() {
		StringBuilder stringBuilder=new StringBuilder();
		if(bean==null){
			return stringBuilder.toString();
		}
		for(int i=0;i<bean.getGoods_list().size();i++){
			if(bean.getGoods_list().get(i).isSelect()){
				stringBuilder.append(bean.getGoods_list().get(i).getCid()+",");
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * 获取数据
	 * */
	private void getData() {
		// The progress dialog shown here is dismissed in onFinished, after either success or
		// error.
		showProgress();
		ApiManager.getSendGoods(order_id, new OnRequestSubscribe<BaseBean<SendGoodsBean>>() {
			@Override
			public void onSuccess(BaseBean<SendGoodsBean> data) {
				// When data is null, bean and the list stay as they were, and llSelect gets no
				// listener.
				if (data.getData() != null) {
					bean = data.getData();
					itemDel.cleanAfterAddData(bean);
					baseAdapter.notifyDataSetChanged();
					// A single good is selected from the start, so it can be shipped without
					// tapping it.
					if(bean.getGoods_list().size()==1){
						isAllSelect=true;
						for (int i = 0; i < bean.getGoods_list().size(); i++) {
							bean.getGoods_list().get(i).setSelect(isAllSelect);
						}
						ivStatus.setBackgroundResource(isAllSelect ? R.mipmap.icon_select : R.mipmap.icon_unselect);
					}
					// The listener is attached only after bean exists, because it reads the goods
					// list.
					llSelect.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Flips the flag and forces every good to the new value, whatever
							// their current mix. With 2 of 3 goods selected, the flag is false, so
							// one tap selects all three.
							isAllSelect=!isAllSelect;
							ivStatus.setBackgroundResource(isAllSelect ? R.mipmap.icon_select : R.mipmap.icon_unselect);
							for(int i=0;i<bean.getGoods_list().size();i++){
								bean.getGoods_list().get(i).setSelect(isAllSelect);
							}
							baseAdapter.notifyDataSetChanged();
						}
					});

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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onActivityCreate.
		EventBusUtil.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveEvent(Event entity) {
		// A null event is ignored. Any other code falls through the switch and does nothing.
		if (entity == null)
			return;
		try {
			switch (entity.getCode()) {
				// 收到该事件码时关闭页面
				case EventCode.REFRESHMARKETORDE:
					// An REFRESHMARKETORDE event closes this screen.
					finish();
					break;
			}
		} catch (Exception e) {

		}
	}

}
