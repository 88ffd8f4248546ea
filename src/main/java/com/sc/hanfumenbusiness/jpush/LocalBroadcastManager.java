/*
 * Implements an in-process broadcast bus as a process-wide singleton. Receivers register with an
 * IntentFilter, and sendBroadcast matches each intent against every stored filter and posts the
 * matching onReceive calls to the main looper. All three entry points are synchronized on the
 * single instance, while delivery runs later on the main thread, outside that lock.
 */
package com.sc.hanfumenbusiness.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内广播（与 support 库的 LocalBroadcastManager 同样用法）：推送消息经 sendBroadcast 转给已注册的接收者，
 * 在主线程回调。
 */
public final class LocalBroadcastManager {
    private static LocalBroadcastManager mInstance;
    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each entry is {filter, receiver}; one receiver may appear several times with different
     * filters.
     */
    private final List<Object[]> mReceivers = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        // getInstance passes the application context, so the singleton never holds an Activity.
        mAppContext = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (mInstance == null) {
            // Only the first caller's context is used, and later contexts are ignored.
            mInstance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mReceivers.add(new Object[]{filter, receiver});
    }

    /**
     * 移除该接收者的全部注册
     */
    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        // Walks backwards, so removing an entry does not shift the entries still to be checked.
        for (int i = mReceivers.size() - 1; i >= 0; i--) {
            // Compares by identity, not with equals.
            if (mReceivers.get(i)[1] == receiver) {
                mReceivers.remove(i);
            }
        }
    }

    /**
     * 把 intent 交给过滤条件匹配的接收者，有接收者时返回 true
     */
    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean sent = false;
        for (Object[] entry : mReceivers) {
            // match returns a negative code on a mismatch; with resolve false, the intent's own
            // type is matched without asking a content resolver.
            if (((IntentFilter) entry[0]).match(null, intent, false, "LocalBroadcastManager") >= 0) {
                final BroadcastReceiver receiver = (BroadcastReceiver) entry[1];
                // onReceive runs after this method returns, so sent means only that a filter
                // matched, not that a receiver has handled the intent.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.onReceive(mAppContext, intent);
                    }
                });
                sent = true;
            }
        }
        return sent;
    }
}
