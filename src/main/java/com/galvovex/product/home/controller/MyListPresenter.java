/*
 * Reuses NewsPresenter's paging and display and swaps only the list address, which lists the
 * signed-in user's own interactions of the given type.
 */
package com.galvovex.product.home.controller;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.view.HomeListView;
import com.galvovex.product.memberCenter.beans.Account;

/**
 * "我的拍客 / 我的爆料"：当前用户自己提交的互动，type 为 5001 或 5002。
 */
public class MyListPresenter extends NewsPresenter {
    private int type;

    public MyListPresenter(Context context, HomeListView view, int type, ReaderApplication app) {
        // No column is passed because the override below replaces the only method of the base
        // class that reads column.
        super(context, view, null, app);
        this.type = type;
    }

    @Override
    protected String buildListUrl(int lastFileId, int start, int count) {
        Account account = app.getAccount();
        // When signed out, the request is sent with userID 0.
        String userId = account != null && account.getMember() != null ? account.getMember().getUid() : "0";
        return app.globalAddress + "myInteractions?siteID=" + ReaderApplication.siteId + "&type=" + type + "&userID=" + userId
                + "&lastFileId=" + lastFileId + "&start=" + start + "&count=" + count;
    }
}
