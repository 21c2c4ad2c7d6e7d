/*
 * Builds the URLs and form parameters for the article comment count, article praise, deleting
 * one's own comment and the collect toggle. Each request goes to the shared NetworkClient, and its
 * Call is returned so the caller can cancel it. Results arrive as raw strings through the
 * ResultCallback. The class is a lazily created singleton that keeps no request state of its own.
 */
package com.galvovex.product.newsdetail.model;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 文章的评论数、点赞，以及我的评论删除、取消收藏
 */
public class CommentCountLoader {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CommentCountLoader instance;

    private CommentCountLoader() {
    }

    public static CommentCountLoader getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that passed the outer one together from each creating an instance.
        if (instance == null) {
            synchronized (CommentCountLoader.class) {
                if (instance == null) {
                    instance = new CommentCountLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 评论数，返回体即数字文本
     */
    public Call load(String baseUrl, int newsId, int source, ResultCallback<String> callback) {
        // Nothing is inserted between baseUrl and the path, so baseUrl must end with its
        // separator; newsId 12 and source 3 give baseUrl +
        // "discussCount?siteID=<site>&id=12&source=3".
        String url = baseUrl + "discussCount?siteID=" + ReaderApplication.siteId + "&id=" + newsId + "&source=" + source;
        return NetworkClient.getInstance().get(url, callback);
    }

    /**
     * Alias of load; this method and loadCommentCount send exactly the same request.
     */
    public Call loadCount(String baseUrl, int newsId, int source, ResultCallback<String> callback) {
        return load(baseUrl, newsId, source, callback);
    }

    public Call loadCommentCount(String baseUrl, int newsId, int source, ResultCallback<String> callback) {
        return load(baseUrl, newsId, source, callback);
    }

    /**
     * 文章点赞（type 0），返回体 "true" 为成功
     */
    public Call praise(String userId, String newsId, ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", newsId);
        params.put("type", "0");
        params.put("eventType", "1");
        params.put("userID", userId);
        params.put("userOtherID", ReaderApplication.getInstance().userOtherId);
        params.put("siteID", ReaderApplication.siteId + "");
        // Praise always goes to the global address from resources, while the other calls here take
        // their server base from the caller.
        String url = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "event";
        return NetworkClient.getInstance().post(url, params, callback);
    }

    public Call deleteComment(String serverUrl, String userId, int commentId, int siteId, ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userID", userId);
        params.put("id", commentId + "");
        params.put("siteID", siteId + "");
        return NetworkClient.getInstance().post(serverUrl + "deleteDiscuss", params, callback);
    }

    /**
     * 收藏状态 state 为 1 时取消收藏
     */
    public Call cancelCollect(String serverUrl, String userId, int siteId, String type, int articleId, int state, String imageUrl,
                              ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userID", userId);
        params.put("siteID", siteId + "");
        params.put("type", type);
        params.put("articleID", articleId + "");
        params.put("state", state + "");
        // A null image is sent as an empty string, so the form always carries imgUrl.
        params.put("imgUrl", imageUrl == null ? "" : imageUrl);
        return NetworkClient.getInstance().post(serverUrl + "fav", params, callback);
    }
}
