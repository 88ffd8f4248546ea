/*
 * Launches the app under Robolectric through the launcher intent its manifest declares and prints
 * the visible text of the first screen to standard output. The view tree is walked depth first
 * from the window's decor view.
 */
package com.sc.hanfumenbusiness;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.hanfumenbusiness.api.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: brings up the backend stand-in, then opens the app the way Android does (the
 * Application, then the launcher activity from the manifest) and prints what the first screen
 * shows. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // The backend must be up and Constans.HOST pointed at it before any activity exists, so
        // that requests made during the launch reach it.
        TestHost.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class comes from the launch intent's component name, and setup() takes the
        // activity through create, start and resume before the screen is printed.
        Activity first = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        AppTest.waitFor(() -> true);
        System.out.println("== " + first.getClass().getSimpleName());
        print(first.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent launch) {
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is checked, so it is wrapped in an AssertionError; the test
            // then fails instead of every caller having to declare it.
            throw new AssertionError(e);
        }
    }

    private static void print(View view) {
        // Returning here skips an invisible or gone view together with its whole subtree, because
        // the recursion below is never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text prints that text followed by its hint in parentheses. EditText and
        // Button are TextViews too, so a filled field with the hint "手机号" prints as "  13800138000
        // (手机号)".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            String hint = text.getHint() == null ? "" : " (" + text.getHint() + ")";
            System.out.println("  " + text.getText() + hint);
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            // A TextView with empty text but a hint prints only the hint, in brackets. A TextView
            // with neither prints nothing, but its children, if it has any, are still visited.
            System.out.println("  [" + ((TextView) view).getHint() + "]");
        }
        // Children are printed in index order, so the output follows the tree depth first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
