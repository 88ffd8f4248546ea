/*
 * Runs a payment dialog in which the user picks Alipay or WeChat Pay for one order and starts that
 * payment. Before showing it, the caller sets the order number, a type value and the price text.
 * onClick sends row taps to ctrlImg, which records the method in pay_type and moves the check
 * mark, and sends the pay button to pay, which dispatches on pay_type. Both payment paths first
 * ask the server through ApiManager for order data, treat a price of "0" as already paid, and
 * otherwise start the payment SDK on a background thread. Alipay results come back through
 * mHandler on the main thread, and dismiss clears that handler.
 */
package com.sc.hanfumenbusiness.widget.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.jungly.gridpasswordview.GridPasswordView;
import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.PayResult;
import com.sc.hanfumenbusiness.bean.ThrPayBean;
import com.sc.hanfumenbusiness.bean.WeChatPayBean;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class CashierPop extends Dialog implements View.OnClickListener {
    private View view;
    private ViewHolder viewHolder;
    private Activity context;
    private String class_sn;
    /**
     * Passed unchanged to both server calls along with class_sn. Its meaning is set by the caller.
     */
    private int type;
    /**
     * 1 selects Alipay and 2 selects WeChat Pay, matching the indices passed to ctrlImg. Alipay is
     * preselected.
     */
    private int pay_type = 1;
    /**
     * The what value that marks a message to mHandler as an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI wxApi;


    public CashierPop(Activity context) {
        super(context);
        // The same app id is used to create the API object and to register the app with WeChat,
        // which has to happen before sendReq is called.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.pop_cashier, null);
        viewHolder = new ViewHolder(view);
        viewHolder.ivClose.setOnClickListener(this);
        viewHolder.rvAlipay.setOnClickListener(this);
        viewHolder.rvWeixin.setOnClickListener(this);
        viewHolder.tvPayBtn.setOnClickListener(this);
        initView();
    }


    public void setClass_sn(String class_sn) {
        this.class_sn = class_sn;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * For example, "12.50" gives the button label 确认支付 ￥12.50, while a price that already contains
     * 觅币 is shown as is, without the yuan sign. price must not be null.
     */
    public void setPrice(String price) {
        if (price.contains("觅币")) {
            viewHolder.tvPayBtn.setText("确认支付 " + price);
        } else {
            viewHolder.tvPayBtn.setText("确认支付 ￥" + price);
        }
    }

    private void initView() {
        this.setContentView(view);
        this.setCancelable(true);
        // The back key can still cancel the dialog, but a touch outside it does not.
        this.setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Created by the no-argument Handler constructor in a field initializer, so it runs on the
     * looper of the thread that constructs the dialog, normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the raw map returned by payV2, and PayResult reads the status and
                    // result values from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        NToast.show("" + payResult);
                        // Only this branch posts the payment success event. Both branches show the
                        // result as a toast and close the dialog.
                        EventBusUtil.sendEvent(new Event(EventCode.PAYSUCCRESS));
                        dismiss();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        NToast.show("" + payResult);
                        dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    private void aliPay() {
        LoadDialog.showDialog(context);
        ApiManager.aliPay(class_sn, type, new OnRequestSubscribe<BaseBean<ThrPayBean>>() {
            @Override
            public void onSuccess(BaseBean<ThrPayBean> data) {
                // A price of exactly "0" needs no SDK step: the success event is sent and the
                // dialog closes at once.
                if (data.getData().getPrice().equals("0")) {
                    EventBusUtil.sendEvent(new Event(EventCode.PAYSUCCRESS));
                    dismiss();
                } else {
                    final String orderInfo = data.getData().getInfo();
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(context);
                            // payV2 blocks until the Alipay flow ends, which is why it runs on its
                            // own thread and reports back through a message. The true argument
                            // asks the SDK to show its loading screen.
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // dismiss() clears the handler, so a result that arrives after the
                            // dialog closed is dropped.
                            Handler handler = mHandler;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }


            }

            @Override
            public void onError(Exception ex) {
                // When the request fails, no SDK step runs and the dialog stays open, so the user
                // can try again.
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Runs after either success or error, and pairs with the showDialog call made when
                // the request started.
                LoadDialog.checkDialog();
            }
        });

    }

    private void wechatPay() {
        LoadDialog.showDialog(context);
        ApiManager.wechatPay(class_sn, type, new OnRequestSubscribe<BaseBean<WeChatPayBean>>() {
            @Override
            public void onSuccess(final BaseBean<WeChatPayBean> data) {
                if (data.getData().getPrice().equals("0")) {
                    EventBusUtil.sendEvent(new Event(EventCode.PAYSUCCRESS));
                    dismiss();
                } else {
                    // The dialog stays open after sendReq; wxapi.WXPayEntryActivity receives the
                    // WeChat result.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            PayReq req = new PayReq();
                            // Every PayReq field is copied straight from the server's info object,
                            // and the server's signature covers these values, so they are passed
                            // through unchanged.
                            req.appId = data.getData().getInfo().getAppid();
                            req.partnerId = data.getData().getInfo().getPartnerid();
                            req.prepayId = data.getData().getInfo().getPrepayid();
                            req.packageValue = data.getData().getInfo().getPackageX();
                            req.nonceStr = data.getData().getInfo().getNoncestr();
                            req.timeStamp = data.getData().getInfo().getTimestamp();

                            req.sign = data.getData().getInfo().getSign();
                            wxApi.sendReq(req);
                        }
                    };

                    Thread payThread = new Thread(runnable);
                    payThread.start();
                }

            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }

    private void pay() {
        switch (pay_type) {
            case 1:
                aliPay();
                break;
            case 2:
                wechatPay();
                break;
            default:
                break;
        }
    }

    /**
     * Any index other than 1 or 2 shows only the balance check mark.
     */
    private void ctrlImg(int index) {
        pay_type = index;
        if (index == 1) {
            viewHolder.ivAli.setVisibility(View.VISIBLE);
            viewHolder.ivWeixin.setVisibility(View.GONE);
            viewHolder.ivBlance.setVisibility(View.GONE);
        } else if (index == 2) {
            viewHolder.ivAli.setVisibility(View.GONE);
            viewHolder.ivWeixin.setVisibility(View.VISIBLE);
            viewHolder.ivBlance.setVisibility(View.GONE);
        } else {
            viewHolder.ivAli.setVisibility(View.GONE);
            viewHolder.ivWeixin.setVisibility(View.GONE);
            viewHolder.ivBlance.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.rv_alipay:
                ctrlImg(1);
                break;
            case R.id.rv_weixin:
                ctrlImg(2);
                break;
            case R.id.tv_pay_btn:
                pay();
                break;
            default:
                break;
        }

    }

    @Override
    public void dismiss() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.dismiss();
    }

    /**
     * Holds the dialog's views. Its constructor fills them through
     * CashierPop$ViewHolder$$ViewBinder, and it runs in CashierPop's constructor before any
     * listener is attached, so the fields are set by then.
     */
    static class ViewHolder {
        @Bind(R.id.iv_close)
        ImageView ivClose;
        @Bind(R.id.iv_ali)
        ImageView ivAli;
        @Bind(R.id.rv_alipay)
        RelativeLayout rvAlipay;
        @Bind(R.id.iv_weixin)
        ImageView ivWeixin;
        @Bind(R.id.rv_weixin)
        RelativeLayout rvWeixin;
        @Bind(R.id.iv_blance)
        ImageView ivBlance;
        @Bind(R.id.rv_blance)
        RelativeLayout rvBlance;
        @Bind(R.id.tv_pay_btn)
        TextView tvPayBtn;
        @Bind(R.id.iv_close2)
        ImageView iv_close2;
        @Bind(R.id.ll_choose)
        LinearLayout ll_choose;
        @Bind(R.id.ll_pwd)
        LinearLayout ll_pwd;
        @Bind(R.id.cardView)
        CardView cardView;
        @Bind(R.id.pswView)
        GridPasswordView pswView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
