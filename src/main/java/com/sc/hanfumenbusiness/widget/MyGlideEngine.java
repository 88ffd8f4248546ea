/*
 * Bridges Matisse image loading to Glide: thumbnails are decoded as bitmaps, scaled to a
 * resize-by-resize square and centre-cropped, while previews are fitted inside resizeX by resizeY.
 */
package com.sc.hanfumenbusiness.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * 自己实现的图片加载工具类: Matisse loads its grid thumbnails and previews through Glide.
 */
public class MyGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap makes Glide decode a still image, so animated GIFs show one frame in the grid.
        Glide.with(context).load(uri).asBitmap().placeholder(placeholder).override(resize, resize).centerCrop().into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).override(resizeX, resizeY).fitCenter().into(imageView);
    }
}
