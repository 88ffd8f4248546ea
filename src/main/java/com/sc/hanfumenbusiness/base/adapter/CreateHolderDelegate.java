/*
 * One section of a BaseAdapter: its data list, its item layout and its holder factory. dataList is
 * package-private so BaseAdapter reads it directly. The data methods change it in place and notify
 * nothing, so the adapter must be refreshed after them.
 */
package com.sc.hanfumenbusiness.base.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter 中的一段条目：持有本段数据、条目布局和 holder 的创建。数据方法都返回自身，可直接传给 injectHolderDelegate。
 */
public abstract class CreateHolderDelegate<T> {
    final List<T> dataList = new ArrayList<>();

    protected abstract int getLayoutRes();

    protected abstract BaseViewHolder onCreateHolder(View itemView);

    /**
     * 条目在网格中所占列数，这里的列表都是单列
     */
    protected int onSpanSize() {
        return 1;
    }

    /**
     * 清空后放入一条数据
     */
    public CreateHolderDelegate<T> cleanAfterAddData(T data) {
        dataList.clear();
        dataList.add(data);
        return this;
    }

    /**
     * 清空后放入 list 的全部数据（复制，不持有 list）
     */
    public CreateHolderDelegate<T> cleanAfterAddAllData(List<T> list) {
        dataList.clear();
        dataList.addAll(list);
        return this;
    }

    /**
     * Appends without clearing, so repeated calls grow the section; cleanAfterAddData replaces it
     * instead.
     */
    public CreateHolderDelegate<T> addData(T data) {
        dataList.add(data);
        return this;
    }

    public CreateHolderDelegate<T> clearAll() {
        dataList.clear();
        return this;
    }
}
