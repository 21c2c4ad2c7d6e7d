/*
 * Callbacks for following and unfollowing an article's author, each split into a start and a
 * result map. Optional page hints are included, and their defaults do nothing.
 */
package com.galvovex.product.newsdetail.view;

import java.util.HashMap;

/**
 * 稿件详情页的作者关注界面（FocusPresenter 回调）及页面提示。
 */
public interface CollectView {
    void onFollowStart();

    void onFollowResult(HashMap<String, String> resultMap);

    void onUnfollowStart();

    void onUnfollowResult(HashMap<String, String> resultMap);

    void setSubAuthorState(Boolean isSubAuthor);

    default void resetSubAuthor() {
    }

    default void showLoading() {
    }

    default void showToast(String msg) {
    }

    default void onCommentResult(String result) {
    }

    default void onSelected(String item) {
    }

    default void setCommentCount() {
    }
}
