/*
 * Static helpers with no shared state, so each can be called on its own. They test strings for
 * emptiness and prepare server text for JSON parsing. They also convert HTML to plain text, split
 * text into chunks, deep-copy lists through serialization, and size an ExpandableListView that
 * sits inside another list.
 */
package com.galvovex.product.util;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.json.JSONTokener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils2 {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Unlike isEmpty, also treats whitespace-only text such as "  " as empty.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 整理服务器返回的文本以便按JSON解析：去掉BOM和首尾空白；整段是JSON字符串（带引号转义）时取其内容
     */
    public static String normalize(String str) {
        if (str == null) {
            return "";
        }
        String s = str.trim();
        // A leading byte-order mark is not removed by trim, so it is stripped here and the rest is
        // trimmed again.
        if (s.length() > 0 && s.charAt(0) == '\uFEFF') {
            s = s.substring(1).trim();
        }
        // Only quoted text of at least two characters is tried as a JSON string literal; for
        // example, the quoted text "{\"a\":1}" becomes {"a":1}. If the tokenizer returns something
        // that is not a string, or throws, s stays unchanged.
        if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) {
            try {
                Object value = new JSONTokener(s).nextValue();
                if (value instanceof String) {
                    s = ((String) value).trim();
                }
            } catch (Exception e) {
                // 不是合法的JSON字符串，保持原样
            }
        }
        return s;
    }

    /** HTML转为纯文本 */
    public static String toPlainText(String html) {
        if (html == null) {
            return "";
        }
        // toString drops the styling spans from fromHtml's result, and trim removes surrounding
        // whitespace such as line breaks.
        return Html.fromHtml(html).toString().trim();
    }

    /** 按最大长度切分文本（语音朗读分段） */
    public static List<String> split(String text, int maxLength) {
        ArrayList<String> parts = new ArrayList<String>();
        if (text == null) {
            return parts;
        }
        // Every chunk is maxLength long except possibly the last; for example, 10 characters with
        // maxLength 4 give chunks of 4, 4 and 2. maxLength must be positive: with 0 the index
        // never advances.
        for (int i = 0; i < text.length(); i += maxLength) {
            parts.add(text.substring(i, Math.min(text.length(), i + maxLength)));
        }
        return parts;
    }

    /** 序列化方式深拷贝列表（元素须可序列化） */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // Writes the whole list to memory and reads it back, so the copy shares no objects with
        // src. The list and every element must be Serializable, or writeObject throws.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(src);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return (List<T>) in.readObject();
    }

    /**
     * 嵌在列表中的ExpandableListView按内容设置高度；expanded为1时计入第一组的子项
     */
    public static void updateExpandableList(ExpandableListView listView, ExpandableListAdapter adapter, int expanded) {
        if (adapter == null) {
            return; // 没有子列表（列表已隐藏）
        }
        // Rows are measured against the list's current width, so the list should already be laid
        // out when this runs.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Each group view is built fresh with a null convertView only to be measured; it is
            // never attached.
            View group = adapter.getGroupView(g, expanded == 1, null, listView);
            group.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += group.getMeasuredHeight();
            // Child rows count only for group 0 and only when expanded is 1. Each child adds its
            // own height plus one divider.
            if (expanded == 1 && g == 0) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    View child = adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, listView);
                    child.measure(width, View.MeasureSpec.UNSPECIFIED);
                    height += child.getMeasuredHeight() + listView.getDividerHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of groups; for example, 3 groups of 50 px with
        // divider 2 and expanded not 1 give 150 + 2×2 = 154.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getGroupCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
