package com.galvovex.product.testing;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.robolectric.Shadows;

import java.time.Duration;

/** Finds what the user reads on screen. */
public final class Views {

    private Views() {
    }

    /** The first visible TextView under root whose text contains part, or null. */
    public static TextView findText(View root, String part) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), part);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A pager's slide runs to its end, as the frames a screen draws move it (Robolectric draws none). */
    public static void slide(ViewPager pager) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
    }

    /** The row that the list shows for an adapter position (header rows count), scrolled to as a user scrolls, or null. */
    public static View row(AbsListView list, int position) {
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The first row that the list shows with this text, scrolled to, or null. */
    public static View row(AbsListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(list, i);
            if (row != null && findText(row, text) != null) return row;
        }
        return null;
    }
}
