/*
 * Fills SecuritySettingsActivity's single row field by id when binding, throwing if the layout
 * lacks it, and clears it in unbind.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class SecuritySettingsActivity$$ViewBinder<T extends SecuritySettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_pay_pwd, "field 'rlPayPwd'");
    target.rlPayPwd = finder.castView(view, R.id.rl_pay_pwd, "field 'rlPayPwd'");
  }

  @Override
  public void unbind(T target) {
    target.rlPayPwd = null;
  }
}
