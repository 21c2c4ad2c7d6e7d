/*
 * Lists an interaction column's entries page by page. start shows loading and fetches the first
 * page. load fetches the URL from buildListUrl and turns the JSON's "list" into InteractionBean
 * items with Gson. It then reports the last item's fileId as the next cursor and whether a full
 * page arrived. First pages replace the view's items and later pages are appended. Subclasses
 * change only the address by overriding buildListUrl.
 */
package com.galvovex.product.home.controller;

import android.content.Context;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.home.model.SubscribeNewsRepository;
import com.galvovex.product.home.view.HomeListView;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 互动栏目（拍客 5001 / 爆料 5002）的列表：第一页 loadNewData，下一页 loadNextData。
 */
public class NewsPresenter implements BasePresenter {
    /**
     * A page with fewer items than this is taken as the last one.
     */
    protected static final int PAGE_SIZE = 20;
    protected Context context;
    protected HomeListView view;
    protected Column column;
    protected ReaderApplication app;

    public NewsPresenter(Context context, HomeListView view, Column column, ReaderApplication app) {
        this.context = context;
        this.view = view;
        this.column = column;
        this.app = app;
    }

    @Override
    public void start() {
        view.showLoading();
        loadNewData(0);
    }

    /**
     * 列表的地址，lastFileId 之后从 start 起取 count 条。
     */
    protected String buildListUrl(int lastFileId, int start, int count) {
        // The base address needs a non-null column; subclasses override this to query another
        // endpoint.
        return app.globalAddress + "getInteractions?siteID=" + ReaderApplication.siteId + "&columnId=" + column.getColumnId()
                + "&lastFileId=" + lastFileId + "&start=" + start + "&count=" + count;
    }

    public void loadNewData(int lastFileId) {
        // The first page always starts at offset 0.
        load(buildListUrl(lastFileId, 0, PAGE_SIZE), false);
    }

    public void loadNextData(int lastFileId, int start, int count) {
        // The caller supplies the cursor and the start offset; the page size sent is always
        // PAGE_SIZE.
        load(buildListUrl(lastFileId, start, PAGE_SIZE), true);
    }

    private void load(String url, final boolean more) {
        SubscribeNewsRepository.getInstance().loadUrl(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                view.hideLoading();
                // Starts empty so that a blank body, malformed JSON or a null list all end as an
                // empty page rather than an exception.
                ArrayList<InteractionBean> items = new ArrayList<>();
                try {
                    if (!StringUtils.isBlank(result)) {
                        String list = new JSONObject(result).optString("list", "[]");
                        ArrayList<InteractionBean> parsed = new Gson().fromJson(list, new TypeToken<ArrayList<InteractionBean>>() {
                        }.getType());
                        if (parsed != null) {
                            items = parsed;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (items.size() > 0) {
                    // The last item's fileId goes to the view as the cursor for the next request;
                    // an empty page reports none.
                    view.showStatus(items.get(items.size() - 1).fileId);
                }
                // With 20 items more pages may follow (true); with 7 the list has ended (false).
                view.setLoading(items.size() >= PAGE_SIZE);
                if (more) {
                    view.showMoreItems(items);
                } else {
                    view.showItems(items);
                }
            }

            @Override
            public void onFail(String error) {
                view.hideLoading();
                // A failed request also switches further loading off, besides hiding the spinner.
                view.setLoading(false);
                view.showNetError();
            }
        });
    }
}
