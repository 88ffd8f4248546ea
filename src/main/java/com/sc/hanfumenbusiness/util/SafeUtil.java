/*
 * True when the string has a character above space after trimming.
 */
package com.sc.hanfumenbusiness.util;

public class SafeUtil {

    /**
     * 非 null 且不是空白的字符串
     */
    public static boolean isStrSafe(String str) {
        return str != null && str.trim().length() > 0;
    }
}
