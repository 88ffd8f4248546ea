/*
 * Covers shop qualification, identity verification and the deposit screens reached from the mine
 * tab. qualification() and deposit() open their screens and wait until server data replaces the
 * layout's defaults. answered() waits for screens that start only once a request answers. Tests
 * change the backend's true_name record through trueName() before signing in, so the screens load
 * that state, and upload checks compare bytes from served() with what the picker returned. The
 * web-page payment tests call the page's javascript object directly, and wechatAnswers() sends a
 * pay result into WXPayEntryActivity.
 */
package com.sc.hanfumenbusiness;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.sc.hanfumenbusiness.activity.ChooseIdVerifyActivity;
import com.sc.hanfumenbusiness.activity.H5Activity;
import com.sc.hanfumenbusiness.activity.InputVerifyInfoActivity;
import com.sc.hanfumenbusiness.activity.MyWalletActivity;
import com.sc.hanfumenbusiness.activity.ShopCashDepositActivity;
import com.sc.hanfumenbusiness.activity.ShopQualificationActivity;
import com.sc.hanfumenbusiness.activity.VerifyInfoActivity;
import com.sc.hanfumenbusiness.activity.WithdrawalActivity;
import com.sc.hanfumenbusiness.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zhihu.matisse.Matisse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;

import static com.sc.hanfumenbusiness.WalletTest.label;
import static com.sc.hanfumenbusiness.WalletTest.mineEntry;
import static com.sc.hanfumenbusiness.WalletTest.pin;
import static com.sc.hanfumenbusiness.WalletTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Qualification and identity verification, the deposit and web-page payment. */
public class QualificationTest extends AppTest {

    /** Granted up front, so the main screen's storage request starts no permission screen. */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Signs in and opens the shop qualification screen from the mine tab; waits for its states. */
    ShopQualificationActivity qualification() {
        mineEntry(signIn(), R.id.rl_shop);
        ShopQualificationActivity q = follow(ShopQualificationActivity.class);
        // The layout shows 未认证 until the answer comes; the seed shop is platform-verified.
        waitFor(() -> text(q, R.id.tv_ptrz).equals("已认证"));
        return q;
    }

    /** Follows the screen that a request answered with. */
    static <T extends Activity> T answered(Class<T> cls) {
        // The next screen is started from a server callback, so follow() could run before anything
        // is queued; this waits until a start is pending.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(cls);
    }

    ShopCashDepositActivity deposit() {
        click(qualification().findViewById(R.id.rl_bzj));
        ShopCashDepositActivity d = follow(ShopCashDepositActivity.class);
        // The first deposit row shows the balance; once it reads 1000.00, the list holds server
        // data.
        waitFor(() -> label(row(d.getWindow().getDecorView(), R.id.recycle, 0), R.id.tv_price).equals("￥1000.00"));
        return d;
    }

    /** The page's window.android object (AndroidInterfaceWeb), which tests call as the page's script would. */
    static Object javaObject(H5Activity h5) {
        // The WebView sits two levels down: child 0 of the first child of R.id.parent.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) h5.findViewById(R.id.parent)).getChildAt(0)).getChildAt(0);
        // The page's script reaches the interface registered as android; calling it directly lets
        // tests act as the page.
        return shadowOf(web).getJavascriptInterface("android");
    }

    @Test
    public void qualificationStateAndIdentityResubmit() {
        ShopQualificationActivity q = qualification();
        assertEquals("已认证", text(q, R.id.tv_sfrz));
        assertEquals("已认证", text(q, R.id.tv_ptrz));
        click(q.findViewById(R.id.rl_sfrz));
        VerifyInfoActivity info = answered(VerifyInfoActivity.class);
        assertEquals("恭喜您！认证成功", text(info, R.id.tv_status));
        assertEquals("林晓", text(info, R.id.tv_name));
        click(info.findViewById(R.id.tv_up));
        InputVerifyInfoActivity input = follow(InputVerifyInfoActivity.class);
        // The resubmit form is filled from the stored record, so the id number is already there.
        assertEquals("330106199506181234", text(input, R.id.ed_num));
        type(input, R.id.ed_name, "林晓晓");
        click(input.findViewById(R.id.tv_submit));
        // Submitting opens the result screen from the server's answer, now under review and
        // showing the new name.
        VerifyInfoActivity review = answered(VerifyInfoActivity.class);
        assertEquals("正在审核中", text(review, R.id.tv_status));
        assertEquals("林晓晓", text(review, R.id.tv_name));
        ShopQualificationActivity again = open(ShopQualificationActivity.class, new Intent());
        // 未认证 is also the layout's text: wait for the answer (the platform row), then read it.
        waitFor(() -> text(again, R.id.tv_ptrz).equals("已认证"));
        assertEquals("未认证", text(again, R.id.tv_sfrz));
    }

