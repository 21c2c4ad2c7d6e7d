/*
 * Unlike ColumnListView, every method here is abstract, so an implementer must define all five.
 */
package com.galvovex.product.discovery.view;

/**
 * 关注栏目加载过程的进度与错误显示。
 */
public interface DiscoveryLoadView {
    void showProgress();

    void hideProgress();

    void onLoadError(String msg);

    void onRequestFailed();

    void onRequestError(String msg);
}
