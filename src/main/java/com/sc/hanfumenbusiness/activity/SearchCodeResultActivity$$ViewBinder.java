/*
 * Assigns the five views that SearchCodeResultActivity marks with @Bind to its fields, and clears
 * those fields again in unbind.
 */
package com.sc.hanfumenbusiness.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class SearchCodeResultActivity$$ViewBinder<T extends com.sc.hanfumenbusiness.activity.SearchCodeResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is resolved against source with findRequiredView, which fails if the layout lacks it.
   * castView converts the view to the field's declared type. mBarLine is a plain View, so it is
   * assigned without a cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_ll_bar, "field 'mLlBar'");
    target.mLlBar = finder.castView(view, R.id.m_ll_bar, "field 'mLlBar'");
    view = finder.findRequiredView(source, R.id.m_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.m_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_serach, "field 'tvSerach'");
    target.tvSerach = finder.castView(view, R.id.tv_serach, "field 'tvSerach'");
    view = finder.findRequiredView(source, R.id.m_bar_line, "field 'mBarLine'");
    target.mBarLine = view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
  }

  /**
   * Nulls every field that bind set, so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mLlBar = null;
    target.mIvBack = null;
    target.tvSerach = null;
    target.mBarLine = null;
    target.recycle = null;
  }
}
