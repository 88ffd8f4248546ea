/*
 * Click callback that passes the clicked item's image string.
 */
package com.sc.hanfumenbusiness.callback;

public interface OnImgItemClickListener {
    void onItemClick(String img);
}
