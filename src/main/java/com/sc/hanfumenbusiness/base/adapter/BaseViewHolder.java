/*
 * Abstract list item holder typed by its item; it binds ButterKnife fields in the constructor so
 * subclasses can use them in bindView.
 */
package com.sc.hanfumenbusiness.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 列表条目的 holder：构造时 ButterKnife 绑定 itemView，BaseAdapter 绑定数据时调用 bindView。
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    protected abstract void bindView(T item);
}
