/*
 * Generated ButterKnife binder for UpMarketOrderPriceActivity. bind looks up the recycle and
 * tv_sumbit views in source, casts them, and stores them in the target's package-visible fields;
 * both lookups are required views.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class UpMarketOrderPriceActivity$$ViewBinder<T extends com.sc.hanfumenbusiness.activity.UpMarketOrderPriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
    view = finder.findRequiredView(source, R.id.tv_sumbit, "field 'tvSumbit'");
    target.tvSumbit = finder.castView(view, R.id.tv_sumbit, "field 'tvSumbit'");
  }

  /**
   * unbind nulls the same two fields that bind set, so the binder holds no view references
   * afterwards.
   */
  @Override
  public void unbind(T target) {
    target.recycle = null;
    target.tvSumbit = null;
  }
}
