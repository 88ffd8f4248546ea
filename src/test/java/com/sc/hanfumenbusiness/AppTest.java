package com.sc.hanfumenbusiness;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sc.hanfumenbusiness.activity.LoginActivity;
import com.sc.hanfumenbusiness.api.TestHost;
import com.sc.hanfumenbusiness.backend.BackendServer;
import com.sc.hanfumenbusiness.net.Api;
import com.sc.hanfumenbusiness.util.NoFastClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend stand-in for each test, and the steps a user takes
 * (open a screen, type, click, wait for the server's answer, follow the started screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The shop's account in the backend stand-in's seed. */
    public static final String ACCOUNT = "jinxiu_shop", PHONE = "13800138000", PASSWORD = "123456";

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestHost.start();
        // The fast-click filter's last click is static and outlives the previous test's clock.
        Field last = NoFastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
        // The default event bus is process-wide too: without a fresh one, the screens of earlier
        // tests would still answer this test's events (and send requests).
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopBackend() {
        // Answers still on their way would otherwise be handled in the next test.
        waitFor(() -> true);
        backend.stop();
    }

    /** No request in flight and no answer waiting on the main looper. */
    static boolean quiet() throws Exception {
        Field client = Api.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * Runs the main looper until the condition holds once every request has answered: requests
     * answer from a worker thread, and a screen may load twice (the second answer rebinds its rows).
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!(quiet() && condition.call())) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The backend's data as it keeps it now. */
    public JsonObject db() throws Exception {
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(backend);
    }

    /** The bytes the backend serves at this URL (an uploaded image). */
    public static byte[] served(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            for (int b; (b = in.read()) >= 0; ) out.write(b);
        }
        return out.toByteArray();
    }

    /** Waits for a toast since the last click and returns its text. */
    public static String toast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a view as a user does; lets the fast-click filter's 500 ms pass first. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowToast.reset();
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** Opens the screen that the last click started, after checking its class. */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Signs in with the shop's account and password from the launcher screen; returns the main screen. */
    public MainActivity signIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.ed_account, ACCOUNT);
        type(login, R.id.ed_pwd, PASSWORD);
        click(login.findViewById(R.id.tv_login));
        waitFor(login::isFinishing);
        MainActivity main = follow(MainActivity.class);
        waitFor(() -> true);
        return main;
    }
}
