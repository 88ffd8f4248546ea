/*
 * Binds the six views H5Activity uses from its layout, including the container the web view is
 * attached to, and nulls them again on unbind. Each findRequiredView fails with the quoted field
 * name if the id is absent, and castView checks the found view against the field's type.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class H5Activity$$ViewBinder<T extends H5Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.parent, "field 'parent'");
        target.parent = (LinearLayout) finder.castView(view, R.id.parent, "field 'parent'");
        view = (View) finder.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh'");
        target.tvRefresh = (TextView) finder.castView(view, R.id.tv_refresh, "field 'tvRefresh'");
        view = (View) finder.findRequiredView(source, R.id.ll_erro, "field 'llErro'");
        target.llErro = (LinearLayout) finder.castView(view, R.id.ll_erro, "field 'llErro'");
        view = (View) finder.findRequiredView(source, R.id.rl_msg, "field 'rlMsg'");
        target.rlMsg = (RelativeLayout) finder.castView(view, R.id.rl_msg, "field 'rlMsg'");
        view = (View) finder.findRequiredView(source, R.id.rl_call, "field 'rlCall'");
        target.rlCall = (RelativeLayout) finder.castView(view, R.id.rl_call, "field 'rlCall'");
        view = (View) finder.findRequiredView(source, R.id.ll_contact, "field 'llContact'");
        target.llContact = (LinearLayout) finder.castView(view, R.id.ll_contact, "field 'llContact'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the views be released once unbinding happens, since the
        // activity would otherwise keep pointing at them.
        target.parent = null;
        target.tvRefresh = null;
        target.llErro = null;
        target.rlMsg = null;
        target.rlCall = null;
        target.llContact = null;
    }
}
