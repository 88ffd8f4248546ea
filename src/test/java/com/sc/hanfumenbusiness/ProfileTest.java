/*
 * Exercises the mine tab's personal data and settings screens. The test runner starts no activity
 * on its own, so edit() and the avatar test take each intent started for a result, open or answer
 * it by hand, and pass the result back with receiveResult. Personal data edits are checked first
 * on the row, then on a fresh PersonalDataActivity that reads back from the server. The settings
 * tests step through the two-screen SMS check, using the codes the backend sent, and then check
 * the bound phone or the stored pay password hash.
 */
package com.sc.hanfumenbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sc.hanfumenbusiness.activity.AccountBindingActivity;
import com.sc.hanfumenbusiness.activity.LoginActivity;
import com.sc.hanfumenbusiness.activity.PersonalDataActivity;
import com.sc.hanfumenbusiness.activity.SecuritySettingsActivity;
import com.sc.hanfumenbusiness.activity.SettingActivity;
import com.sc.hanfumenbusiness.activity.UpBindingPhoneActivity;
import com.sc.hanfumenbusiness.activity.UpBindingPhoneNextActivity;
import com.sc.hanfumenbusiness.activity.UpPersonalDataActivity;
import com.sc.hanfumenbusiness.fragment.MineFragment;
import com.sc.hanfumenbusiness.util.Md5Util;
import com.sc.hanfumenbusiness.util.SPUtil;
import com.sc.hanfumenbusiness.widget.dialog.WaringDialog;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine tab → personal data (nickname, signature, sex, birthday, region, avatar); settings → phone binding, pay password. */
public class ProfileTest extends AppTest {

    /** Row i of the list with id R.id.recycle under parent, laid out. */
    static View row(View parent, int i) {
        RecyclerView rv = parent.findViewById(R.id.recycle);
        // Unlike MessageTest.row, this also waits for an adapter to be set, so a list whose
        // adapter is not yet attached is polled instead of failing at once.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // This is the same fixed layout pass as elsewhere; without it
        // findViewHolderForAdapterPosition returns null.
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static View row(Activity activity, int i) {
        // Rows are looked up from the activity's decor view, so one helper serves both screens and
        // tab views.
        return row(activity.getWindow().getDecorView(), i);
    }

    /** Opens the mine tab and returns its view. */
    static View mine(MainActivity main) {
        click(main.findViewById(R.id.rb_mine));
        // The mine tab is found by type, not by its place in the fragment list; if it was never
        // added, the test fails with the error below.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) return f.getView();
        throw new AssertionError("no mine tab");
    }

    /** Taps items of the open Selector dialog, one a level. */
    static void pick(int... positions) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // The ListView is looked up once because each tap loads the next level into the same list.
        // So pick(1, 0, 0) chooses the second province, then its first city, then its first
        // district.
        for (int p : positions) list.performItemClick(list.getChildAt(p), p, p);
        // Lets the work from the last choice finish before the caller reads the row.
        waitFor(() -> true);
    }

    private PersonalDataActivity openPersonalData() {
        MainActivity main = signIn();
        // The region data file is written after sign-in. The region picker test shows the screen
        // refuses region edits without stored region data, so these tests wait for the file.
        waitFor(() -> main.getFileStreamPath("address.json").exists());
        click(row(mine(main), 0).findViewById(R.id.rl_head));
        return follow(PersonalDataActivity.class);
    }

