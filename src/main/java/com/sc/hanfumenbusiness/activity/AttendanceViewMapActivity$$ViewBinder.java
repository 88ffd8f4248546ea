/*
 * Wires the views of AttendanceViewMapActivity to its fields and releases them again. bind looks
 * up each of seven views by resource id in source through the finder, casts it to the field's type
 * and stores it on the target. unbind sets the same seven fields back to null.
 */
package com.sc.hanfumenbusiness.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.sc.hanfumenbusiness.R;

public class AttendanceViewMapActivity$$ViewBinder<T extends AttendanceViewMapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is used for every id, so each of these views is treated as required in the
   * layout. The quoted field name is the description passed along with each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_ll_bar, "field 'mLlBar'");
    target.mLlBar = finder.castView(view, R.id.m_ll_bar, "field 'mLlBar'");
    view = finder.findRequiredView(source, R.id.ed_serach, "field 'edSerach'");
    target.edSerach = finder.castView(view, R.id.ed_serach, "field 'edSerach'");
    view = finder.findRequiredView(source, R.id.m_tv_right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.m_tv_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.m_bar_line, "field 'mBarLine'");
    // mBarLine is declared as a plain View, so it is assigned without a castView step.
    target.mBarLine = view;
    view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_view, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.search_list, "field 'searchListView'");
    target.searchListView = finder.castView(view, R.id.search_list, "field 'searchListView'");
    view = finder.findRequiredView(source, R.id.m_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.m_iv_back, "field 'mIvBack'");
  }

  /**
   * Clears exactly the fields that bind filled, so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.mLlBar = null;
    target.edSerach = null;
    target.mTvRight = null;
    target.mBarLine = null;
    target.mMapView = null;
    target.searchListView = null;
    target.mIvBack = null;
  }
}
