/*
 * Binds the address list screen's recycler, overlay view, refresh layout and "add new" row to the
 * activity's fields, then nulls them on unbind.
 */
package com.sc.hanfumenbusiness.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddressActivity$$ViewBinder<T extends AddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
    view = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
    // No cast is needed here, because showView is declared as a plain View.
    target.showView = view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_new, "field 'llNew'");
    target.llNew = finder.castView(view, R.id.ll_new, "field 'llNew'");
  }

  @Override
  public void unbind(T target) {
    // Nulling refreshLayout matters beyond memory: AddressActivity checks it for null to drop
    // request answers that arrive after the screen is destroyed.
    target.recycle = null;
    target.showView = null;
    target.refreshLayout = null;
    target.llNew = null;
  }
}
