/*
 * Lets the Banner library load its images through GlideLoad, cropping each image to fill its
 * ImageView.
 */
package com.sc.hanfumenbusiness.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载器，path 为 Uri 或 String
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Set before loading, so the image fills the view and any overflow is cropped.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideLoad.GlideLoadImg(path, imageView);
    }
}
