/*
 * openDriver always throws IOException and the other methods do nothing, so every camera open ends
 * in the caller's failure path.
 */
package com.galvovex.product.zxing.camera;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用相机的替身：本构建不带相机驱动与条码解码库，打开相机总是失败，页面据此提示用户。
 */
public class CameraManager {
    public void openDriver(SurfaceHolder holder) throws IOException {
        throw new IOException("camera unavailable");
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void closeDriver() {
    }
}
