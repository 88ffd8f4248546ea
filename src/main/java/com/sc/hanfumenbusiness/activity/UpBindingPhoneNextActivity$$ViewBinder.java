/*
 * Fills the eight view fields of UpBindingPhoneNextActivity from its inflated layout, and clears
 * them again on unbind. Each field is looked up by its resource id and cast to the field's
 * declared type, so changing an id or a view type in the layout must be matched here and in the
 * activity's @Bind annotations.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class UpBindingPhoneNextActivity$$ViewBinder<T extends UpBindingPhoneNextActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with an error naming the quoted field when the id is missing from
        // the layout, so the activity cannot run with a null view. castView then converts the
        // plain View to the field's type, reusing the same id and description for its error
        // message.
        view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");

        target.edPhone = finder.castView(view, R.id.ed_phone, "field 'edPhone'");

        view = finder.findRequiredView(source, R.id.ed_phone_yzm, "field 'edPhoneYzm'");

        target.edPhoneYzm = finder.castView(view, R.id.ed_phone_yzm, "field 'edPhoneYzm'");

        view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'");

        target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");

        view = finder.findRequiredView(source, R.id.ll_yzm, "field 'llYzm'");

        target.llYzm = finder.castView(view, R.id.ll_yzm, "field 'llYzm'");

        view = finder.findRequiredView(source, R.id.tv_url, "field 'tvUrl'");

        target.tvUrl = finder.castView(view, R.id.tv_url, "field 'tvUrl'");

        view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");

        target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");

        view = finder.findRequiredView(source, R.id.ed_repwd, "field 'edRepwd'");

        target.edRepwd = finder.castView(view, R.id.ed_repwd, "field 'edRepwd'");

        view = finder.findRequiredView(source, R.id.ed_pwd, "field 'edPwd'");

        target.edPwd = finder.castView(view, R.id.ed_pwd, "field 'edPwd'");

    }

    @Override
    public void unbind(T target) {

        // Nulling every field drops the activity's references to its views. After this, any
        // listener that still touches these fields would hit a null.
        target.edPhone = null;
        target.edPhoneYzm = null;
        target.tvSend = null;
        target.llYzm = null;
        target.tvUrl = null;
        target.tvNext = null;
        target.edRepwd = null;
        target.edPwd = null;

    }

}
