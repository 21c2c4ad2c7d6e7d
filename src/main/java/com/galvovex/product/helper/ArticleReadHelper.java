/*
 * Keeps read article ids in a set held by the application and mirrors that set as strings to a
 * private preferences file, so the marks survive a restart. The in-memory set is filled from
 * preferences lazily, on the first lookup that finds it empty. Each newly added id rewrites the
 * whole stored set. The enabled and mark variants are aliases that all reach isReadMarkEnabled or
 * markRead.
 */
package com.galvovex.product.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.ReaderApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 已读标记：已读文章 id 存在 ReaderApplication.readIds 中，并持久化到 readerMsg
 */
public class ArticleReadHelper {

    private static final String PREFS = "readerMsg";
    private static final String KEY_READ_IDS = "readIds";

    private static Set<Integer> readIds(Context context) {
        ReaderApplication app = ReaderApplication.getInstance();
        // Loading depends on the set being empty, so an empty set is reloaded from preferences on
        // every call until some id exists. Stored entries that are not integers are skipped.
        if (app.readIds.isEmpty()) {
            Set<String> saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(KEY_READ_IDS, null);
            if (saved != null) {
                for (String id : saved) {
                    try {
                        app.readIds.add(Integer.valueOf(id));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return app.readIds;
    }

    // 已读标记始终开启
    public static boolean isReadMarkEnabled(Context context) {
        return true;
    }

    public static boolean isReadEnabled(Context context) {
        return isReadMarkEnabled(context);
    }

    public static boolean isEnabled(Context context) {
        return isReadMarkEnabled(context);
    }

    public static boolean isReadable(Context context) {
        return isReadMarkEnabled(context);
    }

    public static boolean shouldCache(Context context) {
        return isReadMarkEnabled(context);
    }

    public static boolean isRead(Activity activity, Context context, int fileId) {
        // fileId is autoboxed to Integer, matching the type of the stored ids.
        return readIds(context).contains(fileId);
    }

    public static void markRead(Activity activity, Context context, int fileId) {
        Set<Integer> ids = readIds(context);
        // Only a new id triggers a write, so marking the same article again costs nothing.
        if (ids.add(fileId)) {
            // The stored set holds strings, so the Integer ids are copied into a new set as text;
            // for example, ids {12, 7} are saved as {"12", "7"}.
            Set<String> saved = new HashSet<String>();
            for (Integer id : ids) {
                saved.add(String.valueOf(id));
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // apply writes to disk in the background and returns at once; the in-memory set is
            // already up to date.
            prefs.edit().putStringSet(KEY_READ_IDS, saved).apply();
        }
    }

    public static void markAsRead(Activity activity, Context context, int fileId) {
        markRead(activity, context, fileId);
    }

    public static void trackRead(Activity activity, Context context, int fileId) {
        markRead(activity, context, fileId);
    }

    public static void cacheArticle(Activity activity, Context context, int fileId) {
        markRead(activity, context, fileId);
    }
}
