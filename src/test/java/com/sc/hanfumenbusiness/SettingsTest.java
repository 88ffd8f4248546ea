/*
 * Signs in, then signs out through the settings screen. The check is that the saved token in
 * SPUtil becomes empty, the chat client is no longer logged in, and the login screen opens. The
 * mine tab's rows are found with GoodsTest.row.
 */
package com.sc.hanfumenbusiness;

import android.app.Activity;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.sc.hanfumenbusiness.activity.LoginActivity;
import com.sc.hanfumenbusiness.activity.SettingActivity;
import com.sc.hanfumenbusiness.util.SPUtil;

import org.junit.Test;

import static com.sc.hanfumenbusiness.GoodsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    @Test
    public void signsOutFromSettings() {
        MainActivity main = signIn();
        // The token and chat login are checked before sign-out, so the assertions after it show a
        // real change.
        assertFalse(((String) SPUtil.get(Constant.SP.TOKEN, SPUtil.Type.STR)).isEmpty());
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        click(main.findViewById(R.id.rb_mine));
        // After rb_mine is clicked, the mine tab is the fragment at index 3 of the fragment
        // manager.
        View mine = main.getSupportFragmentManager().getFragments().get(3).getView();
        click(row(mine, 1).findViewById(R.id.rl_setting));
        Activity settings = follow(SettingActivity.class);
        click(row(settings.getWindow().getDecorView(), 0).findViewById(R.id.rl_loginout));
        LoginActivity login = follow(LoginActivity.class);
        // The login screen opens on its default page, with this label in tv_way.
        assertEquals("密码登录", text(login, R.id.tv_way));
        // Sign-out leaves the stored token as an empty string rather than the value from sign-in.
        assertEquals("", SPUtil.get(Constant.SP.TOKEN, SPUtil.Type.STR));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }
}
