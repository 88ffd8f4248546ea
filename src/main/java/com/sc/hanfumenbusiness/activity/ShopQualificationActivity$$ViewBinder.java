/*
 * Connects the six view fields of ShopQualificationActivity to their views by id in bind, and sets
 * the same six back to null in unbind. The activity's ButterKnife.bind(this) call reaches bind,
 * with the activity as both target and source.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class ShopQualificationActivity$$ViewBinder<T extends ShopQualificationActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Every lookup is required. findRequiredView fails with an error naming the quoted field
        // if the id is absent from the layout, and castView fails if the view is not the field's
        // type. A renamed or removed view therefore stops binding at once instead of leaving a
        // null field.
        View view;
        view = finder.findRequiredView(source, R.id.tv_sfrz, "field 'tvSfrz'");
        target.tvSfrz = finder.castView(view, R.id.tv_sfrz, "field 'tvSfrz'");
        view = finder.findRequiredView(source, R.id.rl_sfrz, "field 'rlSfrz'");
        target.rlSfrz = finder.castView(view, R.id.rl_sfrz, "field 'rlSfrz'");
        view = finder.findRequiredView(source, R.id.tv_ptrz, "field 'tvPtrz'");
        target.tvPtrz = finder.castView(view, R.id.tv_ptrz, "field 'tvPtrz'");
        view = finder.findRequiredView(source, R.id.rl_ptrz, "field 'rlPtrz'");
        target.rlPtrz = finder.castView(view, R.id.rl_ptrz, "field 'rlPtrz'");
        view = finder.findRequiredView(source, R.id.tv_bzj, "field 'tvBzj'");
        target.tvBzj = finder.castView(view, R.id.tv_bzj, "field 'tvBzj'");
        view = finder.findRequiredView(source, R.id.rl_bzj, "field 'rlBzj'");
        target.rlBzj = finder.castView(view, R.id.rl_bzj, "field 'rlBzj'");
    }

    @Override
    public void unbind(T target) {
        // Once unbind has run, any later use of these fields throws NullPointerException, and the
        // fields no longer keep the views reachable.
        target.tvSfrz = null;
        target.rlSfrz = null;
        target.tvPtrz = null;
        target.rlPtrz = null;
        target.tvBzj = null;
        target.rlBzj = null;
    }
}
