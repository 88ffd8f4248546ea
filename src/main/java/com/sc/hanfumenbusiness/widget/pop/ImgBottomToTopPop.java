/*
 * A bottom popup for one picture URL, built on PopupWindow and tied to the Activity passed in. The
 * constructor inflates the layout, sets the popup to full screen width, and wires two buttons:
 * save (download, then close) and cancel (close). setShowWithView shows the popup at the bottom
 * and dims the host window to alpha 0.3. The dismiss listener restores the alpha to 1.0, however
 * the popup closes. Saving runs in Glide after the popup is already gone: the bitmap is written as
 * a JPEG into the app's external Pictures directory, and a toast reports the path or the failure.
 */
package com.sc.hanfumenbusiness.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.util.NToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bottom sheet shown on a long press of a previewed picture: "保存图片" downloads it and writes it
 * as a JPEG into the app's Pictures folder; "取消" closes.
 */
public class ImgBottomToTopPop extends PopupWindow {
    private Activity context;
    private String url;

    public ImgBottomToTopPop(Context context, String url) {
        super(context);
        // The cast means the constructor needs an Activity, because the window manager and window
        // are read from it; any other Context throws ClassCastException here.
        this.context = (Activity) context;
        this.url = url;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_img_bottom_to_top, null);
        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImg();
                // The popup closes at once while the download carries on in Glide, so the toast
                // from saveImg may appear after the sheet is gone.
                dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setFocusable(true);
        // With focus, outside touch and a background drawable set, a tap outside the sheet or the
        // back key dismisses it, and that runs the alpha restore below.
        setOutsideTouchable(true);
        setWidth(this.context.getWindowManager().getDefaultDisplay().getWidth());
        // Color 0 is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationPreview2);
        setContentView(view);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lightoff(false);
            }
        });
    }

    private void saveImg() {
        // The request is tied to the application context, so closing the popup or stopping the
        // activity does not cancel the save.
        final Context app = context.getApplicationContext();
        Glide.with(app).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The name is the current time in milliseconds, so two saves within the same
                // millisecond would write to the same file.
                File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    NToast.show("图片已保存至" + file.getPath());
                } catch (IOException e) {
                    NToast.show("图片保存失败");
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                NToast.show("图片保存失败");
            }
        });
    }

    public void setShowWithView(View view) {
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        lightoff(true);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void lightoff(boolean isoff) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // The alpha applies to the whole activity window, so everything behind the sheet fades to
        // 30% while it is shown.
        lp.alpha = isoff ? 0.3f : 1.0f;
        context.getWindow().setAttributes(lp);
    }
}
