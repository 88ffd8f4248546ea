/*
 * Base click listener that forwards a click to singleClick only when
 * NoFastClickUtils.isFastClick() returns false, dropping the others.
 */
package com.sc.hanfumenbusiness.callback;

import android.view.View;

import com.sc.hanfumenbusiness.util.NoFastClickUtils;

public abstract class OnMyClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!NoFastClickUtils.isFastClick()) {
            singleClick(v);
        }
    }

    public abstract void singleClick(View v);
}
