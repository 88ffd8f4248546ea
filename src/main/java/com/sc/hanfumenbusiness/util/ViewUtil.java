/*
 * Resizes views by editing their current layout params, so each view must already have params, for
 * instance after inflation into a parent.
 */
package com.sc.hanfumenbusiness.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * 宽度设为屏幕宽度的 1/num
     */
    public static void setNumOfScreenWidthNoPadding(Context context, View view, int num) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = ScreenUtil.getScreenWidth(context) / num;
        view.setLayoutParams(lp);
    }

    /**
     * 高度设为与宽度相同
     */
    public static void setWidthIsHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Copies the width value as it is, so a MATCH_PARENT or WRAP_CONTENT width becomes the
        // height too.
        lp.height = lp.width;
        view.setLayoutParams(lp);
    }
}
