/*
 * Paged data contract: results for count items from offset from reach the receiver.
 */
package com.sc.hanfumenbusiness.callback;

import java.util.List;

public interface DataProvider {


    void provideData(int from, int count, DataReceiver receiver);

    interface DataReceiver {
        void send(List<ISelectAble> datas);
    }

}
