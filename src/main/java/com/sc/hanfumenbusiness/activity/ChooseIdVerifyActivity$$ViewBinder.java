/*
 * Wires the five views of the identity-type screen into the activity's fields and releases them
 * again. bind looks up each view by resource id in the source through the finder and casts it to
 * the field's type. The quoted field name is the description passed to the finder for each lookup.
 * unbind nulls the same five fields so the activity no longer holds references to the views.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class ChooseIdVerifyActivity$$ViewBinder<T extends com.sc.hanfumenbusiness.activity.ChooseIdVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_personal, "field 'tvPersonal'");
    target.tvPersonal = (TextView) finder.castView(view, R.id.tv_personal, "field 'tvPersonal'");
    view = finder.findRequiredView(source, R.id.rl_persnoal, "field 'rlPersnoal'");
    target.rlPersnoal = (RelativeLayout) finder.castView(view, R.id.rl_persnoal, "field 'rlPersnoal'");
    view = finder.findRequiredView(source, R.id.tv_shop, "field 'tvShop'");
    target.tvShop = (TextView) finder.castView(view, R.id.tv_shop, "field 'tvShop'");
    view = finder.findRequiredView(source, R.id.rl_shop, "field 'rlShop'");
    target.rlShop = (RelativeLayout) finder.castView(view, R.id.rl_shop, "field 'rlShop'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
    target.tvNext = (TextView) finder.castView(view, R.id.tv_next, "field 'tvNext'");
  }

  @Override
  public void unbind(T target) {
    target.tvPersonal = null;
    target.rlPersnoal = null;
    target.tvShop = null;
    target.rlShop = null;
    target.tvNext = null;
  }
}
