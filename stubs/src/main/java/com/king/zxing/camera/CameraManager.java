// Stand-in for ZXingLite's CameraManager, written from the app's calls: opens and releases the back camera
// (the app switches its flash); preview frames are not read.
package com.king.zxing.camera;

import android.hardware.Camera;

import com.king.zxing.camera.open.OpenCamera;

public class CameraManager {
    private OpenCamera openCamera;

    public synchronized void openDriver() {
        if (openCamera == null) openCamera = new OpenCamera(Camera.open());
    }

    public synchronized void closeDriver() {
        if (openCamera != null && openCamera.getCamera() != null) openCamera.getCamera().release();
        openCamera = null;
    }

    public OpenCamera getOpenCamera() {
        return openCamera;
    }
}
