/*
 * Binds the screen's text editor field to the ed_up_text view, failing at bind time if the layout
 * lacks it, and clears the field on unbind.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class AddActivityTextActivity$$ViewBinder<T extends AddActivityTextActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.ed_up_text, "field 'edUpText'");
		target.edUpText = finder.castView(view, R.id.ed_up_text, "field 'edUpText'");
	}

	@Override public void unbind(T target) {
		target.edUpText = null;
	}
}
