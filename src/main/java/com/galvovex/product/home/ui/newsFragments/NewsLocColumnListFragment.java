/*
 * Shows the news list of one local column and keeps it in step with a NewsListPresenter.
 * getBundleExtras must run first, because it reads the Column that the presenter, the adapter and
 * the style parsing all use. onFirstUserVisible then builds and starts the presenter once. The
 * presenter answers through the HomeModuleView callbacks: the row callbacks copy rows into
 * newsData and refresh the adapter, creating it on first use. Pull-to-refresh calls the
 * presenter's refresh, and load-more passes the lastDocId last reported by showTabIndex to its
 * loadMore.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.controller.NewsListPresenter;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.adapter.NewsAdapter;
import com.galvovex.product.home.view.HomeModuleView;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * @Description:地方矩阵  内容页面
 */
public class NewsLocColumnListFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListListener, HomeModuleView {
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    /**
     * Log tag used only by getBundleExtras; the other log calls in this class use logTag.
     */
    private String tag = "NewsLocColumnListFragment";

    private NewsAdapter adapter = null;

    private Column column = null;

    private String columnName = "";
    protected int parentColumnId = 0;
    private int columnStyle;
    private int subscribeState = 0;
    /**
     * Paging cursor set by showTabIndex and sent to the presenter's loadMore; it stays 0 until the
     * presenter reports one.
     */
    private int lastDocId = 0;
    /**
     * The one row list this fragment keeps; the adapter is built over it, and later updates change
     * its contents in place instead of replacing the reference.
     */
    private ArrayList<HashMap<String, String>> newsData = new ArrayList<HashMap<String, String>>();

    private BasePresenter presenter;

    @Override
    public void showNetError() {

    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        Bundle rootBundle = extras;
        column = (Column) rootBundle.getSerializable("column");
        // Defaults to 0 when the caller passes no parent column id.
        parentColumnId = extras.containsKey("theParentColumnID") ? extras.getInt("theParentColumnID") : 0;
        LogUtil.logInfo(tag, "theParentColumnId:" + parentColumnId);
        // The extras must carry a Column under "column"; its name and style are read here without
        // a null check.
        columnName = column.getColumnName();

        // An empty style string means style 0; any other value is parsed as an int, so "2" gives
        // 2, and a non-numeric value makes Integer.parseInt throw NumberFormatException.
        if (column.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(column.getColumnStyle());
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // Built only on first visibility; onRefresh and loadNextPage cast this field to
        // NewsListPresenter, so they depend on this having run.
        presenter = new NewsListPresenter(context, this, column, parentColumnId, readApp);
        presenter.start();
    }

    @Override
    protected void onUserVisible() {
        LogUtil.logInfo(logTag, logTag + "-onUserVisible-");
    }
    @Override
    protected void onUserInvisible() {
        LogUtil.logInfo(logTag, logTag + "-onUserInvisible-");
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {
        ((NewsListPresenter) presenter).refresh();
    }

    @Override
    public void onLoadMore() {
        // Without a network the next page is not requested; the list's refresh state is just
        // completed so its indicator stops.
        if (InfoHelper.checkNetWork(context)) {
            loadNextPage();
        } else {
            newsListFragment.onRefreshComplete();
        }

    }

    @Override
    public void setLoadingState(boolean state, boolean isLoadMoreState) {
        // isLoading and hasMore are inherited flags; only a true state starts the list's refresh
        // animation, and a false one leaves the animation as it is.
        isLoading = state;
        if (state) {
            newsListFragment.startRefresh();
        }
        hasMore = isLoadMoreState;
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showException(String msg) {


    }

    /**
     * 显示加载数据
     */
    public void showNewData(ArrayList<HashMap<String, String>> lst) {
        LogUtil.logInfo(logTag, logTag + "-getNewData-" + lst.size());

        // Replaces every row with the new batch while keeping the same newsData object the adapter
        // holds.
        newsData.clear();
        newsData.addAll(lst);
        refreshAdapter();

        // Clears the loading flag and ends the list's refresh state once the rows are shown.
        isLoading = false;
        newsListFragment.onRefreshComplete();
    }


    /**
     * 显示加载数据
     */

    @Override
    public void showModules(ArrayList<HashMap<String, String>> lstCacheData, ArrayList<HashMap<String, String>> lstReadData) {
        // Only the first list is displayed, and it goes through the full replace path of
        // showNewData.
        showNewData(lstCacheData);
    }

    @Override
    public void showAllModules(ArrayList<HashMap<String, String>> lstCacheData, ArrayList<HashMap<String, String>> lstReadData, List<InsertModuleBean> insertModuleBeanList) {
        // The presenter sends null rows with the modules alone; the rows stay.
        if (lstCacheData != null) showNewData(lstCacheData);
    }

    /**
     * 这里的是最新的lastDocId
     *
     */
    @Override
    public void showTabIndex(int lastDocId) {
        // Stored for the next loadNextPage call.
        this.lastDocId = lastDocId;
    }

    @Override
    public void setRefreshing(boolean newState) {
        // Records whether more pages exist and passes the same flag to showLoadMore.
        this.hasMore = newState;
        showLoadMore(newState);

    }


    @Override
    public void showTopModules(ArrayList<HashMap<String, String>> lstData) {
        // An empty batch changes nothing. When isRefresh is set the batch replaces the rows;
        // otherwise it is appended, so 20 shown rows plus a batch of 10 gives 30.
        if (lstData.size() > 0) {

            LogUtil.logInfo(logTag, logTag + "-getNextData-" + lstData.size());
            if (isRefresh) {
                newsData.clear();
            }
            newsData.addAll(lstData);
            refreshAdapter();
        }

    }

    /**
     * Creates the adapter over newsData, attaches it to the list, and hands the list the column
     * id.
     */
    private void bindAdapter() {
        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
        newsListFragment.setDateByColumnId(column.getColumnId());
    }

    /**
     * 刷新adapter数据
     */
    private void refreshAdapter() {
        // The first refresh finds no adapter and binds one; that adapter is constructed over
        // newsData, so it already sees the new rows without a separate notify.
        if (adapter != null) {

            adapter.setDataWithColumn(newsData, column);
            adapter.notifyDataSetChanged();
        } else {
            bindAdapter();
        }
    }


    private NewsAdapter createAdapter() {
        LogUtil.logInfo(logTag, logTag + "-currentColumn-" + column.toString());
        // The adapter also gets the column's top count, the subscribe state (0 in this class) and
        // the style parsed in getBundleExtras.
        return new NewsAdapter(activity, newsData, parentColumnId, columnName, column.getColumnTopNum(), subscribeState, columnStyle, column);

    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {

        // The presenter is asked for the page after lastDocId, which is still 0 if showTabIndex
        // has not run yet.
        LogUtil.logInfo(logTag, logTag + "-getNextData-thisLastdocID:" + lastDocId);
        ((NewsListPresenter) presenter).loadMore(lastDocId);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
