/*
 * Connects the four view fields of InputPwdPop.ViewHolder to views found by id under the given
 * source, and clears them again. bind looks up each view with findRequiredView, which fails naming
 * the field when an id is missing, and casts it to the field's type. unbind sets all four fields
 * back to null, so the holder no longer references those views.
 */
package com.sc.hanfumenbusiness.widget.pop;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jungly.gridpasswordview.GridPasswordView;
import com.sc.hanfumenbusiness.R;

public class InputPwdPop$ViewHolder$$ViewBinder<T extends InputPwdPop.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_close2, "field 'ivClose2'");
    target.ivClose2 = finder.castView(view, R.id.iv_close2, "field 'ivClose2'");
    view = finder.findRequiredView(source, R.id.pswView, "field 'pswView'");
    target.pswView = finder.castView(view, R.id.pswView, "field 'pswView'");
    view = finder.findRequiredView(source, R.id.ll_pwd, "field 'llPwd'");
    target.llPwd = finder.castView(view, R.id.ll_pwd, "field 'llPwd'");
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
  }

  @Override
  public void unbind(T target) {
    target.ivClose2 = null;
    target.pswView = null;
    target.llPwd = null;
    target.cardView = null;
  }
}
