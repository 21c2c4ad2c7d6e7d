/*
 * Wraps a title-less Dialog shown full width at the bottom of the screen. init must be called
 * first, since it creates the dialog that setContentView, setCancelable and show all use.
 * setContentView then makes the window background transparent, anchors it to the bottom and
 * stretches it to full width.
 */
package com.galvovex.product.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 从屏幕底部弹出、占满宽度的对话框。用法：new BottomDialog(activity).init().setContentView(v).setCancelable(true).show()。
 */
public class BottomDialog {
    private final Activity activity;
    /**
     * Created by init and null until then; only dismiss checks for that.
     */
    private Dialog dialog;

    public BottomDialog(Activity activity) {
        this.activity = activity;
    }

    public BottomDialog init() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return this;
    }

    public BottomDialog setContentView(View view) {
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background removes the default dialog frame, so only the given view is
            // drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public BottomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        // One flag covers both the back key and touches outside the dialog.
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        // Showing a dialog for a finishing activity can fail with a window token error, so the
        // call is skipped in that case.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Does nothing before init or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