    /** Edits the nickname or signature row in UpPersonalDataActivity and hands its result back. */
    private static void edit(PersonalDataActivity data, int rowId, String text) {
        click(row(data, 0).findViewById(rowId));
        // The row starts UpPersonalDataActivity for a result; opening it with that same intent
        // gives it the row's extras.
        ShadowActivity.IntentForResult started = shadowOf(data).getNextStartedActivityForResult();
        UpPersonalDataActivity up = open(UpPersonalDataActivity.class, started.intent);
        type(up, R.id.ed_up_text, text);
        click(up.tv_right);
        // The edit screen must be finishing after the tap before its result is read.
        assertTrue(up.isFinishing());
        // Handing back the edit screen's result code and intent runs PersonalDataActivity's result
        // handling, which sends the change to the server.
        shadowOf(data).receiveResult(started.intent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitShown(Activity activity, int id, String value) {
        // Row 0 is read again on each poll, because the row view may be rebound after the server
        // answers.
        waitFor(() -> value.equals(shown(row(activity, 0), id)));
    }

    @Test
    public void editsPersonalData() {
        PersonalDataActivity data = openPersonalData();
        edit(data, R.id.rv_name, "青衫小铺");
        waitShown(data, R.id.tv_name_sec, "青衫小铺");
        // The region row already shows the seed region before any region edit.
        assertEquals("浙江省 杭州市 西湖区", shown(row(data, 0), R.id.tv_city_sec));
        edit(data, R.id.rv_gxqm, "一针一线");
        waitShown(data, R.id.tv_gxqm_sec, "一针一线");
        click(row(data, 0).findViewById(R.id.rv_sex));
        pick(0);
        waitShown(data, R.id.tv_sex_sec, "男");
        click(row(data, 0).findViewById(R.id.rv_brith));
        // The birthday picker is a PopupWindow, so it is taken from the application's shadow, not
        // from the dialog list.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) pop.getContentView().findViewById(R.id.np_year)).setValue(1990);
        ((NumberPicker) pop.getContentView().findViewById(R.id.np_month)).setValue(3);
        ((NumberPicker) pop.getContentView().findViewById(R.id.np_day)).setValue(5);
        click(pop.getContentView().findViewById(R.id.tv_sure));
        // Month 3 and day 5 are shown zero-padded, as 1990-03-05.
        waitShown(data, R.id.tv_brith_sec, "1990-03-05");
        click(row(data, 0).findViewById(R.id.rv_city));
        pick(1, 0, 0);
        waitShown(data, R.id.tv_city_sec, "陕西省 西安市 雁塔区");

        // A reload shows what the server keeps; an empty nickname is left out by upPersonalData.
        edit(data, R.id.rv_name, "");
        // A dialog stays up while the empty-nickname save is sent; waiting for it to close keeps
        // the reload below from racing that request.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A new PersonalDataActivity reads everything back from the server. Each value below
        // proves its save reached the server, and the nickname proves the empty one was not
        // stored.
        View again = row(open(PersonalDataActivity.class, new Intent()), 0);
        assertEquals("青衫小铺", shown(again, R.id.tv_name_sec));
        assertEquals("一针一线", shown(again, R.id.tv_gxqm_sec));
        assertEquals("男", shown(again, R.id.tv_sex_sec));
        assertEquals("1990-03-05", shown(again, R.id.tv_brith_sec));
        assertEquals("陕西省 西安市 雁塔区", shown(again, R.id.tv_city_sec));
    }

    @Test
    public void regionPickerNeedsStoredRegionData() {
        MainActivity main = signIn();
        waitFor(() -> main.getFileStreamPath("address.json").exists());
        // With address_version overwritten by 0, both opening the screen and tapping the region
        // row show the restart toast instead of a picker.
        SPUtil.put("address_version", 0);
        PersonalDataActivity data = open(PersonalDataActivity.class, new Intent());
        assertEquals("地区配置已更新，请重启APP再修改哦~", ShadowToast.getTextOfLatestToast());
        click(row(data, 0).findViewById(R.id.rv_city));
        assertEquals("地区配置已更新，请重启APP再修改哦~", toast());
    }

    @Test
    public void avatarUploadIsStored() throws Exception {
        PersonalDataActivity data = openPersonalData();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(row(data, 0).findViewById(R.id.rv_head));
        ShadowActivity.IntentForResult picker = shadowOf(data).getNextStartedActivityForResult();
        // A real 20x20 JPEG is written so that the crop and upload steps have readable bytes.
        File photo = new File(data.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's answer is built the way Matisse returns a selection: a list of Uris under
        // its result key.
        shadowOf(data).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                Matisse.EXTRA_RESULT_SELECTION, new ArrayList<>(Arrays.asList(Uri.fromFile(photo)))));
        ShadowActivity.IntentForResult crop = shadowOf(data).getNextStartedActivityForResult();
        // Choosing a picture must lead straight to the crop screen, started with UCrop's request
        // code.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The crop output points at the same file, so the uploaded bytes are exactly the photo's
        // bytes.
        shadowOf(data).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Keeping the head address from before the upload lets the next wait detect when the mine
        // tab has stored a new one.
        String before = (String) SPUtil.get("userhead", SPUtil.Type.STR);
        // A new MainActivity's mine tab loads the profile from the server and stores the new head
        // address.
        mine(open(MainActivity.class, new Intent()));
        waitFor(() -> !before.equals(SPUtil.get("userhead", SPUtil.Type.STR)));
        // The file served at the stored address must match the photo byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served((String) SPUtil.get("userhead", SPUtil.Type.STR)));
    }

    /** The settings screen, once the mine tab has stored the shop's mobile from the server. */
    SettingActivity openSettings() {
        MainActivity main = signIn();
        View mine = mine(main);
        // The phone check screen shows the stored mobile, so the settings screen is opened only
        // once the mine tab has saved it.
        waitFor(() -> PHONE.equals(SPUtil.get("mobile", SPUtil.Type.STR)));
        click(row(mine, 1).findViewById(R.id.rl_setting));
        return follow(SettingActivity.class);
    }

    /** Step 1 of UpBindingPhoneActivity: a code to the bound phone, checked by the server. */
    private UpBindingPhoneNextActivity verifyBoundPhone(UpBindingPhoneActivity one) {
        // The bound phone is shown masked, with its middle four digits starred.
        assertEquals("138****8000", text(one, R.id.ed_phone));
        click(one.findViewById(R.id.tv_send));
        assertEquals("验证码已发送", toast());
        // backend.lastSmsCode gives the code the backend issued to that number, which is what a
        // user would type from the SMS.
        type(one, R.id.ed_phone_yzm, backend.lastSmsCode(PHONE));
        click(one.findViewById(R.id.tv_next));
        // Step one finishes only after the server accepts the code.
        waitFor(one::isFinishing);
        return follow(UpBindingPhoneNextActivity.class);
    }

    @Test
    public void rebindsPhoneWithSmsCodes() {
        click(row(openSettings(), 0).findViewById(R.id.rl_bind_account));
        AccountBindingActivity binding = follow(AccountBindingActivity.class);
        waitFor(() -> text(binding, R.id.tv_phone_sta).equals("已绑定"));
        click(binding.findViewById(R.id.rv1));
        UpBindingPhoneNextActivity two = verifyBoundPhone(follow(UpBindingPhoneActivity.class));
        // When opened from account binding, step two is in rebinding mode, as its button text
        // shows.
        assertEquals("立即改绑", text(two, R.id.tv_next));
        type(two, R.id.ed_phone, "13900139000");
        click(two.findViewById(R.id.tv_send));
        assertEquals("验证码已发送", toast());
        type(two, R.id.ed_phone_yzm, backend.lastSmsCode("13900139000"));
        click(two.findViewById(R.id.tv_next));
        // Success is shown in a WaringDialog, whose confirm button closes step two.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WaringDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("绑定成功！", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
        click(done.findViewById(R.id.tv_sure));
        assertTrue(two.isFinishing());

        // The new phone now signs in by SMS code.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("type", 1));
        type(login, R.id.ed_phone, "13900139000");
        click(login.findViewById(R.id.tv_get_code));
        assertEquals("验证码已发送", toast());
        type(login, R.id.ed_code, backend.lastSmsCode("13900139000"));
        click(login.findViewById(R.id.tv_login));
        waitFor(login::isFinishing);
    }

    @Test
    public void wrongCodeDoesNotPassTheBoundPhone() {
        click(row(openSettings(), 0).findViewById(R.id.rl_bind_account));
        click(follow(AccountBindingActivity.class).findViewById(R.id.rv1));
        UpBindingPhoneActivity one = follow(UpBindingPhoneActivity.class);
        click(one.findViewById(R.id.tv_next));
        // Tapping next with no code gives a toast and does not leave the screen.
        assertEquals("验证码不能为空", toast());
        click(one.findViewById(R.id.tv_send));
        assertEquals("验证码已发送", toast());
        // Appending a digit makes the code wrong; the screen shows the error toast and stays open.
        type(one, R.id.ed_phone_yzm, backend.lastSmsCode(PHONE) + "1");
        click(one.findViewById(R.id.tv_next));
        assertEquals("验证码错误", toast());
        assertFalse(one.isFinishing());
    }

    @Test
    public void setsPayPassword() {
        click(row(openSettings(), 0).findViewById(R.id.rl_safe_setting));
        click(follow(SecuritySettingsActivity.class).findViewById(R.id.rl_pay_pwd));
        UpBindingPhoneActivity one = follow(UpBindingPhoneActivity.class);
        assertEquals("设置支付密码", text(one, R.id.tv_title));
        UpBindingPhoneNextActivity two = verifyBoundPhone(one);
        assertEquals("设置支付密码", text(two, R.id.tv_title));
        // Five digits trip the length rule first; the next pair is long enough but differs in the
        // last digit.
        type(two, R.id.ed_pwd, "65432");
        type(two, R.id.ed_repwd, "65432");
        click(two.findViewById(R.id.tv_next));
        assertEquals("密码不能少于6位", toast());
        type(two, R.id.ed_pwd, "654321");
        type(two, R.id.ed_repwd, "654320");
        click(two.findViewById(R.id.tv_next));
        assertEquals("两次输入的密码不一致", toast());
        // After both rejected tries the server still holds the MD5 of the seed password 123456, so
        // neither try changed it.
        assertEquals(Md5Util.stringToMd5("123456"), backend.shop("pay_password"));
        type(two, R.id.ed_repwd, "654321");
        click(two.findViewById(R.id.tv_next));
        assertEquals("支付密码设置成功", toast());
        assertTrue(two.isFinishing());
        // The server now holds the MD5 of the new password, compared here using the app's own
        // Md5Util.
        assertEquals(Md5Util.stringToMd5("654321"), backend.shop("pay_password"));
    }
}
