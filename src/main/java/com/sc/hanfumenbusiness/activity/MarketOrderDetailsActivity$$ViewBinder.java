/*
 * Connects each of the activity's seven annotated view fields to the view with the matching id in
 * the inflated layout, and clears them again on unbind. bind looks up every view and casts it to
 * the field's declared type. unbind sets the same fields to null so the activity stops holding the
 * layout's views.
 */
package com.sc.hanfumenbusiness.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MarketOrderDetailsActivity$$ViewBinder<T extends MarketOrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each field takes two steps: findRequiredView locates the view by id, then castView
        // converts it to the field's type. The quoted field name is the label ButterKnife puts in
        // the error it raises when the view is absent or has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
        target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.tv_btn1, "field 'tvBtn1'");
        target.tvBtn1 = finder.castView(view, R.id.tv_btn1, "field 'tvBtn1'");
        view = finder.findRequiredView(source, R.id.tv_btn2, "field 'tvBtn2'");
        target.tvBtn2 = finder.castView(view, R.id.tv_btn2, "field 'tvBtn2'");
        view = finder.findRequiredView(source, R.id.tv_btn3, "field 'tvBtn3'");
        target.tvBtn3 = finder.castView(view, R.id.tv_btn3, "field 'tvBtn3'");
        view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
        target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
        view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
        target.parent = finder.castView(view, R.id.parent, "field 'parent'");
    }

    @Override
    public void unbind(T target) {
        // Every field bound above is nulled here, so a field added to bind also needs a matching
        // line in this method.
        target.recycle = null;
        target.refreshLayout = null;
        target.tvBtn1 = null;
        target.tvBtn2 = null;
        target.tvBtn3 = null;
        target.rlBottom = null;
        target.parent = null;
    }
}
