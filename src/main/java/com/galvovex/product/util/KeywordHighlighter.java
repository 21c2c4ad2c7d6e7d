/*
 * Builds HTML in which each search word found in a title is wrapped in a colored font tag.
 * extractWords turns the raw keyword into distinct words. highlight escapes the title and the
 * words alike, then replaces every match in one regex pass.
 */
package com.galvovex.product.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 搜索关键字高亮：把关键字拆成词，在标题中用红色标出（HTML）
 */
public class KeywordHighlighter {

    private static final String COLOR = "#e33e33";

    /** 按空白拆分关键字 */
    public static List<String> extractWords(String keyword) {
        List<String> words = new ArrayList<String>();
        if (keyword == null) {
            return words;
        }
        // Splits on runs of whitespace and skips repeats: "  a b  a " gives [a, b], and a blank
        // keyword gives an empty list.
        for (String word : keyword.trim().split("\\s+")) {
            if (word.length() > 0 && !words.contains(word)) {
                words.add(word);
            }
        }
        return words;
    }

    /** 返回HTML文本，其中每个关键字套上颜色 */
    public static String highlight(List<String> words, String text) {
        if (text == null) {
            return "";
        }
        // The title is escaped first so its own characters cannot form tags, and each word is
        // escaped the same way so it still matches; for example, a word containing & matches &amp;
        // in the text.
        String html = TextUtils.htmlEncode(text);
        if (words == null) {
            return html;
        }
        StringBuilder regex = new StringBuilder();
        for (String word : words) {
            String encoded = TextUtils.htmlEncode(word);
            if (encoded.length() > 0) {
                if (regex.length() > 0) {
                    regex.append('|');
                }
                // Pattern.quote keeps regex characters in a word literal; where two words start at
                // the same spot, the one earlier in the alternation wins.
                regex.append(Pattern.quote(encoded));
            }
        }
        if (regex.length() > 0) {
            // $0 reinserts the matched text: words [ab] on "abc" give <font
            // color='#e33e33'>ab</font>c.
            html = Pattern.compile(regex.toString()).matcher(html)
                    .replaceAll("<font color='" + COLOR + "'>$0</font>");
        }
        return html;
    }
}
