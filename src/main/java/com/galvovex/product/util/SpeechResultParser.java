/*
 * Turns one speech-dictation JSON result into text by joining, in order, the first candidate word
 * of each segment.
 */
package com.galvovex.product.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讯飞听写结果（json）解析为文字：ws[].cw[0].w 依次拼接
 */
public class SpeechResultParser {

    public static String parseResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                text.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            // On malformed input the words gathered before the error are still returned, which may
            // be an empty string.
            e.printStackTrace();
        }
        return text.toString();
    }
}
