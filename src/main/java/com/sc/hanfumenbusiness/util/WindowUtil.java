/*
 * Sets up windows whose content starts under the status bar: setWindow colours the status and
 * navigation bars and switches to a layout that ignores the status bar, and addStatusBarHeight
 * pads a top bar by the status bar height. Used together, the bar's background fills the area
 * behind the status bar while its content stays below it.
 */
package com.sc.hanfumenbusiness.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {

    /**
     * Lays the content out under the status bar and colours the status and navigation bars. A
     * light or transparent status bar gets dark icons.
     */
    public static void setWindow(Activity activity, int statusColorRes, int navColorRes) {
        Window window = activity.getWindow();
        // Before Lollipop bar colours cannot be set, so only a translucent status bar is requested
        // and both colour arguments go unused.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        int statusColor = ContextCompat.getColor(activity, statusColorRes);
        // setStatusBarColor only takes effect with the translucent flag cleared and the
        // system-bar-background flag added.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        window.setNavigationBarColor(ContextCompat.getColor(activity, navColorRes));
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark icons exist from Marshmallow on; a fully transparent colour, or one with luminance
        // above 0.5 such as white at 1.0, gets them so the icons stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (Color.alpha(statusColor) == 0 || ColorUtils.calculateLuminance(statusColor) > 0.5)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 顶部栏的 paddingTop 设为状态栏高度 (重复调用不会叠加)
     */
    public static void addStatusBarHeight(Activity activity, View bar) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the platform dimension is not found the top padding becomes 0.
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        bar.setPadding(bar.getPaddingLeft(), height, bar.getPaddingRight(), bar.getPaddingBottom());
    }
}
