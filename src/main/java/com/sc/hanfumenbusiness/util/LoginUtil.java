/*
 * Logs the user out in a fixed order: it signs out of the chat client, deletes the saved login
 * keys through SPUtil, then posts a LOGINOUT event on the event bus.
 */
package com.sc.hanfumenbusiness.util;

import com.hyphenate.chat.EMClient;
import com.sc.hanfumenbusiness.Constant;
import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.bean.Event;

public class LoginUtil {

    /**
     * 退出登录：退出环信，清除保存的登录信息，再发送 EventCode.LOGINOUT (SettingActivity 收到后打开登录页)
     */
    public static void loginOut() {
        EMClient.getInstance().logout(true);
        SPUtil.remove(Constant.SP.TOKEN, Constant.SP.USERID, Constant.SP.USERIDACCOUNT, Constant.SP.MOBILE,
                Constant.SP.USERNAME, Constant.SP.USERHEAD, Constant.SP.USERIM, Constant.SP.USERIMPWD,
                Constant.SP.USERTYPE, Constant.SP.ISVERIFY, Constant.SP.ISVERIFYPLATFORM,
                Constant.SP.ISSETPAYWORD, Constant.SP.SMSTOKEN, "imSuccess");
        // The event goes out last; apply updates the in-memory preferences at once, so handlers
        // already read the keys as removed.
        EventBusUtil.sendEvent(new Event(EventCode.LOGINOUT));
    }
}
