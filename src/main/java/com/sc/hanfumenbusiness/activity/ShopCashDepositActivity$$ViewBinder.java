/*
 * Binds ten views of a ShopCashDepositActivity: the custom bar, back icon, title, top bar, list,
 * refresh layout, the two bottom buttons, the bottom row and the floating tag. Each is found by id
 * in the source and cast to its field's type. unbind nulls all ten fields.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class ShopCashDepositActivity$$ViewBinder<T extends com.sc.hanfumenbusiness.activity.ShopCashDepositActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout missing any of these ids fails the whole bind rather
    // than leaving one field null.
    view = finder.findRequiredView(source, R.id.m_ll_bar, "field 'mLlBar'");
    target.mLlBar = finder.castView(view, R.id.m_ll_bar, "field 'mLlBar'");
    view = finder.findRequiredView(source, R.id.m_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.m_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.m_tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.m_tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_get_money, "field 'tvGetMoney'");
    target.tvGetMoney = finder.castView(view, R.id.tv_get_money, "field 'tvGetMoney'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'");
    target.tvPayMoney = finder.castView(view, R.id.tv_pay_money, "field 'tvPayMoney'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.rl_tag, "field 'rlTag'");
    target.rlTag = finder.castView(view, R.id.rl_tag, "field 'rlTag'");
  }

  @Override
  public void unbind(T target) {
    // The activity checks tvPayMoney for null to see whether this has run, so that field must stay
    // in the list of fields cleared here.
    target.mLlBar = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.topBar = null;
    target.recycle = null;
    target.refreshLayout = null;
    target.tvGetMoney = null;
    target.tvPayMoney = null;
    target.llBottom = null;
    target.rlTag = null;
  }
}
