/*
 * Connects the ten view fields of a WithdrawalActivity to the views in its layout, and clears them
 * again. bind looks up each view by resource id in the given source and casts it to the field's
 * type. unbind nulls the same ten fields. WithdrawalActivity's onDestroy reaches unbind through
 * ButterKnife.unbind, so a network callback that arrives later finds tvBlance null.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class WithdrawalActivity$$ViewBinder<T extends com.sc.hanfumenbusiness.activity.WithdrawalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. The description string names the target field, so a failure to find
   * or cast a view can report which field it was meant for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bank, "field 'ivBank'");
    target.ivBank = finder.castView(view, R.id.iv_bank, "field 'ivBank'");
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
    target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
    view = finder.findRequiredView(source, R.id.mtv_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.mtv_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.tv_bank_card, "field 'tvBankCard'");
    target.tvBankCard = finder.castView(view, R.id.tv_bank_card, "field 'tvBankCard'");
    view = finder.findRequiredView(source, R.id.ed_price, "field 'edPrice'");
    target.edPrice = finder.castView(view, R.id.ed_price, "field 'edPrice'");
    view = finder.findRequiredView(source, R.id.tv_blance, "field 'tvBlance'");
    target.tvBlance = finder.castView(view, R.id.tv_blance, "field 'tvBlance'");
    view = finder.findRequiredView(source, R.id.tv_sumbit, "field 'tvSumbit'");
    target.tvSumbit = finder.castView(view, R.id.tv_sumbit, "field 'tvSumbit'");
    view = finder.findRequiredView(source, R.id.rl_choose, "field 'rlChoose'");
    target.rlChoose = finder.castView(view, R.id.rl_choose, "field 'rlChoose'");
    view = finder.findRequiredView(source, R.id.tv_null_bank, "field 'tvNullBank'");
    target.tvNullBank = finder.castView(view, R.id.tv_null_bank, "field 'tvNullBank'");
    view = finder.findRequiredView(source, R.id.ll_bank, "field 'llBank'");
    target.llBank = finder.castView(view, R.id.ll_bank, "field 'llBank'");
  }

  /**
   * Nulling the fields lets the activity tell that it has been unbound: getData's success callback
   * checks tvBlance for null and returns early instead of touching views.
   */
  @Override public void unbind(T target) {
    target.ivBank = null;
    target.tvBank = null;
    target.mtv_title = null;
    target.tvBankCard = null;
    target.edPrice = null;
    target.tvBlance = null;
    target.tvSumbit = null;
    target.rlChoose = null;
    target.tvNullBank = null;
    target.llBank = null;
  }
}
