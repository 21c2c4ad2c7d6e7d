/*
 * Checks and requests the runtime permissions for external storage and the camera. The system
 * reports the user's answer to the calling activity's permission result callback, tagged with
 * REQUEST_CODE.
 */
package com.galvovex.product.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：存储、相机
 */
public class PermissionUtils {

    /**
     * Passed with every request so the activity can tell this result from other permission
     * results.
     */
    public static final int REQUEST_CODE = 300;

    public static boolean hasStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for all three permissions in one request, including read storage, which neither check
     * method above tests.
     */
    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_CODE);
    }
}
