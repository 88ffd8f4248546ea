package com.sc.hanfumenbusiness.util;

import android.app.Activity;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import java.io.File;

public class CropUtils {

    /**
     * Opens UCrop on source with the given aspect ratio. The result comes back to the activity's
     * onActivityResult with UCrop.REQUEST_CROP; the cropped file lies in the cache dir.
     */
    public static void startCrop(Activity activity, Uri source, int aspectX, int aspectY) {
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.of(source, destination)
                .withAspectRatio(aspectX, aspectY)
                .withMaxResultSize(1080, 1080)
                .start(activity);
    }
}
