/*
 * Builds the home column bar for the parent attId. start shows loading and fetches the child
 * columns, then showColumns splits them into a left-top slot, a right-top slot, a selected list
 * (fixed ones first) and an unselected list. When a non-empty selected list is cached under this
 * attId and site, the cached selected and unselected orders take over, limited to columns the
 * server still returns. The view gets the ordered lists, and the first selected column with style
 * "205" triggers a second fetch whose children go to showSelectedColumns.
 */
package com.galvovex.product.home.controller;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.view.ColumnEditView;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.api.ColumnApi;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * 首页栏目条：读取 attId 下的子栏目，分出左上角（4004）、右上角（4005）栏目、首页显示的栏目和备选栏目；
 * 用户拖动 / 添加过的栏目顺序优先取缓存。有定位栏目（205）时再读取它的子栏目作为城市候选。
 */
public class HomeColumnPresenter implements BasePresenter {
    private Context context;
    private ColumnEditView view;
    private int attId;
    private ReaderApplication app;

    public HomeColumnPresenter(Context context, ColumnEditView view, int attId, ReaderApplication app) {
        this.context = context;
        this.view = view;
        this.attId = attId;
        this.app = app;
    }

    @Override
    public void start() {
        view.showLoading();
        ColumnApi.getInstance().loadColumns(ReaderApplication.siteId + "", attId + "", "0", new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                view.hideLoading();
                ColumnsResponse model = null;
                try {
                    model = GsonUtil.fromJson(response, ColumnsResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure and a response without columns both end here; hideLoading has
                // already run.
                if (model == null || model.columns == null) {
                    view.showError("栏目获取失败");
                    return;
                }
                showColumns(model.columns);
            }

            @Override
            public void onFail(String error) {
                view.hideLoading();
                view.showNetError();
            }
        });
    }

    private void showColumns(ArrayList<Column> columns) {
        Column left = null;
        Column right = null;
        ArrayList<Column> selected = new ArrayList<>();
        ArrayList<Column> unselected = new ArrayList<>();
        int fixedCount = 0;
        for (Column column : columns) {
            // A null columnType is treated as empty, so that column falls through to the fixed,
            // shown and unselected checks.
            String type = column.columnType == null ? "" : column.columnType;
            if (type.equals("" + Column.POS_TYPE_CHANNEL_LEFT_TOP)) {
                // Only the first left-top and first right-top column are kept; later columns of
                // the same type appear in no list.
                if (left == null) left = column;
            } else if (type.equals("" + Column.POS_TYPE_CHANNEL_RIGHT_TOP)) {
                if (right == null) right = column;
            } else if (column.getAppFixed() == 1) {
                // Inserting at fixedCount keeps fixed columns at the front in server order.
                // Example: A(shown), F1(fixed), B(shown), F2(fixed) gives F1, F2, A, B with
                // fixedCount 2.
                selected.add(fixedCount++, column);
            } else if (column.getAppShow() == 1) {
                selected.add(column);
            } else {
                unselected.add(column);
            }
        }
        CacheManager cache = CacheManager.getInstance(context);
        ColumnsResponse cachedSelected = cachedColumns(cache, "cache_selected_columns_");
        ColumnsResponse cachedUnselected = cachedColumns(cache, "cache_unselected_columns_");
        // The cached order applies only when a non-empty selected list was cached; otherwise the
        // server's split is used as is.
        if (cachedSelected != null && cachedSelected.columns != null && cachedSelected.columns.size() > 0) {
            // Fixed columns keep the leading positions whatever the cache says, and cannot end up
            // among the others.
            ArrayList<Column> ordered = new ArrayList<>(selected.subList(0, fixedCount));
            for (Column column : keepExisting(cachedSelected.columns, columns)) {
                // keepExisting returns the server's own Column objects, so contains finds the same
                // instances that are in selected and unselected.
                if (!ordered.contains(column)) ordered.add(column);
            }
            ArrayList<Column> others = new ArrayList<>();
            if (cachedUnselected != null && cachedUnselected.columns != null) {
                for (Column column : keepExisting(cachedUnselected.columns, columns)) {
                    // A column cached as unselected stays unselected even if the server now marks
                    // it shown, unless it is fixed.
                    if (!ordered.contains(column)) others.add(column);
                }
            }
            // Columns the cache doesn't know go last. Example: server F(fixed), A, B, E shown, C,
            // D unselected; cached selected [C, A], cached unselected [B]. The result is selected
            // F, C, A, E and unselected B, D.
            for (Column column : selected) {
                if (!ordered.contains(column) && !others.contains(column)) ordered.add(column);
            }
            for (Column column : unselected) {
                if (!ordered.contains(column) && !others.contains(column)) others.add(column);
            }
            selected = ordered;
            unselected = others;
        }
        // The first fixedCount entries of selected are the fixed columns.
        view.moveColumn(selected, fixedCount, left, right);
        view.showColumnEditList(unselected);
        for (Column column : selected) {
            // Only the first selected column with style "205" has its children loaded.
            if ("205".equals(column.getColumnStyle())) {
                loadCityColumns(column);
                break;
            }
        }
    }

    private ColumnsResponse cachedColumns(CacheManager cache, String prefix) {
        // The key combines prefix, attId and site, for example cache_selected_columns_12_siteID_3;
        // anything stored there that isn't a ColumnsResponse counts as no cache.
        Object cached = cache.getAsObject(prefix + attId + "_siteID_" + ReaderApplication.siteId);
        return cached instanceof ColumnsResponse ? (ColumnsResponse) cached : null;
    }

    /** 缓存的栏目只保留服务器仍然返回的 */
    private ArrayList<Column> keepExisting(ArrayList<Column> cached, ArrayList<Column> current) {
        // Keeps the cached order but returns the server's objects, so stale cached fields are
        // replaced and ids the server no longer returns are dropped.
        ArrayList<Column> result = new ArrayList<>();
        for (Column column : cached) {
            for (Column now : current) {
                if (now.getColumnId() == column.getColumnId()) {
                    result.add(now);
                    break;
                }
            }
        }
        return result;
    }

    private void loadCityColumns(Column cityColumn) {
        ColumnApi.getInstance().loadColumns(ReaderApplication.siteId + "", cityColumn.getColumnId() + "", "0", new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ColumnsResponse model = null;
                try {
                    model = GsonUtil.fromJson(response, ColumnsResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure, a missing list and a failed request (below) all send an empty
                // list, so the view hears back once per request.
                view.showSelectedColumns(model == null || model.columns == null ? new ArrayList<Column>() : model.columns);
            }

            @Override
            public void onFail(String error) {
                view.showSelectedColumns(new ArrayList<Column>());
            }
        });
    }
}
