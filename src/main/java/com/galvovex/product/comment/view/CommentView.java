/*
 * Lets one presenter drive screens that use different callback names. Each of the five
 * presenter-facing defaults forwards to two hooks, and every hook does nothing by default. A
 * screen overrides only the hooks it uses, and the other call is a no-op. showMessage,
 * onLoadFinished, showToast and showEmpty are not reached by these defaults, so they run only when
 * called directly.
 */
package com.galvovex.product.comment.view;

import com.galvovex.product.comment.bean.Comment;

import java.util.ArrayList;

/**
 * 评论列表界面。CommentPresenter 调用 showComments / appendComments / showRefreshedComments /
 * setLoadMoreStatus / onError，各实现类按自己的方法名接收：评论列表与回复列表用 onFirstPageLoaded 一组，
 * 直播聊天室用 onHotCommentsLoaded 一组。
 */
public interface CommentView extends CommentPostView {
    /** 第一页（热门）评论 */
    default void showComments(ArrayList<Comment> comments) {
        // Both hooks are called in this order, so an implementation that overrides both receives
        // the same list twice.
        onFirstPageLoaded(comments);
        onHotCommentsLoaded(comments);
    }

    /** 下一页评论 */
    default void appendComments(ArrayList<Comment> comments) {
        // onNextPageLoaded gets the page first, then onCommentsLoaded gets the same list.
        onNextPageLoaded(comments);
        onCommentsLoaded(comments);
    }

    /** 回复列表 */
    default void showRefreshedComments(ArrayList<Comment> comments) {
        // appendReplies runs before onReplyListLoaded, and both get the same list.
        appendReplies(comments);
        onReplyListLoaded(comments);
    }

    default void setLoadMoreStatus(boolean hasMore, String lastId) {
        // Both paging hooks receive the same flag and last id, in this order.
        onPageStateChanged(hasMore, lastId);
        onLoadMoreState(hasMore, lastId);
    }

    default void onError(String message) {
        // onErrorMessage gets the message first, then showError.
        onErrorMessage(message);
        showError(message);
    }

    default void showMessage(String message) {
    }

    default void onFirstPageLoaded(ArrayList<Comment> comments) {
    }

    default void onNextPageLoaded(ArrayList<Comment> comments) {
    }

    default void appendReplies(ArrayList<Comment> comments) {
    }

    default void onPageStateChanged(boolean hasMore, String lastId) {
    }

    default void onErrorMessage(String message) {
    }

    default void onLoadFinished() {
    }

    default void onCommentsLoaded(ArrayList<Comment> comments) {
    }

    default void onHotCommentsLoaded(ArrayList<Comment> comments) {
    }

    default void onReplyListLoaded(ArrayList<Comment> comments) {
    }

    default void onLoadMoreState(boolean hasMore, String lastId) {
    }

    default void showToast(String message) {
    }

    default void showEmpty() {
    }

    default void showError(String message) {
    }
}
