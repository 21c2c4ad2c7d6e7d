/*
 * Turns an article list held as JSON text into a list of string maps, one map per article, keyed
 * by the article's own JSON keys. parseArticleList and its alias parseArticles take a map holding
 * that text under articles, and parseNewsList does the parsing.
 */
package com.galvovex.product.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 文章列表解析：每篇文章转成一个 String 到 String 的 map，值一律转为文本
 */
public class ApiClient {

    /**
     * 解析 map 中 "articles" 的 JSON 数组文本；没有或为空时返回空列表
     */
    public static ArrayList<HashMap<String, String>> parseArticleList(Map<String, Object> map) {
        if (map == null) return new ArrayList<HashMap<String, String>>();
        Object articles = map.get("articles");
        if (articles == null) return new ArrayList<HashMap<String, String>>();
        try {
            // articles may be a JSON array or its text; toString gives the array text in both
            // cases. Any parse failure gives an empty list and no exception.
            return parseNewsList(articles.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<HashMap<String, String>>();
        }
    }

    public static ArrayList<HashMap<String, String>> parseArticles(Map<String, Object> map) {
        return parseArticleList(map);
    }

    public static ArrayList<HashMap<String, String>> parseNewsList(String jsonArrayText) throws Exception {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // Blank or null text gives an empty list before parsing, so only malformed text makes
        // JSONArray throw.
        if (jsonArrayText == null || jsonArrayText.trim().length() == 0) return list;
        JSONArray array = new JSONArray(jsonArrayText);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects, such as numbers or nested arrays, are skipped, so the
            // result can be shorter than the array.
            if (item == null) continue;
            HashMap<String, String> row = new HashMap<String, String>();
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = item.opt(key);
                // JSON null becomes an empty string, and other values become their text:
                // {"id":12,"top":true} gives id mapped to 12 and top mapped to true.
                row.put(key, value == null || value == JSONObject.NULL ? "" : value.toString());
            }
            list.add(row);
        }
        return list;
    }
}
