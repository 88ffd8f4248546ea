/*
 * Binds the refund details screen's three views by resource id into the target activity and
 * releases them again. bind finds each required view in source, casting the list and refresh
 * container to their types; unbind nulls the same three fields.
 */
package com.sc.hanfumenbusiness.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityOrderBackDetailsActivity$$ViewBinder<T extends com.sc.hanfumenbusiness.activity.ActivityOrderBackDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // inflated layout, so each id must exist in the activity's content view.
    view = (View) finder.findRequiredView(source, R.id.show_view, "field 'showView'");
    target.showView = view;
    view = (View) finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = (RecyclerView) finder.castView(view, R.id.recycle, "field 'recycle'");
    view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references keeps the binder from holding views after the target is unbound.
    target.showView = null;
    target.recycle = null;
    target.refreshLayout = null;
  }
}
