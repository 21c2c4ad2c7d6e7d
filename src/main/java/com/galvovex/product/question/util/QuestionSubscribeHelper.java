/*
 * Keeps the subscribed topic ids as one comma-separated string in private preferences. Reads go
 * through getSubscribedIds, which parses the string into an ordered set. setSubscribed reads that
 * set, edits it and writes it back through setSubscribedIds, which also replaces the whole list at
 * once. currentUserId reads the logged-in account.
 */
package com.galvovex.product.question.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 记住用户已订阅的问答主题 id（服务端在推荐模块里给出 "3,7" 这样的列表），保存在
 * SharedPreferences "questionSubscribe" 中，供列表显示订阅状态。
 */
public class QuestionSubscribeHelper {
    private static final String PREFS = "questionSubscribe";
    private static final String KEY = "subscribedIds";

    private static SharedPreferences prefs() {
        return ReaderApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 用服务端给出的 id 列表（逗号分隔）替换本地记录。 */
    public static void setSubscribedIds(String ids) {
        // null is stored as an empty string; apply writes to disk in the background, but later
        // reads in the same process already see the new value.
        prefs().edit().putString(KEY, ids == null ? "" : ids).apply();
    }

    /**
     * Has the same effect as setSubscribedIds.
     */
    public static void saveSubscribedIds(String ids) {
        setSubscribedIds(ids);
    }

    public static Set<String> getSubscribedIds() {
        Set<String> set = new LinkedHashSet<>();
        // Entries are trimmed and blanks dropped, and the LinkedHashSet keeps first-seen order
        // without duplicates: " 3, ,7,3" gives {3, 7}.
        for (String id : prefs().getString(KEY, "").split(",")) {
            if (id.trim().length() > 0) set.add(id.trim());
        }
        return set;
    }

    public static boolean isSubscribed(int id) {
        // Ids are compared as decimal strings, so a stored "07" does not match 7.
        return getSubscribedIds().contains(String.valueOf(id));
    }

    public static void setSubscribed(int id, boolean subscribed) {
        Set<String> set = getSubscribedIds();
        if (subscribed) set.add(String.valueOf(id));
        else set.remove(String.valueOf(id));
        // Rejoins the set with commas: {3, 7} plus 9 gives "3,7,9", and then removing 3 gives
        // "7,9".
        StringBuilder sb = new StringBuilder();
        for (String s : set) {
            if (sb.length() > 0) sb.append(',');
            sb.append(s);
        }
        setSubscribedIds(sb.toString());
    }

    /** 当前登录用户的 userid，未登录时为 ""。 */
    public static String currentUserId() {
        Account account = ReaderApplication.getInstance().getAccount();
        if (account == null || account.getMember() == null) return "";
        return String.valueOf(account.getMember().getUserid());
    }
}
