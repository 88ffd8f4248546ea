/*
 * Debounces clicks app-wide through one static time of the last accepted click.
 */
package com.sc.hanfumenbusiness.util;

import android.os.SystemClock;

public class NoFastClickUtils {
    private static final int MIN_DELAY_TIME = 500;
    /**
     * Starts at -500 so the first call passes even when uptime is below 500 ms.
     */
    private static long lastClickTime = -MIN_DELAY_TIME;

    /**
     * 距上次有效点击不足 500ms 为快速点击
     */
    public static boolean isFastClick() {
        long time = SystemClock.uptimeMillis();
        if (time - lastClickTime < MIN_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
