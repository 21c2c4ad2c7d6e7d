/*
 * Base for news-list fragments that connects a ListViewOfNews to a NewsListListener. A
 * pull-to-refresh sets the refresh flags and calls listener.onRefresh. Reaching the bottom calls
 * listener.onLoadMore only when load more is enabled, hasMore is true and isLoading is false.
 * setHasMore keeps the hasMore flag and the "loading more" footer in step, and the six one-line
 * aliases below it all forward to it. initListView has to run first, because listView and
 * footerView stay null until then and setHasMore only stores the flag while they are null.
 */
package com.galvovex.product.base;

import com.galvovex.product.R;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新闻列表Fragment基类：下拉刷新、滑到底部加载更多、加载更多的脚布局。
 */
public abstract class NewsListBaseFragment extends BaseFragment {

    /** 列表的刷新与加载更多回调 */
    public interface NewsListListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * listView and newsList are set to the same ListViewOfNews by initListView.
     */
    protected ListViewOfNews listView;
    protected ListViewOfNews newsList;
    protected FooterView footerView;
    protected ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    /**
     * Only read here, by the bottom listener, to skip onLoadMore while it is true; nothing in this
     * class sets it.
     */
    protected boolean isLoading = false;
    protected boolean isLoadMore = false;
    protected boolean isRefresh = false;
    protected boolean isRefreshing = false;
    protected boolean isLoadingMore = false;
    /**
     * Written by setHasMore and read by the bottom listener; it starts false, so load more stays
     * off until setHasMore(true) is called.
     */
    protected boolean hasMore = false;
    protected boolean refreshing = false;
    protected boolean loading = false;
    protected boolean loadingMore = false;
    protected boolean pullRefresh = false;
    protected boolean clearExisting = false;

    /**
     * initListView ANDs isRefreshEnabled, isRefreshable and useRefreshHeader, so an override
     * returning false from any one of them turns pull-to-refresh off.
     */
    protected boolean isRefreshEnabled() { return true; }
    protected boolean isRefreshable() { return true; }
    protected boolean isLoadMoreEnabled() { return true; }
    protected boolean isSwipeEnabled() { return true; }
    protected boolean isCacheEnabled() { return false; }
    protected boolean useRefreshHeader() { return true; }
    protected boolean useSlideHeader() { return true; }

    /** 绑定列表：下拉刷新和滑到底部分别回调 listener.onRefresh / onLoadMore */
    protected void initListView(ListViewOfNews lv, final NewsListListener listener) {
        listView = lv;
        newsList = lv;
        // Built with the context field inherited from BaseFragment; setHasMore attaches or
        // detaches this one instance.
        footerView = new FooterView(context);
        // Example: if a subclass overrides useRefreshHeader to return false, the result is true &&
        // true && false = false, and the list is not refreshable.
        lv.setRefreshable(isRefreshEnabled() && isRefreshable() && useRefreshHeader());
        lv.setonRefreshListener(new ListViewOfNews.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both flags are set before delegating, so listener code can tell a pull refresh
                // from a load more; the bottom listener clears them again.
                isRefresh = true;
                pullRefresh = true;
                listener.onRefresh();
            }
        });
        lv.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onLoadMore() {
                // The bottom callback can fire repeatedly while the user sits at the end of the
                // list; this gate drops every call while there is nothing more to load or
                // isLoading is set.
                if (isLoadMoreEnabled() && hasMore && !isLoading) {
                    isRefresh = false;
                    pullRefresh = false;
                    listener.onLoadMore();
                }
            }
        });
    }

    protected void setupListView(ListViewOfNews lv, NewsListListener listener) {
        initListView(lv, listener);
    }

    protected void bindListView(ListViewOfNews lv, NewsListListener listener) {
        initListView(lv, listener);
    }

    /** 显示或去掉“加载更多”脚布局 */
    protected void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Called before initListView, this still records hasMore, but no footer is added until a
        // later call finds the views set.
        if (listView == null || footerView == null) {
            return;
        }
        if (hasMore && isLoadMoreEnabled()) {
            String text = context.getString(R.string.newslist_more_loading_text);
            footerView.setTextView(text);
            // The count check stops repeated setHasMore(true) calls from adding the footer twice,
            // and onFooterShown fires only on the call that actually adds it. If some other footer
            // is already attached, this one is not added.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
                onFooterShown(text);
            }
        } else if (listView.removeFooterView(footerView)) {
            onFooterHidden("");
        }
    }

    /**
     * This and the aliases below differ only in name; each passes its flag straight to setHasMore.
     */
    protected void setLoadMoreEnabled(boolean enabled) {
        setHasMore(enabled);
    }

    protected void updateLoadMore(boolean enabled) {
        setHasMore(enabled);
    }

    protected void showLoadMore(boolean show) {
        setHasMore(show);
    }

    protected void showLoadingMore(boolean show) {
        setHasMore(show);
    }

    protected void setLoadingVisible(boolean visible) {
        setHasMore(visible);
    }

    protected void setLoading(boolean loading) {
        setHasMore(loading);
    }

    // 下拉刷新：默认转给子类的刷新钩子
    public void onRefresh() {
        // Runs the three hooks in this fixed order: onMyRefresh, then onPullRefresh, then
        // onTabReselected.
        onMyRefresh();
        onPullRefresh();
        onTabReselected();
    }

    public void onMyRefresh() { }
    public void onTabReselected() { }
    public void onRefreshCompleted() { }
    public void onPageStart() { }
    public void onPageEnd() { }
    public void onLoadComplete() { }
    public void onLoadFailed() { }
    public void onFooterShown(String text) { }
    public void onFooterHidden(String text) { }
    public void onLoadMessage(String msg) { }
    public void onErrorMessage(String msg) { }
    public void onPullRefresh() { }
    public void onLoadMore() { }
    /**
     * Tells the list that its refresh has finished, then calls onRefreshCompleted. The hook runs
     * even when initListView was never called.
     */
    public void stopRefresh() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
        onRefreshCompleted();
    }
    public void onRetry() { }
    public void onClickMore() { }
    public void onTabSelected(String tag) { }
    public void onTabUnselected(String tag) { }
    public void onShowLoading() { }
    public void onSuccess(String result) { }
    public void onError(String message) { }
}
