/*
 * Fills MapActivity's single map field by id when binding, throwing if the layout lacks it, and
 * clears it in unbind.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_view, "field 'mMapView'");
  }

  @Override
  public void unbind(T target) {
    target.mMapView = null;
  }
}
