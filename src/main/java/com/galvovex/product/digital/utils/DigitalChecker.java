/*
 * Rejects taps that come within 800 ms of the last accepted tap. One timestamp is shared across
 * the whole process.
 */
package com.galvovex.product.digital.utils;

/**
 * 防止快速重复点击
 */
public class DigitalChecker {

    private static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        // A negative interval, caused by the system clock moving back, counts as a new tap. For
        // example, taps at 1000 ms and 1500 ms are 500 ms apart, so the second is blocked and
        // lastClickTime stays at 1000.
        if (interval >= 0 && interval < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isBlocked() {
        return isFastDoubleClick();
    }
}
