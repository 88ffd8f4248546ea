/*
 * Listens for JPush broadcasts and, for custom messages only, forwards the message text and extras
 * under MainActivity's keys through the app's own LocalBroadcastManager; every other action is
 * ignored.
 */
package com.sc.hanfumenbusiness.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sc.hanfumenbusiness.MainActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息：转给 MainActivity 的 MessageReceiver
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            msgIntent.putExtra(MainActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            // Delivery is posted to the main thread, and nothing arrives unless a receiver with a
            // matching filter is registered at that moment.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
