/*
 * Callers override only the hooks they need. onFinish likewise forwards to onComplete, so
 * overriding either one gets the end-of-request signal.
 */
package com.galvovex.product.digital.callback;

/**
 * 异步结果回调。失败时调用方可覆写 onFail、onFailure 或 onError 中的任一个：
 * onFail 默认转给 onFailure，onFailure 默认转给 onError。
 */
public interface ResultCallback<T> {

    default void onStart() {
    }

    default void onSuccess(T result) {
    }

    /**
     * Overriding onFail breaks the chain, so onFailure and onError are then never called.
     */
    default void onFail(T error) {
        onFailure(error);
    }

    default void onFailure(T error) {
        onError(error);
    }

    default void onError(T error) {
    }

    default void onComplete() {
    }

    default void onFinish() {
        onComplete();
    }
}
