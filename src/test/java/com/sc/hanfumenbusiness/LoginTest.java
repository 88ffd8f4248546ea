/*
 * Drives LoginActivity under Robolectric to check both ways of signing in and the two policy links
 * under the form, against the fake server held in `backend`. The tests go through helpers
 * inherited from AppTest to open screens, type, click, wait and follow the activity each step
 * starts. Success is judged by whether the screen finishes and by the token that `token()` reads
 * back from SPUtil.
 */
package com.sc.hanfumenbusiness;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.sc.hanfumenbusiness.activity.H5Activity;
import com.sc.hanfumenbusiness.activity.LoginActivity;
import com.sc.hanfumenbusiness.util.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Reads the stored session token as a string; the refused-login test expects it to be empty
     * until `signIn()` succeeds.
     */
    private static String token() {
        return (String) SPUtil.get(Constant.SP.TOKEN, SPUtil.Type.STR);
    }

    /** Clicks login and checks that no answer comes: nothing was sent. */
    private static void clickSendsNothing(LoginActivity login) {
        click(login.findViewById(R.id.tv_login));
        // The condition holds at once, so the wait ends on its first check before the asserts run.
        waitFor(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signsInWithSmsCode() throws Exception {
        // The switch on a fresh login screen starts a new LoginActivity in SMS mode, which is
        // picked up on the next line; its switch then offers password login.
        click(open(LoginActivity.class, new Intent()).findViewById(R.id.tv_way));
        LoginActivity login = follow(LoginActivity.class);
        assertEquals("密码登录", text(login, R.id.tv_way));
        type(login, R.id.ed_phone, PHONE);
        click(login.findViewById(R.id.tv_get_code));
        assertEquals("验证码已发送", toast());
        // The code has been sent but not typed, so the login click must do nothing.
        clickSendsNothing(login);
        type(login, R.id.ed_code, backend.lastSmsCode(PHONE));
        // With the code filled in and the phone cleared, the click must again send nothing.
        type(login, R.id.ed_phone, "");
        clickSendsNothing(login);
        type(login, R.id.ed_phone, PHONE);
        click(login.findViewById(R.id.tv_login));
        waitFor(login::isFinishing);
        follow(MainActivity.class);
        assertFalse(token().isEmpty());
    }

    @Test
    public void signsInWithPasswordAndShowsTheServersRefusal() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.ed_account, ACCOUNT);
        // A password that the server rejects for ACCOUNT, so its refusal is shown as a toast.
        type(login, R.id.ed_pwd, "654321");
        click(login.findViewById(R.id.tv_login));
        assertEquals("账号或密码错误", toast());
        assertFalse(login.isFinishing());
        assertEquals("", token());
        signIn();
        assertFalse(token().isEmpty());
    }

    @Test
    public void opensTheAgreementAndThePrivacyPolicy() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        TextView links = login.findViewById(R.id.tv_aguree);
        // The loop below expects span 0 to open the agreement and span 1 the privacy policy.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        String[][] pages = {{"用户协议", "/h5/agreement"}, {"隐私政策", "/h5/privacy"}};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            // Waits until the click has queued an activity start before following it.
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            H5Activity page = follow(H5Activity.class);
            assertEquals(backend.url() + pages[i][1], page.getIntent().getStringExtra("url"));
            assertEquals(pages[i][0], text(page, R.id.tv_title));
        }
    }
}
