/*
 * Fills ChooseGoodsMainActivity's tab bar and pager fields from the source's views. Each view is
 * cast to its field type, and bind fails with the quoted field name if an id is absent. unbind
 * clears both fields to null.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class ChooseGoodsMainActivity$$ViewBinder<T extends com.sc.hanfumenbusiness.activity.ChooseGoodsMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.tablayout, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.tablayout = null;
    target.pager = null;
  }
}
