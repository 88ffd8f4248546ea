/*
 * Walks the seller's wallet from the mine tab. It covers the balance and transaction list, the
 * details of a transaction and of a failed withdrawal, withdrawing with the pay password, the
 * checks on amount and password, and picking, deleting and adding Alipay payout accounts. The
 * static helpers find list rows and fragments and wait for the seeded values (balance 1280.50,
 * account 13800138000) to show, so each test signs in, opens the wallet with mineEntry() and
 * wallet(), and then acts. Because the backend puts new records first, a fresh withdrawal or
 * account is always row 0.
 */
package com.sc.hanfumenbusiness;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sc.hanfumenbusiness.activity.AddAliAccountStepOneActivity;
import com.sc.hanfumenbusiness.activity.ChooseAliAccountActivity;
import com.sc.hanfumenbusiness.activity.MyWalletActivity;
import com.sc.hanfumenbusiness.activity.TransactionRecordDetailsActivity;
import com.sc.hanfumenbusiness.activity.WithdrawalActivity;
import com.sc.hanfumenbusiness.base.multistage.fragment.MultistageTandemFragment;
import com.sc.hanfumenbusiness.fragment.MineFragment;
import com.sc.hanfumenbusiness.fragment.WithdrawalRecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, withdrawing to Alipay, and the payout accounts. */
public class WalletTest extends AppTest {

