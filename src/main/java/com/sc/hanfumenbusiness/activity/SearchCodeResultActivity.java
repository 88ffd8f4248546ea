/*
 * Shows the result of a voucher-code search, using a list of VerifyHistoryBean and the searched
 * code passed in the launching Intent. The header shows the code, and a RecyclerView adapter
 * carries two delegates: an empty-state placeholder and a row per history entry. initView fills
 * exactly one delegate and clears the other, so the screen shows either the rows or the
 * placeholder. Tapping the code text reopens the input screen and closes this one. Tapping a row
 * opens the details for that entry's id.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.VerifyHistoryBean;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.WindowUtil;

import java.util.List;

/**
 * 验证搜索 结果
 * */

public class SearchCodeResultActivity extends BaseActivity {

	@Bind(R.id.m_ll_bar)
	LinearLayout mLlBar;
	@Bind(R.id.m_iv_back)
	ImageView mIvBack;
	@Bind(R.id.tv_serach)
	TextView tvSerach;
	@Bind(R.id.m_bar_line)
	View mBarLine;
	@Bind(R.id.recycle)
	RecyclerView recycle;
	private BaseAdapter baseAdapter;
	/**
	 * Empty-state delegate. It holds one entry when there are no results and none otherwise.
	 */
	private CreateHolderDelegate<String> nodata;
	private CreateHolderDelegate<VerifyHistoryBean> itemDel;
	/**
	 * Results read from the Intent. Stays null when the "list" extra is absent.
	 */
	private List<VerifyHistoryBean> list;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_code_result);
		ButterKnife.bind(this);
	}

	@Override
	protected void initView() {
		// initView uses the views bound in onActivityCreate, so it must run after that method.
		list=getIntent().getParcelableArrayListExtra("list");
		WindowUtil.addStatusBarHeight(this, mLlBar);
		// The base title bar is hidden and the custom bar mLlBar is used in its place. The bar is
		// first padded by the status-bar height.
		title_bar.setVisibility(View.GONE);
		tvSerach.setText(getIntent().getStringExtra("code"));
		mIvBack.setOnClickListener(new OnMyClickListener() {
			@Override
			public void singleClick(View v) {
				finish();
			}
		});
		tvSerach.setOnClickListener(new OnMyClickListener() {
			@Override
			public void singleClick(View v) {
				// This screen finishes right after starting the input screen, so the new search
				// replaces it instead of stacking on top of it.
				IntentManager.startInputVerifyActivity(SearchCodeResultActivity.this,1);
				finish();
			}
		});
		initAdapter();
		// A null list and an empty list both take the else branch and show the placeholder.
		if(list!=null && list.size()>0){
			itemDel.cleanAfterAddAllData(list);
			nodata.clearAll();
		}else{
			itemDel.clearAll();
			// Adds a single entry so the placeholder delegate has one row to render.
			nodata.cleanAfterAddData("");
		}
		// One refresh covers the changes to both delegates.
		baseAdapter.notifyDataSetChanged();
	}

	private void initAdapter() {

		// The placeholder shows the null-data icon and the text "no matching voucher codes".
		nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_data,
				"没有匹配的券码哦~");
		itemDel = new CreateHolderDelegate<VerifyHistoryBean>() {
			@Override
			protected int getLayoutRes() {
				return R.layout.item_verify_history;
			}

			@Override
			protected BaseViewHolder onCreateHolder(View itemView) {
				return new BaseViewHolder<VerifyHistoryBean>(itemView) {
					@Override
					protected void bindView(final VerifyHistoryBean bean) {
						// Views are looked up again on every bind, because the holder keeps no
						// references to them.
						ImageView iv_img = ((ImageView) itemView.findViewById(R.id.iv_img));
						TextView tv_title= ((TextView) itemView.findViewById(R.id.tv_title));
						TextView tv_name= ((TextView) itemView.findViewById(R.id.tv_name));
						TextView tv_price= ((TextView) itemView.findViewById(R.id.tv_price));
						TextView tv_time= ((TextView) itemView.findViewById(R.id.tv_time));
						GlideLoad.GlideLoadImgRadius(bean.getGoods_cover(), iv_img);
						tv_title.setText(bean.getGoods_name());
						tv_name.setText(bean.getUser_nickname());
						tv_time.setText(bean.getConsume_time());
						tv_price.setText(bean.getPrice_a());
						itemView.setOnClickListener(new OnMyClickListener() {
							@Override
							public void singleClick(View v) {
									// The entry's id is captured through the final bean, so each
									// row opens its own record.
									IntentManager
											.startCodeDetailsActivity(SearchCodeResultActivity.this,bean.getId());
							}
						});
					}
				};
			}
		};
		baseAdapter = BaseAdapter.createBaseAdapter();
		// Both delegates share one adapter. Which one shows is decided only by which holds data.
		baseAdapter.injectHolderDelegate(nodata);
		baseAdapter.injectHolderDelegate(itemDel);
		baseAdapter.setLayoutManager(recycle);
		recycle.setAdapter(baseAdapter);

	}
	
}
