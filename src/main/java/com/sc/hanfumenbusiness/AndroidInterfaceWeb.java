/*
 * Turns calls from JavaScript in a web page into native actions. The page passes a method name and
 * a parameter string to invoke_native, which matches the name against the Constant.Interaction
 * values. The parameters then go to the matching WebJsInterfaceCallback operation. Both overloads
 * dispatch the same way, and the three-argument one accepts a callback function name that it never
 * reads. A name that matches no case, or a call made while no callback is set, does nothing.
 */
package com.sc.hanfumenbusiness;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.sc.hanfumenbusiness.util.NToast;

public class AndroidInterfaceWeb {
    private String TAG = AndroidInterfaceWeb.class.getSimpleName();
    private AgentWeb agent;
    private Activity activity;
    private WebJsInterfaceCallback interfaceCallback;

    /**
     * Every operation except doCare gets the page's parameter string unchanged; doCare gets it
     * parsed as an int.
     */
    public interface WebJsInterfaceCallback {
        public void doShare(String json);

        public void doCare(int actId);

        public void doOpen(String url);

        public void doPay(String payInfo);
    }

    public AndroidInterfaceWeb(AgentWeb agent, Activity activity, WebJsInterfaceCallback interfaceCallback) {
        this.agent = agent;
        this.activity = activity;
        this.interfaceCallback = interfaceCallback;
    }

    @JavascriptInterface
    public void invoke_native(String method, String params, String callbackfunction) {
        NToast.log("method=" + method + ";params=" + params);
        // The guard also covers null, which would throw a NullPointerException in the string
        // switch below.
        if (TextUtils.isEmpty(method)) return;
        switch (method) {
            case Constant.Interaction.SHARE:
                if (interfaceCallback != null)
                    interfaceCallback.doShare(params);
                break;

            case Constant.Interaction.CARE:
                if (interfaceCallback != null) {
                    try {
                        // A params value such as "42" reaches doCare as 42. Text like "abc", an
                        // empty string or null throws NumberFormatException, which is logged, and
                        // the call is dropped.
                        interfaceCallback.doCare(Integer.parseInt(params));
                    } catch (NumberFormatException e) {
                        NToast.log("invalid care params=" + params);
                    }
                }
                break;

            case Constant.Interaction.OPEN:
                if (interfaceCallback != null)
                    interfaceCallback.doOpen(params);
                break;

            case Constant.Interaction.PAY:
                if (interfaceCallback != null)
                    interfaceCallback.doPay(params);
                break;
        }
    }

    /**
     * Overload for pages that call with two arguments. Its dispatch matches the three-argument
     * form case for case, so a change to one belongs in both.
     */
    @JavascriptInterface
    public void invoke_native(String method, String params) {
        NToast.log("method=" + method + ";params=" + params);
        if (TextUtils.isEmpty(method)) return;
        switch (method) {
            case Constant.Interaction.SHARE:
                if (interfaceCallback != null)
                    interfaceCallback.doShare(params);
                break;

            case Constant.Interaction.CARE:
                if (interfaceCallback != null) {
                    try {
                        interfaceCallback.doCare(Integer.parseInt(params));
                    } catch (NumberFormatException e) {
                        NToast.log("invalid care params=" + params);
                    }
                }
                break;

            case Constant.Interaction.OPEN:
                if (interfaceCallback != null)
                    interfaceCallback.doOpen(params);
                break;

            case Constant.Interaction.PAY:
                if (interfaceCallback != null)
                    interfaceCallback.doPay(params);
                break;
        }
    }
}
