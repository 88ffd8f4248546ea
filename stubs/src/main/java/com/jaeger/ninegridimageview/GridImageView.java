package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for NineGridImageView (not served here), written from the app's calls: one grid cell. */
public class GridImageView extends ImageView {
    public GridImageView(Context context) {
        super(context);
    }
}
