package com.galvovex.product.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
}
