/*
 * Callback reporting a clicked item's position through onItemClick.
 */
package com.sc.hanfumenbusiness.callback;

public interface ChooseItemCallBack {
    void onItemClick(int position);
}
