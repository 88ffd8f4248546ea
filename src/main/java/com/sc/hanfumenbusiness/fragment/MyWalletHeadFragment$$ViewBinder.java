/*
 * Connects MyWalletHeadFragment's tvPrice field to the tv_price view found in the given source on
 * bind, and clears that field on unbind so the fragment keeps no reference to the view.
 */
package com.sc.hanfumenbusiness.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class MyWalletHeadFragment$$ViewBinder<T extends com.sc.hanfumenbusiness.fragment.MyWalletHeadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
  }

  @Override
  public void unbind(T target) {
    target.tvPrice = null;
  }
}
