/*
 * ButterKnife binder for CustomNullDataDel.Holder. bind finds the three views by id inside the
 * source and assigns them to the holder's fields, and unbind clears those fields again.
 */
package com.sc.hanfumenbusiness.del;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class CustomNullDataDel$Holder$$ViewBinder<T extends CustomNullDataDel.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout; castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_btn, "field 'tvBtn'");
    target.tvBtn = finder.castView(view, R.id.tv_btn, "field 'tvBtn'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the holder from referencing the views after unbinding.
    target.ivImg = null;
    target.tvContent = null;
    target.tvBtn = null;
  }
}
