/*
 * Pages through one column's articles with a fileId cursor. Each call builds the articles URL from
 * the global address, the column, the cursor and the page, and fetches it through NewsRepository.
 * The callback reads "list" and "hasMore" from the JSON and converts the list with
 * ApiClient.parseArticleList. It then moves the cursor to the last article and hands the rows and
 * paging state to the view. Once detachView has run, every callback returns early.
 */
package com.galvovex.product.home.controller;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.ApiClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.ArticleService;
import com.galvovex.product.home.model.NewsRepository;
import com.galvovex.product.home.view.HomeDataView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一个栏目的文章列表，按页加载，结果交给 HomeDataView。
 */
public class ColumnNewsPresenter {
    private HomeDataView view;
    /**
     * Cursor holding the fileId of the last article loaded, sent with the next request; it is
     * reset to 0 whenever offset is 0.
     */
    private int lastFileId;

    public ColumnNewsPresenter(HomeDataView view) {
        this.view = view;
    }

    /**
     * Call when the view goes away; pending callbacks check for null and drop their result instead
     * of touching a dead view.
     */
    public void detachView() {
        view = null;
    }

    /**
     * @param page   页码，0 为第一页
     * @param offset 已加载的条数，0 时从头开始
     */
    public void loadColumnNews(int columnId, final int page, int offset) {
        // A fresh load restarts paging from the top, so a cursor left over from an earlier list
        // must not reach the first page.
        if (offset == 0) {
            lastFileId = 0;
        }
        String url = ArticleService.buildArticlesUrl(ReaderApplication.getInstance().globalAddress, columnId, 0L, lastFileId, page);
        NewsRepository.getInstance().requestNewsList(false, url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (view == null || StringUtils.isBlank(result)) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                boolean hasMore = false;
                try {
                    JSONObject obj = new JSONObject(result);
                    map.put("articles", obj.optString("list", "[]"));
                    // A missing hasMore counts as true, but an empty list below still forces it to
                    // false.
                    hasMore = obj.optBoolean("hasMore", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showLoadState(false, page);
                    view.showNetError();
                    return;
                }
                ArrayList<HashMap<String, String>> articles = ApiClient.parseArticleList(map);
                if (articles.size() > 0) {
                    try {
                        // If the last row's fileId is "1287", the next page is requested after
                        // 1287; a non-numeric fileId is caught and leaves the cursor where it was.
                        lastFileId = Integer.parseInt(articles.get(articles.size() - 1).get("fileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    hasMore = false;
                }
                view.showHomeData(articles);
                // Success reports page + 1 as the next page, while both failure paths report the
                // same page so it can be requested again.
                view.showLoadState(hasMore, page + 1);
            }

            @Override
            public void onFail(String error) {
                if (view != null) {
                    view.showLoadState(false, page);
                    view.showNetError();
                }
            }
        }, false);
    }
}
