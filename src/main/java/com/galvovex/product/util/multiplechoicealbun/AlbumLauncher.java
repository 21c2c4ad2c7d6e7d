/*
 * Tracks unseen content for user-center columns with version numbers kept in the private
 * "columnRedDot" preferences, under "version_" plus the column id. launch stores a column's
 * current version when the user opens it. hasRedDot, only when ReaderApplication.isUpgraded is
 * true, reports whether any tracked sub-column has a higher version than the one stored. A column
 * never opened counts as stored version 0.
 */
package com.galvovex.product.util.multiplechoicealbun;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;

import java.util.List;

/**
 * 个人中心栏目（消息、我的提问/评论/活动等）的"新内容"红点：打开栏目时 launch 记下它当前的版本号，
 * 之后某个此类子栏目的版本号变大即算有新内容。只对登录用户显示。
 */
public class AlbumLauncher {
    private static final String PREFS = "columnRedDot";

    /**
     * Only sub-columns with one of these style indices are compared; any other style never raises
     * the dot.
     */
    private static boolean isTracked(Column column) {
        int style = column.getColumnStyleIndex();
        return style == 301 || style == 310 || style == 311 || style == 312 || style == 303 || style == 314;
    }

    private static SharedPreferences prefs(ReaderApplication app) {
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 用户打开了该栏目：记下已看过的版本。 */
    public static void launch(ReaderApplication app, Column column) {
        if (column == null) return;
        prefs(app).edit().putLong("version_" + column.getColumnId(), column.getColumnVersion()).apply();
    }

    /** 该栏目下是否有用户还没看过的新内容。 */
    public static boolean hasRedDot(Column column, ReaderApplication app) {
        if (column == null || !ReaderApplication.isUpgraded) return false;
        List<Column> subColumns = column.getSubColumnList();
        if (subColumns == null) return false;
        SharedPreferences prefs = prefs(app);
        for (Column sub : subColumns) {
            // For example, stored 5 and current 6 returns true, while stored 6 and current 6 moves
            // on to the next sub-column.
            if (isTracked(sub) && sub.getColumnVersion() > prefs.getLong("version_" + sub.getColumnId(), 0)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasNewContent(Column column, ReaderApplication app) {
        return hasRedDot(column, app);
    }
}
