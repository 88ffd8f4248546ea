/*
 * Binds the six views of the wallet screen into a MyWalletActivity: its own top bar, the back
 * icon, the title, the content frame and the submit text. It clears them again on unbind. Each id
 * is looked up as a required view and then cast to the field's declared type, using the same id
 * and field label in both steps, so a missing or wrongly typed view is reported with the field's
 * name.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.m_ll_bar, "field 'mLlBar'");
    target.mLlBar = (LinearLayout) finder.castView(view, R.id.m_ll_bar, "field 'mLlBar'");
    view = (View) finder.findRequiredView(source, R.id.m_iv_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.m_iv_back, "field 'mIvBack'");
    view = (View) finder.findRequiredView(source, R.id.m_tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.m_tv_title, "field 'mTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = (LinearLayout) finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = (View) finder.findRequiredView(source, R.id.frame, "field 'frame'");
    target.frame = (FrameLayout) finder.castView(view, R.id.frame, "field 'frame'");
    view = (View) finder.findRequiredView(source, R.id.tv_sumbit, "field 'tvSumbit'");
    target.tvSumbit = (TextView) finder.castView(view, R.id.tv_sumbit, "field 'tvSumbit'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same six fields that bind set, so the activity holds none of these views once it
    // is unbound.
    target.mLlBar = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.topBar = null;
    target.frame = null;
    target.tvSumbit = null;
  }
}
