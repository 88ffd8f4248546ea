/*
 * Binds the one reason input of the refund-refusal screen by id, and clears that field reference
 * on unbind.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class InputRefundReasonActivity$$ViewBinder<T extends InputRefundReasonActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_reason, "field 'edReason'");
    target.edReason = finder.castView(view, R.id.ed_reason, "field 'edReason'");
  }

  @Override
  public void unbind(T target) {
    target.edReason = null;
  }
}
