// Stand-in for the Alipay SDK's PayTask, written from the app's calls. There is no Alipay app or cloud here,
// so no payment is ever made: an order is answered "6001" (the user left without paying), a missing one "4000".
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Blocking call, run off the main thread by the caller. Keys as the SDK: resultStatus, result, memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        boolean noOrder = TextUtils.isEmpty(orderInfo);
        result.put("resultStatus", noOrder ? "4000" : "6001");
        result.put("result", "");
        result.put("memo", noOrder ? "订单信息为空" : "用户中途取消");
        return result;
    }
}
