/*
 * Binds the eighteen views of InputVerifyInfoActivity's layout to the activity's fields, and
 * clears them again. The activity calls ButterKnife.bind(this), which uses this binder. bind()
 * looks up each view by its resource id in source and casts it to the field's declared type.
 * unbind() sets the same eighteen fields back to null, so it belongs after the views are no longer
 * needed.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

/**
 * The type bound T lets the binder assign the package-private fields of InputVerifyInfoActivity,
 * or of any subclass, directly and without reflection.
 */
public class InputVerifyInfoActivity$$ViewBinder<T extends InputVerifyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, finder decides how each lookup runs against it, and
   * target receives the results. The one view local is reused for every pair of lookup and cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error. castView converts the view to the field's type, EditText here, and
    // reports the same description if the view is of another class.
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = finder.castView(view, R.id.ed_name, "field 'edName'");
    view = finder.findRequiredView(source, R.id.ed_num, "field 'edNum'");
    target.edNum = finder.castView(view, R.id.ed_num, "field 'edNum'");
    view = finder.findRequiredView(source, R.id.iv_zheng, "field 'ivZheng'");
    target.ivZheng = finder.castView(view, R.id.iv_zheng, "field 'ivZheng'");
    view = finder.findRequiredView(source, R.id.rl_zheng, "field 'rlZheng'");
    target.rlZheng = finder.castView(view, R.id.rl_zheng, "field 'rlZheng'");
    view = finder.findRequiredView(source, R.id.iv_fan, "field 'ivFan'");
    target.ivFan = finder.castView(view, R.id.iv_fan, "field 'ivFan'");
    view = finder.findRequiredView(source, R.id.rl_fan, "field 'rlFan'");
    target.rlFan = finder.castView(view, R.id.rl_fan, "field 'rlFan'");
    view = finder.findRequiredView(source, R.id.iv_shouchi, "field 'ivShouchi'");
    target.ivShouchi = finder.castView(view, R.id.iv_shouchi, "field 'ivShouchi'");
    view = finder.findRequiredView(source, R.id.iv_sc_company, "field 'ivScCompany'");
    target.ivScCompany = finder.castView(view, R.id.iv_sc_company, "field 'ivScCompany'");
    view = finder.findRequiredView(source, R.id.rl_shouchi, "field 'rlShouchi'");
    target.rlShouchi = finder.castView(view, R.id.rl_shouchi, "field 'rlShouchi'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ed_company_name, "field 'edCompanyName'");
    target.edCompanyName = finder.castView(view, R.id.ed_company_name, "field 'edCompanyName'");
    view = finder.findRequiredView(source, R.id.ll_company, "field 'llCompany'");
    target.llCompany = finder.castView(view, R.id.ll_company, "field 'llCompany'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
    target.edCode = finder.castView(view, R.id.ed_code, "field 'edCode'");
    view = finder.findRequiredView(source, R.id.ll_code, "field 'llCode'");
    target.llCode = finder.castView(view, R.id.ll_code, "field 'llCode'");
    view = finder.findRequiredView(source, R.id.tv_zheng, "field 'tvZheng'");
    target.tvZheng = finder.castView(view, R.id.tv_zheng, "field 'tvZheng'");
    view = finder.findRequiredView(source, R.id.tv_fan, "field 'tvFan'");
    target.tvFan = finder.castView(view, R.id.tv_fan, "field 'tvFan'");
    view = finder.findRequiredView(source, R.id.tv_shouchi, "field 'tvShouchi'");
    target.tvShouchi = finder.castView(view, R.id.tv_shouchi, "field 'tvShouchi'");
  }

  /**
   * Nulls every field that bind() set, in the same order, so the activity keeps no references to
   * the views afterwards. The views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.edName = null;
    target.edNum = null;
    target.ivZheng = null;
    target.rlZheng = null;
    target.ivFan = null;
    target.rlFan = null;
    target.ivShouchi = null;
    target.ivScCompany = null;
    target.rlShouchi = null;
    target.tvSubmit = null;
    target.tvName = null;
    target.edCompanyName = null;
    target.llCompany = null;
    target.edCode = null;
    target.llCode = null;
    target.tvZheng = null;
    target.tvFan = null;
    target.tvShouchi = null;
  }
}
