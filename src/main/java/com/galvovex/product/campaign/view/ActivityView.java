/*
 * Callbacks for the activity list screen. ActivityPresenter2 uses them to show loading, deliver
 * fresh or appended pages, and report hasMore and errors.
 */
package com.galvovex.product.campaign.view;

import com.galvovex.product.campaign.bean.ActivityBean;

import java.util.List;

/**
 * 活动列表界面（ActivityPresenter2 回调）。
 */
public interface ActivityView {
    void showLoading();

    void hideProgress();

    void showEmpty();

    void setLoadStatus(boolean isLoading, boolean hasMore);

    void showNewData(List<ActivityBean> list);

    void appendData(List<ActivityBean> list);

    void onHasMoreChanged(boolean hasMore);

    void onMessage(String message);

    void onError(String error);
}
