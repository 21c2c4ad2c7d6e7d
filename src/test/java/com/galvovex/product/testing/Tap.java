package com.galvovex.product.testing;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

import org.robolectric.shadows.ShadowLooper;

/**
 * Taps a view as a user can: it must show on screen, where a scrolling screen first scrolls to it. ButterKnife's click
 * listeners ignore a tap until the main looper has run after the previous one.
 */
public final class Tap {

    private Tap() {
    }

    public static void on(View v) {
        shown(v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void on(Activity a, int id) {
        on(a.findViewById(id));
    }

    /** Taps the row at an adapter position (header rows count) as the list shows it; the list's item listener takes it. */
    public static void row(AbsListView list, int position) {
        View row = Views.row(list, position);
        shown(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    private static void shown(View v) {
        ShadowLooper.idleMainLooper();
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect r = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r) || r.isEmpty()) throw new AssertionError("not on screen: " + v);
    }
}
