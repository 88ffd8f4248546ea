/*
 * Looks up nine views in the code details layout and assigns them to CodeDetailsActivity's fields
 * in bind. unbind sets the same fields to null, so the views are not held after unbinding.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class CodeDetailsActivity$$ViewBinder<T extends CodeDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required: a missing id stops binding with an error naming the field. castView
    // converts the found view to the field's type, ImageView for ivHead and TextView for the rest.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_way, "field 'tvWay'");
    target.tvWay = finder.castView(view, R.id.tv_way, "field 'tvWay'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.tv_finish_price, "field 'tvFinishPrice'");
    target.tvFinishPrice = finder.castView(view, R.id.tv_finish_price, "field 'tvFinishPrice'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind assigned, in the same order, so a field added to bind must also
    // be cleared here.
    target.ivHead = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvStatus = null;
    target.tvWay = null;
    target.tvGoodsName = null;
    target.tvTime = null;
    target.tvCode = null;
    target.tvFinishPrice = null;
  }
}
