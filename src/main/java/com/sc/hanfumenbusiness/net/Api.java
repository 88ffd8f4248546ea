/*
 * Sends form-encoded POST requests through one shared OkHttpClient and returns at once; OkHttp
 * runs each call on its own threads and reports to the given BaseCallBack.
 */
package com.sc.hanfumenbusiness.net;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络请求：表单 POST，在 OkHttp 的线程里执行，结果交给 BaseCallBack
 */
public class Api {

    /**
     * One client for all calls, so the connection pool and the threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void post(String url, MapUtils body, BaseCallBack<?> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : body.getBody().entrySet()) {
            //值为 null 的参数不发送
            if (e.getValue() != null) {
                // String.valueOf turns numbers into text, so 5 is sent as "5"; fields go out in
                // the map's insertion order.
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(callback);
    }
}
