/*
 * Keeps a singleton list of open activities that callers add to and remove from, and can finish
 * all of them but one.
 */
package com.sc.hanfumenbusiness.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的页面列表：BaseActivity 在 onCreate 加入、onDestroy 移除。
 */
public class ActivityManagement {
    private static ActivityManagement instance;
    /**
     * Holds strong references, so an activity stays reachable until removeActivity is called for
     * it.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagement getInstance() {
        if (instance == null) {
            instance = new ActivityManagement();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭除 activity 以外的所有页面（遍历副本，removeActivity 在各页面 onDestroy 中才执行）
     */
    public static void finishExceptMyActivity(Activity activity) {
        for (Activity a : new ArrayList<>(getInstance().activities)) {
            // Compares by identity, so the activity to keep must be the same instance that was
            // added.
            if (a != activity) {
                a.finish();
            }
        }
    }
}
