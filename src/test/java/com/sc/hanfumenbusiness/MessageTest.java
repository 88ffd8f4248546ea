/*
 * Drives the messages tab against the test backend. messages() opens the tab and waits for the
 * unread counts, row() and conversation() read list rows once laid out, and back() closes a pushed
 * screen and then pauses and resumes MainActivity so the tab reloads. Each test signs in first,
 * chains these helpers and uses follow() on each started screen before reading it. The main
 * screen's badge is checked as the sum of the tab's counts plus unread chats. The paging test
 * grows the backend's notice list so that a second page is needed.
 */
package com.sc.hanfumenbusiness;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.sc.hanfumenbusiness.activity.ActivityOrderDetailsActivity;
import com.sc.hanfumenbusiness.activity.ClassOrderDetailsActivity;
import com.sc.hanfumenbusiness.activity.MarketOrderDetailsActivity;
import com.sc.hanfumenbusiness.activity.MsgListActivity;
import com.sc.hanfumenbusiness.fragment.MsgFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sc.hanfumenbusiness.MarketOrderTest.list;
import static com.sc.hanfumenbusiness.MarketOrderTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab: unread counts and badge, system notices, trade messages. */
public class MessageTest extends AppTest {

    /** Shows the messages tab and waits for the unread counts; returns the tab's (newest) list view. */
    static View messages(MainActivity main) {
        click(main.findViewById(R.id.rl_msg));
        // Index 2 is the messages tab's place in the fragment manager's list. The tab's counts and
        // its chat rows are both read from the conversation list fragment's view.
        View list = ((MsgFragment) main.getSupportFragmentManager().getFragments().get(2)).conversationListFragment.getView();
        // The counts come from the server, so an empty trade count means the answer is not shown
        // yet.
        waitFor(() -> label(list, R.id.tv_num2).length() > 0);
        return list;
    }

