/*
 * Wraps a BottomSheetDialog around a given input panel and exposes show, dismiss and whether it is
 * showing; showSheet does the same as show. The inner layout is only stored and handed back by
 * getSheetLayout.
 */
package com.galvovex.product.comment.ui.bottomsheet;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 从底部弹出的评论输入框。contentView 为整个输入面板，sheetLayout 为其中的输入区域。
 */
public class CommentBottomSheet {
    private BottomSheetDialog dialog;
    private LinearLayout sheetLayout;

    public CommentBottomSheet(Context context, View contentView, LinearLayout sheetLayout) {
        this.sheetLayout = sheetLayout;
        // A view can have only one parent, so the panel is detached from its current layout before
        // the dialog takes it. Otherwise setContentView would throw.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);
        if (dialog.getWindow() != null) {
            // The window resizes for the keyboard and asks for the keyboard to open with the
            // dialog, which keeps the input area above it.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void show() {
        dialog.show();
    }

    public void showSheet() {
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public LinearLayout getSheetLayout() {
        return sheetLayout;
    }
}
