/*
 * Looks up three required views of the account-binding screen by id and casts each into its
 * AccountBindingActivity field; an absent id is reported using the field description. No click
 * listeners are attached here, because the activity sets rv1's listener itself. unbind nulls the
 * same three fields.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class AccountBindingActivity$$ViewBinder<T extends AccountBindingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone_sta, "field 'tvPhoneSta'");
    target.tvPhoneSta = finder.castView(view, R.id.tv_phone_sta, "field 'tvPhoneSta'");
    view = finder.findRequiredView(source, R.id.qq1, "field 'qq1'");
    target.qq1 = finder.castView(view, R.id.qq1, "field 'qq1'");
    view = finder.findRequiredView(source, R.id.rv1, "field 'rv1'");
    target.rv1 = finder.castView(view, R.id.rv1, "field 'rv1'");
  }

  @Override
  public void unbind(T target) {
    target.tvPhoneSta = null;
    target.qq1 = null;
    target.rv1 = null;
  }
}
