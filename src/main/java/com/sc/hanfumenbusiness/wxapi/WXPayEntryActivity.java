/*
 * The WeChat SDK opens this activity to deliver a result. onCreate hands the intent to the SDK
 * handler and finishes straight away, so the activity never stays on screen. onResp posts a
 * payment-success event on the app's event bus only for a pay command whose errCode is 0. Failures
 * and cancellations post nothing.
 */
package com.sc.hanfumenbusiness.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.sc.hanfumenbusiness.Constant;
import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：成功时发送 17895704 (H5Activity 收到后重新加载页面)，无论结果都关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id from Constant has to match the one the payment was started with, or the SDK
        // cannot route the result to this handler.
        WXAPIFactory.createWXAPI(this, Constant.WECHAT).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is the SDK's success code; the type check keeps results of other commands from
        // being taken as a payment.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == 0) {
            EventBusUtil.sendEvent(new Event(EventCode.PAYSUCCRESS));
        }
    }
}
