// Stand-in for ZXingLite 1.0.x's CaptureActivity, written from the app's calls. The camera is a device: the
// stand-in opens it while resumed (so the flash can be switched), and decodes with zxing core the image it is
// handed through decode(Bitmap), then beeps and calls onResult. Without continuous scan the text is returned
// under "SCAN_RESULT"; with it, decoding pauses after a result until restartPreviewAndDecode(), unless
// isAutoRestartPreviewAndDecode().
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.camera.CameraManager;
import com.sc.hanfumenbusiness.R;

public class CaptureActivity extends Activity {
    private BeepManager beepManager;
    private CameraManager cameraManager;
    private boolean decoding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        beepManager = new BeepManager(this);
        cameraManager = new CameraManager();
    }

    public int getLayoutId() {
        return R.layout.zxl_capture;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            cameraManager.openDriver();
        } catch (RuntimeException e) {
            Log.w("CaptureActivity", "camera not available", e);
        }
        decoding = true;
    }

    @Override
    protected void onPause() {
        decoding = false;
        cameraManager.closeDriver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        beepManager.close();
        super.onDestroy();
    }

    public BeepManager getBeepManager() {
        return beepManager;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public boolean isContinuousScan() {
        return false;
    }

    public boolean isAutoRestartPreviewAndDecode() {
        return true;
    }

    public void restartPreviewAndDecode() {
        decoding = true;
    }

    /**
     * Decodes a code in the image (the camera's picture). Returns the result, or null when decoding is
     * paused or the image holds no code.
     */
    public Result decode(Bitmap bitmap) {
        if (!decoding) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return null;
        }
        decoding = false;
        beepManager.playBeepSoundAndVibrate();
        onResult(result);
        return result;
    }

    public void onResult(Result result) {
        if (!isContinuousScan()) {
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText()));
            finish();
        } else if (isAutoRestartPreviewAndDecode()) {
            restartPreviewAndDecode();
        }
    }
}
