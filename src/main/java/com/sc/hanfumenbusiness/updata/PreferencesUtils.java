/*
 * Reads and writes long values in the private preferences file HanFuMenShopUpdate.
 */
package com.sc.hanfumenbusiness.updata;

import android.content.Context;

/**
 * 更新下载用的 SharedPreferences 读写
 */
public class PreferencesUtils {
    private static final String NAME = "HanFuMenShopUpdate";

    public static void putLong(Context context, String key, long value) {
        // commit writes synchronously, so the value is saved before the method returns.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    /**
     * 没有存过时返回 -1
     */
    public static long getLong(Context context, String key) {
        // The default covers the case where the key was never written.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, -1);
    }
}
