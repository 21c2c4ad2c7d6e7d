/*
 * Walks a view tree recursively to apply the application's typeface or a theme color. Both walkers
 * treat a TextView as a leaf and descend into any ViewGroup; other views are left alone.
 */
package com.galvovex.product.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.welcome.beans.ConfigResponse;

/**
 * 界面字体、主题色
 */
public class LayoutUtils {

    /** 给view及其所有子view中的文字设置字体；view为空时不处理 */
    public static void applyTypeface(Context context, View view, Typeface typeface) {
        if (view == null || typeface == null) {
            return;
        }
        // Buttons and EditTexts are TextView subclasses, so they receive the typeface too.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(context, group.getChildAt(i), typeface);
            }
        }
    }

    /** 整个页面布局使用应用字体（闪屏等页面在站点配置加载后调用） */
    public static void applyLayout(Activity activity, FrameLayout layout, ConfigResponse.SiteConfig config) {
        // The font comes from ReaderApplication.getTypeface; a null typeface leaves the layout
        // unchanged.
        applyTypeface(activity, layout, ReaderApplication.getInstance().getTypeface());
    }

    /** 选中状态的文字使用主题色 */
    public static void applyThemeColor(Context context, View view, int color) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            // Only views selected at call time are recolored; unselected ones keep their current
            // color, so a view recolored while selected is not reset here.
            if (view.isSelected()) {
                ((TextView) view).setTextColor(color);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyThemeColor(context, group.getChildAt(i), color);
            }
        }
    }
}
