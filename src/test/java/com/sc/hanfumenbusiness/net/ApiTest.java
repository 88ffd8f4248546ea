/*
 * Checks the callback order of ApiManager's requests against the local backend. A success calls
 * onSuccess then onFinished. An answer with code 0, or a server that cannot be reached, calls
 * onError with the server's message or the app's network message, then onFinished.
 */
package com.sc.hanfumenbusiness.net;

import com.sc.hanfumenbusiness.AppTest;
import com.sc.hanfumenbusiness.Constant;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.bean.MineDataBean;
import com.sc.hanfumenbusiness.bean.UserBean;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.SPUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ApiTest extends AppTest {

    /** Writes down each callback in the order it comes, and keeps the bean of onSuccess. */
    static class Calls<T> implements OnRequestSubscribe<T> {
        /**
         * Each callback is written down as it arrives, so the assertions compare the exact order.
         */
        final List<String> calls = new ArrayList<>();
        T data;

        public void onSuccess(T data) {
            this.data = data;
            calls.add("success");
        }

        public void onError(Exception ex) {
            calls.add("error: " + ex.getMessage());
        }

        public void onFinished() {
            calls.add("finished");
        }

        /**
         * "finished" is the last callback in every case, so waiting for it means that all
         * callbacks have arrived.
         */
        Calls<T> await() {
            waitFor(() -> calls.contains("finished"));
            return this;
        }
    }

    @Test
    public void successReachesOnSuccessThenOnFinished() {
        Calls<BaseBean<UserBean>> login = new Calls<>();
        // Type 2 takes the backend's account-and-password branch and not the SMS-code branch.
        ApiManager.login(PASSWORD, ACCOUNT, "", "", 2, login);
        assertEquals(Arrays.asList("success", "finished"), login.await().calls);
        assertEquals("jinxiu_shop", login.data.getData().getUserinfo().getAccount_number());
    }

    @Test
    public void aFailingStatusOrNoServerReachesOnErrorThenOnFinished() {
        // The backend knows only the tokens it issued at login, so this one is refused with 登录已失效
        // before any handler runs.
        SPUtil.put(Constant.SP.TOKEN, "not-a-token");
        Calls<BaseBean<MineDataBean>> mine = new Calls<>();
        ApiManager.getMineData(mine);
        assertEquals(Arrays.asList("error: 登录已失效，请重新登录", "finished"), mine.await().calls);

        // With the server stopped, the connection fails, and the message comes from the app
        // instead of a server answer.
        backend.stop();
        Calls<BaseBean<MineDataBean>> offline = new Calls<>();
        ApiManager.getMineData(offline);
        assertEquals(Arrays.asList("error: 和服务器失去联系，请检查网络后再次重试", "finished"), offline.await().calls);
    }
}
