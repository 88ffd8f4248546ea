/*
 * Exercises the market-order screens against the in-process backend. It covers the per-state list
 * with tab counts and paging, row buttons by state, the details page, price changes, shipping
 * whole orders or single lines, and package tracking. The static helpers chain together:
 * `orderList` opens a list from the orders tab, `fragment`, `tab` and `list` find a fragment and
 * wait for rows, `row` lays a list out tall enough for any row, and `details` follows a row click.
 * `marketOrders` reaches the backend's private JSON by reflection, so a test can add orders or
 * flags before signing in and read what a submit stored.
 */
package com.sc.hanfumenbusiness;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sc.hanfumenbusiness.activity.InputLogisticsActivity;
import com.sc.hanfumenbusiness.activity.MarketOrderDetailsActivity;
import com.sc.hanfumenbusiness.activity.MarketOrderListActivity;
import com.sc.hanfumenbusiness.activity.MarketOrderLogisticsActivity;
import com.sc.hanfumenbusiness.activity.SendGoodsActivity;
import com.sc.hanfumenbusiness.activity.UpMarketOrderPriceActivity;
import com.sc.hanfumenbusiness.backend.BackendServer;
import com.sc.hanfumenbusiness.fragment.MarketOrderFragment;
import com.sc.hanfumenbusiness.fragment.MarketOrderLogisticsFragment;
import com.sc.hanfumenbusiness.fragment.OrderFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MarketOrderTest extends AppTest {

    /** Opens an order list from the orders tab: rl_1 activity, rl_2 class, rl_3 market orders. */
    static <T extends FragmentActivity> T orderList(MainActivity main, int entry, Class<T> cls) {
        // The three entries sit in row 1 of the orders-tab list, so the fragment is looked up with
        // -1 and that row is laid out before the entry inside it is clicked.
        click(row(list(fragment(main, OrderFragment.class, -1).getView()), 1).findViewById(entry));
        return follow(cls);
    }

    /** The fragment of that class (and "type" or "index" argument, unless -1) that the activity holds. */
    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls, int type) {
        // The argument compared is "type" when the fragment has one, else "index". For example,
        // 601 matches the to-ship MarketOrderFragment, and 1 matches the second package's
        // MarketOrderLogisticsFragment. The first match wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && (type == -1 || f.getArguments().getInt(f.getArguments().containsKey("type") ? "type" : "index") == type))
                return cls.cast(f);
        // The message names both the class and the value, such as "no MarketOrderFragment 601".
        throw new AssertionError("no " + cls.getSimpleName() + " " + type);
    }

    /** The list under root once it has rows. */
    static RecyclerView list(View root) {
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.recycle);
        // The adapter can still be null before the first load, so both checks are needed; the wait
        // ends only once at least one row is present.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** The rows of the list fragment that shows orders of this tab status. */
    static RecyclerView tab(FragmentActivity a, Class<? extends Fragment> cls, int status) {
        return list(fragment(a, cls, status).getView());
    }

    /** Row i, after laying the list out tall enough to hold all rows. */
    static View row(RecyclerView rv, int i) {
        // A 20000 px tall exact pass lets every row of the longer lists here, up to 27, get a
        // holder, unlike the 1920 px pass in MainTabsTest.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String label(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The tab labels, once the counts have come. */
    static List<String> tabs(FragmentActivity a) {
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tablayout);
        // Only the last tab is waited on, which assumes that once it has its custom view the
        // earlier tabs have theirs too.
        waitFor(() -> tabs.getTabAt(tabs.getTabCount() - 1).getCustomView() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            out.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        return out;
    }

    /**
     * Selecting a tab pages to the fragment of that state, whose rows `tab` then waits for.
     */
    static void select(FragmentActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(tab).select();
    }

    /** Drags the list up at its last row, as a user asks for the next page. */
    static void pullUp(RecyclerView rv) {
        // Lays the list out first so the last row is in place before the drag.
        row(rv, rv.getAdapter().getItemCount() - 1);
        View layout = (View) rv.getParent();
        long t = SystemClock.uptimeMillis();
        // All three events share time t and x 500, and move from y 1500 to 500, a 1000 px upward
        // drag. They go to the list's parent, which is expected to read the gesture as a request
        // for the next page.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 1500}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}})
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 500, e[1], 0));
    }

    /** The list in the popup window that the click opened; tapped again until its data has come. */
    static RecyclerView popup(View opener) {
        // A one-element array, because the lambda cannot assign a local variable.
        RecyclerView[] rv = new RecyclerView[1];
        // Each try clicks the opener and reads the newest popup. An empty popup is dismissed so
        // the next click opens a fresh one, and the wait repeats until a popup arrives with rows.
        waitFor(() -> {
            click(opener);
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            rv[0] = (RecyclerView) pop.getContentView().findViewById(R.id.recycle);
            if (rv[0].getAdapter().getItemCount() > 0) return true;
            pop.dismiss();
            return false;
        });
        // `list` checks the rows once more and returns the same list.
        return list(rv[0]);
    }

    /** The backend's market orders, to set up states the seed lacks. */
    static JsonArray marketOrders(BackendServer backend) throws Exception {
        // Reflection gives the live JSON that the backend serves from. Edits made through the
        // returned array change what the app loads next, so tests make them before opening the
        // list.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(backend)).getAsJsonArray("market_orders");
    }

    /**
     * The status picks the tab's fragment, so for a status other than 0 the caller selects that
     * tab first, as at 366 before 368.
     */
    static MarketOrderDetailsActivity details(MarketOrderListActivity orders, int status, int row) {
        click(row(tab(orders, MarketOrderFragment.class, status), row));
        return follow(MarketOrderDetailsActivity.class);
    }

    @Test
    public void listsOrdersByStateWithCountsAndPages() throws Exception {
        // Twenty deep copies of entry 6, the unpaid order, get ids 200 to 219. That makes 21
        // unpaid orders and 27 in all; the first page shows 20, and pulling up loads the other 7.
        JsonArray all = marketOrders(backend);
        for (int n = 0; n < 20; n++) {
            JsonObject copy = all.get(6).getAsJsonObject().deepCopy();
            copy.addProperty("id", 200 + n);
            all.add(copy);
        }
        MarketOrderListActivity orders = orderList(signIn(), R.id.rl_3, MarketOrderListActivity.class);
        assertEquals(Arrays.asList("全部", "待付款(21)", "待发货(2)", "待收货(1)", "待评价(1)", "退款售后(3)"), tabs(orders));
        RecyclerView rows = tab(orders, MarketOrderFragment.class, 0);
        assertEquals(20, rows.getAdapter().getItemCount());
        pullUp(rows);
        waitFor(() -> rows.getAdapter().getItemCount() == 27);

        // Tab 2 is the to-ship state, whose fragment carries status 601.
        select(orders, 2);
        RecyclerView toShip = tab(orders, MarketOrderFragment.class, 601);
        assertEquals(2, toShip.getAdapter().getItemCount());
        assertEquals("待发货", label(row(toShip, 1), R.id.tv_type));
        assertEquals("￥377.00", label(row(toShip, 1), R.id.tv_all_price));
    }

    /** Each order state has its label and row button; a buyer's shipping reminder hides the ship button. */
    @Test
    public void rowButtonsFollowOrderState() throws Exception {
        // The shipping-reminder flag set on entry 4 is expected to show up as row 4, a to-ship row
        // with no button, while row 5, also to ship, keeps its ship button.
        marketOrders(backend).get(4).getAsJsonObject().addProperty("reminding_the_shipments", 1);
        RecyclerView rows = tab(orderList(signIn(), R.id.rl_3, MarketOrderListActivity.class), MarketOrderFragment.class, 0);
        String[] types = {"交易关闭", "交易成功", "待评价", "待收货", "待发货", "待发货", "待付款"};
        // null stands for a hidden button bar; the loop maps a hidden bar to null so both cases
        // are checked by one assertEquals.
        String[] buttons = {null, "查看物流", "查看物流", "查看物流", null, "发货", "修改价格"};
        for (int i = 0; i < 7; i++) {
            assertEquals(types[i], label(row(rows, i), R.id.tv_type));
            boolean shown = row(rows, i).findViewById(R.id.rl_btn).getVisibility() == View.VISIBLE;
            assertEquals(buttons[i], shown ? label(row(rows, i), R.id.tv_btn1) : null);
        }
    }

    @Test
    public void showsDetailsAndCopiesNumber() {
        // Opens row 2 of the all-orders tab.
        MarketOrderDetailsActivity details = details(orderList(signIn(), R.id.rl_3, MarketOrderListActivity.class), 0, 2);
        RecyclerView rows = list(details.findViewById(R.id.parent));
        assertEquals("待评价", label(row(rows, 0), R.id.tv_status));
        assertEquals("收货人：小满", label(row(rows, 1), R.id.tv_name));
        assertEquals("收货地址：浙江省杭州市西湖区文三路 88 号", label(row(rows, 1), R.id.tv_address));
        assertEquals("手绘团扇", label(row(rows, 4), R.id.tv_name));
        assertEquals("×2", label(row(rows, 4), R.id.tv_number));
        View amounts = row(rows, 5);
        assertEquals(Arrays.asList("￥455.00", "￥10.00", "实付款", "￥436.00"), Arrays.asList(label(amounts, R.id.tv_all_price),
                label(amounts, R.id.tv_discount), label(amounts, R.id.tv_type), label(amounts, R.id.tv_should_price)));
        assertEquals("查看物流", text(details, R.id.tv_btn1));

        // Row 7's copy button puts the order number on the clipboard and confirms with a toast.
        click(row(rows, 7).findViewById(R.id.tv_copy));
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("M202505010005", ((ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    /** An unpaid order asks for payment, hides the pay time and offers a price change; a closed one offers nothing. */
    @Test
    public void detailsFollowOrderState() {
        MarketOrderListActivity orders = orderList(signIn(), R.id.rl_3, MarketOrderListActivity.class);
        // Row 6 of the all tab is the unpaid order and row 0 the closed one; both are opened from
        // the same list.
        MarketOrderDetailsActivity unpaid = details(orders, 0, 6);
        RecyclerView rows = list(unpaid.findViewById(R.id.parent));
        assertEquals("需付款", label(row(rows, 4), R.id.tv_type));
        assertEquals(View.GONE, row(rows, 6).findViewById(R.id.tv_pay_time).getVisibility());
        assertEquals("修改价格", text(unpaid, R.id.tv_btn1));
        MarketOrderDetailsActivity closed = details(orders, 0, 0);
        assertEquals("付款时间：2025-04-20 10:01:00", label(row(list(closed.findViewById(R.id.parent)), 6), R.id.tv_pay_time));
        assertEquals(View.GONE, closed.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void changesPriceOfUnpaidOrder() {
        MainActivity main = signIn();
        MarketOrderListActivity orders = orderList(main, R.id.rl_3, MarketOrderListActivity.class);
        // Tab 1 is the unpaid state, status 600.
        select(orders, 1);
        click(row(tab(orders, MarketOrderFragment.class, 600), 0).findViewById(R.id.tv_btn1));
        UpMarketOrderPriceActivity price = follow(UpMarketOrderPriceActivity.class);
        // The price screen's list is found from the window's decor view; its row 1 holds the
        // current price and the input.
        View input = row(list(price.getWindow().getDecorView()), 1);
        assertEquals("￥309.00", label(input, R.id.tv_price));
        ((TextView) input.findViewById(R.id.ed_price)).setText("288.5");
        // The 288.5 typed above must come back as ￥288.50 both in the reopened list and in details
        // row 4.
        click(price.findViewById(R.id.tv_sumbit));
        assertEquals("修改成功", toast());
        waitFor(price::isFinishing);

        // The list is opened again so it loads the changed price from the server.
        orders = orderList(main, R.id.rl_3, MarketOrderListActivity.class);
        select(orders, 1);
        assertEquals("￥288.50", label(row(tab(orders, MarketOrderFragment.class, 600), 0), R.id.tv_all_price));
        assertEquals("￥288.50", label(row(list(details(orders, 600, 0).findViewById(R.id.parent)), 4), R.id.tv_should_price));
    }

    /** The new price keeps two decimals, also when it starts with the dot, and can't be left empty. */
    @Test
    public void priceFieldKeepsTwoDecimalsAndIsRequired() throws Exception {
        MarketOrderListActivity orders = orderList(signIn(), R.id.rl_3, MarketOrderListActivity.class);
        // Row 6 of the all tab is the unpaid order, whose button opens the price screen.
        click(row(tab(orders, MarketOrderFragment.class, 0), 6).findViewById(R.id.tv_btn1));
        UpMarketOrderPriceActivity price = follow(UpMarketOrderPriceActivity.class);
        TextView field = (TextView) row(list(price.getWindow().getDecorView()), 1).findViewById(R.id.ed_price);
        // The field starts empty, so submitting shows the required-price toast.
        click(price.findViewById(R.id.tv_sumbit));
        assertEquals("请先确认修改的是价格是否正确哦~", ShadowToast.getTextOfLatestToast());
        // The field cuts to two decimals rather than rounding: "12.345" becomes "12.34", and
        // ".125" below becomes ".12", not ".13".
        field.setText("12.345");
        assertEquals("12.34", field.getText().toString());
        field.setText("");
        click(price.findViewById(R.id.tv_sumbit));
        assertEquals("请先确认修改的是价格是否正确哦~", ShadowToast.getTextOfLatestToast());
        field.setText(".125");
        assertEquals(".12", field.getText().toString());
        click(price.findViewById(R.id.tv_sumbit));
        assertEquals("修改成功", toast());
        // The server stores ".12" as "0.12" in entry 6's z_price.
        assertEquals("0.12", marketOrders(backend).get(6).getAsJsonObject().get("z_price").getAsString());
    }

    @Test
    public void shipsOrder() {
        MainActivity main = signIn();
        MarketOrderListActivity orders = orderList(main, R.id.rl_3, MarketOrderListActivity.class);
        select(orders, 2);
        click(row(tab(orders, MarketOrderFragment.class, 601), 1).findViewById(R.id.tv_btn1));
        SendGoodsActivity send = follow(SendGoodsActivity.class);
        // Waits for the order lines to load, so the first submit is refused for having no
        // selection rather than for missing data.
        list(send.getWindow().getDecorView());
        click(send.findViewById(R.id.tv_sumbit));
        assertEquals("请先选择要发货的商品哦~", ShadowToast.getTextOfLatestToast());
        // Select-all picks both lines, which are passed on as the comma-ended id list "3,4,".
        click(send.findViewById(R.id.ll_select));
        click(send.findViewById(R.id.tv_sumbit));
        InputLogisticsActivity input = follow(InputLogisticsActivity.class);
        assertEquals("3,4,", input.getIntent().getStringExtra("cid_str"));

        // Clears recorded dialogs so each null check sees only dialogs opened after this point.
        // The three submits that follow lack the carrier, the carrier again, and then the number,
        // and none of them opens a dialog.
        ShadowDialog.reset();
        click(input.findViewById(R.id.tv_sumbit));
        assertNull(ShadowDialog.getLatestDialog());
        type(input, R.id.ed_num, "SF123456");
        click(input.findViewById(R.id.tv_sumbit));
        assertNull(ShadowDialog.getLatestDialog());
        click(row(popup(input.findViewById(R.id.rl_choose)), 0));
        assertEquals("顺丰速运", text(input, R.id.tv_name));
        type(input, R.id.ed_num, "");
        click(input.findViewById(R.id.tv_sumbit));
        assertNull(ShadowDialog.getLatestDialog());
        type(input, R.id.ed_num, "SF123456");
        click(input.findViewById(R.id.tv_sumbit));
        assertEquals("发货成功", toast());
        // A successful shipment finishes both the input screen and the line-selection screen.
        waitFor(() -> input.isFinishing() && send.isFinishing());

        orders = orderList(main, R.id.rl_3, MarketOrderListActivity.class);
        // The to-ship count drops from 2 to 1, and the shipped order, row 5 of the all tab, now
        // awaits receipt.
        assertEquals("待发货(1)", tabs(orders).get(2));
        assertEquals("待收货", label(row(tab(orders, MarketOrderFragment.class, 0), 5), R.id.tv_type));
    }

    @Test
    public void tracksPackages() {
        MarketOrderListActivity orders = orderList(signIn(), R.id.rl_3, MarketOrderListActivity.class);
        // Row 2's button opens tracking for an order with one package.
        click(row(tab(orders, MarketOrderFragment.class, 0), 2).findViewById(R.id.tv_btn1));
        MarketOrderLogisticsActivity track = follow(MarketOrderLogisticsActivity.class);
        // With a single package the package tabs are hidden, so the only fragment is found with
        // -1.
        assertEquals(View.GONE, track.findViewById(R.id.tablayout).getVisibility());
        RecyclerView rows = list(fragment(track, MarketOrderLogisticsFragment.class, -1).getView());
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("已签收", label(row(rows, 0), R.id.tv_status));
        assertEquals("中通快递：ZT2000000005", label(row(rows, 0), R.id.tv_name));
        assertEquals("快件已到达杭州西湖网点", label(row(rows, 2), R.id.tv_content));
        assertEquals("买家已发货", label(row(rows, 3), R.id.tv_title));
    }

    /** Lines ship one at a time: the order stays to ship until the last, which is preselected, and each shipment is a package. */
    @Test
    public void shipsLinesInPackages() {
        MainActivity main = signIn();
        MarketOrderListActivity orders = orderList(main, R.id.rl_3, MarketOrderListActivity.class);
        // Ships order row 5 twice. On the first pass the first line is clicked to select only it
        // ("3,"), and the order stays to ship. On the second pass the remaining line is already
        // selected ("4,"), and the order moves to awaiting receipt. Each pass picks popup carrier
        // n and number "NO" + n.
        for (int n = 0; n < 2; n++) {
            click(row(tab(orders, MarketOrderFragment.class, 0), 5).findViewById(R.id.tv_btn1));
            SendGoodsActivity send = follow(SendGoodsActivity.class);
            RecyclerView lines = list(send.getWindow().getDecorView());
            if (n == 0) click((View) ((android.view.ViewGroup) row(lines, 0).findViewById(R.id.ll_goods)).getChildAt(0));
            click(send.findViewById(R.id.tv_sumbit));
            InputLogisticsActivity input = follow(InputLogisticsActivity.class);
            assertEquals(n == 0 ? "3," : "4,", input.getIntent().getStringExtra("cid_str"));
            click(row(popup(input.findViewById(R.id.rl_choose)), n));
            type(input, R.id.ed_num, "NO" + n);
            click(input.findViewById(R.id.tv_sumbit));
            assertEquals("发货成功", toast());
            orders = orderList(main, R.id.rl_3, MarketOrderListActivity.class);
            assertEquals(n == 0 ? "待发货" : "待收货", label(row(tab(orders, MarketOrderFragment.class, 0), 5), R.id.tv_type));
        }
        // The tracking screen now shows one tab per shipment, and package 2, index 1, shows the
        // second shipment's carrier and number "NO1".
        click(row(tab(orders, MarketOrderFragment.class, 0), 5).findViewById(R.id.tv_btn1));
        MarketOrderLogisticsActivity track = follow(MarketOrderLogisticsActivity.class);
        assertEquals(Arrays.asList("包裹1", "包裹2"), tabs(track));
        select(track, 1);
        assertEquals("中通快递：NO1", label(row(list(fragment(track, MarketOrderLogisticsFragment.class, 1).getView()), 0), R.id.tv_name));
    }
}
