/*
 * Fills each view field of a ScanResultDialog.ViewHolder from the view tree it is bound to, and
 * clears those fields again on unbind. ButterKnife.bind(holder, view) reaches bind through this
 * class, looking each id up in source and casting the found view to the field's type.
 */
package com.sc.hanfumenbusiness.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class ScanResultDialog$ViewHolder$$ViewBinder<T extends ScanResultDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is absent from the layout, findRequiredView fails, and the
   * quoted field text names the field in that error; castView reports a view whose type does not
   * match the field in the same way.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_tik_title, "field 'tvTikTitle'");
    target.tvTikTitle = finder.castView(view, R.id.tv_tik_title, "field 'tvTikTitle'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ll_true, "field 'llTrue'");
    target.llTrue = finder.castView(view, R.id.ll_true, "field 'llTrue'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
  }

  /**
   * Sets every bound field to null so the holder no longer references the dialog's views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTikTitle = null;
    target.tvPrice = null;
    target.tvTime = null;
    target.llTrue = null;
    target.tvSure = null;
  }
}