    /** Granted up front, so the main screen's storage request starts no permission screen. */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Row i of the list with this id inside parent, laid out. */
    static View row(View parent, int id, int i) {
        RecyclerView rv = parent.findViewById(id);
        // The adapter must hold more than i items (at least one for i = 0) before the row can
        // exist.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        // A RecyclerView binds view holders only during layout, so it is measured and laid out at
        // 1080 by 1920. Without this, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Only rows that fit in the 1920-pixel height are bound, so i must be a row that is on
        // screen after this layout.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Reads the item count immediately without waiting; callers wrap it in waitFor when the list
     * is still loading.
     */
    static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycle)).getAdapter().getItemCount();
    }

    static String label(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The view of the fragment of this class, searching child fragments too. */
    static View fragment(FragmentManager fm, Class<?> cls) {
        // Depth-first search over each fragment and then its child fragments. It returns the view
        // of the first instance found, or null when none matches.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return f.getView();
            View v = fragment(f.getChildFragmentManager(), cls);
            if (v != null) return v;
        }
        return null;
    }

    /** Opens the mine tab of the signed-in main screen and clicks the entry with this id. */
    static void mineEntry(MainActivity main, int id) {
        // The mine tab is clicked first so that MineFragment exists. Row 1 of its list holds the
        // entries, such as the wallet.
        click(main.findViewById(R.id.rb_mine));
        click(row(fragment(main.getSupportFragmentManager(), MineFragment.class), R.id.recycle, 1).findViewById(id));
    }

    static MyWalletActivity wallet() {
        MyWalletActivity wallet = follow(MyWalletActivity.class);
        // "1280.50" is the seeded balance, so seeing it means the balance request has answered.
        waitFor(() -> text(wallet, R.id.tv_price).equals("1280.50"));
        return wallet;
    }

    /** Opens the withdrawal screen from the wallet and waits for its account. */
    static WithdrawalActivity withdrawal(MyWalletActivity wallet) {
        click(wallet.findViewById(R.id.tv_sumbit));
        WithdrawalActivity w = follow(WithdrawalActivity.class);
        // The available balance comes from the account-list answer, which carries the shop's money
        // next to the accounts.
        waitFor(() -> text(w, R.id.tv_blance).equals("可用余额 1280.50元"));
        return w;
    }

    /** Types the pay password digit by digit into the open InputPwdPop's field. */
    static void pin(String digits) {
        // The pay password pop-up must already be showing as the latest dialog.
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        ViewGroup grid = pop.findViewById(R.id.pswView);
        // Each digit is appended on its own, as typing would, to every EditText in the grid.
        // "123456" therefore arrives as six separate appends.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i) instanceof EditText)
                for (char c : digits.toCharArray()) ((EditText) grid.getChildAt(i)).append("" + c);
    }

    @Test
    public void walletShowsBalanceTransactionsAndDetails() {
        mineEntry(signIn(), R.id.rl_walte);
        MyWalletActivity wallet = wallet();
        // The seed's first wallet record is an order income of +68.00.
        View first = row(wallet.getWindow().getDecorView(), R.id.recycle, 0);
        assertEquals("订单收入-手绘团扇", label(first, R.id.tv_name));
        assertEquals("+68.00", label(first, R.id.tv_price));
        click(first);
        TransactionRecordDetailsActivity details = follow(TransactionRecordDetailsActivity.class);
        // The details load asynchronously, and the order number appearing marks that they have
        // arrived.
        waitFor(() -> text(details, R.id.tv_order_sn).equals("M202505050004"));
        assertEquals("流水详情", text(details, R.id.tv_title));
        assertEquals("清和", text(details, R.id.tv_name));
        assertEquals("支付宝", text(details, R.id.tv_way));
        assertEquals("2025-05-07 10:00:00", text(details, R.id.tv_tixian_time));
        assertTrue(details.findViewById(R.id.tv_tixian_time).isShown());
    }

    /** Recreated (as on rotation), the wallet shows its balance and pages again, in one wallet page. */
    @Test
    public void recreatedWalletKeepsOnePageWithBalanceAndTabs() {
        mineEntry(signIn(), R.id.rl_walte);
        // The wallet is built from the started intent instead of through follow(), so the test
        // holds the ActivityController that recreate() needs.
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(() -> text(controller.get(), R.id.tv_price).equals("1280.50"));
        // recreate() destroys the activity and rebuilds it from its saved state, as a
        // configuration change does.
        controller.recreate();
        waitFor(() -> true);
        MyWalletActivity wallet = controller.get();
        waitFor(() -> text(wallet, R.id.tv_price).equals("1280.50"));
        // Fragments restored from the saved state sit in the same manager. A count of exactly one
        // shows that the new activity did not add a second page beside the restored one.
        int pages = 0;
        for (Fragment f : wallet.getSupportFragmentManager().getFragments())
            if (f instanceof MultistageTandemFragment) pages++;
        assertEquals(1, pages);
        TabLayout tabs = wallet.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("交易流水", tabs.getTabAt(0).getText());
        assertEquals("提现记录", tabs.getTabAt(1).getText());
        assertEquals("订单收入-手绘团扇", label(row(wallet.getWindow().getDecorView(), R.id.recycle, 0), R.id.tv_name));
    }

    @Test
    public void failedWithdrawalShowsItsReason() {
        mineEntry(signIn(), R.id.rl_walte);
        MyWalletActivity wallet = wallet();
        ((TabLayout) wallet.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab 1 (提现记录) creates WithdrawalRecordFragment. In the seed, its row 1 is the
        // failed withdrawal.
        View failed = row(fragment(wallet.getSupportFragmentManager(), WithdrawalRecordFragment.class), R.id.recycle, 1);
        assertEquals("提现失败", label(failed, R.id.tv_type));
        click(failed);
        TransactionRecordDetailsActivity details = follow(TransactionRecordDetailsActivity.class);
        // tv_bank shows the Alipay account the withdrawal went to.
        waitFor(() -> text(details, R.id.tv_bank).equals("linxiao@example.com"));
        assertEquals("提现详情", text(details, R.id.tv_title));
        assertEquals("￥100.00", text(details, R.id.tv_blance));
        assertEquals("2025-04-15 09:00:00", text(details, R.id.tv_time));
        assertTrue(details.findViewById(R.id.tv_time).isShown());
        assertEquals("支付宝账户与实名信息不符", text(details, R.id.tv_reason));
        assertTrue(details.findViewById(R.id.tv_reason).isShown());
    }

    @Test
    public void withdrawWithPayPassword() {
        mineEntry(signIn(), R.id.rl_walte);
        MyWalletActivity wallet = wallet();
        WithdrawalActivity w = withdrawal(wallet);
        assertEquals("13800138000", text(w, R.id.tv_bank));
        // Withdrawing 200 from 1280.50 leaves 1080.50 on the server, which formats the result with
        // two decimals. The server also makes the account used the selected one and adds a
        // withdrawal record marked 审核中 and a wallet row of -200.00.
        type(w, R.id.ed_price, "200");
        click(w.findViewById(R.id.tv_sumbit));
        pin("123456");
        assertEquals("提现申请已提交", toast());
        // A successful withdrawal closes the withdrawal screen.
        assertTrue(w.isFinishing());
        waitFor(() -> text(wallet, R.id.tv_price).equals("1080.50"));
        // The new withdrawal record is row 0 because the backend adds records at the front.
        View record = row(fragment(wallet.getSupportFragmentManager(), WithdrawalRecordFragment.class), R.id.recycle, 0);
        waitFor(() -> label(record, R.id.tv_type).equals("审核中"));
        assertEquals("200.00", label(record, R.id.tv_price));
    }

    @Test
    public void withdrawalChecksAmountAndPassword() {
        mineEntry(signIn(), R.id.rl_walte);
        WithdrawalActivity w = withdrawal(wallet());
        click(w.findViewById(R.id.tv_sumbit));
        assertEquals("请输入需要提现的金额", ShadowToast.getTextOfLatestToast());
        // 2000 is more than the 1280.50 balance, so the app warns with a toast.
        type(w, R.id.ed_price, "2000");
        assertEquals("超过可提现最大值，请核对...", ShadowToast.getTextOfLatestToast());
        // After the refusal, the field holds "200", and the submit below sends that amount.
        assertEquals("200", text(w, R.id.ed_price));
        click(w.findViewById(R.id.tv_sumbit));
        // The server compares the pin with the stored pay password, so a wrong one fails without
        // touching the balance.
        pin("111111");
        assertEquals("支付密码错误", toast());
        assertFalse(w.isFinishing());
        // A freshly opened wallet still shows 1280.50, proving that the failed request changed
        // nothing on the server.
        MyWalletActivity again = open(MyWalletActivity.class, new Intent());
        waitFor(() -> text(again, R.id.tv_price).equals("1280.50"));
    }

    @Test
    public void pickDeleteAndAddPayoutAccount() {
        mineEntry(signIn(), R.id.rl_walte);
        WithdrawalActivity w = withdrawal(wallet());
        click(w.findViewById(R.id.rl_choose));
        ChooseAliAccountActivity choose = follow(ChooseAliAccountActivity.class);
        // Row 0 is the account that is not selected, so its check mark is gone. Row 1 is the one
        // the server reports as selected.
        View other = row(choose.getWindow().getDecorView(), R.id.recycle, 0);
        assertEquals(View.GONE, other.findViewById(R.id.iv_img).getVisibility());
        assertEquals(View.VISIBLE, row(choose.getWindow().getDecorView(), R.id.recycle, 1).findViewById(R.id.iv_img).getVisibility());
        click(other.findViewById(R.id.rl_choose));
        assertTrue(choose.isFinishing());
        // The result is handed to the withdrawal screen by hand through receiveResult, using the
        // chooser's own intent as the request.
        shadowOf(w).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("linxiao@example.com", text(w, R.id.tv_bank));

        click(w.findViewById(R.id.rl_choose));
        ChooseAliAccountActivity again = follow(ChooseAliAccountActivity.class);
        // Row 0 of this new chooser is the account just picked. Deleting it leaves one row, and
        // the withdrawal screen falls back to 13800138000.
        click(row(again.getWindow().getDecorView(), R.id.recycle, 0).findViewById(R.id.tv_del));
        assertEquals("删除成功", toast());
        waitFor(() -> rows(again) == 1 && text(w, R.id.tv_bank).equals("13800138000"));

        click(again.iv_right_sec);
        AddAliAccountStepOneActivity add = follow(AddAliAccountStepOneActivity.class);
        // The shop's mobile is shown with its middle four digits hidden: 13800138000 becomes
        // 138****8000.
        assertEquals("138****8000", text(add, R.id.tv_phone));
        click(add.findViewById(R.id.tv_send));
        // The SMS path keeps the code it generated by mobile, so the test reads the code from the
        // backend instead of from a message.
        waitFor(() -> backend.lastSmsCode(PHONE) != null);
        type(add, R.id.ed_ali_name, "lin@example.com");
        type(add, R.id.ed_name, "林晓");
        type(add, R.id.ed_phone_yzm, backend.lastSmsCode(PHONE));
        click(add.findViewById(R.id.tv_submit));
        assertEquals("添加成功", toast());
        // The added account appears at the top, and because the list was not empty, it is not the
        // selected one.
        waitFor(() -> rows(again) == 2);
        assertEquals("lin@example.com", label(row(again.getWindow().getDecorView(), R.id.recycle, 0), R.id.tv_bank));
    }
}
