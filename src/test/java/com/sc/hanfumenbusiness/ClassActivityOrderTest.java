/*
 * Robolectric tests that walk the class-order and activity-order screens. Each test opens an order
 * list from the signed-in main screen and checks the tab titles and each row's status text. It
 * then opens one order's details and reads the code rows on its coupon card. Clicking a code
 * either opens the refund-progress screen or starts nothing, depending on the code's state. The
 * helpers codes, code and states turn those views into strings, and every expected value is the
 * fixed data the test backend serves.
 */
package com.sc.hanfumenbusiness;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.hanfumenbusiness.activity.ActivityOrderBackDetailsActivity;
import com.sc.hanfumenbusiness.activity.ActivityOrderDetailsActivity;
import com.sc.hanfumenbusiness.activity.ActivityOrderListActivity;
import com.sc.hanfumenbusiness.activity.ClassOrderBackDetailsActivity;
import com.sc.hanfumenbusiness.activity.ClassOrderDetailsActivity;
import com.sc.hanfumenbusiness.activity.ClassOrderListActivity;
import com.sc.hanfumenbusiness.fragment.ActivityOrderFragment;
import com.sc.hanfumenbusiness.fragment.ClassOrderFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sc.hanfumenbusiness.MarketOrderTest.label;
import static com.sc.hanfumenbusiness.MarketOrderTest.list;
import static com.sc.hanfumenbusiness.MarketOrderTest.orderList;
import static com.sc.hanfumenbusiness.MarketOrderTest.row;
import static com.sc.hanfumenbusiness.MarketOrderTest.select;
import static com.sc.hanfumenbusiness.MarketOrderTest.tab;
import static com.sc.hanfumenbusiness.MarketOrderTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ClassActivityOrderTest extends AppTest {

    /** The code rows of an order's details, as "券码n：code status". */
    static List<String> codes(View coupons) {
        // ll_code holds the code rows of the coupon card passed in as coupons.
        ViewGroup rows = (ViewGroup) coupons.findViewById(R.id.ll_code);
        List<String> out = new ArrayList<>();
        // Only even children are read; the step of two skips each odd child, and code() uses the
        // same 2*i stride so both helpers agree on which child is code i.
        for (int i = 0; i < rows.getChildCount(); i += 2) {
            ViewGroup code = (ViewGroup) rows.getChildAt(i);
            // The first two TextViews of a code row are joined by a space, so "券码1：100000000006"
            // and "退款中" give "券码1：100000000006 退款中".
            out.add(((TextView) code.getChildAt(0)).getText() + " " + ((TextView) code.getChildAt(1)).getText());
        }
        return out;
    }

    static View code(View coupons, int i) {
        // Code index i maps to child 2*i, matching the stride in codes(): i = 1 is child 2.
        return ((ViewGroup) coupons.findViewById(R.id.ll_code)).getChildAt(2 * i);
    }

    static List<String> states(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        // One status label per adapter item, in adapter order, so the whole list's order is
        // compared and not just the rows on screen.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) out.add(label(row(rows, i), R.id.tv_status));
        return out;
    }

    @Test
    public void classOrdersDetailsAndCodeRefund() {
        // rl_2 on the main screen leads to the class-order list; the bracketed numbers in the tab
        // titles are the per-state counts of the seeded orders.
        ClassOrderListActivity orders = orderList(signIn(), R.id.rl_2, ClassOrderListActivity.class);
        assertEquals(Arrays.asList("全部", "待付款(1)", "待使用(2)", "待评价(1)", "退款售后(1)"), tabs(orders));
        assertEquals(Arrays.asList("交易关闭", "已退款", "退款中", "待评价", "待付款", "待使用", "待使用"),
                states(tab(orders, ClassOrderFragment.class, 0)));
        // The refund tab is selected before its page is read, so the list taken from tab 4 belongs
        // to the page now shown.
        select(orders, 4);
        RecyclerView refunds = tab(orders, ClassOrderFragment.class, 4);
        assertEquals(Arrays.asList("已退款", "退款中"), states(refunds));
        // Row 1 of the refund tab is the refunding order, which is why its single code reads 退款中.
        click(row(refunds, 1));
        ClassOrderDetailsActivity details = follow(ClassOrderDetailsActivity.class);
        RecyclerView rows = list(details.getWindow().getDecorView());
        assertEquals("汉服发型入门课", label(row(rows, 0), R.id.tv_name));
        assertEquals("付款时间：2025-05-02 10:01:00", label(row(rows, 1), R.id.tv_time));
        assertEquals(Arrays.asList("券码1：100000000006 退款中"), codes(row(rows, 1)));
        assertEquals("小满", label(row(rows, 2), R.id.tv_name));
        assertEquals("C202505020005", label(row(rows, 3), R.id.tv_order_sn_text));

        // Clicking that 退款中 code opens the refund progress: row 0 carries the refunded amount, row
        // 1 the current step.
        click(code(row(rows, 1), 0));
        ClassOrderBackDetailsActivity back = follow(ClassOrderBackDetailsActivity.class);
        RecyclerView steps = list(back.getWindow().getDecorView());
        assertEquals("￥99.00", label(row(steps, 0), R.id.tv_price));
        assertEquals("买家申请退款，等待平台处理", label(row(steps, 1), R.id.tv_title));
    }

    /** Each code shows its state; only refunding or refunded codes open the refund progress. */
    @Test
    public void codeStatesOfClassOrders() {
        // Row 5 of the all tab is a 待使用 order, and its card holds two codes: one used, one unused.
        ClassOrderListActivity orders = orderList(signIn(), R.id.rl_2, ClassOrderListActivity.class);
        click(row(tab(orders, ClassOrderFragment.class, 0), 5));
        View coupons = row(list(follow(ClassOrderDetailsActivity.class).getWindow().getDecorView()), 1);
        assertEquals(Arrays.asList("券码1：100000000003 已消费", "券码2：100000000004 未使用"), codes(coupons));
        // Pending starts are discarded so that the null check below can only see activities
        // started by the two code clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(code(coupons, 0));
        click(code(coupons, 1));
        // Neither a 已消费 nor a 未使用 code opens a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Row 0 of the all tab is the closed order (交易关闭), whose single code has expired.
        click(row(tab(orders, ClassOrderFragment.class, 0), 0));
        coupons = row(list(follow(ClassOrderDetailsActivity.class).getWindow().getDecorView()), 1);
        assertEquals(Arrays.asList("券码1：100000000008 已过期"), codes(coupons));
    }

    @Test
    public void activityOrdersDetailsAndTicketRefund() {
        // rl_1 leads to the activity-order list, which has five seeded orders against the class
        // list's seven.
        ActivityOrderListActivity orders = orderList(signIn(), R.id.rl_1, ActivityOrderListActivity.class);
        assertEquals(Arrays.asList("全部", "待付款(1)", "待使用(1)", "待评价(1)", "退款售后(1)"), tabs(orders));
        assertEquals(Arrays.asList("已退款", "退款中", "待评价", "待付款", "待使用"), states(tab(orders, ActivityOrderFragment.class, 0)));
        select(orders, 4);
        RecyclerView refunds = tab(orders, ActivityOrderFragment.class, 4);
        assertEquals(Arrays.asList("已退款", "退款中"), states(refunds));
        // Here row 0 of the refund tab is the refunded order, so its code reads 已退款 rather than
        // 退款中.
        click(row(refunds, 0));
        ActivityOrderDetailsActivity details = follow(ActivityOrderDetailsActivity.class);
        RecyclerView rows = list(details.getWindow().getDecorView());
        assertEquals("花朝节游园", label(row(rows, 0), R.id.tv_name));
        assertEquals("退款截止：2025-03-11 18:00", label(row(rows, 1), R.id.tv_time));
        assertEquals(Arrays.asList("券码1：200000000005 已退款"), codes(row(rows, 1)));
        assertEquals("云舒", label(row(rows, 2), R.id.tv_name));
        assertEquals("￥58.00", label(row(rows, 3), R.id.tv_final_price_text));

        // A 已退款 code opens the refund progress too; its steps are listed newest first, so the
        // success step precedes the application.
        click(code(row(rows, 1), 0));
        ActivityOrderBackDetailsActivity back = follow(ActivityOrderBackDetailsActivity.class);
        RecyclerView steps = list(back.getWindow().getDecorView());
        assertEquals("2025-03-08 10:00:00", label(row(steps, 0), R.id.tv_time));
        assertEquals(Arrays.asList("退款成功，已退回原支付账户", "买家申请退款"),
                Arrays.asList(label(row(steps, 1), R.id.tv_title), label(row(steps, 2), R.id.tv_title)));
    }
}
