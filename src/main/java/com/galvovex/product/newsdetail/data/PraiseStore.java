/*
 * Keeps a single SharedPreferences-backed record of praised articles, rebuilt whenever
 * ReaderApplication.getInstance returns a different object than the one it was built with. Unknown
 * ids read as false, and updatePraised only ever stores true, so nothing here clears a praise.
 */
package com.galvovex.product.newsdetail.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.ReaderApplication;

/**
 * 本地记录已点赞的稿件（SharedPreferences "articlePraise"，键为稿件 id）。
 */
public class PraiseStore {
    private static PraiseStore instance;
    private final SharedPreferences prefs;
    private final Context app;

    private PraiseStore(Context context) {
        app = context;
        prefs = context.getSharedPreferences("articlePraise", Context.MODE_PRIVATE);
    }

    public static synchronized PraiseStore getInstance() {
        if (instance == null || instance.app != ReaderApplication.getInstance()) {
            instance = new PraiseStore(ReaderApplication.getInstance());
        }
        return instance;
    }

    public boolean isPraised(String articleId) {
        return prefs.getBoolean(articleId, false);
    }

    /** 记为已点赞，返回新的点赞状态 */
    public boolean updatePraised(String articleId) {
        // commit writes synchronously, so the read that follows sees the new value.
        prefs.edit().putBoolean(articleId, true).commit();
        return isPraised(articleId);
    }
}
