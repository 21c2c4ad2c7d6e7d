/*
 * Adds share and comment result hooks to the collect callback, each receiving a raw result string.
 */
package com.galvovex.product.newsdetail.contract;

import com.galvovex.product.newsdetail.listener.CollectCallback;

/**
 * 直播页的收藏回调（CollectPresenter.attachView）。
 */
public interface DetailCollectView extends CollectCallback {
    void onShareResult(String result);

    void onCommentResult(String result);
}
