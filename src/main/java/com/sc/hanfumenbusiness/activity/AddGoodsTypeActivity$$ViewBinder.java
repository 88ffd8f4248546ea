/*
 * Binds the goods-type editing screen's title input, status label and status icon to the
 * activity's fields, and clears them again on unbind. Each lookup passes a field description that
 * ButterKnife uses in its error when the required view is absent from the layout.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class AddGoodsTypeActivity$$ViewBinder<T extends AddGoodsTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_title, "field 'edTitle'");
    target.edTitle = finder.castView(view, R.id.ed_title, "field 'edTitle'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the three references stops the activity holding views after unbind; any later use
    // of these fields finds null.
    target.edTitle = null;
    target.tvStatus = null;
    target.ivStatus = null;
  }
}
