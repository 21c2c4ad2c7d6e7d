/*
 * View contract for the search screen: the loading state and result pages are required, and every
 * other method has a default.
 */
package com.galvovex.product.search.view;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索页的 view：SearchPresenter 通过它显示加载状态、结果和提示。
 */
public interface SearchCallback {
    void showLoading();

    void hideLoading();

    /**
     * @param hasMore 是否还有下一页
     */
    void showSearchResults(ArrayList<HashMap<String, String>> results, boolean hasMore);

    /**
     * By default the chain runs from showMessage to showToast to saveKeyword; if none of them is
     * overridden, the message is dropped, because the default saveKeyword does nothing.
     */
    default void showMessage(String msg) {
        showToast(msg);
    }

    /** 提示文字：XzSearchNewsActivity 覆写本方法，SearchNewsActivity 以 saveKeyword 显示 */
    default void showToast(String msg) {
        saveKeyword(msg);
    }

    default void onSearchError(String error) {
    }

    default void saveKeyword(String keyword) {
    }

    default void onTitleChanged(String title) {
    }

    default void showLoadMoreFooter(boolean show) {
    }
}
