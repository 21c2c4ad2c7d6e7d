/*
 * Reads values from loosely typed maps without throwing: text through String.valueOf, numbers
 * parsed from that text, and a JSON object text converted with Gson. getValue and getStringValue
 * are aliases of getString and getInt.
 */
package com.galvovex.product.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 从列表数据 map 中安全取值：缺少的键取字符串得 ""，取整数得 0
 */
public class MapValueUtils {

    public static String getString(Map<String, ?> map, String key) {
        if (map == null || key == null) return "";
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getValue(Map<String, ?> map, String key) {
        return getString(map, key);
    }

    /**
     * Tries an integer first, then a decimal cut toward zero. So "12" gives 12, "12.7" gives 12,
     * and "abc" or an empty value gives 0.
     */
    public static int getInt(Map<String, ?> map, String key) {
        String value = getString(map, key).trim();
        if (value.length() == 0) return 0;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static int getStringValue(Map<String, ?> map, String key) {
        return getInt(map, key);
    }

    public static <T> ArrayList<T> getList(Map<String, ArrayList<T>> map, String key) {
        // Unlike the other getters, this returns null for a null map or an absent key, so callers
        // must check the result.
        return map == null ? null : map.get(key);
    }

    /**
     * 把一条 JSON 对象文本转成 map，解析失败返回空 map
     */
    public static HashMap<String, String> parseMap(String json) {
        HashMap<String, String> map = null;
        try {
            map = new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gson returns null for null or empty input, and that case also becomes an empty map here.
        return map == null ? new HashMap<String, String>() : map;
    }
}
