/*
 * Posts an activity sign-up to globalAddress + "join" and reports back to the view. Progress is
 * shown before the request and hidden in both callbacks. onSubmitResult then gets the trimmed
 * reply on success, or null on failure.
 */
package com.galvovex.product.campaign.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.campaign.view.ActivityDetailView;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;

import java.util.HashMap;

/**
 * 活动报名：POST globalAddress + "join"，回复原文交给 view.onSubmitResult。
 */
public class ActivityPresenter {
    private ActivityDetailView view;
    private ReaderApplication app;

    public ActivityPresenter(ActivityDetailView view, ReaderApplication app) {
        this.view = view;
        this.app = app;
    }

    public void join(HashMap<String, String> params) {
        view.showProgress(true);
        NetworkClient.getInstance().post(app.globalAddress + "join", params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                view.showProgress(false);
                // Trimming lets a reply such as "true" followed by a newline still match the exact
                // "true" check in JoinActivity.
                view.onSubmitResult(response == null ? null : response.trim());
            }

            @Override
            public void onFail(String error) {
                view.showProgress(false);
                view.onSubmitResult(null);
            }
        });
    }
}
