/*
 * Connects the fields of CashierPop.ViewHolder to views in an inflated layout for ButterKnife.
 * bind looks up each view by its resource id under source and assigns it to the matching field,
 * and unbind sets each of those fields back to null. ButterKnife.bind on the holder finds this
 * class by its name and calls bind, so every annotated field in the holder needs a line here with
 * the same id and type. Each id is required. If findRequiredView finds nothing or castView meets
 * the wrong type, ButterKnife raises an error whose message uses the description string to name
 * the field.
 */
package com.sc.hanfumenbusiness.widget.pop;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jungly.gridpasswordview.GridPasswordView;
import com.sc.hanfumenbusiness.R;

public class CashierPop$ViewHolder$$ViewBinder<T extends CashierPop.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair is a lookup followed by a checked cast to the field's declared type, here
    // ImageView.
    view = (View) finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = (ImageView) finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = (View) finder.findRequiredView(source, R.id.iv_close2, "field 'iv_close2'");
    target.iv_close2 = (ImageView) finder.castView(view, R.id.iv_close2, "field 'iv_close2'");
    view = (View) finder.findRequiredView(source, R.id.iv_ali, "field 'ivAli'");
    target.ivAli = (ImageView) finder.castView(view, R.id.iv_ali, "field 'ivAli'");
    view = (View) finder.findRequiredView(source, R.id.rv_alipay, "field 'rvAlipay'");
    target.rvAlipay = (RelativeLayout) finder.castView(view, R.id.rv_alipay, "field 'rvAlipay'");
    view = (View) finder.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin'");
    target.ivWeixin = (ImageView) finder.castView(view, R.id.iv_weixin, "field 'ivWeixin'");
    view = (View) finder.findRequiredView(source, R.id.rv_weixin, "field 'rvWeixin'");
    target.rvWeixin = (RelativeLayout) finder.castView(view, R.id.rv_weixin, "field 'rvWeixin'");
    view = (View) finder.findRequiredView(source, R.id.iv_blance, "field 'ivBlance'");
    target.ivBlance = (ImageView) finder.castView(view, R.id.iv_blance, "field 'ivBlance'");
    view = (View) finder.findRequiredView(source, R.id.rv_blance, "field 'rvBlance'");
    target.rvBlance = (RelativeLayout) finder.castView(view, R.id.rv_blance, "field 'rvBlance'");
    view = (View) finder.findRequiredView(source, R.id.tv_pay_btn, "field 'tvPayBtn'");
    target.tvPayBtn = (TextView) finder.castView(view, R.id.tv_pay_btn, "field 'tvPayBtn'");
    view = (View) finder.findRequiredView(source, R.id.ll_choose, "field 'll_choose'");
    target.ll_choose = (LinearLayout) finder.castView(view, R.id.ll_choose, "field 'll_choose'");
    view = (View) finder.findRequiredView(source, R.id.ll_pwd, "field 'll_pwd'");
    target.ll_pwd = (LinearLayout) finder.castView(view, R.id.ll_pwd, "field 'll_pwd'");
    view = (View) finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    // CardView comes from the support library and GridPasswordView from a third-party widget
    // library, so the layout must declare these exact classes for the casts to succeed.
    target.cardView = (CardView) finder.castView(view, R.id.cardView, "field 'cardView'");
    view = (View) finder.findRequiredView(source, R.id.pswView, "field 'pswView'");
    target.pswView = (GridPasswordView) finder.castView(view, R.id.pswView, "field 'pswView'");
  }

  /**
   * Clears all thirteen references so the holder stops keeping the inflated views alive after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.ivClose = null;
    target.iv_close2 = null;
    target.ivAli = null;
    target.rvAlipay = null;
    target.ivWeixin = null;
    target.rvWeixin = null;
    target.ivBlance = null;
    target.rvBlance = null;
    target.tvPayBtn = null;
    target.ll_choose = null;
    target.ll_pwd = null;
    target.cardView = null;
    target.pswView = null;
  }
}