    static String label(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Row i of a list screen, once the server's answer is shown. */
    static View row(Activity screen, int i) {
        RecyclerView rv = screen.findViewById(R.id.recycle);
        waitFor(() -> rv.getAdapter().getItemCount() > i);
        // A RecyclerView binds no holders until it is measured and laid out; this fixed 1080x1920
        // pass creates them, so findViewHolderForAdapterPosition does not return null for
        // positions on screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Conversation row i (after the header) as "name / last message". */
    static String conversation(View tab, int i) {
        ListView list = tab.findViewById(R.id.ease_list);
        // Adapter position 0 is the header, so conversation i sits at i + 1; a null convertView
        // makes getView inflate a fresh row.
        View row = list.getAdapter().getView(i + 1, null, list);
        return label(row, android.R.id.text1) + " / " + label(row, android.R.id.text2);
    }

    /**
     * Leaves the screen, once the requests its opening sent have answered (a user reads it first),
     * and comes back to the main one, which then resumes.
     */
    static void back(MainActivity main, Activity screen) {
        // The first wait lets the screen's opening requests answer before the screen is finished.
        waitFor(() -> true);
        screen.finish();
        // Pausing and resuming by hand runs MainActivity's onResume, which is what reloads the
        // counts; the last wait lets those reloads answer.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> true);
    }

    @Test
    public void tabShowsUnreadCountsConversationsAndBadge() {
        MainActivity main = signIn();
        View tab = messages(main);
        // The seed has one unread notice and three unread trade messages, so the main badge shows
        // 1 + 3 = 4.
        assertEquals("1", label(tab, R.id.tv_num1));
        assertEquals("3", label(tab, R.id.tv_num2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg_num).getVisibility());
        assertEquals("4", text(main, R.id.tv_msg_num));

        // One incoming chat message adds a conversation row and one unread, which takes the badge
        // from 4 to 5.
        EMClient.getInstance().chatManager().deliver("user20001", "在吗");
        // A count of 2 is the header plus the new conversation.
        waitFor(() -> ((ListView) tab.findViewById(R.id.ease_list)).getAdapter().getCount() == 2);
        assertEquals("user20001 (1) / 在吗", conversation(tab, 0));
        assertEquals("5", text(main, R.id.tv_msg_num));

        // Opening the trade messages clears their count, here and on the server.
        click(tab.findViewById(R.id.rl_2));
        MsgListActivity trades = follow(MsgListActivity.class);
        // Type 2 selects the trade list; rl_1 opens the notice list, as the next test shows.
        assertEquals(2, trades.getIntent().getIntExtra("type", -1));
        back(main, trades);
        // After back() the trade count is hidden rather than shown as zero, and the badge loses
        // its 3: 5 - 3 = 2.
        waitFor(() -> tab.findViewById(R.id.tv_num2).getVisibility() == View.GONE);
        assertEquals("1", label(tab, R.id.tv_num1));
        assertEquals("2", text(main, R.id.tv_msg_num));
    }

    @Test
    public void systemNoticesListFromTab() {
        MainActivity main = signIn();
        click(messages(main).findViewById(R.id.rl_1));
        MsgListActivity notices = follow(MsgListActivity.class);
        assertEquals("通知消息", text(notices, R.id.tv_title));
        assertEquals("端午活动报名开启", label(row(notices, 0), R.id.tv_name));
        assertEquals("平台端午汉服游活动开始报名，欢迎商家参与。", label(row(notices, 0), R.id.tv_content));
        assertEquals("2025-05-09 10:00:00", label(row(notices, 0), R.id.tv_time));
        assertEquals("保证金规则调整", label(row(notices, 1), R.id.tv_name));
        assertEquals(2, ((RecyclerView) notices.findViewById(R.id.recycle)).getAdapter().getItemCount());
    }

    @Test
    public void tradeMessagesOpenTheirOrders() {
        MainActivity main = signIn();
        click(messages(main).findViewById(R.id.rl_2));
        MsgListActivity trades = follow(MsgListActivity.class);
        assertEquals("交易消息", text(trades, R.id.tv_title));
        // Row 1 is a market order message; rows 2 and 3 are the class and activity trades that the
        // loop below taps.
        assertEquals("您有新的待发货订单", label(row(trades, 1), R.id.tv_name));
        assertEquals("订单编号：M202505090002", label(row(trades, 1), R.id.tv_sn));
        // A class trade opens the class order, an activity trade the sign-up order.
        Class<?>[] screens = {ClassOrderDetailsActivity.class, ActivityOrderDetailsActivity.class};
        for (int i = 0; i < 2; i++) {
            // When i = 0 the loop taps row 2 and expects the class order screen; when i = 1 it
            // taps row 3 and expects the activity order screen. Both carry order_id 1.
            click(row(trades, i + 2));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(1, started.getIntExtra("order_id", -1));
        }
        click(row(trades, 1));
        MarketOrderDetailsActivity order = follow(MarketOrderDetailsActivity.class);
        RecyclerView rv = order.findViewById(R.id.recycle);
        // The order screen's list fills in over several steps. More than three items means the row
        // with the order number, read from the last position, is present.
        waitFor(() -> rv.getAdapter().getItemCount() > 3);
        assertEquals("订单编号：M202505090002", label(row(order, rv.getAdapter().getItemCount() - 1), R.id.tv_sn));
    }

    /** Pulling up at the end of the notices shows the second page's notices after the first page's. */
    @Test
    public void noticesLoadNextPageOnPullUp() throws Exception {
        // db() exposes the backend's data. Twenty copies of the second notice, with ids 101 to
        // 120, make 22 notices, more than the 20 the first page shows.
        JsonArray all = db().getAsJsonArray("notices");
        for (int n = 1; n <= 20; n++) {
            JsonObject copy = all.get(1).getAsJsonObject().deepCopy();
            copy.addProperty("id", 100 + n);
            copy.addProperty("title", "往期通知 " + n);
            all.add(copy);
        }
        MainActivity main = signIn();
        click(messages(main).findViewById(R.id.rl_1));
        RecyclerView rv = list(follow(MsgListActivity.class).getWindow().getDecorView());
        assertEquals(20, rv.getAdapter().getItemCount());
        pullUp(rv);
        waitFor(() -> true);
        // Rows 0 and 1 are the seed notices and copies 1 to 18 fill rows 2 to 19, so page two adds
        // copies 19 and 20 at rows 20 and 21.
        assertEquals(22, rv.getAdapter().getItemCount());
        assertEquals("端午活动报名开启", label(MarketOrderTest.row(rv, 0), R.id.tv_name));
        assertEquals("往期通知 18", label(MarketOrderTest.row(rv, 19), R.id.tv_name));
        assertEquals("往期通知 19", label(MarketOrderTest.row(rv, 20), R.id.tv_name));
        assertEquals("往期通知 20", label(MarketOrderTest.row(rv, 21), R.id.tv_name));
    }
}
