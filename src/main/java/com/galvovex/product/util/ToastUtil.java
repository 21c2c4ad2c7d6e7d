/*
 * Short and long toasts share one Toast. The first call creates it, and later calls change its
 * text and duration and show it again, so a new message replaces the old one. showCustomToast is
 * separate and creates a new centered toast on each call.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Toast工具：同一时刻只保留一个Toast，新消息替换旧消息。
 */
public class ToastUtil {

    /**
     * Created from the application context, so it holds no activity; shared by every call to show.
     */
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /** 更新正在显示的Toast的文字（没有则新建） */
    public static void updateToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastNumber(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /** 居中显示，view不为空时作为Toast的内容 */
    public static void showCustomToast(Context context, View view, String msg) {
        Toast custom = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        if (view != null) {
            custom.setView(view);
        }
        custom.setGravity(Gravity.CENTER, 0, 0);
        custom.show();
    }

    private static void show(Context context, String msg, int duration) {
        // A null context or null message is ignored without showing anything.
        if (context == null || msg == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
