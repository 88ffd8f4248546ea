/*
 * Declares the order-search screen on BaseActivity. Both lifecycle hooks are empty, so it sets no
 * layout and binds no views.
 */
package com.sc.hanfumenbusiness.activity;

import android.os.Bundle;

import com.sc.hanfumenbusiness.base.BaseActivity;

/**
 * 搜索订单
 * */

public class SearchOrderActivity extends BaseActivity {


	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {

	}





}
