/*
 * Base activity for news lists that attaches pull-to-refresh and load-more callbacks to a
 * ListViewOfNews and keeps the paging flags. After initListView wires the list, a pull calls
 * onRefreshStart then the callback. Reaching the bottom calls the load-more callback only while
 * more pages exist and none is loading. After each page the subclass calls setLoadMoreState, which
 * updates hasMore, clears the loading flag, adds or removes the footer and reports completion.
 */
package com.galvovex.product.base;

import com.galvovex.product.ReaderApplication;

import com.galvovex.product.R;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.ListViewOfNews;

/**
 * 新闻列表Activity基类：下拉刷新、滑到底部加载更多、加载更多的脚布局。
 */
public abstract class NewsListBaseActivity extends BaseActivity {

    /** 列表的刷新与加载更多回调 */
    public interface ListLoadCallback {
        void onRefresh();

        void onLoadMore();
    }

    protected String tag = TAG;
    protected String LOG_TAG = TAG;
    /**
     * Set at construction from the singleton, then replaced by the activity's application in
     * startLoad and initListView.
     */
    protected ReaderApplication readApp = ReaderApplication.getInstance();
    protected CacheManager historyCache;
    protected ListViewOfNews listView;
    protected ListViewOfNews refreshHelper;
    protected FooterView loadMoreFooter;
    protected boolean isRefresh = false;
    protected boolean isSearching = false;
    /**
     * False until the first setLoadMoreState(true), so reaching the bottom does nothing before a
     * page reports more data.
     */
    protected boolean hasMore = false;
    protected boolean isFirstLoad = true;
    /**
     * True while a load-more request is outstanding; setLoadMoreState clears it.
     */
    protected boolean loadMore = false;
    protected boolean showLoading = true;

    @Override
    void startLoad() {
        readApp = application;
        historyCache = cache;
        // With auto-load off only the refresh flags are set; nothing is loaded here.
        if (isAutoLoad()) {
            onBeforeLoad();
            loadData();
        } else {
            onRefreshStart();
        }
    }

    protected boolean isAutoLoad() { return true; }
    protected boolean isPullRefreshEnabled() { return true; }
    protected boolean isRefreshEnabled() { return true; }
    protected boolean hasPullRefresh() { return true; }
    protected boolean isPullEnabled() { return true; }
    protected boolean isLoadMoreEnabled() { return true; }
    protected boolean isSearchVisible() { return false; }
    protected boolean showsBackButton() { return true; }
    protected void onBeforeLoad() { }

    /** 刷新开始：首次以刷新方式加载（isAutoLoad为false时）和每次下拉刷新时调用 */
    public void onRefreshStart() {
        isRefresh = true;
        loadMore = false;
    }

    public void onRefresh() { }

    public void onLoadMore() {
        loadMore();
    }

    public void loadMore() { }

    /** 一页数据加载完成 */
    public void onLoadComplete() { }

    /** 没有更多数据 */
    public void onPageEnd() { }

    /** 绑定列表：下拉刷新和滑到底部分别回调 callback.onRefresh / onLoadMore */
    protected void initListView(ListViewOfNews lv, final ListLoadCallback callback) {
        readApp = application;
        historyCache = cache;
        listView = lv;
        refreshHelper = lv;
        loadMoreFooter = new FooterView(this);
        // Pull-to-refresh is on only when all four refresh hooks return true.
        lv.setRefreshable(isPullRefreshEnabled() && isRefreshEnabled() && hasPullRefresh() && isPullEnabled());
        lv.setonRefreshListener(new ListViewOfNews.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Flags are reset before the callback so the callback sees a refresh, not a
                // load-more.
                onRefreshStart();
                callback.onRefresh();
            }
        });
        lv.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onLoadMore() {
                // Example: with hasMore true and loadMore false, the first bottom event starts a
                // load and sets loadMore; further bottom events are ignored until setLoadMoreState
                // clears it.
                if (hasMore && !loadMore) {
                    loadMore = true;
                    isRefresh = false;
                    callback.onLoadMore();
                }
            }
        });
    }

    protected void setListLoadCallback(ListViewOfNews lv, ListLoadCallback callback) {
        initListView(lv, callback);
    }

    protected void setupListView(ListViewOfNews lv, ListLoadCallback callback) {
        initListView(lv, callback);
    }

    /** 一页加载完成后更新“加载更多”脚布局 */
    protected void setLoadMoreState(boolean hasMore) {
        this.hasMore = hasMore;
        loadMore = false;
        isFirstLoad = false;
        if (listView != null && loadMoreFooter != null) {
            if (hasMore && isLoadMoreEnabled()) {
                loadMoreFooter.setTextView(getString(R.string.newslist_more_loading_text));
                // Any existing footer counts, so the footer is added at most once.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(loadMoreFooter);
                }
            } else {
                // Removing a footer that was never added leaves the list unchanged.
                listView.removeFooterView(loadMoreFooter);
            }
        }
        // onLoadComplete runs after every page; onPageEnd only when no more pages remain.
        onLoadComplete();
        if (!hasMore) {
            onPageEnd();
        }
    }

    protected void updateLoadMoreState(boolean hasMore) {
        setLoadMoreState(hasMore);
    }

    protected void updateLoadMore(boolean hasMore) {
        setLoadMoreState(hasMore);
    }
}
