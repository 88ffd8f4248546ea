/*
 * Fills AddAliAccountStepOneActivity's six view fields by id when ButterKnife.bind runs, and
 * clears them in unbind. findRequiredView throws if the layout lacks one of the ids, naming the
 * quoted field in the message. castView casts each view to its field's type.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class AddAliAccountStepOneActivity$$ViewBinder<T extends AddAliAccountStepOneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_ali_name, "field 'edAliName'");
    target.edAliName = finder.castView(view, R.id.ed_ali_name, "field 'edAliName'");
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = finder.castView(view, R.id.ed_name, "field 'edName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.ed_phone_yzm, "field 'edPhoneYzm'");
    target.edPhoneYzm = finder.castView(view, R.id.ed_phone_yzm, "field 'edPhoneYzm'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
  }

  /**
   * Nulls every bound field, so the Activity keeps no reference to its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.edAliName = null;
    target.edName = null;
    target.tvPhone = null;
    target.edPhoneYzm = null;
    target.tvSend = null;
    target.tvSubmit = null;
  }
}
