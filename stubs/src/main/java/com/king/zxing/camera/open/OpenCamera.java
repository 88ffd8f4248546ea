// Stand-in for ZXingLite's OpenCamera, written from the app's calls.
package com.king.zxing.camera.open;

import android.hardware.Camera;

public class OpenCamera {
    private final Camera camera;

    public OpenCamera(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }
}
