/*
 * Gives the current Unix time in whole seconds as a string.
 */
package com.sc.hanfumenbusiness.util;

public class TimeUtil {

    /**
     * 当前时间戳 (秒)
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
