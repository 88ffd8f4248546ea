/*
 * Connects the three view fields of ChooseAliAccountActivity to its layout. bind looks up each id
 * in the source view and fails with the quoted field name when one is absent. It casts the list
 * and refresh views to their field types. unbind sets all three fields back to null.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class ChooseAliAccountActivity$$ViewBinder<T extends com.sc.hanfumenbusiness.activity.ChooseAliAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
    target.showView = view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  /**
   * Nulling these fields is what lets the activity's callbacks treat a null refreshLayout as
   * "screen already closed".
   */
  @Override public void unbind(T target) {
    target.showView = null;
    target.recycle = null;
    target.refreshLayout = null;
  }
}