    /** The backend's identity record (seed: a verified person). */
    JsonObject trueName() throws Exception {
        // Tests change this object before the screens load it, and read it again after a submit to
        // see what the server stored.
        return db().getAsJsonObject("true_name");
    }

    /** Taps a picture slot and answers the picker with a content Uri (no file column) holding bytes. */
    static void pick(InputVerifyInfoActivity input, int slot, String name, byte[] bytes) {
        // A content Uri has no file path, so the app has to read it through the content resolver;
        // the registered supplier answers that read with the given bytes.
        Uri shot = Uri.parse("content://gallery/" + name + ".jpg");
        shadowOf(input.getContentResolver()).registerInputStreamSupplier(shot, () -> new ByteArrayInputStream(bytes));
        click(input.findViewById(slot));
        // The slot starts the picker for a result, and the answer is a Matisse-style selection
        // holding the one Uri.
        Intent picker = shadowOf(input).getNextStartedActivityForResult().intent;
        shadowOf(input).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(shot))));
    }

    @Test
    public void rejectedEnterpriseShowsReasonAndResubmitsItsLicence() throws Exception {
        // With type 6 and examine_details set, the result screen shows the failed status and a
        // reason dialog with that text.
        trueName().addProperty("type", 6);
        JsonObject info = trueName().getAsJsonObject("info");
        info.addProperty("license_name", "锦绣汉服有限公司");
        info.addProperty("license_num", "91330106MA2ABCDE1X");
        info.addProperty("examine_details", "营业执照照片不清晰");
        click(qualification().findViewById(R.id.rl_sfrz));
        VerifyInfoActivity result = answered(VerifyInfoActivity.class);
        assertEquals("对不起，认证未通过", text(result, R.id.tv_status));
        click(result.findViewById(R.id.iv_reason));
        assertEquals("营业执照照片不清晰", label(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        click(result.findViewById(R.id.tv_up));
        InputVerifyInfoActivity input = follow(InputVerifyInfoActivity.class);
        assertEquals("企业认证", text(input, R.id.tv_title));
        assertEquals("锦绣汉服有限公司", text(input, R.id.ed_company_name));
        // The enterprise fields are filled back into the form from the stored record.
        assertEquals("91330106MA2ABCDE1X", text(input, R.id.ed_code));
        // Only the licence picture is picked again: it alone is uploaded, the other two keep their keys.
        String front = info.get("identity_a").getAsString();
        pick(input, R.id.rl_shouchi, "licence", new byte[]{9, 8, 7});
        click(input.findViewById(R.id.tv_submit));
        waitFor(input::isFinishing);
        assertEquals("正在审核中", text(follow(VerifyInfoActivity.class), R.id.tv_status));
        info = trueName().getAsJsonObject("info");
        // identity_a keeps its old key because its slot was not picked again; identity_s holds the
        // new upload.
        assertEquals(front, info.get("identity_a").getAsString());
        assertArrayEquals(new byte[]{9, 8, 7}, served(info.get("identity_s").getAsString()));
    }

    @Test
    public void identityVerificationChecksFieldsThenUploads() throws Exception {
        // Type 0 leaves the shop unverified, so tapping the row opens the type chooser.
        trueName().addProperty("type", 0);
        ShopQualificationActivity q = qualification();
        assertEquals("未认证", text(q, R.id.tv_sfrz));
        click(q.findViewById(R.id.rl_sfrz));
        ChooseIdVerifyActivity choose = answered(ChooseIdVerifyActivity.class);
        click(choose.findViewById(R.id.tv_next));
        // Tapping next before choosing a type leaves the chooser open.
        assertFalse(choose.isFinishing());
        click(choose.findViewById(R.id.rl_persnoal));
        click(choose.findViewById(R.id.tv_next));
        InputVerifyInfoActivity input = follow(InputVerifyInfoActivity.class);
        assertEquals("个人认证", text(input, R.id.tv_title));
        type(input, R.id.ed_num, "330106199506181234");
        click(input.findViewById(R.id.tv_submit));
        // The id number alone is not enough: the name and pictures are still missing, so the
        // submit is refused with a toast.
        assertEquals("请将以上信息填写完整在提交哦~！", ShadowToast.getTextOfLatestToast());

        type(input, R.id.ed_name, "林晓");
        // Three pictures as content Uris with no file column, so each is copied before upload.
        int[] slots = {R.id.rl_zheng, R.id.rl_fan, R.id.rl_shouchi};
        for (int n = 0; n < 3; n++) {
            // Each picture's first byte is its slot index, so the check below can tell which
            // stored key got which picture.
            pick(input, slots[n], "shot" + n, new byte[]{(byte) n, 1, 2});
        }
        click(input.findViewById(R.id.tv_submit));
        waitFor(input::isFinishing);
        assertEquals("正在审核中", text(follow(VerifyInfoActivity.class), R.id.tv_status));
        JsonObject info = trueName().getAsJsonObject("info");
        String[] stored = {"identity_a", "identity_b", "identity_s"};
        // In slot order, the pictures map to identity_a, identity_b and identity_s.
        for (int n = 0; n < 3; n++)
            assertArrayEquals(new byte[]{(byte) n, 1, 2}, served(info.get(stored[n]).getAsString()));
    }

    @Test
    public void depositTransferredOutToBalance() {
        ShopCashDepositActivity d = deposit();
        assertEquals("缴纳保证金", label(row(d.getWindow().getDecorView(), R.id.recycle, 1), R.id.tv_name));
        click(d.findViewById(R.id.tv_get_money));
        WithdrawalActivity w = follow(WithdrawalActivity.class);
        // The withdrawal screen shows the whole 1000.00 deposit as the amount available to
        // transfer out.
        assertEquals("保证金余额1000.00元", text(w, R.id.tv_blance));
        type(w, R.id.ed_price, "300");
        click(w.findViewById(R.id.tv_sumbit));
        // WalletTest.pin enters 123456, the seed pay password whose MD5 ProfileTest reads from the
        // backend.
        pin("123456");
        assertEquals("转出成功", toast());
        assertTrue(w.isFinishing());
        // 1000 - 300 leaves 700.00, and the newest record row is the transfer out.
        waitFor(() -> label(row(d.getWindow().getDecorView(), R.id.recycle, 0), R.id.tv_price).equals("￥700.00"));
        assertEquals("保证金转出", label(row(d.getWindow().getDecorView(), R.id.recycle, 1), R.id.tv_name));
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        // After the 300 is transferred out, the wallet screen shows a balance of 1580.50.
        waitFor(() -> text(wallet, R.id.tv_price).equals("1580.50"));
    }

    @Test
    public void transferOutChecksAmount() {
        ShopCashDepositActivity d = deposit();
        click(d.findViewById(R.id.tv_get_money));
        WithdrawalActivity w = follow(WithdrawalActivity.class);
        click(w.findViewById(R.id.tv_sumbit));
        // An empty amount is refused with a toast before anything else happens.
        assertEquals("请输入需要转出的金额", ShadowToast.getTextOfLatestToast());
        type(w, R.id.ed_price, "1500");
        assertEquals("超过可提现最大值，请核对...", ShadowToast.getTextOfLatestToast());
        // The digit that takes the amount past the 1000.00 deposit is dropped, leaving 150 in the
        // field.
        assertEquals("150", text(w, R.id.ed_price));
    }

    @Test
    public void webPagePaymentEndsUnpaid() throws Exception {
        ShopCashDepositActivity d = deposit();
        click(d.findViewById(R.id.tv_pay_money));
        H5Activity h5 = follow(H5Activity.class);
        ((AndroidInterfaceWeb) javaObject(h5)).invoke_native("doPay",
                "{\"order_code\":\"DEP202505100001\",\"price\":\"1000.00\",\"type\":1}", "");
        // The page's pay call opens a pay dialog priced from the json, with the Alipay row shown.
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("确认支付 ￥1000.00", label(pop.getWindow().getDecorView(), R.id.tv_pay_btn));
        assertTrue(pop.findViewById(R.id.iv_ali).isShown());
        click(pop.findViewById(R.id.tv_pay_btn));
        // The payment result with status 6001 is shown as a toast and the dialog closes, so the
        // deposit stays unpaid.
        assertEquals("resultStatus={6001};memo={用户中途取消};result={}", toast());
        assertFalse(pop.isShowing());

        // Closed before the order comes back: the pay thread still runs, and must not crash.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on other threads would not fail the test, so this handler records them for
        // the assertion below.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            ((AndroidInterfaceWeb) javaObject(h5)).invoke_native("doPay",
                    "{\"order_code\":\"DEP202505100001\",\"price\":\"1000.00\",\"type\":1}", "");
            Dialog closed = ShadowDialog.getLatestDialog();
            click(closed.findViewById(R.id.tv_pay_btn));
            Dialog load = ShadowDialog.getLatestDialog();
            // Dismissing the pay dialog while its loading dialog is up leaves the pay thread
            // running with no dialog left to update.
            closed.dismiss();
            waitFor(() -> !load.isShowing());
            // Half a second gives the pay thread time to reach its result handling after the
            // loading dialog is gone.
            Thread.sleep(500);
            assertNull(crash[0]);
        } finally {
            // The old handler is put back even if the test fails, so later tests keep the usual
            // crash handling.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void wechatPayStaysOpenAndFreeOrderReloadsPage() {
        ShopCashDepositActivity d = deposit();
        click(d.findViewById(R.id.tv_pay_money));
        H5Activity h5 = follow(H5Activity.class);
        AndroidInterfaceWeb js = (AndroidInterfaceWeb) javaObject(h5);
        js.invoke_native("doPay", "{\"order_code\":\"DEP202505100001\",\"price\":\"1000.00\",\"type\":1}");
        Dialog pop = ShadowDialog.getLatestDialog();
        // rv_weixin switches the dialog to WeChat Pay.
        click(pop.findViewById(R.id.rv_weixin));
        click(pop.findViewById(R.id.tv_pay_btn));
        Dialog load = ShadowDialog.getLatestDialog();
        waitFor(() -> !load.isShowing());
        // With WeChat, the pay dialog is still open once the order request has finished.
        assertTrue(pop.isShowing());
        pop.dismiss();

        // A zero-price order of type 2 is confirmed from the same dialog; the dialog closes and
        // the page reloads.
        js.invoke_native("doPay", "{\"order_code\":\"AUTH202505100002\",\"price\":\"0\",\"type\":2}");
        Dialog free = ShadowDialog.getLatestDialog();
        click(free.findViewById(R.id.tv_pay_btn));
        waitFor(() -> !free.isShowing());
        // The page's javascript object changes when the page reloads, so a different object here
        // shows the free order reloaded it.
        assertNotSame(js, javaObject(h5));
    }

    @Test
    public void wechatPayResultReloadsPageOnlyWhenPaid() {
        ShopCashDepositActivity d = deposit();
        click(d.findViewById(R.id.tv_pay_money));
        H5Activity h5 = follow(H5Activity.class);
        Object js = javaObject(h5);
        // errCode -2 finishes the result screen and leaves the page as it was; errCode 0 finishes
        // it and reloads the page.
        assertTrue(wechatAnswers(-2).isFinishing());
        assertSame(js, javaObject(h5));
        assertTrue(wechatAnswers(0).isFinishing());
        assertNotSame(js, javaObject(h5));
    }

    /** Opens the pay result screen with the intent WeChat sends: a PayResp through the SDK's own channel. */
    static WXPayEntryActivity wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        // The response fields go into the bundle through PayResp.toBundle, and the bundle also
        // gets a token entry.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The target package and class route the send to this app's WXPayEntryActivity; follow
        // returns the screen it started.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.launchMode = 0;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return follow(WXPayEntryActivity.class);
    }
}
