/*
 * Null-tolerant string helpers: a blank test, and a trim that maps null to an empty string.
 */
package com.galvovex.mobile.common;

/**
 * 字符串工具
 */
public class StringUtils {

    /** null、空串或只有空白 */
    public static boolean isBlank(String str) {
        // Whitespace-only strings such as "  " also count as blank.
        return str == null || str.trim().length() == 0;
    }

    /** 取文字内容：null为空串，去掉首尾空白 */
    public static String StringToString(String str) {
        return str == null ? "" : str.trim();
    }
}
