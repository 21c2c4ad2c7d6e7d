/*
 * Reports whether the device currently has a connected active network, using the system
 * connectivity service.
 */
package com.galvovex.mobile.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 设备信息
 */
public class InfoHelper {

    /** 当前是否有可用网络 */
    public static boolean checkNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network (null) and a network that is not yet connected both count as offline.
        return info != null && info.isConnected();
    }
}
