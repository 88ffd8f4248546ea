/*
 * Drives the signed-in app through about-us and the update dialog and download, the region-data
 * sync, the partner and customer-service web pages, and push registration and delivery. Each
 * assertion is checked against what the local backend serves. Pages open as H5Activity, so page()
 * waits for that start, follows it and checks its title before loaded() reads the URL the WebView
 * actually loaded.
 */
package com.sc.hanfumenbusiness;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sc.hanfumenbusiness.activity.AboutUsActivity;
import com.sc.hanfumenbusiness.activity.H5Activity;
import com.sc.hanfumenbusiness.activity.SettingActivity;
import com.sc.hanfumenbusiness.bean.LocalAddressBean;
import com.sc.hanfumenbusiness.jpush.LocalBroadcastManager;
import com.sc.hanfumenbusiness.updata.PreferencesUtils;
import com.sc.hanfumenbusiness.util.FileUtils;
import com.sc.hanfumenbusiness.util.SPUtil;
import com.sc.hanfumenbusiness.widget.dialog.AskDialog;
import com.sc.hanfumenbusiness.widget.dialog.UpDateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.sc.hanfumenbusiness.ProfileTest.mine;
import static com.sc.hanfumenbusiness.ProfileTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** About us and updates, region data, customer service and partner pages, push. */
public class UpkeepTest extends AppTest {

    /** The URL the page's WebView (AgentWeb) loaded. */
    private static String loaded(H5Activity page) {
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so this reports
        // what AgentWeb loaded and not what the intent carried.
        return shadowOf(web(page.findViewById(R.id.parent))).getLastLoadedUrl();
    }

    /**
     * Depth-first search that returns the first WebView found under view, or null when the subtree
     * holds none.
     */
    private static WebView web(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (web(((ViewGroup) view).getChildAt(i)) != null) return web(((ViewGroup) view).getChildAt(i));
        return null;
    }

