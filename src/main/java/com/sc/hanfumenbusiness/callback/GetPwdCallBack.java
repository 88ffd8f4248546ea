/*
 * Callback that hands a single string result to onResult.
 */
package com.sc.hanfumenbusiness.callback;

public interface GetPwdCallBack {

    void onResult(String pwd);
}
