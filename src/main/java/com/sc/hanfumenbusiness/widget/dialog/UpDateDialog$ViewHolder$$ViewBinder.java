/*
 * Fills each view field of an UpDateDialog.ViewHolder from the update layout and clears those
 * fields again on unbind. ButterKnife.bind(holder, view) reaches bind through this class.
 */
package com.sc.hanfumenbusiness.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class UpDateDialog$ViewHolder$$ViewBinder<T extends UpDateDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id must exist in the layout and each found view must match its field's type. Otherwise
   * binding fails with an error that names the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.tv_btn, "field 'tvBtn'");
    target.tvBtn = finder.castView(view, R.id.tv_btn, "field 'tvBtn'");
    view = finder.findRequiredView(source, R.id.btn, "field 'btn'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.pop, "field 'pop'");
    target.pop = finder.castView(view, R.id.pop, "field 'pop'");
  }

  /**
   * Drops every view reference held by the holder, so the dialog's views are no longer reachable
   * through it.
   */
  @Override public void unbind(T target) {
    target.tvVersion = null;
    target.tvContent = null;
    target.llContent = null;
    target.tvBtn = null;
    target.btn = null;
    target.ivClose = null;
    target.pop = null;
  }
}
