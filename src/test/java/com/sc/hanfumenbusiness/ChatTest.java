/*
 * Robolectric tests of chatting with a buyer through the IM client's chat manager: deliver injects
 * incoming messages, and the conversation list and chat screen react to them. chatRows waits until
 * the chat list holds exactly n rows and returns each row as text, as sender: message. send types
 * into the input and clicks send. The tests cover opening a chat from the message list, unread
 * badge counts, recreation, refusing to chat with one's own id, opening from an order, and sending
 * pictures and locations.
 */
package com.sc.hanfumenbusiness;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.sc.hanfumenbusiness.activity.MarketOrderDetailsActivity;
import com.sc.hanfumenbusiness.activity.NewChatActivity;
import com.sc.hanfumenbusiness.fragment.MyChatFragment;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sc.hanfumenbusiness.MessageTest.back;
import static com.sc.hanfumenbusiness.MessageTest.conversation;
import static com.sc.hanfumenbusiness.MessageTest.messages;
import static com.sc.hanfumenbusiness.MessageTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Chat with a buyer over the IM stand-in: NewChatActivity hosting MyChatFragment. */
public class ChatTest extends AppTest {

    /** The chat's rows, once there are n of them. */
    static List<String> chatRows(Activity chat, int n) {
        ListView list = chat.findViewById(R.id.ease_list);
        // The wait is for exactly n rows, so an extra or a missing message times out instead of
        // passing.
        waitFor(() -> list.getAdapter().getCount() == n);
        List<String> rows = new ArrayList<>();
        // Each adapter item is turned into text with String.valueOf, which gives the sender:
        // message form compared in the tests.
        for (int i = 0; i < n; i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
        return rows;
    }

    static void send(Activity chat, String text) {
        type(chat, R.id.ease_input, text);
        click(chat.findViewById(R.id.ease_send));
    }

    @Test
    public void buyerMessageOpensChatFromList() {
        MainActivity main = signIn();
        View tab = messages(main);
        EMClient.getInstance().chatManager().deliver("user20002", "请问有货吗");
        // One delivered message raises the badge to 5; reading the chat takes it back down to 4
        // further on.
        waitFor(() -> "5".equals(text(main, R.id.tv_msg_num)));
        // The delivered conversation sits at list position 1; in cantChatWithYourself one delivery
        // leaves 2 items, with the conversation at position 1.
        assertEquals(true, shadowOf((ListView) tab.findViewById(R.id.ease_list)).performItemClick(1));
        NewChatActivity chat = follow(NewChatActivity.class);
        // The title changes to the buyer's display name only after a lookup, so it is waited for.
        waitFor(() -> "清和".equals(text(chat, R.id.tv_title)));
        assertEquals(Arrays.asList("user20002: 请问有货吗"), chatRows(chat, 1));
        // Reading the chat clears its unread count from the badge (the chat asks for it after 600 ms).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> "4".equals(text(main, R.id.tv_msg_num)));
        send(chat, "有的，欢迎下单");
        assertEquals(Arrays.asList("user20002: 请问有货吗", "我: 有的，欢迎下单"), chatRows(chat, 2));
        back(main, chat);
        // Back on the list, the conversation row shows the latest message, the one just sent.
        assertEquals("user20002 / 有的，欢迎下单", conversation(tab, 0));
    }

    /** Recreated (as on rotation), the chat holds one chat page, which still shows the messages and sends. */
    @Test
    public void recreatedChatKeepsOneChatPage() {
        MainActivity main = signIn();
        View tab = messages(main);
        EMClient.getInstance().chatManager().deliver("user20002", "请问有货吗");
        waitFor(() -> "5".equals(text(main, R.id.tv_msg_num)));
        shadowOf((ListView) tab.findViewById(R.id.ease_list)).performItemClick(1);
        // The activity is built through a controller rather than follow, because recreate needs
        // the controller.
        ActivityController<NewChatActivity> controller = Robolectric.buildActivity(NewChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(() -> "清和".equals(text(controller.get(), R.id.tv_title)));
        controller.recreate();
        waitFor(() -> true);
        NewChatActivity chat = controller.get();
        int pages = 0;
        for (Fragment f : chat.getSupportFragmentManager().getFragments())
            if (f instanceof MyChatFragment && f.getId() == R.id.fl_chat) pages++;
        // Exactly one chat fragment in fl_chat means the restored page isn't joined by a second
        // one added on recreation.
        assertEquals(1, pages);
        assertEquals("清和", text(chat, R.id.tv_title));
        assertEquals(Arrays.asList("user20002: 请问有货吗"), chatRows(chat, 1));
        send(chat, "有的，欢迎下单");
        assertEquals(Arrays.asList("user20002: 请问有货吗", "我: 有的，欢迎下单"), chatRows(chat, 2));
    }

    @Test
    public void cantChatWithYourself() {
        View tab = messages(signIn());
        EMClient.getInstance().chatManager().deliver("shop10001", "自己发的");
        ListView list = tab.findViewById(R.id.ease_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Clearing the toast and the started activities makes the checks below see only what this
        // click did.
        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(list).performItemClick(1);
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        // No started activity means the click opened no chat.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chatFromOrderDetailsReopensFromList() {
        MainActivity main = signIn();
        // Order 2 is opened directly; its rows load from the server, and the wait for more than 3
        // rows makes sure the message row exists.
        MarketOrderDetailsActivity order = open(MarketOrderDetailsActivity.class, new Intent().putExtra("order_id", 2));
        RecyclerView rv = order.findViewById(R.id.recycle);
        waitFor(() -> rv.getAdapter().getItemCount() > 3);
        // The message button is in the second-to-last row of the order details list.
        click(row(order, rv.getAdapter().getItemCount() - 2).findViewById(R.id.rl_msg));
        NewChatActivity chat = follow(NewChatActivity.class);
        assertEquals("清和", text(chat, R.id.tv_title));
        send(chat, "您的裙子今天发出");
        chat.finish();
        View tab = messages(main);
        assertEquals("user20002 / 您的裙子今天发出", conversation(tab, 0));
        shadowOf((ListView) tab.findViewById(R.id.ease_list)).performItemClick(1);
        NewChatActivity again = follow(NewChatActivity.class);
        assertEquals("清和", again.getIntent().getStringExtra("user"));
        // Reopened from the list, the intent carries the buyer's display name and numeric id,
        // taken from the conversation rather than from the order.
        assertEquals(20002, again.getIntent().getIntExtra("userid", 0));
        assertEquals(Arrays.asList("我: 您的裙子今天发出"), chatRows(again, 1));
    }

    @Test
    public void picturesAndLocationAreSentAsTheirKinds() throws Exception {
        signIn();
        // With these permissions granted, the picture and location buttons go straight to their
        // work instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        NewChatActivity chat = open(NewChatActivity.class, new Intent().putExtra("user", "小满").putExtra("id", 20001)
                .putExtra("head", "").putExtra("userId", "user20001"));
        // The album answers with one picture of the device.
        click(chat.findViewById(R.id.ease_picture));
        // The picture button starts the album picker for a result, which the test answers itself.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40×30 JPEG is written so the picked file can be read and sent as an image
            // message.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, new ArrayList<>(Arrays.asList(Uri.fromFile(photo)))));
        // A picture message is listed as [图片], not as its file name.
        assertEquals(Arrays.asList("我: [图片]"), chatRows(chat, 1));

        // With location services off the fix fails; with them on, the place is sent.
        click(chat.findViewById(R.id.ease_location));
        waitFor(() -> {
            // Moving the looper clock forward 100 ms per round lets the location attempt run out
            // and post its failure toast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals("定位失败了", ShadowToast.getTextOfLatestToast());
        ShadowLocationManager gps = shadowOf((LocationManager) chat.getSystemService(Context.LOCATION_SERVICE));
        gps.setLocationEnabled(true);
        // Turning on location and the GPS provider lets the second attempt receive a fix.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(chat.findViewById(R.id.ease_location));
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(30.25);
        place.setLongitude(120.15);
        place.setAccuracy(5);
        place.setTime(System.currentTimeMillis());
        // Time and elapsed-realtime are set to now, so the fix carries a current timestamp.
        place.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        ListView list = chat.findViewById(R.id.ease_list);
        waitFor(() -> {
            // The fix is re-sent on each round, because the location listener may register only
            // after the click's work has settled.
            gps.simulateLocation(place);
            return list.getAdapter().getCount() == 2;
        });
        // No geocoding cloud here, so the place has no address.
        assertEquals(Arrays.asList("我: [图片]", "我: [位置] "), chatRows(chat, 2));
    }
}