    private static H5Activity page(String title) {
        // peekNextStartedActivity leaves the intent queued, so follow() can still take it once the
        // wait ends.
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && H5Activity.class.getName().equals(next.getComponent().getClassName());
        });
        H5Activity page = follow(H5Activity.class);
        // The title check makes sure the click opened the intended page and not some other
        // H5Activity.
        assertEquals(title, text(page, R.id.tv_title));
        return page;
    }

    @Test
    public void aboutUsShowsPagesAndDownloadsTheUpdate() {
        MainActivity main = signIn();
        click(row(mine(main), 1).findViewById(R.id.rl_setting));
        click(row(follow(SettingActivity.class), 0).findViewById(R.id.rl_about));
        AboutUsActivity about = follow(AboutUsActivity.class);
        assertEquals("V1.0", text(about, R.id.tv_version));
        click(about.findViewById(R.id.rv_1));
        // The backend's policy path answers /h5/agreement for type 1 and /h5/privacy otherwise.
        // Comparing against backend.url() shows that the app loads the URL the server returned.
        assertEquals(backend.url() + "/h5/agreement", loaded(page("商家协议")));
        click(about.findViewById(R.id.rv_2));
        assertEquals(backend.url() + "/h5/privacy", loaded(page("隐私政策")));

        click(about.findViewById(R.id.rv_3));
        // The update check answers asynchronously, and version_update.go returns data only when
        // its stored version code is greater than the code the app sends.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpDateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        // The dialog title is the server's version followed by 更新内容.
        assertEquals("1.1.0更新内容", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.iv_close).getVisibility());
        // After the download starts, the button is gone, so the same update cannot be started
        // again from this dialog.
        click(update.findViewById(R.id.tv_btn));
        assertEquals("新版本正在下载中...", toast());
        assertEquals(View.GONE, update.findViewById(R.id.tv_btn).getVisibility());
        DownloadManager downloads = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        // The enqueue id is read back from preferences under "HanFuMenShopDownloadId", so the app
        // must have saved it there. The DownloadManager shadow returns the request that was
        // enqueued under that id.
        DownloadManager.Request request = shadowOf(downloads).getRequest(PreferencesUtils.getLong(about, "HanFuMenShopDownloadId"));
        assertEquals(backend.url() + "/h5/download", shadowOf(request).getUri().toString());
        update.dismiss();
    }

    @Test
    public void checksForUpdateAtStartOnceStorageIsGranted() {
        // The grant comes before signIn() because the start-up update check runs as the main
        // screen comes up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        signIn();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpDateDialog);
        assertEquals("1.1.0更新内容", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void regionDataFollowsTheServersEdition() throws Exception {
        MainActivity main = signIn();
        // The region file is fetched in the background after sign-in and written into the app's
        // files directory, so the test waits for the file to appear.
        waitFor(() -> main.getFileStreamPath("address.json").exists());
        // The edition the server reported (3) is saved only after the file has been written.
        assertEquals(3, SPUtil.get(Constant.SP.ADDRESSVERSION, SPUtil.Type.INT));
        List<LocalAddressBean> regions = new Gson().fromJson(FileUtils.readFile(main, "address.json"),
                new TypeToken<List<LocalAddressBean>>() {
                }.getType());
        // The file is a province, city, district tree: index 1 is a province, and its first city's
        // second child is a district.
        assertEquals("陕西省", regions.get(1).getName());
        assertEquals("碑林区", regions.get(1).getChildren().get(0).getChildren().get(1).getName());

        // The same edition is not fetched again; an older one is.
        main.deleteFile("address.json");
        // With the file gone but edition 3 still saved, a fresh main screen must not fetch again,
        // because the server's edition is not newer.
        open(MainActivity.class, new Intent());
        // A wait on a condition cannot prove that something did not happen, so the sleep gives any
        // fetch time to finish before the file's absence is checked.
        Thread.sleep(500);
        waitFor(() -> true);
        assertFalse(main.getFileStreamPath("address.json").exists());
        // Lowering the saved edition to 2 makes the server's 3 newer, so the next launch downloads
        // again and saves 3.
        SPUtil.put(Constant.SP.ADDRESSVERSION, 2);
        open(MainActivity.class, new Intent());
        waitFor(() -> main.getFileStreamPath("address.json").exists());
        assertEquals(3, SPUtil.get(Constant.SP.ADDRESSVERSION, SPUtil.Type.INT));
    }

    @Test
    public void contactsServiceAndOpensPartnerPage() {
        MainActivity main = signIn();
        View mine = mine(main);
        // The shop's mobile being saved under "mobile" marks that the mine screen's data has
        // arrived before its rows are clicked.
        waitFor(() -> PHONE.equals(SPUtil.get("mobile", SPUtil.Type.STR)));
        click(row(mine, 1).findViewById(R.id.rl_together));
        assertEquals(backend.url() + "/h5/partner", loaded(page("合伙人招募")));

        click(row(mine, 1).findViewById(R.id.rl_back));
        H5Activity service = page("联系客服");
        assertEquals(backend.url() + "/h5/service", loaded(service));
        click(service.findViewById(R.id.rl_call));
        // Calling the service number first asks for confirmation in an AskDialog, and the dial
        // intent starts only after tv_sure is clicked.
        AskDialog ask = (AskDialog) ShadowDialog.getLatestDialog();
        click(ask.findViewById(R.id.tv_sure));
        // getNextStartedActivity removes the intent from the queue, unlike the peek used in
        // page().
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008000000", dial.getDataString());
    }

    @Test
    public void pushIdGoesWithLoginAndMessagesReachMain() throws Exception {
        // The manager is a process-wide singleton: start from a fresh one, as a new process does.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // The reset happens before signIn(), so every registration in this test goes to the same
        // new instance.
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity main = signIn();
        String id = JPushInterface.getRegistrationID(main);
        assertFalse(id.isEmpty());
        // The login path copies the registrationid field sent with the login form into the shop
        // record, so this proves the push id travelled with the login.
        assertEquals(id, backend.shop("registrationid"));

        // An anonymous class can capture only effectively final locals, so a one-element array
        // carries the received intent out of onReceive.
        Intent[] got = new Intent[1];
        // main.new binds the receiver to this MainActivity, and calling super.onReceive keeps the
        // app's own handling of the message.
        LocalBroadcastManager.getInstance(main).registerReceiver(main.new MessageReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent;
                super.onReceive(context, intent);
            }
        }, new IntentFilter(MainActivity.MESSAGE_RECEIVED_ACTION));
        // Delivery reaches the receiver through the broadcast manager and not inline, so the test
        // waits on got[0] instead of asserting at once.
        JPushInterface.deliver(main, "新订单", "{\"id\":1}");
        waitFor(() -> got[0] != null);
        assertEquals("新订单", got[0].getStringExtra(MainActivity.KEY_MESSAGE));
        assertEquals("{\"id\":1}", got[0].getStringExtra(MainActivity.KEY_EXTRAS));
    }
}
