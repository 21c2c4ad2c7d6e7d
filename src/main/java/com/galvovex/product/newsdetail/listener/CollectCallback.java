/*
 * Receives the outcome of a collect action: the default methods forward start and state events to
 * finer hooks, so an implementer must supply only onCollectResult and override just the hooks it
 * uses.
 */
package com.galvovex.product.newsdetail.listener;

/**
 * 收藏回调。CollectPresenter 调用 onCollectStart / setCollected / onCollectResult；
 * 视频页用 lockCollectButtons / updateCollectButtons，活动页用 onCollectState 接收。
 */
public interface CollectCallback {
    default void onCollectStart() {
        lockCollectButtons();
    }

    default void setCollected(boolean collected) {
        updateCollectButtons(collected);
        onCollectState(collected);
    }

    void onCollectResult(String result);

    default void lockCollectButtons() {
    }

    default void updateCollectButtons(boolean collected) {
    }

    default void onCollectState(boolean collected) {
    }

    default void onSubmitted(String result) {
    }
}
