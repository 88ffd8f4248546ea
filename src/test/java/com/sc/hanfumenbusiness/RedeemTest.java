/*
 * Drives the code-redemption screens under Robolectric: typing a code on the keypad, scanning QR
 * codes, the redemption history with its details, and searching past redemptions by code. Helpers
 * turn each step into view clicks and waits. rows and result block until the list or dialog the
 * previous step asked for has appeared. keys and enter press keypad digits. await waits for a
 * screen that starts only after a request is answered. qr renders a code as a bitmap that the
 * capture screen can decode. Sign-in, opening and following screens, clicking and waiting come
 * from AppTest.
 */
package com.sc.hanfumenbusiness;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sc.hanfumenbusiness.activity.CodeDetailsActivity;
import com.sc.hanfumenbusiness.activity.CustomCaptureActivity;
import com.sc.hanfumenbusiness.activity.InputVerifyActivity;
import com.sc.hanfumenbusiness.activity.SearchCodeResultActivity;
import com.sc.hanfumenbusiness.activity.VerifyHistoryAcitivity;
import com.sc.hanfumenbusiness.widget.dialog.ScanResultDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Redeeming customers' codes: typed, scanned, the history, its details and the code search. */
public class RedeemTest extends AppTest {

    /**
     * Indexed by digit value through KEYS[c - '0'], so '7' picks R.id.num_7. A non-digit character
     * would fall outside 0..9 and throw.
     */
    private static final int[] KEYS = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5,
            R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9};
    /**
     * The toast text shown whenever a code is rejected before any request is made. Several tests
     * compare the latest toast against it.
     */
    private static final String REFUSED = "请输入正确的券码再尝试提交哦~";

    /** Rows of a screen's list once it holds n of them, laid out. */
    static RecyclerView rows(Activity activity, int n) {
        // The wait needs the item count to equal n exactly, so a list that loads more or fewer
        // rows makes waitFor run out rather than pass.
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recycle);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        // Measuring and laying out at a fixed 1080x1920 is required because
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Casts the found view to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks a shortcut in the orders tab's header row. */
    static void shortcut(MainActivity main, int id) {
        // The orders tab's list has the shortcut header at adapter position 0. The wait for 2 rows
        // makes sure that header is bound before it is clicked.
        click(rows(main, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(id));
    }

    static void keys(InputVerifyActivity input, String digits) {
        // Each character becomes one key press, so an empty string presses nothing.
        for (char c : digits.toCharArray()) click(input.findViewById(KEYS[c - '0']));
    }

    /** Types a code on the keypad and presses the finish key. */
    static void enter(InputVerifyActivity input, String code) {
        keys(input, code);
        // The finish key submits whatever the field holds at that moment, including nothing.
        click(input.findViewById(R.id.tv_finish));
    }

    /** The result dialog shown after the previous one. */
    static Dialog result(Dialog previous) {
        // Passing null accepts the first ScanResultDialog shown. Otherwise the identity check
        // skips the dialog already seen, so a repeated submission waits for a new one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScanResultDialog && ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the screen that a request's answer starts, then opens it. */
    static <T extends Activity> T await(Class<T> cls) {
        waitFor(() -> {
            // peek leaves the intent in the started-activity queue, so follow can still take it
            // afterwards.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(cls.getName());
        });
        return follow(cls);
    }

    static Bitmap qr(String code) throws Exception {
        // The encoder gives a 200x200 BitMatrix, not an image. It is copied into an ARGB bitmap
        // one pixel at a time.
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A set module in the matrix becomes a black pixel and every other pixel white.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    @Test
    public void redeemsTypedCodeOnce() {
        shortcut(signIn(), R.id.rl_input);
        InputVerifyActivity input = follow(InputVerifyActivity.class);
        // Twelve digits, the full length the keypad accepts.
        enter(input, "100000000001");
        Dialog first = result(null);
        // The field groups digits in fours joined by " - ". Here 100000000001 becomes "1000 - 0000
        // - 0001".
        assertEquals("1000 - 0000 - 0001", text(input, R.id.edit_num));
        assertEquals("有效票", text(first, R.id.tv_title));
        assertEquals("票种：汉服发型入门课", text(first, R.id.tv_tik_title));
        assertEquals("票价：99.00", text(first, R.id.tv_price));
        // Confirming the dialog must dismiss it before the code is submitted again.
        click(first.findViewById(R.id.tv_sure));
        assertFalse(first.isShowing());

        // The field still holds the same twelve digits, so this resubmits a code already redeemed,
        // and the second dialog reports it as such.
        click(input.findViewById(R.id.tv_finish));
        Dialog second = result(first);
        assertEquals("无效票", text(second, R.id.tv_title));
        assertEquals("该券码已核销，请勿重复核销", text(second, R.id.tv_content));
    }

    @Test
    public void keypadHoldsTwelveDigitsAndRefusesShortCodes() {
        // Opened with no extras, which gives the plain redemption keypad.
        InputVerifyActivity input = open(InputVerifyActivity.class, new Intent());
        // Submitting an empty field is rejected with the toast.
        enter(input, "");
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        keys(input, "12345");
        assertEquals("1234 - 5", text(input, R.id.edit_num));
        // Thirteen digits are typed in total (5 + 8), but only twelve are kept. The display ends
        // at "4567" and the trailing 8 is dropped.
        keys(input, "12345678");
        assertEquals("1234 - 5123 - 4567", text(input, R.id.edit_num));
        // Delete removes the last digit, leaving eleven digits, which submit refuses just as it
        // refuses an empty field.
        click(input.findViewById(R.id.tv_del));
        enter(input, "");
        assertEquals("1234 - 5123 - 456", text(input, R.id.edit_num));
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // No result dialog was ever opened, because every submission was refused on the screen
        // itself.
        assertNull(ShadowDialog.getLatestDialog());

        // The extra type 1 opens the same keypad as the search tests use. A four-digit code is
        // refused there too, and no result screen starts.
        InputVerifyActivity search = open(InputVerifyActivity.class, new Intent().putExtra("type", 1));
        enter(search, "2000");
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void scansCodesOneAfterAnother() throws Exception {
        MainActivity main = signIn();
        // The capture screen is reached only after the camera permission is granted.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shortcut(main, R.id.rl_scan);
        CustomCaptureActivity scan = follow(CustomCaptureActivity.class);
        // A code too short to be one is refused, and decoding goes on.
        assertNotNull(scan.decode(qr("20000000000")));
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // decode returns non-null here, and the twelve-digit code is sent for verification.
        assertNotNull(scan.decode(qr("200000000001")));
        Dialog first = result(null);
        assertEquals("票种：普通票", text(first, R.id.tv_tik_title));
        // Decoding waits while the result shows; confirming it lets the next code in.
        assertNull(scan.decode(qr("200000000002")));
        click(first.findViewById(R.id.tv_sure));
        // Once the first dialog is confirmed, the same code decoded before is accepted.
        assertNotNull(scan.decode(qr("200000000002")));
        Dialog second = result(first);
        assertEquals("有效票", text(second, R.id.tv_title));
        // Continuous scanning keeps the capture screen open after each result.
        assertFalse(scan.isFinishing());

        // The history tested elsewhere starts with 3 rows. After the two redemptions above it
        // holds 3 + 2 = 5, with the newest at the top.
        shortcut(main, R.id.rl_history);
        View top = rows(follow(VerifyHistoryAcitivity.class), 5).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("西湖汉服雅集", text(top, R.id.tv_title));
    }

    /** A verification the server refuses (no session) shows its reason, and decoding goes on. */
    @Test
    public void scanGoesOnAfterFailedVerify() throws Exception {
        // No sign-in here, so the verification request has no session. The extra keeps the screen
        // in continuous mode.
        CustomCaptureActivity scan = open(CustomCaptureActivity.class, new Intent().putExtra("isContinuousScan", true));
        assertNotNull(scan.decode(qr("200000000001")));
        assertEquals("登录已失效，请重新登录", toast());
        // Clears the recorded toasts, so the next check needs a toast raised by the second decode.
        ShadowToast.reset();
        // The same code decodes again after a failure, showing that a refused request does not
        // block further scans.
        assertNotNull(scan.decode(qr("200000000001")));
        assertEquals("登录已失效，请重新登录", toast());
    }

    @Test
    public void showsHistoryAndOneRedemption() {
        shortcut(signIn(), R.id.rl_history);
        VerifyHistoryAcitivity history = follow(VerifyHistoryAcitivity.class);
        // This history waits for exactly 3 rows. Row 0 is the entry whose details are opened next.
        View row = rows(history, 3).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("汉服发型入门课", text(row, R.id.tv_title));
        assertEquals("清和", text(row, R.id.tv_name));
        click(row);
        CodeDetailsActivity details = follow(CodeDetailsActivity.class);
        // Details load asynchronously, so the test waits for the code field before reading the
        // other fields.
        waitFor(() -> text(details, R.id.tv_code).equals("100000000003"));
        assertEquals("汉礼券", text(details, R.id.tv_way));
        assertEquals("99.00", text(details, R.id.tv_finish_price));
    }

    @Test
    public void searchesRedemptionByCode() {
        shortcut(signIn(), R.id.rl_history);
        VerifyHistoryAcitivity history = follow(VerifyHistoryAcitivity.class);
        // The history's right-hand header icon opens the keypad in search mode.
        click(history.findViewById(R.id.iv_right));
        InputVerifyActivity search = follow(InputVerifyActivity.class);
        enter(search, "200000000003");
        // The result screen starts only after the search request answers, so it must be awaited
        // rather than followed at once.
        SearchCodeResultActivity result = await(SearchCodeResultActivity.class);
        // The searched code is echoed with the same four-digit grouping as the keypad.
        assertEquals("2000 - 0000 - 0003", text(result, R.id.tv_serach));
        View row = rows(result, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("花朝节游园", text(row, R.id.tv_title));
        click(row);
        CodeDetailsActivity details = follow(CodeDetailsActivity.class);
        // A search result row leads to the same details screen as a history row.
        waitFor(() -> text(details, R.id.tv_code).equals("200000000003"));
    }

    @Test
    public void searchWithoutMatchShowsPlaceholder() {
        signIn();
        // Opened directly with type 1 after signing in, skipping the history screen.
        InputVerifyActivity search = open(InputVerifyActivity.class, new Intent().putExtra("type", 1));
        enter(search, "100000000001");
        SearchCodeResultActivity result = await(SearchCodeResultActivity.class);
        // With no match, the list still holds one row, a placeholder carrying the message in
        // tv_content.
        View row = rows(result, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("没有匹配的券码哦~", text(row, R.id.tv_content));
    }
}
