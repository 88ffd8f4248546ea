package com.sc.hanfumenbusiness.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class TimeUtils {

    /**
     * Counts seconds down to 0 in tv, one tick a second ("剩余1天2小时3分4秒"). The returned
     * handler drives it; removeCallbacksAndMessages(null) stops it.
     */
    public static Handler getReturnTime(final long seconds, final TextView tv) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            long left = seconds;

            @Override
            public void run() {
                long s = Math.max(left, 0);
                long day = s / 86400;
                tv.setText("剩余" + (day > 0 ? day + "天" : "") + s % 86400 / 3600 + "小时" + s % 3600 / 60 + "分" + s % 60 + "秒");
                if (left-- > 0) handler.postDelayed(this, 1000);
            }
        });
        return handler;
    }
}
