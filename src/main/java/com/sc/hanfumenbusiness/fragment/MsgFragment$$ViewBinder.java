/*
 * Binds MsgFragment's top-bar views and its container. bind finds each id in source, casts it
 * where the field has a narrower type than View, and assigns it to the target. unbind sets the
 * same four fields back to null, so the fragment keeps no views after it is released.
 */
package com.sc.hanfumenbusiness.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class MsgFragment$$ViewBinder<T extends com.sc.hanfumenbusiness.fragment.MsgFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_bar_fra, "field 'll_bar_fra'");
    target.ll_bar_fra = (LinearLayout) finder.castView(view, R.id.ll_bar_fra, "field 'll_bar_fra'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_fra, "field 'tv_title_fra'");
    target.tv_title_fra = (TextView) finder.castView(view, R.id.tv_title_fra, "field 'tv_title_fra'");
    view = (View) finder.findRequiredView(source, R.id.bar_line_fra, "field 'bar_line_fra'");
    // bar_line_fra is declared as a plain View, so it needs no castView. A missing id still throws
    // from findRequiredView.
    target.bar_line_fra = view;
    view = (View) finder.findRequiredView(source, R.id.fr_container, "field 'frContainer'");
    target.frContainer = (FrameLayout) finder.castView(view, R.id.fr_container, "field 'frContainer'");
  }

  @Override
  public void unbind(T target) {
    target.ll_bar_fra = null;
    target.tv_title_fra = null;
    target.bar_line_fra = null;
    target.frContainer = null;
  }
}
