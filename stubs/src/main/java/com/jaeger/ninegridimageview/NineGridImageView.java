package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for NineGridImageView (not served here), written from the app's calls.
 * Up to nine images, three to a row, each made and filled by the adapter; a tap goes to the
 * adapter and to the click listener with the image's index.
 */
public class NineGridImageView<T> extends GridLayout {
    private NineGridImageViewAdapter<T> adapter;
    private ItemImageClickListener<T> itemImageClickListener;

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setItemImageClickListener(ItemImageClickListener<T> listener) {
        itemImageClickListener = listener;
    }

    public void setImagesData(final List<T> list) {
        removeAllViews();
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size() && i < 9; i++) {
            final int index = i;
            final ImageView imageView = adapter.generateImageView(getContext());
            addView(imageView);
            ((LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, gap, gap);
            adapter.onDisplayImage(getContext(), imageView, list.get(i));
            imageView.setOnClickListener(v -> {
                adapter.onItemImageClick(getContext(), imageView, index, list);
                if (itemImageClickListener != null) {
                    itemImageClickListener.onItemImageClick(getContext(), imageView, index, list);
                }
            });
        }
    }
}
