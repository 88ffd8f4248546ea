/*
 * Generated ButterKnife binder that finds the required ed_up_text view, casts it into
 * UpPersonalDataActivity.edUpText, and clears that field again in unbind.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class UpPersonalDataActivity$$ViewBinder<T extends com.sc.hanfumenbusiness.activity.UpPersonalDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_up_text, "field 'edUpText'");
    target.edUpText = finder.castView(view, R.id.ed_up_text, "field 'edUpText'");
  }

  @Override
  public void unbind(T target) {
    target.edUpText = null;
  }
}
