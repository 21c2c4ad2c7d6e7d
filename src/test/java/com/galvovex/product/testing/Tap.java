package com.galvovex.product.testing;

import android.app.Activity;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

/** Taps a view. ButterKnife's click listeners ignore a tap until the main looper has run after the previous one. */
public final class Tap {

    private Tap() {
    }

    public static void on(View v) {
        ShadowLooper.idleMainLooper();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void on(Activity a, int id) {
        on(a.findViewById(id));
    }
}
