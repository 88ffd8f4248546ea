/*
 * Callback that hands a list of strings to onFinish.
 */
package com.sc.hanfumenbusiness.callback;

import java.util.List;

public interface GetGoodsServerCallBack {
    void onFinish(List<String> arrlist);
}
