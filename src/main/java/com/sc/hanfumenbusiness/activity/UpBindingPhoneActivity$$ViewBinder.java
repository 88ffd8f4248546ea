/*
 * Generated ButterKnife binder that finds six views of UpBindingPhoneActivity's layout by id and
 * stores them in the activity's fields. unbind clears those fields again. bind has to run after
 * the layout is set, so that each required lookup can find its view.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class UpBindingPhoneActivity$$ViewBinder<T extends UpBindingPhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first finds the view by id, failing with the quoted field name if it is
   * absent. It then casts the view to the field's declared type. source is the object whose view
   * tree is searched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.ed_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.ed_phone_yzm, "field 'edPhoneYzm'");
    target.edPhoneYzm = finder.castView(view, R.id.ed_phone_yzm, "field 'edPhoneYzm'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    view = finder.findRequiredView(source, R.id.ll_yzm, "field 'llYzm'");
    target.llYzm = finder.castView(view, R.id.ll_yzm, "field 'llYzm'");
    view = finder.findRequiredView(source, R.id.tv_url, "field 'tvUrl'");
    target.tvUrl = finder.castView(view, R.id.tv_url, "field 'tvUrl'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding references to the views.
   */
  @Override public void unbind(T target) {
    target.edPhone = null;
    target.edPhoneYzm = null;
    target.tvSend = null;
    target.llYzm = null;
    target.tvUrl = null;
    target.tvNext = null;
  }
}
