/*
 * Holds a static lookup of this app's own version number.
 */
package com.sc.hanfumenbusiness.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class APPUtils {

    /**
     * 当前安装包的 versionCode，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            // Looks up this app's own package, and the flag 0 asks for no extra package details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
