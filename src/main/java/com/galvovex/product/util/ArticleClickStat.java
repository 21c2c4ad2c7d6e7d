/*
 * Reports article events to the server and keeps local reading counters for recommendations. A
 * single instance, built on the application context, owns one preferences file. countNode and
 * putReadCount add to per-column counters, a click from a recommended column also keeps a
 * newest-first list of recent article ids, and getRecommendParams sends that list back. Each
 * record method ends in send, which posts the event code, article id, user and device to the event
 * endpoint and ignores the reply.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;

import java.util.HashMap;

/**
 * 稿件行为统计：点击、阅读、分享、收藏、评论、离开，提交到服务器 event 接口（type 0 为稿件，eventType 0 点击
 * 2 收藏 3 分享 4 评论 5 离开 6 打开详情）；
 * 同时在本地记录栏目阅读偏好，用于推荐栏目（style 214）的请求参数。
 */
public class ArticleClickStat {

    private static final String EVENT_CLICK = "0";
    private static final String EVENT_COLLECT = "2";
    private static final String EVENT_SHARE = "3";
    private static final String EVENT_COMMENT = "4";
    private static final String EVENT_LEAVE = "5";
    private static final String EVENT_VIEW = "6";
    /**
     * Upper bound on the number of ids kept in recentIds.
     */
    private static final int MAX_RECENT = 20;

    private static ArticleClickStat instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ArticleClickStat(Context context) {
        // The application context is stored so the singleton does not hold on to the first
        // caller's activity.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("articleStat", Context.MODE_PRIVATE);
    }

    public static synchronized ArticleClickStat getInstance(Context context) {
        if (instance == null) {
            instance = new ArticleClickStat(context);
        }
        return instance;
    }

    /** 点击稿件；fromRecommend为推荐栏目中的点击，记入推荐偏好 */
    public void recordClick(String fileId, String fullNodeName, boolean fromRecommend) {
        // The column counter goes up even when the event itself is not sent because fileId is
        // blank.
        countNode(fullNodeName);
        if (fromRecommend && !StringUtils2.isBlank(fileId)) {
            String recent = prefs.getString("recentIds", "");
            // The new id goes in front and repeats are kept: with recent "5,4", a click on 9
            // stores "9,5,4".
            String ids = fileId + (recent.length() > 0 ? "," + recent : "");
            String[] parts = ids.split(",");
            // Each click adds one id, so at most one entry over the limit is dropped: with 20
            // stored, a new click makes 21, and cutting at the last comma removes the oldest.
            if (parts.length > MAX_RECENT) {
                ids = ids.substring(0, ids.lastIndexOf(','));
            }
            prefs.edit().putString("recentIds", ids).apply();
        }
        send(EVENT_CLICK, fileId, fullNodeName);
    }

    public void recordClick(String fileId, String fullNodeName) {
        recordClick(fileId, fullNodeName, false);
    }

    /** 打开详情阅读（阅读数由列表点击计入） */
    public void recordRead(String fileId, String fullNodeName) {
        send(EVENT_VIEW, fileId, fullNodeName);
    }

    public void recordShare(String fileId, String fullNodeName) {
        send(EVENT_SHARE, fileId, fullNodeName);
    }

    public void recordCollect(String fileId, String fullNodeName) {
        send(EVENT_COLLECT, fileId, fullNodeName);
    }

    public void recordLeave(String fileId, String fullNodeName) {
        send(EVENT_LEAVE, fileId, fullNodeName);
    }

    /** 发表评论 */
    public void submitArticleStat(String fileId, String fullNodeName) {
        send(EVENT_COMMENT, fileId, fullNodeName);
    }

    /** 浏览栏目 */
    public void recordColumn(String fullNodeName) {
        countNode(fullNodeName);
    }

    /** 记录某栏目本次加载的稿件数 */
    public void putReadCount(String columnName, int count) {
        // Adds to a running total stored under "read_" plus the column name; nothing here resets
        // it.
        prefs.edit().putInt("read_" + columnName, prefs.getInt("read_" + columnName, 0) + count).apply();
    }

    /** 推荐列表请求参数 */
    public HashMap<String, String> getRecommendParams(String fullNodeName, int pageIndex) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("siteID", ReaderApplication.siteId + "");
        params.put("columnName", fullNodeName == null ? "" : fullNodeName);
        params.put("page", pageIndex + "");
        // userId gives "0" for a logged-out user, while devid still identifies the device.
        params.put("userID", userId());
        params.put("devid", CommonUtil.getUserOtherId(context));
        params.put("recentIds", prefs.getString("recentIds", ""));
        return params;
    }

    private void countNode(String fullNodeName) {
        // Blank column names are skipped, so no counter is created without a name.
        if (StringUtils2.isBlank(fullNodeName)) {
            return;
        }
        prefs.edit().putInt("node_" + fullNodeName, prefs.getInt("node_" + fullNodeName, 0) + 1).apply();
    }

    private String userId() {
        Account account = ReaderApplication.getInstance().getAccount();
        if (account != null && account.getMember() != null) {
            return account.getMember().getUserid();
        }
        return "0";
    }

    private void send(String eventType, String fileId, String fullNodeName) {
        // Events without an article id are not sent.
        if (StringUtils2.isBlank(fileId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", fileId);
        params.put("type", "0");
        params.put("eventType", eventType);
        params.put("siteID", ReaderApplication.siteId + "");
        params.put("userID", userId());
        params.put("userOtherID", CommonUtil.getUserOtherId(context));
        params.put("fullNodeName", fullNodeName == null ? "" : fullNodeName);
        String url = context.getString(R.string.app_global_address) + "event";
        // The empty callback means responses and failures are ignored.
        NetworkClient.getInstance().request(url, params, new ResultCallback<String>() {
        });
    }
}
