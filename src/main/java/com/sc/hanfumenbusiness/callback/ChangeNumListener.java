/*
 * Callback whose single method passes a string and an item position.
 */
package com.sc.hanfumenbusiness.callback;

public interface ChangeNumListener {

    void onNumChange(String s,int position);
}
