/*
 * Generated ButterKnife binder that fills the six view fields of MarketRefundDetailsActivity from
 * its layout and clears them again. bind looks each view up by its resource id and assigns it to
 * the matching field, and unbind sets every one of those fields back to null.
 */
package com.sc.hanfumenbusiness.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MarketRefundDetailsActivity$$ViewBinder<T extends com.sc.hanfumenbusiness.activity.MarketRefundDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is a required find followed by a cast to the field's type. The quoted field name
    // is the text used in the error message if the id is missing or the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = (RecyclerView) finder.castView(view, R.id.recycle, "field 'recycle'");
    view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.tv_btn1, "field 'tvBtn1'");
    target.tvBtn1 = (TextView) finder.castView(view, R.id.tv_btn1, "field 'tvBtn1'");
    view = (View) finder.findRequiredView(source, R.id.tv_btn2, "field 'tvBtn2'");
    target.tvBtn2 = (TextView) finder.castView(view, R.id.tv_btn2, "field 'tvBtn2'");
    view = (View) finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = (LinearLayout) finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
    view = (View) finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = (RelativeLayout) finder.castView(view, R.id.parent, "field 'parent'");
  }

  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy, so the activity stops holding
   * its view hierarchy.
   */
  @Override
  public void unbind(T target) {
    target.recycle = null;
    target.refreshLayout = null;
    target.tvBtn1 = null;
    target.tvBtn2 = null;
    target.rlBottom = null;
    target.parent = null;
  }
}
