package com.galvovex.product.comment.view;

/**
 * 评论提交界面。CommentSubmitPresenter 调用 showLoading / hideProgress / onSubmitResult，
 * 实现类按需覆写 showLoading / hideLoading / onCommitResult。
 */
public interface CommentPostView {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    void hideProgress();

    default void onSubmitResult(boolean result) {
        onCommitResult(result);
    }

    default void onCommitResult(boolean result) {
    }
}
