/*
 * Page-side contract for a video article: loading indicators, the article, recommended videos,
 * comments and errors are pushed in, and reloadNews opens another article by id together with its
 * image. Every method must be implemented.
 */
package com.galvovex.product.newsdetail.view;

import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;

import java.util.List;

/**
 * 视频稿件页：NewsDetailPresenter 的回调，以及推荐视频的点击（reloadNews 载入被点的视频）。
 */
public interface VideoClickListener {
    void reloadNews(int newsId, String leftImage);

    void showLoading();

    void hideLoading();

    void showNewsDetail(NewsDetailResponse newsDetail);

    void showRecommendList(List<VideoRecommendBean> list);

    void showComments(List<Comment> list);

    void onCommentCountError(String message);

    void onRetry();

    void commitComment(String pubMessage);
}
