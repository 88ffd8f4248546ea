/*
 * Connects the about-page views to an AboutUsActivity's fields and click handling. bind looks up
 * each required view by id in the source and casts it into the matching field. It puts a
 * debouncing click listener on the three rows, and each listener forwards the clicked view to the
 * target's onViewClicked. unbind nulls the same six fields, so bind must run before the activity
 * reads them.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sc.hanfumenbusiness.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    // The description names both the field and the handler method because this view feeds both;
    // findRequiredView puts it in the error it raises when the id is absent.
    view = finder.findRequiredView(source, R.id.rv_1, "field 'rv1' and method 'onViewClicked'");
    target.rv1 = finder.castView(view, R.id.rv_1, "field 'rv1'");
    // The debouncing listener drops a rapid repeat click, so one tap cannot trigger onViewClicked
    // twice and start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_2, "field 'rv2' and method 'onViewClicked'");
    target.rv2 = finder.castView(view, R.id.rv_2, "field 'rv2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_3, "field 'rv3' and method 'onViewClicked'");
    target.rv3 = finder.castView(view, R.id.rv_3, "field 'rv3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // qq1 is only looked up and cast; no listener is attached to it.
    view = finder.findRequiredView(source, R.id.qq1, "field 'qq1'");
    target.qq1 = finder.castView(view, R.id.qq1, "field 'qq1'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, so the activity stops holding references to the views.
    target.ivLogo = null;
    target.tvVersion = null;
    target.rv1 = null;
    target.rv2 = null;
    target.rv3 = null;
    target.qq1 = null;
  }
}
