/*
 * Connects the fragment's three view fields to the views with matching ids under the given source,
 * and sets them back to null when unbound.
 */
package com.sc.hanfumenbusiness.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassOrderFragment$$ViewBinder<T extends ClassOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.show_view, "field 'showView'");
    target.showView = view;
    view = (View) finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    // The cast goes through the finder so a view of the wrong type fails with the same field
    // description instead of a bare cast error.
    target.recycle = (RecyclerView) finder.castView(view, R.id.recycle, "field 'recycle'");
    view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the fragment drop its view references once its views are gone.
    target.showView = null;
    target.recycle = null;
    target.refreshLayout = null;
  }
}
