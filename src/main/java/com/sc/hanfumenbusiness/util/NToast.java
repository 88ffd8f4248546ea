/*
 * Shows short toasts through the application context and logs only when Constant.ISDEBUG is set;
 * parsingException turns a failed request's exception into one toast message.
 */
package com.sc.hanfumenbusiness.util;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.sc.hanfumenbusiness.Constant;
import com.sc.hanfumenbusiness.HanFuMenBusApplication;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class NToast {
    private static final String TAG = "NToast";

    public static void show(String msg) {
        Toast.makeText(HanFuMenBusApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void log(String msg) {
        if (Constant.ISDEBUG) Log.d(TAG, msg);
    }

    /**
     * 请求失败时的提示：网络和解析错误换成友好的文字，其他显示异常自带的信息 (服务器返回的 message)
     */
    public static void parsingException(Exception ex) {
        log(String.valueOf(ex));
        // Walks the cause chain so a wrapped timeout or Gson error is still recognised; the first
        // matching cause decides the message.
        for (Throwable t = ex; t != null; t = t.getCause()) {
            // Tested before IOException because SocketTimeoutException is a subclass of it and
            // would otherwise get the generic network message.
            if (t instanceof SocketTimeoutException) {
                show("网络连接超时，请稍后重试");
                return;
            }
            if (t instanceof IOException) {
                show("网络连接失败，请检查网络");
                return;
            }
            if (t instanceof JsonParseException) {
                show("数据解析错误");
                return;
            }
        }
        show(ex == null || ex.getMessage() == null ? "请求失败，请稍后重试" : ex.getMessage());
    }
}
