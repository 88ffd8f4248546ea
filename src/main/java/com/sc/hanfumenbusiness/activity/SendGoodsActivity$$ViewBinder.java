/*
 * Assigns the four views that SendGoodsActivity marks with @Bind to its fields, and nulls them
 * again in unbind. bind resolves each id with findRequiredView, which fails on a missing id, then
 * casts the view to the field's type with castView.
 */
package com.sc.hanfumenbusiness.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class SendGoodsActivity$$ViewBinder<T extends com.sc.hanfumenbusiness.activity.SendGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
    view = finder.findRequiredView(source, R.id.tv_sumbit, "field 'tvSumbit'");
    target.tvSumbit = finder.castView(view, R.id.tv_sumbit, "field 'tvSumbit'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.ll_select, "field 'llSelect'");
    target.llSelect = finder.castView(view, R.id.ll_select, "field 'llSelect'");
  }

  /**
   * Clears each field set in bind, so no view stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.recycle = null;
    target.tvSumbit = null;
    target.ivStatus = null;
    target.llSelect = null;
  }
}
