/*
 * Is the callback contract that BaseCallBack drives; onSuccess only ever gets non-null data whose
 * code is 1.
 */
package com.sc.hanfumenbusiness.net;

/**
 * 请求回调，三个方法都在主线程调用；onFinished 在成功或失败之后都会调用
 */
public interface OnRequestSubscribe<T> {

    void onSuccess(T data);

    void onError(Exception ex);

    void onFinished();
}
