/*
 * Shows a column's activity list and lets the user open a customisation screen from an add button.
 * An ActivityPresenter2 created in loadData sends results back through the ActivityView callbacks.
 * showNewData replaces the shared newsList and appendData extends it; both then call
 * refreshAdapter, which builds the adapter on the first data and otherwise only notifies it.
 * onRefresh and onLoadMore ask the presenter for page 0 or the next page. ScrollTracker estimates
 * how far the list has scrolled and hides the add button once that distance passes
 * scrollThreshold.
 */
package com.galvovex.product.campaign.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.adapter.ActivityAdapter;
import com.galvovex.product.campaign.presenter.ActivityPresenter2;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.view.ActivityView;
import com.galvovex.product.memberCenter.api.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.ui.CustomizedActivity;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SideNewsActivityFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListListener, ActivityView {
    @Bind(R.id.activitylist_fragment)
    ListViewOfNews dataView;
    /**
     * The one list handed to the adapter and to setData; showNewData and appendData change it in
     * place rather than replacing it.
     */
    private List<ActivityBean> newsList = new ArrayList<>();
    private Column column;
    private ScrollTracker scrollListener;
    private BaseAdapter adapter = null;
    private ActivityPresenter2 presenter;
    /**
     * Zero-based page index for load-more; onRefresh resets it to 0 and onLoadMore increments it
     * before each next-page request.
     */
    private int page;
    private boolean refreshing = false;
    private Intent intent;
    @Bind(R.id.news_home_add_im)
    ImageView news_home_add_im;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar progressView;

    /**
     * Scroll offset in pixels above which the add button is hidden; at 0 the button stays visible
     * only while the computed offset is not positive, as at the list's top.
     */
    private int scrollThreshold = 0;

    @Override
    protected void loadData() {
        // presenter stays null until this runs, so onRefresh and onLoadMore need loadData to have
        // been called first.
        presenter = new ActivityPresenter2(this, readerApplication);
        presenter.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_silde_news_acitivity;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void onUserVisible() {
        LogUtil.logInfo(tag, tag + "-onUserVisible-");
    }

    @Override
    protected void onUserInvisible() {
        LogUtil.logInfo(tag, tag + "-onUserInvisible-");
    }

    @Override
    protected void initViewsAndEvents() {
        initListView(dataView, this);
        dataView.setHeaderDividersEnabled(false);
        // The add button opens CustomizedActivity with the extra comefrom set to 1; the intent is
        // kept in the intent field.
        news_home_add_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), CustomizedActivity.class);
                intent.putExtra("comefrom", 1);
                startActivity(intent);
            }
        });
        scrollListener = new ScrollTracker();
        dataView.setOnScrollListener(scrollListener);
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // setupAdapter later calls column.getColumnId(), so the arguments must carry "column" or
        // the first data delivery fails with a NullPointerException.
        column = (Column) arguments.getSerializable("column");
        LogUtil.logInfo(tag, tag + "--columnStyle:" + column);
    }

    private void setupAdapter() {
        // createAdapter always returns a new ActivityAdapter, so this runs once, on the first
        // refreshAdapter call.
        adapter = createAdapter();
        if (adapter != null) {
            dataView.setAdapter(adapter);
        }
        dataView.setDateByColumnId(column.getColumnId());
    }

    private BaseAdapter createAdapter() {
        return new ActivityAdapter(context, newsList, column);
    }

    /**
     * The first data delivery creates and attaches the adapter; later ones reuse it. The cast
     * holds because setupAdapter, via createAdapter, is the only place adapter is assigned.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            ((ActivityAdapter) adapter).setData(newsList);
            adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }
    }

    @Override
    public void hideProgress() {
        // The binder's unbind sets progressView to null, so a presenter callback that arrives
        // after that does nothing here.
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setLoadStatus(boolean isLoading, boolean hasMore) {
        // Only a true isLoading starts the list's refresh indicator; a false one leaves stopping
        // it to showNewData or onLoadMore.
        this.isLoading = isLoading;
        if (isLoading) {
            dataView.startRefresh();
        }
        this.hasMore = hasMore;
    }

    @Override
    public void showNewData(List<ActivityBean> newsList) {
        LogUtil.logInfo(tag, tag + "-getNewData-" + newsList.size());
        // The whole list is replaced, so earlier pages are dropped; e.g. 20 shown items and a new
        // result of 8 leave 8.
        this.newsList.clear();
        this.newsList.addAll(newsList);
        refreshAdapter();

        // Loading ends and the refresh indicator stops whether the adapter was just created or
        // only notified.
        isLoading = false;
        dataView.stopRefresh();
    }

    @Override
    public void appendData(List<ActivityBean> moreNewsList) {
        // An empty page changes nothing; otherwise, when isRefresh is set, the earlier items are
        // cleared first, so the page replaces the list instead of extending it.
        if (moreNewsList.size() > 0) {
            LogUtil.logInfo(tag, tag + "-getNextData-" + moreNewsList.size());
            if (isRefresh)
                newsList.clear();
            newsList.addAll(moreNewsList);
            refreshAdapter();
        }
    }

    @Override
    public void onHasMoreChanged(boolean hasMore) {
        // The list's load-more follows hasMore, and onLoadMore also checks the same flag before
        // asking for a page.
        this.hasMore = hasMore;
        setLoadMoreEnabled(hasMore);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Paging restarts at 0, so the next onLoadMore asks for page 1.
        page = 0;
        presenter.loadNewData();
    }

    @Override
    public void onLoadMore() {
        // A page is requested only with a network connection and more data; e.g. after onRefresh,
        // two load-more calls ask for pages 1 and 2. Otherwise the refresh indicator is stopped so
        // the list doesn't keep showing it.
        if (InfoHelper.checkNetWork(context) && hasMore) {
            page++;
            presenter.loadNextData(page);
        } else {
            dataView.stopRefresh();
        }
    }

    /**
     * Runs on the main thread because it touches the adapter. Only events of type 2 redraw the
     * current items; other types are ignored, and so is any event that arrives before the adapter
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent event) {
        if (event.type == 2) {
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onError(String error) {

    }

    /**
     * Estimates the list's scroll distance in pixels from the heights of items it has seen at the
     * top, since onScroll only reports item positions.
     */
    public class ScrollTracker implements AbsListView.OnScrollListener {
        /**
         * Maps an adapter position to the ItemMetrics last recorded while that item was the first
         * visible child.
         */
        private SparseArray itemHeights = new SparseArray(0);
        private int firstVisible = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            firstVisible = firstVisibleItem;

            // Child 0 is the view of the first visible item; with no children nothing is recorded
            // and the button keeps its current visibility.
            View firstVisibleChild = view.getChildAt(0);
            if (firstVisibleChild != null) {
                ItemMetrics metrics = (ItemMetrics) itemHeights.get(firstVisibleItem);
                if (metrics == null) {
                    metrics = new ItemMetrics();
                }
                metrics.height = firstVisibleChild.getHeight();
                metrics.top = firstVisibleChild.getTop();
                // append replaces any earlier entry for the same position, so each position keeps
                // one metrics object, reused on later scrolls.
                itemHeights.append(firstVisibleItem, metrics);

                // Hide the add button once the list has scrolled past the threshold
                if(computeScrollOffset()> scrollThreshold){
                    news_home_add_im.setVisibility(View.GONE);
                }else
                    news_home_add_im.setVisibility(View.VISIBLE);

            }
        }

        // Heights of the items above the first visible one, minus that item's top offset
        private int computeScrollOffset() {
            // Example: items 0 and 1 recorded at heights 200 and 150, with item 2 first visible at
            // top -40, give 200 + 150 + 40 = 390. Positions never recorded, as after a fast fling,
            // add 0, so the result can fall short of the true distance.
            int pixelsOffset = 0;
            for (int i = 0; i < firstVisible; ++i) {
                ItemMetrics item = (ItemMetrics) itemHeights.get(i);
                if (item != null) {
                    pixelsOffset += item.height;
                }
            }
            ItemMetrics firstVisibleItem = (ItemMetrics) itemHeights.get(firstVisible);
            // A first visible item with no recorded metrics counts as top 0.
            ItemMetrics firstVisibleItemActual = firstVisibleItem == null ? new ItemMetrics() : firstVisibleItem;
            pixelsOffset -= firstVisibleItemActual.top;
            return pixelsOffset;
        }

        /**
         * Height and top in pixels of one item's view, as read in onScroll.
         */
        class ItemMetrics {
            int height = 0;
            int top = 0;
        }
    }
}
