/*
 * Contract for loading a video article page; an implementer starts its work in load.
 */
package com.galvovex.product.newsdetail.presenter;

/**
 * 视频稿件页的数据加载。
 */
public interface VideoPresenter {
    void load();
}
