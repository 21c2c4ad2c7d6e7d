/*
 * Sends article clicks, reads, shares and column views to Firebase Analytics through one shared
 * instance. Every public method ends in log, which puts the article or column id under "id" and
 * the column name under "node".
 */
package com.galvovex.product.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * 用户行为统计（Firebase Analytics）：文章点击、栏目浏览、分享。
 */
public class EventTracker {

    private static EventTracker instance;
    private final FirebaseAnalytics analytics;

    private EventTracker(Context context) {
        // Built from the application context so the singleton keeps no activity alive.
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static synchronized EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker(context);
        }
        return instance;
    }

    private void log(String event, String id, String node) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("node", node);
        analytics.logEvent(event, bundle);
    }

    public void trackClick(String fileId, String fullNodeName) {
        log("Article_Click", fileId, fullNodeName);
    }

    public void trackArticleRead(String fileId, String fullNodeName) {
        // Reads are logged as "Article_Click", the same event as a list click.
        trackClick(fileId, fullNodeName);
    }

    public void trackShare(String fileId, String fullNodeName) {
        log("Article_Share", fileId, fullNodeName);
    }

    public void trackPageView(int columnId) {
        // Column views put the numeric column id in "id" and leave "node" empty.
        log("Column_View", columnId + "", "");
    }
}
