/*
 * Connects MainActivity's annotated fields and click handler to its layout. bind finds each view
 * by id, casts it into the matching field, and gives the four tab controls click listeners that
 * forward to onViewClicked; unbind clears the fields again. findRequiredView fails with the given
 * description if the layout lacks an id, so layout ids, fields and the @Bind and @OnClick
 * annotations must change together.
 */
package com.sc.hanfumenbusiness;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends com.sc.hanfumenbusiness.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.rb_order, "field 'rbOrder' and method 'onViewClicked'");
    target.rbOrder = finder.castView(view, R.id.rb_order, "field 'rbOrder'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // No listener is set here: taps on the message tab are taken by its container rl_msg below.
    view = finder.findRequiredView(source, R.id.rb_msg, "field 'rbMsg'");
    target.rbMsg = finder.castView(view, R.id.rb_msg, "field 'rbMsg'");
    view = finder.findRequiredView(source, R.id.tv_msg_num, "field 'tvMsgNum'");
    target.tvMsgNum = finder.castView(view, R.id.tv_msg_num, "field 'tvMsgNum'");
    view = finder.findRequiredView(source, R.id.rl_msg, "field 'rlMsg' and method 'onViewClicked'");
    target.rlMsg = finder.castView(view, R.id.rl_msg, "field 'rlMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_shop, "field 'rbShop' and method 'onViewClicked'");
    target.rbShop = finder.castView(view, R.id.rb_shop, "field 'rbShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_mine, "field 'rbMine' and method 'onViewClicked'");
    target.rbMine = finder.castView(view, R.id.rb_mine, "field 'rbMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.pager = null;
    target.rbOrder = null;
    target.rbMsg = null;
    target.tvMsgNum = null;
    target.rlMsg = null;
    target.rbShop = null;
    target.rbMine = null;
  }
}
