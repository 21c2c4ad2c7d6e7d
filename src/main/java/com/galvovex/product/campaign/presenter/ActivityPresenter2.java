/*
 * Loads pages of activities for an ActivityView. start shows loading and fetches page 0, and
 * loadNextData fetches a given page and appends it. After each reply the view gets hideProgress,
 * setLoadStatus, the data and onHasMoreChanged, in that order. hasMore persists between requests
 * and is reported unchanged when a request fails.
 */
package com.galvovex.product.campaign.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.view.ActivityView;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表：GET globalAddress + "activityList?siteID=&page="，回复 {"list":[活动...],"hasMore":true|false}。
 */
public class ActivityPresenter2 implements BasePresenter {
    private ActivityView view;
    private ReaderApplication app;
    /**
     * The last known hasMore. It is reset to false at the start of each successful reply, and a
     * failed request reports the last value.
     */
    private boolean hasMore = false;

    public ActivityPresenter2(ActivityView view, ReaderApplication app) {
        this.view = view;
        this.app = app;
    }

    @Override
    public void start() {
        view.showLoading();
        loadNewData();
    }

    public void loadNewData() {
        load(0, false);
    }

    public void loadNextData(int page) {
        load(page, true);
    }

    private void load(int page, final boolean append) {
        // Only a fresh load reports isLoading=true to the view before the request; an append does
        // not.
        if (!append) {
            view.setLoadStatus(true, hasMore);
        }
        String url = app.globalAddress + "activityList?siteID=" + ReaderApplication.siteId + "&page=" + page;
        NetworkClient.getInstance().get(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                List<ActivityBean> list = new ArrayList<ActivityBean>();
                // Reset first, so a reply with no hasMore key, or one that is not JSON, reports
                // false.
                hasMore = false;
                try {
                    JSONObject object = new JSONObject(response);
                    hasMore = object.optBoolean("hasMore", false);
                    // A reply without a "list" key leaves the list empty, so a fresh load ends in
                    // showEmpty.
                    if (object.has("list")) {
                        list = new Gson().fromJson(object.getJSONArray("list").toString(),
                                new TypeToken<ArrayList<ActivityBean>>() {
                                }.getType());
                    }
                } catch (Exception e) {
                    // The flow continues after the error. Example: a non-JSON reply gives onError,
                    // then an empty list with hasMore false, and on a fresh load also showEmpty.
                    view.onError(e.getMessage());
                }
                view.hideProgress();
                view.setLoadStatus(false, hasMore);
                if (append) {
                    view.appendData(list);
                } else {
                    view.showNewData(list);
                    // The empty state is shown only for a fresh load; an empty appended page just
                    // adds nothing.
                    if (list.size() == 0) {
                        view.showEmpty();
                    }
                }
                view.onHasMoreChanged(hasMore);
            }

            @Override
            public void onFail(String error) {
                view.hideProgress();
                // The previous hasMore is passed on, so a failed page does not turn off further
                // loading.
                view.setLoadStatus(false, hasMore);
                view.onError(error);
            }
        });
    }
}
