/*
 * Shows a two-button confirmation dialog and runs a caller-supplied callback only when the
 * positive button is pressed; the negative button just closes the dialog.
 */
package com.galvovex.mobile.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框
 */
public class DialogUtils {

    /** 确认对话框的回调 */
    public interface DialogCallBack {
        /**
         * Runs on the main thread after the dialog is dismissed; it takes no arguments, so the
         * implementation must capture any data it needs.
         */
        void callBack();
    }

    /** 显示带“确定”“取消”的对话框，确定时回调 */
    public static void dialogBuilder(Context context, String title, String message, final DialogCallBack callBack) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A null callback is allowed and turns the dialog into a plain
                        // acknowledgement box.
                        if (callBack != null) {
                            callBack.callBack();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
