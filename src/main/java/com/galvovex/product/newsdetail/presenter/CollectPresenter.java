/*
 * Drives the network work of an article detail page. start fetches and parses the article and
 * reports to the CollectListener; loadState, collect and getCounts query or change the collect
 * state and counts, and report to the CollectCallback or to EventBus. Both receivers are plain
 * fields read inside each response, so they can be set after a request is sent. Only the article
 * request's Call is kept, so release cancels just that request and clears the receivers.
 */
package com.galvovex.product.newsdetail.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.newsdetail.bean.CountsBean;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.contract.DetailCollectView;
import com.galvovex.product.newsdetail.data.LocalTemplate;
import com.galvovex.product.newsdetail.listener.CollectCallback;
import com.galvovex.product.newsdetail.listener.CollectListener;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 稿件加载与收藏：start() 取稿件（getArticleContent），把 JSON 交给本地模板（LocalTemplate）并回调
 * listener.onDataLoaded（开始加载时 onLoadError(false) 收起错误页，失败时 onLoadError(true)）；loadState / collect 查询和提交收藏状态，结果回调给 callback。
 */
public class CollectPresenter {
    protected int columnId;
    protected int newsId;
    protected boolean isPdf;
    protected boolean isOffline;
    protected CollectListener listener;
    protected CollectCallback callback;
    /**
     * Call of the latest start, kept only so release can cancel it; a second start overwrites it.
     */
    private Call contentCall;

    public CollectPresenter(int columnId, int newsId, boolean isPdf, boolean isOffline) {
        this.columnId = columnId;
        this.newsId = newsId;
        this.isPdf = isPdf;
        this.isOffline = isOffline;
    }

    public void setListener(CollectListener listener) {
        this.listener = listener;
    }

    public void setCallback(CollectCallback callback) {
        this.callback = callback;
    }

    /**
     * Writes the same field as setCallback, so whichever of the two runs last wins; the view must
     * be a CollectCallback for this assignment to compile.
     */
    public void attachView(DetailCollectView view) {
        this.callback = view;
    }

    protected String getContentUrl() {
        // source=3 is appended only for PDF articles; newsId 7, column 3 and no PDF give
        // globalAddress + "getArticleContent?siteID=<site>&articleId=7&colID=3".
        return ReaderApplication.getInstance().globalAddress + "getArticleContent?siteID=" + ReaderApplication.siteId
                + "&articleId=" + newsId + "&colID=" + columnId + (isPdf ? "&source=3" : "");
    }

    /** 稿件数据的解析，子类按自己的类型覆写 */
    protected Object parseContent(String json) {
        // Gson returns null for an empty body, and start treats that null as a failure.
        return new Gson().fromJson(json, NewsDetailResponse.class);
    }

    public void start() {
        if (listener != null) {
            // Show the spinner and clear any earlier error (canRetry false, no exception) before
            // the request is sent.
            listener.setLoading(true);
            listener.onLoadError(false, null);
        }
        contentCall = NetworkClient.getInstance().get(getContentUrl(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Object result = null;
                try {
                    // A parse exception is only logged and leaves result null, so it follows the
                    // same failure path as an empty body.
                    result = parseContent(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After release the listener is null, and the response is dropped without being
                // cached.
                if (listener == null) {
                    return;
                }
                if (result == null) {
                    // Calls this callback's own onFail, which hides the spinner and offers a retry
                    // with the message "empty".
                    onFail("empty");
                    return;
                }
                // The raw JSON is written for the local template, not the parsed object, and only
                // after a non-null parse.
                LocalTemplate.writeArticle(ReaderApplication.getInstance(), response);
                listener.onDataLoaded(result);
            }

            @Override
            public void onFail(String error) {
                if (listener != null) {
                    listener.setLoading(false);
                    listener.onLoadError(true, new Exception(error));
                }
            }
        });
    }

    private static String base(String serverAddress) {
        // A null server address falls back to the app's global address.
        return serverAddress != null ? serverAddress : ReaderApplication.getInstance().globalAddress;
    }

    /** 查询收藏状态 */
    public void loadState(String serverAddress, String userId, int newsId, int siteId, String type) {
        String url = base(serverAddress) + "isFav?siteID=" + siteId + "&userID=" + userId + "&articleId=" + newsId + "&type=" + type;
        NetworkClient.getInstance().get(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    // Only a body that trims to exactly "true" counts as collected; null, "false"
                    // or any other text gives false, and setCollected then updates the buttons and
                    // the state hook.
                    callback.setCollected("true".equals(response == null ? null : response.trim()));
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    // A failed query shows the article as not collected instead of leaving the old
                    // state.
                    callback.setCollected(false);
                }
            }
        });
    }

    public void checkStatus(String serverAddress, String userId, int newsId, int siteId, String type) {
        loadState(serverAddress, userId, newsId, siteId, type);
    }

    /** collectState 为 1（已收藏）时取消收藏，否则收藏 */
    public void collect(String serverAddress, String userId, int siteId, String type, int newsId, int collectState, String imageUrl) {
        if (callback != null) {
            // By default this locks the collect buttons until the result arrives.
            callback.onCollectStart();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("siteID", "" + siteId);
        params.put("userID", userId);
        params.put("articleId", "" + newsId);
        params.put("type", type);
        params.put("imageUrl", imageUrl == null ? "" : imageUrl);
        // collectState 1 posts to favCancel and any other value posts to fav; both get the same
        // parameters.
        String url = base(serverAddress) + (collectState == 1 ? "favCancel" : "fav");
        NetworkClient.getInstance().post(url, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    // The trimmed body is passed on unchanged; the callback decides what counts as
                    // success.
                    callback.onCollectResult(response == null ? null : response.trim());
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    // A network failure is reported as the string "false", the same text as a
                    // refused request.
                    callback.onCollectResult("false");
                }
            }
        });
    }

    /** 稿件的点赞、评论、收藏数，以 CountsMessage 发到 EventBus */
    public void getCounts(String serverAddress, String userId, int articleId, int siteId, String type) {
        String url = base(serverAddress) + "counts?siteID=" + siteId + "&userID=" + userId + "&articleId=" + articleId + "&type=" + type;
        NetworkClient.getInstance().get(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Bad JSON is only logged, and no message is posted.
                try {
                    EventMessage.CountsMessage message = new EventMessage.CountsMessage();
                    message.countsBean = new Gson().fromJson(response, CountsBean.class);
                    EventBus.getDefault().post(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void release() {
        // start, loadState and collect responses that still arrive find null receivers and do
        // nothing; a getCounts response still posts to EventBus.
        if (contentCall != null) {
            contentCall.cancel();
        }
        listener = null;
        callback = null;
    }
}
