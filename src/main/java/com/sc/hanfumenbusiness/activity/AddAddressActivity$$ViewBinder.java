/*
 * Fills AddAddressActivity's six view fields by id when ButterKnife.bind runs, and clears them in
 * unbind. findRequiredView throws if the layout lacks one of the ids, and puts the quoted field
 * name in the message. castView then casts each view to its field's declared type.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = finder.castView(view, R.id.ed_name, "field 'edName'");
    view = finder.findRequiredView(source, R.id.ed_mobile, "field 'edMobile'");
    target.edMobile = finder.castView(view, R.id.ed_mobile, "field 'edMobile'");
    view = finder.findRequiredView(source, R.id.rl_choose_site, "field 'rlChooseSite'");
    target.rlChooseSite = finder.castView(view, R.id.rl_choose_site, "field 'rlChooseSite'");
    view = finder.findRequiredView(source, R.id.tv_site, "field 'tvSite'");
    target.tvSite = finder.castView(view, R.id.tv_site, "field 'tvSite'");
    view = finder.findRequiredView(source, R.id.ed_address, "field 'edAddress'");
    target.edAddress = finder.castView(view, R.id.ed_address, "field 'edAddress'");
    view = finder.findRequiredView(source, R.id.iv_default, "field 'ivDefault'");
    target.ivDefault = finder.castView(view, R.id.iv_default, "field 'ivDefault'");
  }

  /**
   * Nulls every bound field, so the Activity no longer holds its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.edName = null;
    target.edMobile = null;
    target.rlChooseSite = null;
    target.tvSite = null;
    target.edAddress = null;
    target.ivDefault = null;
  }
}
