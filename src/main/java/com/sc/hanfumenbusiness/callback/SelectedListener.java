/*
 * Callback receiving the chosen ISelectAble items as one ArrayList.
 */
package com.sc.hanfumenbusiness.callback;

import java.util.ArrayList;

public interface SelectedListener {
    void onAddressSelected(ArrayList<ISelectAble> arrayList);
}
