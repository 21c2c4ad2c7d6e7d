/*
 * Fetches the child columns of one parent column through MemberCenterService and hands them to a
 * MemberCenterColumnView. load shows the loading indicator and then calls refresh, while refresh
 * alone reloads without showing it. Both the success path and the failure path hide the indicator
 * and end with onRequestEnd, so the view always learns that the request finished.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.view.MemberCenterColumnView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心栏目加载：取会员中心栏目的子栏目交给界面
 */
public class ColumnLoader {
    private Context context;
    private MemberCenterColumnView view;
    private ReaderApplication application;
    private Column column;

    public ColumnLoader(Context context, MemberCenterColumnView view, ReaderApplication application, Column column) {
        this.context = context;
        this.view = view;
        this.application = application;
        this.column = column;
    }

    public void load() {
        view.showLoading();
        refresh();
    }

    public void refresh() {
        // A null column asks for the children of parent "0"; otherwise its numeric id becomes the
        // string, so column id 12 gives "12".
        String parentId = column != null ? String.valueOf(column.getColumnId()) : "0";
        // Only page 0 is requested, and the result arrives as an untyped object in the callback.
        MemberCenterService.getInstance().loadColumns(0, parentId, "0", new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                view.hideLoading();
                // The result is copied into a new ArrayList, so the view gets a list of its own; a
                // null result becomes an empty list.
                view.saveColumns(result != null ? new ArrayList<Column>((List<Column>) result) : new ArrayList<Column>());
                view.onRequestEnd();
            }

            @Override
            public void onFailure(Object error) {
                view.hideLoading();
                // The error's text, or null when no error object came back, is shown before
                // onRequestEnd.
                view.onShowError(error == null ? null : error.toString());
                view.onRequestEnd();
            }
        });
    }
}
