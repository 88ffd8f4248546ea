/*
 * ButterKnife binder for LoadErroDel.Holder: it looks up tv_refresh, failing if the layout lacks
 * it, casts it to TextView, and clears it again in unbind.
 */
package com.sc.hanfumenbusiness.del;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class LoadErroDel$Holder$$ViewBinder<T extends LoadErroDel.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh'");
    target.tv_refresh = finder.castView(view, R.id.tv_refresh, "field 'tv_refresh'");
  }

  @Override
  public void unbind(T target) {
    target.tv_refresh = null;
  }
}
