// Stand-in for EaseUI's EaseNotifier, written from the app's calls: vibrates for a new message, and posts a
// system notification for messages that arrive while the app is in the background. It plays no sound.
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.EasyUtils;

import java.util.List;

public class EaseNotifier {
    private static final String CHANNEL = "ease_message";
    private static final int NOTIFY_ID = 341;
    private final Context context;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    /**
     * The message argument is not read, so every call vibrates with the same pattern; EaseUI's
     * notifier looks at the message and at the time since its last alert before vibrating.
     */
    public void vibrateAndPlayTone(EMMessage message) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 180, 80, 120}, -1);
    }

    public void notify(List<EMMessage> messages) {
        if (messages.isEmpty() || EasyUtils.isAppRunningForeground(context)) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        EMMessage last = messages.get(messages.size() - 1);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(last.getFrom())
                .setContentText(EaseCommonUtils.getMessageDigest(last))
                .setNumber(messages.size())
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }
}
