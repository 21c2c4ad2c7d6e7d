// Stand-in for iFlytek's FlowerCollector usage statistics (com.iflytek.sunflower, not served here): events and page
// visits are counted in memory; nothing is sent.
package com.iflytek.sunflower;

import android.content.Context;

import java.util.HashMap;

public class FlowerCollector {
    private static final HashMap<String, Integer> counts = new HashMap<>();

    private static synchronized void count(String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
    }

    public static void onEvent(Context context, String eventId) {
        count("event:" + eventId);
    }

    public static void onResume(Context context) {
        count("resume");
    }

    public static void onPause(Context context) {
        count("pause");
    }

    public static void onPageStart(String page) {
        count("page:" + page);
    }

    public static void onPageEnd(String page) {
        count("pageEnd:" + page);
    }
}
