/*
 * Refreshes the shared list of columns the signed-in user subscribes to. It requests the
 * subscribed columns for the member's uid and stores them in app.columnList, which other screens
 * read for subscribe state.
 */
package com.galvovex.product.home.controller;

import android.content.Context;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.SubscribeNewsRepository;
import com.galvovex.product.home.model.SubscribeService;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;

/**
 * 首页栏目刷新后，重新读取登录用户已订阅的栏目（app.columnList），订阅按钮据此显示。
 */
public class HomePresenter2 {
    private Context context;
    private ReaderApplication app;

    public HomePresenter2(Context context, ReaderApplication app) {
        this.context = context;
        this.app = app;
    }

    public void refresh() {
        Account account = app.getAccount();
        // Nothing is requested unless the app is flagged as upgraded and a member with a non-blank
        // uid is signed in.
        if (!ReaderApplication.isUpgraded || account == null || account.getMember() == null
                || StringUtils.isBlank(account.getMember().getUid())) {
            return;
        }
        String url = SubscribeService.buildSubscribedColumnsUrl(account.getMember().getUid(), 0);
        SubscribeNewsRepository.getInstance().loadUrl(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    ColumnsResponse response = GsonUtil.fromJson(result, ColumnsResponse.class);
                    if (response != null && response.columns != null) {
                        // The shared list is replaced as a whole, not merged; after a parse
                        // failure or a missing columns field the previous list stays.
                        app.columnList = response.columns;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
