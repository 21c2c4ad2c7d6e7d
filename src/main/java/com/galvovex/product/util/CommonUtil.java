/*
 * Small static helpers for sizes, device identity, first-run state, user name display and weather
 * icon paths. getDeviceId and checkFirstRun are the only ones that keep state, each in its own
 * preferences file.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 通用工具：尺寸换算、设备标识、首次运行、用户名显示等
 */
public class CommonUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10.3dp at
        // density 2.0 is 20.6 + 0.5, giving 21 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 本机设备标识（ANDROID_ID，取不到时生成一个并保存） */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtils2.isBlank(id)) {
            return id;
        }
        // When ANDROID_ID is blank, a random UUID without hyphens is generated once and stored, so
        // later calls return the same value.
        SharedPreferences prefs = context.getSharedPreferences("deviceMsg", Context.MODE_PRIVATE);
        id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    /** 未登录用户的标识（即设备标识） */
    public static String getUserOtherId(Context context) {
        return getDeviceId(context);
    }

    /**
     * 是否首次运行；markDone为true时记下已运行，下次返回false
     */
    public static boolean checkFirstRun(Context context, boolean markDone) {
        SharedPreferences prefs = context.getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
        boolean first = prefs.getBoolean("isFirstRun", true);
        // Only a call with markDone set records the run, and that call itself still returns true.
        if (first && markDone) {
            prefs.edit().putBoolean("isFirstRun", false).apply();
        }
        return first;
    }

    public static boolean isAndroidAbove41() {
        // API level 16 is Android 4.1.
        return Build.VERSION.SDK_INT >= 16;
    }

    /** 显示用的用户名：手机号隐藏中间四位，空名为“手机用户” */
    public static String identity(String userName) {
        if (StringUtils2.isBlank(userName)) {
            return "手机用户";
        }
        // An 11-digit string starting with 1 keeps its first three and last four digits:
        // "10000000000" becomes "100****0000".
        if (userName.matches("1\\d{10}")) {
            return userName.substring(0, 3) + "****" + userName.substring(7);
        }
        return userName;
    }

    /** 天气图标（assets/weather/day|night/图标名.png） */
    public static String getIconPath(Context context, boolean isDay, String icon) {
        if (StringUtils2.isBlank(icon)) {
            return "";
        }
        return "file:///android_asset/weather/" + (isDay ? "day" : "night") + "/" + icon + ".png";
    }
}
