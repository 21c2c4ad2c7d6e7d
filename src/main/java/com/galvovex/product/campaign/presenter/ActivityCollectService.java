/*
 * Adapts CollectPresenter for activity detail pages. It supplies the activity's content URL and
 * turns the reply into an ActivityDetailResponse with Gson. Its load and submit methods add the
 * signed-in user's ID from Account.currentUid before handing off to the base presenter's loadState
 * and collect.
 */
package com.galvovex.product.campaign.presenter;

import com.galvovex.product.campaign.bean.ActivityDetailResponse;
import com.galvovex.product.newsdetail.listener.CollectCallback;
import com.galvovex.product.newsdetail.listener.CollectListener;
import com.galvovex.product.newsdetail.presenter.CollectPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.google.gson.Gson;

/**
 * 活动详情的加载与收藏：start() 取 contentUrl（detailActivity）得到 ActivityDetailResponse，
 * 数据写给本地模板 active.html；收藏按当前登录用户提交。
 */
public class ActivityCollectService extends CollectPresenter {
    private String contentUrl;

    public ActivityCollectService(int columnStyle, int newsId, String contentUrl) {
        super(columnStyle, newsId, false, false);
        this.contentUrl = contentUrl;
    }

    public void setCollectListener(CollectListener listener) {
        setListener(listener);
    }

    public void setCollectCallback(CollectCallback callback) {
        setCallback(callback);
    }

    @Override
    protected String getContentUrl() {
        return contentUrl;
    }

    @Override
    protected Object parseContent(String json) {
        // The base presenter receives this as Object; its concrete type is ActivityDetailResponse.
        return new Gson().fromJson(json, ActivityDetailResponse.class);
    }

    public void loadCollectState(String serverAddress, int newsId, int siteId, String type) {
        // The user ID is read when the method is called, so a login change between calls is picked
        // up.
        loadState(serverAddress, Account.currentUid(), newsId, siteId, type);
    }

    public void submitCollect(String serverAddress, int siteId, String type, int newsId, int collectState, String imageUrl) {
        // The argument order changes here: the base collect takes uid, siteId, type, newsId,
        // collectState, imageUrl.
        collect(serverAddress, Account.currentUid(), siteId, type, newsId, collectState, imageUrl);
    }
}
