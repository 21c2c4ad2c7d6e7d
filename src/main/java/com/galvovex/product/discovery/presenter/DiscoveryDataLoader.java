/*
 * Requests the user's subscribed columns through SubscribeNewsRepository and sends each stage to
 * two optional views. Progress goes to the load view, and list state goes to the column view.
 * Either view may be null or swapped through attachView at any time, and each callback checks them
 * when it runs. A body that cannot be parsed takes the same failure path as a network error, so
 * the views see one kind of failure.
 */
package com.galvovex.product.discovery.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.discovery.view.ColumnListView;
import com.galvovex.product.discovery.view.DiscoveryLoadView;
import com.galvovex.product.home.model.SubscribeNewsRepository;
import com.galvovex.product.home.model.SubscribeService;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;

import java.util.ArrayList;

/**
 * 加载用户关注（订阅）的栏目：GET getSubcribeCols?siteId=&colID=&key=<userID>，
 * 返回 {"columns":[...]}，结果交给 ColumnListView，进度与错误交给 DiscoveryLoadView。
 */
public class DiscoveryDataLoader {
    private final Context context;
    private final int columnId;
    private final String cityCode;
    private final String userID;
    private final ReaderApplication app;
    private ColumnListView columnView;
    private DiscoveryLoadView loadView;

    /**
     * The column view arrives here; the load view arrives only through attachView, so it stays
     * null until then.
     */
    public DiscoveryDataLoader(Context context, ColumnListView view, int columnId, String cityCode, String userID, ReaderApplication app) {
        this.context = context;
        this.columnView = view;
        this.columnId = columnId;
        this.cityCode = cityCode;
        this.userID = userID;
        this.app = app;
    }

    public void attachView(ColumnListView view) {
        this.columnView = view;
    }

    public void attachView(DiscoveryLoadView view) {
        this.loadView = view;
    }

    public void load() {
        loadColumns();
    }

    public void loadColumns() {
        // userID and columnId go into the URL. Both are fixed at construction, so a different user
        // needs a new loader.
        String url = SubscribeService.buildSubscribedColumnsUrl(userID, columnId);
        SubscribeNewsRepository.getInstance().loadSubscribeNews(false, url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                if (loadView != null) loadView.showProgress();
                if (columnView != null) columnView.onRequestStart();
            }

            @Override
            public void onSuccess(String result) {
                ColumnsResponse response = null;
                try {
                    // A parse exception is logged here. Either an exception or a null result
                    // leaves response null.
                    response = GsonUtil.fromJson(result, ColumnsResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reuses onFail with a fixed message, so the views treat a bad body as an ordinary
                // error.
                if (response == null) {
                    onFail("数据格式错误");
                    return;
                }
                // A missing columns field is treated as an empty list, so the view always gets a
                // non-null list and onEmpty fires.
                ArrayList<Column> columns = response.columns != null ? response.columns : new ArrayList<Column>();
                if (loadView != null) loadView.hideProgress();
                if (columnView != null) {
                    columnView.onRequestEnd();
                    // The view gets the list first, then onEmpty if the list is empty, then
                    // onRefreshFinished.
                    columnView.onSubscribedColumnsLoaded(columns);
                    if (columns.isEmpty()) columnView.onEmpty();
                    columnView.onRefreshFinished();
                }
            }

            @Override
            public void onFail(String error) {
                if (loadView != null) {
                    loadView.hideProgress();
                    // A null error leads to onRequestFailed, which carries no message; any text
                    // goes to onRequestError.
                    if (error == null) loadView.onRequestFailed();
                    else loadView.onRequestError(error);
                }
                if (columnView != null) {
                    columnView.onRequestEnd();
                    // onLoadFailed receives the error exactly as passed, including null.
                    columnView.onLoadFailed(error);
                    columnView.onRefreshFinished();
                }
            }
        });
    }
}
