/*
 * Holds a static check for blank strings.
 */
package com.sc.hanfumenbusiness.jpush;

/**
 * 推送相关的小工具
 */
public class JPushUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String s) {
        // trim strips characters up to and including space, so "  " gives true and " a " gives
        // false.
        return s == null || s.trim().length() == 0;
    }
}
