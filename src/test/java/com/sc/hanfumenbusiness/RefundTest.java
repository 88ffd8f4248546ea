/*
 * Tests the shop's handling of after-sale requests: agreeing to a refund, rejecting one with a
 * reason, agreeing to a return with a chosen address, confirming or refusing goods sent back, and
 * reading the negotiation history. List, row and label lookups and order-list navigation are
 * reused from MarketOrderTest. refund opens a request's details screen directly by its cid and
 * waits for its rows. forResult covers screens started for a result: it clicks, lets the test act
 * on the child screen, then hands the child's result code and intent back to the parent.
 */
package com.sc.hanfumenbusiness;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.sc.hanfumenbusiness.activity.AddressActivity;
import com.sc.hanfumenbusiness.activity.InputRefundReasonActivity;
import com.sc.hanfumenbusiness.activity.MarketOrderListActivity;
import com.sc.hanfumenbusiness.activity.MarketRefundDetailsActivity;
import com.sc.hanfumenbusiness.activity.NegotiationHistoryActivity;
import com.sc.hanfumenbusiness.backend.BackendServer;
import com.sc.hanfumenbusiness.fragment.MarketOrderFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import static com.sc.hanfumenbusiness.MarketOrderTest.list;
import static com.sc.hanfumenbusiness.MarketOrderTest.orderList;
import static com.sc.hanfumenbusiness.MarketOrderTest.row;
import static com.sc.hanfumenbusiness.MarketOrderTest.select;
import static com.sc.hanfumenbusiness.MarketOrderTest.tab;
import static com.sc.hanfumenbusiness.MarketOrderTest.tabs;
import static com.sc.hanfumenbusiness.MarketOrderTest.label;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RefundTest extends AppTest {

    /** The after-sale request of a goods line, opened as the order details' "退款详情" opens it. */
    static MarketRefundDetailsActivity refund(int cid) {
        // The cid extra selects which goods line's request is loaded.
        MarketRefundDetailsActivity refund = open(MarketRefundDetailsActivity.class, new Intent().putExtra("cid", cid));
        // Waits until the details list holds at least one row, because status reads row 0.
        waitFor(() -> list(refund.getWindow().getDecorView()).getAdapter().getItemCount() > 0);
        return refund;
    }

    static String status(MarketRefundDetailsActivity refund) {
        // The request's current state is the tv_status label of the first row.
        return label(row(list(refund.getWindow().getDecorView()), 0), R.id.tv_status);
    }

    /** Clicks the button that starts a screen for a result, lets the user act there, and returns its result. */
    static <T extends Activity> void forResult(Activity parent, View button, Class<T> cls, Consumer<T> act) {
        click(button);
        // The request intent is peeked before follow consumes it, because receiveResult needs that
        // same intent to match the parent's pending request.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        T child = follow(cls);
        act.accept(child);
        // Robolectric does not pass a finished child's result back on its own. receiveResult
        // delivers the child's code and data to the parent's result handler.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void agreesToRefund() {
        MainActivity main = signIn();
        MarketOrderListActivity orders = orderList(main, R.id.rl_3, MarketOrderListActivity.class);
        // Tab 5 is the after-sale tab. Its list is then found through the MarketOrderFragment
        // lookup.
        select(orders, 5);
        RecyclerView rows = tab(orders, MarketOrderFragment.class, 607);
        // Four rows in this tab. The last, at index 3, is the request awaiting the shop, used
        // below.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("待商家处理", label(row(rows, 3), R.id.tv_lable));
        click(row(rows, 3).findViewById(R.id.tv_btn1));
        MarketRefundDetailsActivity refund = follow(MarketRefundDetailsActivity.class);
        assertEquals("待商家处理", status(refund));
        assertEquals("不想要了", label(row(list(refund.getWindow().getDecorView()), 4), R.id.tv_reason));
        assertEquals("同意退款", text(refund, R.id.tv_btn2));
        // tv_btn2 reads as agree here, so this click agrees without any extra screen.
        click(refund.findViewById(R.id.tv_btn2));
        assertEquals("已同意退款", toast());
        // The status updates only after the screen reloads, so the test waits for it instead of
        // reading it right away.
        waitFor(() -> "退款成功".equals(status(refund)));
        // Once handled, the bottom bar with the action buttons is hidden.
        assertEquals(View.GONE, refund.findViewById(R.id.rl_bottom).getVisibility());

        // The order list is opened again so the tab titles and rows are re-read after the refund.
        orders = orderList(main, R.id.rl_3, MarketOrderListActivity.class);
        assertEquals("退款售后(2)", tabs(orders).get(5));
        select(orders, 5);
        assertEquals("退款成功", label(row(tab(orders, MarketOrderFragment.class, 607), 3), R.id.tv_lable));
    }

    /** Rejecting needs a reason. */
    @Test
    public void rejectsRefundWithReason() {
        signIn();
        MarketRefundDetailsActivity refund = refund(5);
        // tv_btn1 rejects. It opens the reason screen for a result, and the reason typed there is
        // returned to the details screen.
        forResult(refund, refund.findViewById(R.id.tv_btn1), InputRefundReasonActivity.class, reason -> {
            // Confirming with an empty reason is refused with a toast, and the screen stays open
            // for the reason to be typed.
            click(reason.tv_right);
            assertEquals("请先输入拒绝退款的原因哦~", ShadowToast.getTextOfLatestToast());
            type(reason, R.id.ed_reason, "商品已拆封");
            click(reason.tv_right);
        });
        assertEquals("已拒绝退款", toast());
        waitFor(() -> "商家已拒绝".equals(status(refund)));
    }

    /** A return is agreed to with the address the shop picks (not its default) for the goods to come back to. */
    @Test
    public void agreesToReturnWithAddress() {
        signIn();
        MarketRefundDetailsActivity refund = refund(8);
        // Request 8 shows the same agree label, but agreeing opens the address list for a result
        // instead of acting at once.
        assertEquals("同意退款", text(refund, R.id.tv_btn2));
        forResult(refund, refund.findViewById(R.id.tv_btn2), AddressActivity.class, address -> {
            RecyclerView rows = list(address.getWindow().getDecorView());
            assertEquals("陕西省西安市碑林区南大街 1 号仓库", label(row(rows, 0), R.id.tv_address));
            // Clicking row 0 picks that address and returns it as the result.
            click(row(rows, 0));
        });
        assertEquals("已同意退货，等待买家寄回", toast());
        waitFor(() -> "待买家退货".equals(status(refund)));
        assertEquals(View.GONE, refund.findViewById(R.id.rl_bottom).getVisibility());
        // Row 1 of the details list holds the link to the negotiation history.
        click(row(list(refund.getWindow().getDecorView()), 1).findViewById(R.id.rl_history));
        RecyclerView history = list(follow(NegotiationHistoryActivity.class).getWindow().getDecorView());
        // The history entry for the agreement joins contact name, phone and the picked address
        // with single spaces.
        assertEquals("林晓 13800138000 陕西省西安市碑林区南大街 1 号仓库", label(row(history, 1), R.id.tv_content));
    }

    /** Goods sent back are received (refunded) or refused with a reason. */
    @Test
    public void confirmsOrRefusesReturnedGoods() throws Exception {
        // The backend's db field is private, so it is opened by reflection to edit the stored data
        // in place.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JsonObject) db.get(backend)).getAsJsonArray("refunds").get(2).getAsJsonObject().addProperty("status", 3);
        // The refund entry at index 2 was given status 3 before sign-in, so the screens below load
        // it already in that state.
        signIn();
        MarketRefundDetailsActivity received = refund(9);
        // In this state tv_btn2 confirms receipt of the goods.
        assertEquals("确认收货", text(received, R.id.tv_btn2));
        click(received.findViewById(R.id.tv_btn2));
        assertEquals("已确认收货", toast());
        waitFor(() -> "退款成功".equals(status(received)));

        MarketRefundDetailsActivity refused = refund(8);
        // The reject button of request 8 opens the same reason screen, and the result refuses
        // receipt.
        forResult(refused, refused.findViewById(R.id.tv_btn1), InputRefundReasonActivity.class, reason -> {
            type(reason, R.id.ed_reason, "退回的商品已损坏");
            click(reason.tv_right);
        });
        assertEquals("已拒绝收货", toast());
        waitFor(() -> "商家已拒绝".equals(status(refused)));
    }

    @Test
    public void showsNegotiationHistory() {
        signIn();
        MarketRefundDetailsActivity refund = refund(9);
        click(row(list(refund.getWindow().getDecorView()), 1).findViewById(R.id.rl_history));
        NegotiationHistoryActivity history = follow(NegotiationHistoryActivity.class);
        RecyclerView rows = list(history.getWindow().getDecorView());
        // Three history entries. Row 0 is the buyer's request, row 1 the shop's agreement with its
        // address, and row 2 supplies the checked timestamp.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("小满", label(row(rows, 0), R.id.tv_name));
        assertEquals("商家同意退货", label(row(rows, 1), R.id.tv_title));
        assertEquals("扇面有污渍", label(row(rows, 0), R.id.tv_content));
        assertEquals("林晓 13800138000 浙江省杭州市西湖区文三路 100 号", label(row(rows, 1), R.id.tv_content));
        assertEquals("2025-05-04 09:00:00", label(row(rows, 2), R.id.tv_time));
    }
}
