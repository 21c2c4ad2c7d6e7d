/*
 * Callbacks a detail or sign-up screen provides so ActivityPresenter can toggle progress and
 * deliver the submit reply.
 */
package com.galvovex.product.campaign.view;

/**
 * 活动详情与报名界面（ActivityPresenter 回调）：进度、内容显示和报名提交结果（"true" 为成功）。
 */
public interface ActivityDetailView {
    void showProgress(boolean visible);

    void showContent(boolean visible);

    void onSubmitResult(String result);
}
