/*
 * Fetches a user's invite code from getInviteCode and hands it to the listener; a blank user id
 * skips the request.
 */
package com.galvovex.product.home.controller;

import android.content.Context;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.SubscribeNewsRepository;
import com.galvovex.product.home.view.StringSelectListener;

import org.json.JSONObject;

/**
 * 邀请页：读取用户的邀请码，交给 StringSelectListener.onSelected。
 */
public class InviteHelper {
    private Context context;
    private ReaderApplication app;
    private StringSelectListener listener;

    public InviteHelper(Context context, Context appContext, StringSelectListener listener) {
        this.context = context;
        // Only the application context of the second argument is used, and it must be a
        // ReaderApplication or the cast throws.
        this.app = (ReaderApplication) appContext.getApplicationContext();
        this.listener = listener;
    }

    public void inviteUser(String userId) {
        if (StringUtils.isBlank(userId)) {
            return;
        }
        String url = app.globalAddress + "getInviteCode?siteID=" + ReaderApplication.siteId + "&userID=" + userId;
        SubscribeNewsRepository.getInstance().loadUrl(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String code = new JSONObject(result).optString("inviteCode");
                    if (!StringUtils.isBlank(code)) {
                        // The listener is called only for a non-blank code; a missing code or a
                        // body that isn't JSON produces no callback at all.
                        listener.onSelected(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
