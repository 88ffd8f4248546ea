/*
 * Looks up the six views that VerifyInfoActivity's fields name, casts each to ImageView or
 * TextView and stores it on the target; unbind sets all six back to null.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class VerifyInfoActivity$$ViewBinder<T extends com.sc.hanfumenbusiness.activity.VerifyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so every one of these ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = (ImageView) finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_up, "field 'tvUp'");
    target.tvUp = (TextView) finder.castView(view, R.id.tv_up, "field 'tvUp'");
    view = finder.findRequiredView(source, R.id.iv_reason, "field 'ivReason'");
    target.ivReason = (ImageView) finder.castView(view, R.id.iv_reason, "field 'ivReason'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = (TextView) finder.castView(view, R.id.tv_number, "field 'tvNumber'");
  }

  @Override
  public void unbind(T target) {
    // After this the target's view fields are null, so any later use of them needs a new bind.
    target.ivStatus = null;
    target.tvStatus = null;
    target.tvUp = null;
    target.ivReason = null;
    target.tvName = null;
    target.tvNumber = null;
  }
}
