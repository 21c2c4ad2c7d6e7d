package com.galvovex.product.testing;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds, while requests finish on their own threads. */
public final class Wait {

    private Wait() {
    }

    /** A condition that throws (a view or adapter not there yet) counts as not met until the time is up. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            Exception last = null;
            try {
                if (condition.call()) {
                    break;
                }
            } catch (Exception e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 20 s", last);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the app's requests in flight have all been answered, as a screen that has finished loading. */
    public static void loaded() {
        okhttp3.Dispatcher requests = com.galvovex.product.core.network.api.ServiceFactory.getClient().dispatcher();
        until(() -> {
            ShadowLooper.idleMainLooper();
            return requests.runningCallsCount() == 0;
        });
    }

    /** Lets pending requests and posted work finish for the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
