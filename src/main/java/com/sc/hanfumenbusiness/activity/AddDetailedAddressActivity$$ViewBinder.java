/*
 * Connects each view field of the address activity to its layout view, and later lets go of those
 * views again. bind asks the finder for each required view by its resource id and then casts it to
 * the field's declared type. The quoted field description goes into the finder's error message if
 * a view is missing or has the wrong type. unbind sets the same seven fields back to null, so the
 * activity no longer holds on to views after unbinding.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.sc.hanfumenbusiness.R;

public class AddDetailedAddressActivity$$ViewBinder<T extends AddDetailedAddressActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_site, "field 'tvSite'");
        target.tvSite = (TextView) finder.castView(view, R.id.tv_site, "field 'tvSite'");
        view = (View) finder.findRequiredView(source, R.id.rl_choose_site, "field 'rlChooseSite'");
        target.rlChooseSite = (RelativeLayout) finder.castView(view, R.id.rl_choose_site, "field 'rlChooseSite'");
        view = (View) finder.findRequiredView(source, R.id.rl_choose_address, "field 'rlChooseAddress'");
        target.rlChooseAddress = (RelativeLayout) finder.castView(view, R.id.rl_choose_address, "field 'rlChooseAddress'");
        view = (View) finder.findRequiredView(source, R.id.rl_img, "field 'rlImg'");
        target.rlImg = (RelativeLayout) finder.castView(view, R.id.rl_img, "field 'rlImg'");
        view = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
        // The line field is declared as a plain View, so the found view is assigned without a
        // typed cast check.
        target.line = (View) view;
        view = (View) finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
        target.ivImg = (MapView) finder.castView(view, R.id.iv_img, "field 'ivImg'");
        view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = (EditText) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind filled, in the same order.
        target.tvSite = null;
        target.rlChooseSite = null;
        target.rlChooseAddress = null;
        target.rlImg = null;
        target.line = null;
        target.ivImg = null;
        target.tvAddress = null;
    }
}
