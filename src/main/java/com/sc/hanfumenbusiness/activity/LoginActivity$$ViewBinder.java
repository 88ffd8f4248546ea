/*
 * Binds the eleven login-screen views into LoginActivity's fields and releases them. bind finds
 * each required view by id in source and casts it to the field's declared type (TextView, EditText
 * or LinearLayout). It passes a field description that ButterKnife uses in its error if the view
 * is missing or of the wrong type. unbind sets the same eleven fields to null.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

/**
 * T is bounded by LoginActivity, and both classes share a package, so the binder can write the
 * activity's package-private fields directly.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.tv_login_title, "field 'tv_login_title'");
        target.tv_login_title = (TextView) finder.castView(view, R.id.tv_login_title, "field 'tv_login_title'");
        view = (View) finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code'");
        target.tv_get_code = (TextView) finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
        // edPhone and edCode are the SMS-login inputs, while edAccount and edPwd below are the
        // password-login inputs. LoginActivity.login reads them according to its mode.
        view = (View) finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
        target.edPhone = (EditText) finder.castView(view, R.id.ed_phone, "field 'edPhone'");
        view = (View) finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
        target.edCode = (EditText) finder.castView(view, R.id.ed_code, "field 'edCode'");
        // llMsg and llAccount are the two panels whose visibility LoginActivity toggles by login
        // mode.
        view = (View) finder.findRequiredView(source, R.id.ll_msg, "field 'llMsg'");
        target.llMsg = (LinearLayout) finder.castView(view, R.id.ll_msg, "field 'llMsg'");
        view = (View) finder.findRequiredView(source, R.id.ed_account, "field 'edAccount'");
        target.edAccount = (EditText) finder.castView(view, R.id.ed_account, "field 'edAccount'");
        view = (View) finder.findRequiredView(source, R.id.ed_pwd, "field 'edPwd'");
        target.edPwd = (EditText) finder.castView(view, R.id.ed_pwd, "field 'edPwd'");
        view = (View) finder.findRequiredView(source, R.id.ll_account, "field 'llAccount'");
        target.llAccount = (LinearLayout) finder.castView(view, R.id.ll_account, "field 'llAccount'");
        view = (View) finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
        target.tvLogin = (TextView) finder.castView(view, R.id.tv_login, "field 'tvLogin'");
        view = (View) finder.findRequiredView(source, R.id.tv_way, "field 'tvWay'");
        target.tvWay = (TextView) finder.castView(view, R.id.tv_way, "field 'tvWay'");
        view = (View) finder.findRequiredView(source, R.id.tv_aguree, "field 'tvAguree'");
        target.tvAguree = (TextView) finder.castView(view, R.id.tv_aguree, "field 'tvAguree'");
    }

    /**
     * unbind must list the same fields as bind. Any field left out would keep its view reference
     * after unbinding.
     */
    public void unbind(T target) {
        target.tv_login_title = null;
        target.tv_get_code = null;
        target.edPhone = null;
        target.edCode = null;
        target.llMsg = null;
        target.edAccount = null;
        target.edPwd = null;
        target.llAccount = null;
        target.tvLogin = null;
        target.tvWay = null;
        target.tvAguree = null;
    }
}
