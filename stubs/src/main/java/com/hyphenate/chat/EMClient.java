// Stand-in for the Easemob IM SDK's EMClient, written from the app's calls. There is no IM cloud: the accounts
// are those the backend stand-in registers with createAccount, login checks them, and the signed-in user is
// remembered in SharedPreferences like the SDK's auto-login.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private SharedPreferences prefs;
    private volatile String currentUser;
    private EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return instance;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void init(Context context, EMOptions options) {
        prefs = context.getApplicationContext().getSharedPreferences("em_client", Context.MODE_PRIVATE);
        currentUser = prefs.getString("user", null);
        chatManager = new EMChatManager();
    }

    /**
     * Registers an IM account (the backend stand-in calls this for each account it issues).
     */
    public void createAccount(String username, String password) {
        accounts.put(username, password);
    }

    /**
     * Checks the account and answers on the main thread: 200 already signed in, 101 no user name,
     * 102 no password, 204 unknown user, 202 wrong password.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentUser != null) {
                    callback.onError(200, "User is already login");
                } else if (TextUtils.isEmpty(username)) {
                    callback.onError(101, "Invalid username");
                } else if (TextUtils.isEmpty(password)) {
                    callback.onError(102, "Invalid password");
                } else if (!accounts.containsKey(username)) {
                    callback.onError(204, "User does not exist");
                } else if (!accounts.get(username).equals(password)) {
                    callback.onError(202, "Invalid username or password");
                } else {
                    currentUser = username;
                    prefs.edit().putString("user", username).apply();
                    callback.onSuccess();
                }
            }
        });
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        prefs.edit().remove("user").apply();
        return 0;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
