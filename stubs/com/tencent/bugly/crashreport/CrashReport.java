// Stand-in for Tencent Bugly's CrashReport (com.tencent.bugly.crashreport, not served here): nothing is reported to
// any server; uncaught exceptions are logged under the tag "CrashReport" and passed on to the previous handler.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static boolean initialised;

    public static synchronized void initCrashReport(Context context, String appId, boolean debug) {
        if (initialised) return;
        initialised = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("CrashReport", "uncaught in " + t.getName(), e);
                if (previous != null) previous.uncaughtException(t, e);
            }
        });
    }
}
