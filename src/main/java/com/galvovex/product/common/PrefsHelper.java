/*
 * Writes a whole map into SharedPreferences with one editor. Each value gets the matching typed
 * put, and everything is applied once at the end, so all entries are stored together.
 */
package com.galvovex.product.common;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * 批量写入 SharedPreferences，按值的类型选择写法
 */
public class PrefsHelper {

    @SuppressWarnings("unchecked")
    public static void saveMap(SharedPreferences prefs, Map<String, ?> values) {
        if (prefs == null || values == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A null value deletes the key and stores nothing.
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Set) {
                // Any Set goes in as a string set through an unchecked cast, which is why the
                // method suppresses warnings.
                editor.putStringSet(key, (Set<String>) value);
            } else {
                // Other types, such as Double or String, are stored as their toString text, so a
                // Double can be read back only through getString.
                editor.putString(key, value.toString());
            }
        }
        // apply writes in the background and does not report success.
        editor.apply();
    }

    public static void saveAll(SharedPreferences prefs, Map<String, ?> values) {
        saveMap(prefs, values);
    }
}
