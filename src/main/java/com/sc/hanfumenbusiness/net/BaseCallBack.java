/*
 * Turns OkHttp callbacks into results for an OnRequestSubscribe. A network failure, a non-2xx
 * status, a body that cannot be parsed and a reply whose code is not 1 each become an Exception
 * with a message. Every path ends in deliver, which posts to the main thread, so the subscriber
 * gets onSuccess or onError and then onFinished once per request.
 */
package com.sc.hanfumenbusiness.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sc.hanfumenbusiness.net.base.BaseBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 按 TypeToken 解析回复，回到主线程：code 为 1 时 onSuccess，否则 onError（服务器的 message），最后 onFinished
 */
public class BaseCallBack<T> implements Callback {

    /**
     * One Gson instance is shared by all callbacks; it keeps no per-request state.
     */
    private static final Gson GSON = new Gson();
    /**
     * Must describe a BaseBean subtype, because the parsed result is cast to BaseBean below.
     */
    private final TypeToken<T> token;
    private final OnRequestSubscribe<T> subscribe;

    public BaseCallBack(TypeToken<T> token, OnRequestSubscribe<T> subscribe) {
        this.token = token;
        this.subscribe = subscribe;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(null, new Exception("和服务器失去联系，请检查网络后再次重试"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            // Closes the unread body so the connection is released; the message includes the HTTP
            // code, such as 500.
            response.close();
            deliver(null, new Exception("服务器异常（" + response.code() + "）"));
            return;
        }
        T data;
        try {
            // string() reads and closes the body. A parse exception and an empty body, for which
            // Gson returns null, both end in the parse-failure message.
            data = GSON.fromJson(response.body().string(), token.getType());
        } catch (Exception e) {
            data = null;
        }
        if (data == null) {
            deliver(null, new Exception("数据解析失败"));
        } else if (((BaseBean) data).getCode() != 1) {
            deliver(null, new Exception(((BaseBean) data).getMessage()));
        } else {
            deliver(data, null);
        }
    }

    private void deliver(final T data, final Exception ex) {
        // OkHttp calls onFailure and onResponse off the main thread, so the result is posted
        // through a Handler on the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ex == null) {
                    subscribe.onSuccess(data);
                } else {
                    subscribe.onError(ex);
                }
                subscribe.onFinished();
            }
        });
    }
}
