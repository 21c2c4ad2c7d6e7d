/*
 * Receives article-loading events: setLoading, setContentVisible and onLoadError each forward to
 * an overridable hook, and every method except onDataLoaded defaults to doing nothing, so only
 * onDataLoaded must be implemented.
 */
package com.galvovex.product.newsdetail.listener;

/**
 * 稿件加载监听。加载类调用 setLoading / setContentVisible / onDataLoaded / onLoadError；
 * 活动页用 showProgress / showContent / onError 接收。
 */
public interface CollectListener {
    void onDataLoaded(Object result);

    default void setLoading(boolean loading) {
        showProgress(loading);
    }

    default void setContentVisible(boolean visible) {
        showContent(visible);
    }

    /**
     * canRetry false with a null error is how CollectPresenter.start hides an earlier error state
     * before a new load.
     */
    default void onLoadError(boolean canRetry, Throwable e) {
        onError(canRetry, e);
    }

    default void showProgress(boolean visible) {
    }

    default void showContent(boolean visible) {
    }

    default void onError(boolean canRetry, Throwable e) {
    }

    default void onRefresh() {
    }

    default void onLoadComplete() {
    }

    default void onLoadSuccess(String newsUrl) {
    }

    default void onNetworkError() {
    }

    default void onWarning(String msg) {
    }

    default void onLoadFailed(String msg) {
    }
}
