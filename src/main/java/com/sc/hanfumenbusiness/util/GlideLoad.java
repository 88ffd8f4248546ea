/*
 * Loads images into ImageViews with Glide using one shared request setup: light grey placeholder
 * and error drawables and no animation. The public methods differ only in the transformation they
 * add: none, centre crop, centre crop then rounded corners, circle, or circle with a white ring.
 * Shape does both the rounded and the circular drawing.
 */
package com.sc.hanfumenbusiness.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Glide 加载图片，source 为网络地址 (String) 或本地 Uri
 */
public class GlideLoad {

    public static void GlideLoadImg(Object source, ImageView iv) {
        load(source, iv).into(iv);
    }

    /**
     * 圆角图片
     */
    public static void GlideLoadImgRadius(Object source, ImageView iv) {
        Context c = iv.getContext();
        // CenterCrop runs first so the bitmap already matches the view; Shape then rounds the
        // corners with the radius that ScreenUtil.dp2px gives for 6.
        load(source, iv).transform(new CenterCrop(c), new Shape(c, ScreenUtil.dp2px(c, 6), 0)).into(iv);
    }

    public static void GlideLoadImgCenterCrop(Object source, ImageView iv) {
        load(source, iv).centerCrop().into(iv);
    }

    public static void GlideLoadCircle(Object source, ImageView iv) {
        // Radius -1 selects circle mode, and border 0 means no ring.
        load(source, iv).transform(new Shape(iv.getContext(), -1, 0)).into(iv);
    }

    /**
     * 圆形头像
     */
    public static void GlideLoadCircleHead(Object source, ImageView iv) {
        GlideLoadCircle(source, iv);
    }

    /**
     * 带白色描边的圆形头像
     */
    public static void GlideLoadCircleHeadWithBorder(Object source, ImageView iv) {
        Context c = iv.getContext();
        load(source, iv).transform(new Shape(c, -1, ScreenUtil.dp2px(c, 2))).into(iv);
    }

    private static DrawableRequestBuilder<?> load(Object source, ImageView iv) {
        RequestManager manager = Glide.with(iv.getContext());
        // source must be a Uri or a String, because anything else goes through the String cast.
        DrawableRequestBuilder<?> builder = source instanceof Uri ? manager.load((Uri) source) : manager.load((String) source);
        // 0xFFEEEEEE is opaque light grey and fills the view both while loading and when the load
        // fails.
        return builder.placeholder(new ColorDrawable(0xFFEEEEEE)).error(new ColorDrawable(0xFFEEEEEE)).dontAnimate();
    }

    /**
     * Clips to a rounded rectangle of the given radius, or to a centred circle (with an optional
     * white border) when radius is negative.
     */
    private static class Shape extends BitmapTransformation {
        /**
         * Values are in pixels, the unit that drawRoundRect and setStrokeWidth take.
         */
        private final float radius;
        private final float border;

        Shape(Context context, float radius, float border) {
            super(context);
            this.radius = radius;
            this.border = border;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap src, int outWidth, int outHeight) {
            boolean circle = radius < 0;
            // In circle mode the output is a square of the shorter side, so a 400 x 300 source
            // gives 300 x 300.
            int size = Math.min(src.getWidth(), src.getHeight());
            int w = circle ? size : src.getWidth();
            int h = circle ? size : src.getHeight();
            // Reuses a pooled bitmap of the right size when one is free, and allocates a new one
            // otherwise.
            Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
            if (out == null) out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Centres the source under the output. For 400 x 300 in circle mode the shift is (-50,
            // 0), so the middle 300 columns are drawn; in rounded mode the shift is 0.
            matrix.setTranslate((w - src.getWidth()) / 2f, (h - src.getHeight()) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            Canvas canvas = new Canvas(out);
            // Rounded mode ignores border.
            if (!circle) {
                canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
                return out;
            }
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            if (border > 0) {
                Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setColor(Color.WHITE);
                stroke.setStrokeWidth(border);
                // The stroke is centred on radius r - border/2, so its outer edge lies on the
                // circle's edge; with r 150 and border 6 the ring spans 144 to 150.
                canvas.drawCircle(r, r, r - border / 2, stroke);
            }
            return out;
        }

        @Override
        public String getId() {
            // Glide caches results by this id, so it includes radius and border; a plain circle
            // gives "GlideLoad.Shape-1.0_0.0" and a ringed one a different id.
            return "GlideLoad.Shape" + radius + "_" + border;
        }
    }
}
