/*
 * Connects the six views of the shipping-details screen to the activity's fields and releases them
 * again. bind looks up each view by id through the finder, casts it to the field's type and stores
 * it; ButterKnife's findRequiredView throws when the id is absent from the layout, so the layout
 * must contain every id. unbind sets the same six fields back to null, so the fields are only
 * usable between the two calls.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class InputLogisticsActivity$$ViewBinder<T extends InputLogisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_num, "field 'edNum'");
    target.edNum = finder.castView(view, R.id.ed_num, "field 'edNum'");
    view = finder.findRequiredView(source, R.id.rl_choose, "field 'rl_choose'");
    target.rl_choose = finder.castView(view, R.id.rl_choose, "field 'rl_choose'");
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent, "field 'parent'");
    view = finder.findRequiredView(source, R.id.ll_num, "field 'll_num'");
    target.ll_num = finder.castView(view, R.id.ll_num, "field 'll_num'");
    view = finder.findRequiredView(source, R.id.tv_sumbit, "field 'tvSumbit'");
    target.tvSumbit = finder.castView(view, R.id.tv_sumbit, "field 'tvSumbit'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
  }

  /**
   * Only the field references are cleared; the views themselves and any listeners set on them are
   * left as they are.
   */
  @Override
  public void unbind(T target) {
    target.edNum = null;
    target.rl_choose = null;
    target.parent = null;
    target.ll_num = null;
    target.tvSumbit = null;
    target.tv_name = null;
  }
}
