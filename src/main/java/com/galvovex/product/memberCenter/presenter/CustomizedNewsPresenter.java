/*
 * Loads the child columns for columnId through MemberCenterService and sends them to one of two
 * view methods: refresh appends them with appendData, and loadColumns passes them to showColumns.
 * loadCustomColumns sends no request and copies the application's followed column list into
 * replaceData. columnId is public state that the caller sets before requesting, and start only
 * shows the loading indicator.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.view.MemberCenterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制-栏目：取 columnId 的子栏目（columnId 为空时取一级栏目）
 */
public class CustomizedNewsPresenter {
    /** 要取子栏目的栏目id，空串表示一级栏目 */
    public String columnId = "";
    private Context context;
    private MemberCenterView view;
    private ReaderApplication application;

    public CustomizedNewsPresenter(Context context, MemberCenterView view, ReaderApplication application) {
        this.context = context;
        this.view = view;
        this.application = application;
    }

    public void start() {
        view.showLoading();
    }

    /** 子栏目交给 appendData */
    public void refresh() {
        request(false);
    }

    /** 子栏目交给 showColumns */
    public void loadColumns() {
        request(true);
    }

    /** 已定制（关注）的栏目交给 replaceData */
    public void loadCustomColumns() {
        // A null columnList on the application gives an empty list, and the copy means the view
        // never holds the application's own list object.
        List<Column> followed = application.columnList != null ? application.columnList : new ArrayList<Column>();
        view.replaceData(new ArrayList<Column>(followed));
    }

    /**
     * show picks which view method gets the result; it is final because the callback reads it
     * later.
     */
    private void request(final boolean show) {
        // 一级栏目的父栏目id为 0
        String parentId = columnId == null || columnId.length() == 0 ? "0" : columnId;
        // Only page 0 is requested, with the same arguments as ColumnLoader apart from the parent
        // id.
        MemberCenterService.getInstance().loadColumns(0, parentId, "0", new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                view.hideLoading();
                // A null result becomes an empty list, so both view methods always receive a list.
                List columns = result != null ? (List) result : new ArrayList();
                if (show) {
                    view.showColumns(columns);
                } else {
                    view.appendData(columns);
                }
            }

            @Override
            public void onFailure(Object error) {
                // On failure the view hides loading, marks the load as failed and shows the error
                // text or null, whichever method started the request.
                view.hideLoading();
                view.onLoadFailed();
                view.showError(error == null ? null : error.toString());
            }
        });
    }
}
