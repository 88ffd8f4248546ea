package com.sc.hanfumenbusiness.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.sc.hanfumenbusiness.R;

/**
 * 验证码倒计时。flow: 1 登录, 2 支付密码, 3 改绑手机, 4 新手机号
 */
public class SMSCodeUtil {
    private static final long COUNTDOWN = 60 * 1000;
    private static final long[] sentAt = new long[5];
    /** Send time of the flow last passed to check, the one startCountdown counts from. */
    private static long current;

    /**
     * isQuery false records that a code was just sent for flow. Either way it returns whether
     * that flow's countdown is still running.
     */
    public static boolean check(int flow, boolean isQuery) {
        long now = SystemClock.elapsedRealtime();
        if (!isQuery) sentAt[flow] = now;
        current = sentAt[flow];
        return current != 0 && now - current < COUNTDOWN;
    }

    /**
     * Shows the seconds left of the countdown that check last named, with the view disabled, then
     * "重新获取验证码". mode 0 also greys the background meanwhile and puts the old one back;
     * -1 leaves the background alone.
     */
    public static void startCountdown(final TextView tv, final int mode) {
        final long end = current + COUNTDOWN;
        final Drawable background = tv.getBackground();
        final Handler handler = new Handler(Looper.getMainLooper());
        tv.setEnabled(false);
        if (mode == 0) tv.setBackgroundResource(R.drawable.bg_gray_binding_send_yzm);
        handler.post(new Runnable() {
            @Override
            public void run() {
                long left = (end - SystemClock.elapsedRealtime() + 999) / 1000;
                if (left > 0) {
                    tv.setText(left + "s后重新获取");
                    handler.postDelayed(this, 1000);
                } else {
                    tv.setText("重新获取验证码");
                    tv.setEnabled(true);
                    if (mode == 0) tv.setBackground(background);
                }
            }
        });
    }
}
