/*
 * RecyclerView adapter that shows several delegates' data lists one after another, in injection
 * order. The item count is the sum of the list sizes. A global position is mapped to a delegate by
 * subtracting each earlier list's size. The delegate's index is the view type, which
 * onCreateViewHolder uses to pick the layout and the holder.
 */
package com.sc.hanfumenbusiness.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 由多个 CreateHolderDelegate 组成的 RecyclerView 适配器：按注入顺序逐段显示各 delegate 的数据，
 * viewType 即 delegate 的注入序号。
 */
public class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<CreateHolderDelegate> delegates = new ArrayList<>();

    public static BaseAdapter createBaseAdapter() {
        return new BaseAdapter();
    }

    /**
     * Injection order fixes both the view type number and the order of the sections; the data
     * lists are read live on every call.
     */
    public BaseAdapter injectHolderDelegate(CreateHolderDelegate<?> delegate) {
        delegates.add(delegate);
        return this;
    }

    /**
     * 给 recyclerView 设置竖向 LinearLayoutManager
     */
    public void setLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CreateHolderDelegate delegate = delegates.get(viewType);
        return delegate.onCreateHolder(LayoutInflater.from(parent.getContext()).inflate(delegate.getLayoutRes(), parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        for (CreateHolderDelegate delegate : delegates) {
            // Example with list sizes 2 and 3 at position 3: 3 is not below 2, so position becomes
            // 1, which is below 3, and the holder gets the second delegate's item 1.
            if (position < delegate.dataList.size()) {
                holder.bindView(delegate.dataList.get(position));
                return;
            }
            position -= delegate.dataList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same walk as onBindViewHolder, so the view type and the bound item always come from the
        // same delegate.
        for (int i = 0; i < delegates.size(); i++) {
            int size = delegates.get(i).dataList.size();
            if (position < size) {
                return i;
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (CreateHolderDelegate delegate : delegates) {
            count += delegate.dataList.size();
        }
        return count;
    }
}
