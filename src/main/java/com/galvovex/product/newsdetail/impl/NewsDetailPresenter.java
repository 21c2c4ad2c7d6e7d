/*
 * Loads a video article for DetailVideoActivity in a fixed order. The article detail comes first,
 * and only after it parses and is shown are the related videos and the first page of comments
 * requested, both at once. A failed or unparseable detail calls onRetry and skips the other two
 * requests. Every callback calls view directly without a null check, so each reply that arrives
 * reaches the activity.
 */
package com.galvovex.product.newsdetail.impl;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.newsdetail.DetailVideoActivity;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.newsdetail.presenter.VideoPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频稿件页：依次取稿件（getArticleContent）、相关视频（relatedVideos，回复 {"list":[...]}）
 * 和第一页评论（discussView），分别交给页面。
 */
public class NewsDetailPresenter implements VideoPresenter {
    private DetailVideoActivity view;
    private int newsId;
    private ReaderApplication app;
    private int columnId;

    public NewsDetailPresenter(DetailVideoActivity view, int newsId, ReaderApplication app, int columnId) {
        this.view = view;
        this.newsId = newsId;
        this.app = app;
        this.columnId = columnId;
    }

    @Override
    public void load() {
        view.showLoading();
        String url = app.globalAddress + "getArticleContent?siteID=" + ReaderApplication.siteId + "&articleId=" + newsId + "&colID=" + columnId;
        NetworkClient.getInstance().get(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                view.hideLoading();
                try {
                    // showNewsDetail runs inside the try, so an exception thrown while the
                    // activity shows the detail also ends in onRetry and stops the follow-up
                    // requests.
                    view.showNewsDetail(new Gson().fromJson(response, NewsDetailResponse.class));
                } catch (Exception e) {
                    view.onRetry();
                    return;
                }
                // The two follow-up requests run independently, and their replies can arrive in
                // either order.
                loadRecommends();
                loadComments();
            }

            @Override
            public void onFail(String error) {
                view.hideLoading();
                view.onRetry();
            }
        });
    }

    private void loadRecommends() {
        String url = app.globalAddress + "relatedVideos?siteID=" + ReaderApplication.siteId + "&articleId=" + newsId + "&colID=" + columnId;
        NetworkClient.getInstance().get(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                List<VideoRecommendBean> list = new ArrayList<VideoRecommendBean>();
                try {
                    // A parse failure keeps the empty list, so showRecommendList is still called
                    // with no items; a reply without a list key ends the same way.
                    list = new Gson().fromJson(new JSONObject(response).getJSONArray("list").toString(),
                            new TypeToken<ArrayList<VideoRecommendBean>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.showRecommendList(list);
            }
        });
    }

    private void loadComments() {
        // A CommentPresenter with a null view is built only to produce the comment URL for this
        // article.
        String url = new CommentPresenter(null).buildViewUrl(newsId, 0, 0, 0);
        NetworkClient.getInstance().get(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                List<Comment> comments = CommentPresenter.parseComments(response);
                view.showComments(comments);
            }

            @Override
            public void onFail(String error) {
                // A failed comment request reports through onCommentCountError with the error
                // text, and nothing is retried.
                view.onCommentCountError(error);
            }
        });
    }
}
