/*
 * Holds the app's push-message permission name as a constant.
 */
package com.sc.hanfumenbusiness;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.sc.hanfumenbusiness.permission.JPUSH_MESSAGE";
    }
}
