/*
 * Lists one column's interaction topics with pull-to-refresh and load-more, driven by a
 * NewsPresenter created the first time the fragment becomes visible. The presenter reports back
 * through the HomeListView methods: showItems replaces the list, showMoreItems appends to it or
 * replaces it when clearExisting is set, and showStatus records the last document id used for the
 * next page. The adapter is created lazily on the first delivery and afterwards only gets the
 * shared items list again. A floating button opens the submit screen when
 * ReaderApplication.isUpgraded is true and the login screen otherwise. EventBus registration
 * happens in initViewsAndEvents and is undone in onDestroy.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.BaseAdapter;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.home.controller.NewsPresenter;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.home.ui.adapter.NewsListAdapterExt;
import com.galvovex.product.home.view.HomeListView;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：专题-互动话题子项
 */
public class InteractionListFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListListener, HomeListView {

    private BaseAdapter adapter = null;
    private Column column = null;
    /**
     * Paging cursor; stays 0 until the presenter calls showStatus, and is sent with each next-page
     * request.
     */
    private int lastDocId = 0;
    /**
     * The one list object handed to the adapter; it is always cleared and refilled in place, never
     * replaced.
     */
    private List<InteractionBean> items = new ArrayList<InteractionBean>();
    /**
     * Set by onRefresh and cleared only when showItems shows the refresh toast.
     */
    private boolean loadingNewer = false;
    private int columnStyle;
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    @Override
    public void showLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void hideLoading() {

        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void parseArguments(Bundle args) {
        column = (Column) args.getSerializable("column");
        // An empty style string maps to 0; any other value goes through parseInt, which throws
        // NumberFormatException for non-numeric text such as "abc". The "column" argument must be
        // present.
        if (column.getColumnStyle().equalsIgnoreCase(""))
            columnStyle = 0;
        else
            columnStyle = Integer.parseInt(column.getColumnStyle());

        LogUtil.logInfo(tag, tag + "--columnStyle:" + columnStyle);
    }

    private BasePresenter presenter;

    @Override
    protected void onFirstUserVisible() {
        // The presenter exists only from here on; onRefresh and loadNextPage use it, so they rely
        // on the fragment having become visible first.
        presenter = new NewsPresenter(context, this, column, application);
        presenter.start();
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
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        addBtn.setVisibility(View.VISIBLE);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logged-in path sends the column to the submit screen as an extra; the other path
                // only opens login.
                if (ReaderApplication.isUpgraded) {
                    Intent intent = new Intent();
                    intent.setClass(context, InteractionSubmitActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    intent.putExtra("column", column);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, NewLoginActivity2.class);
                    startActivity(intent);
                }

            }
        });
        // Registered here and unregistered in onDestroy; the sticky subscriber below may fire
        // right away if such an event is pending.
        EventBus.getDefault().register(this);
        // Passing this as listener makes the list call back onRefresh and onLoadMore.
        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);//去掉顶部分割线

    }


    @Override
    public void setRefreshing(boolean refreshing, boolean loading) {
        // Only a true refreshing value shows the header; a false value just updates the inherited
        // flag.
        this.refreshing = refreshing;
        if (refreshing) {
            newsListFragment.showRefreshHeader();
        }
        this.loading = loading;
    }

    @Override
    public void showItems(List items) {
        LogUtil.logInfo(tag, tag + "-getNewData-" + items.size());
        // Clears and refills the same list object that createAdapter gave the adapter, then ends
        // the refresh state.
        this.items.clear();
        this.items.addAll(items);
        refreshAdapter();
        refreshing = false;
        newsListFragment.onRefreshComplete();
        // A toast appears only after a pull refresh on a column whose style is "214"; the first
        // load through the presenter leaves loadingNewer false and shows none.
        if (loadingNewer && column.getColumnStyle().equalsIgnoreCase("214")) {
            loadingNewer = false;
            ToastUtil.showCustomToast(context, null, "已为您加载了最新数据");
        }
    }

    @Override
    public void showStatus(int lastDocId) {

        // Stored for loadNextPage and not used anywhere else.
        this.lastDocId = lastDocId;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        // Mirrors the flag into the base class footer.
        showLoadingMore(loading);
    }

    @Override
    public void showMoreItems(List items) {
        //加载下一页
        if (items.size() > 0) {
            LogUtil.logInfo(tag, tag + "-getNextData-" + items.size());
            // An empty page leaves the list and adapter untouched; a non-empty one is appended, or
            // replaces everything when the inherited clearExisting flag is true.
            if (clearExisting) {
                this.items.clear();
            }
            this.items.addAll(items);

            refreshAdapter();
        }
    }


    @Override
    public void onRefresh() {
        // Always reloads from offset 0; showItems later replaces the whole list.
        loadingNewer = true;
        ((NewsPresenter) presenter).loadNewData(0);
    }


    @Override
    public void onLoadMore() {
        // Without a network no request is made, and the refresh indicator is closed at once.
        if (InfoHelper.checkNetWork(context)) {
            loadNextPage();
        } else {
            newsListFragment.onRefreshComplete();
        }

    }



    private void initAdapter() {
        this.adapter = createAdapter();
        if (adapter != null)
            this.newsListFragment.setAdapter(adapter);

        // Called after the adapter is set, on every adapter creation.
        newsListFragment.setDateByColumnId(column.getColumnId());
    }

    private void refreshAdapter() {
        // The cast requires whatever createAdapter returned to be a NewsListAdapter.
        if (adapter != null) {
            NewsListAdapter newsListAdapter = (NewsListAdapter) adapter;
            newsListAdapter.setData(items);
            adapter.notifyDataSetChanged();
        } else {
            // The first call creates the adapter, which already sees the filled items list.
            initAdapter();
        }
    }

    private BaseAdapter createAdapter() {
        LogUtil.logInfo(tag, tag + "-currentColumn-" + column.toString());
        // Columns of the interaction style index get the extended adapter; all others use
        // NewsListAdapter.
        if (column.getColumnStyleIndex() == Column.TYPE_INTERACTION_PAIKE) {
            return new NewsListAdapterExt(context, items, column);
        }
        return new NewsListAdapter(context, items, column);

    }


    private void loadNextPage() {
        final String currentLastDocId = Integer.toString(this.lastDocId);
        // Sends the stored lastDocId and the current item count twice; with 20 items loaded the
        // call is loadNextData(lastDocId, 20, 20).
        LogUtil.logInfo(tag, tag + "-getNextData-thisLastdocID:" + currentLastDocId);
        ((NewsPresenter) presenter).loadNextData(lastDocId, items.size(), items.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call made in initViewsAndEvents.
        EventBus.getDefault().unregister(this);
    }

    // 收到粘性事件后将其移除
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(UserSession.ToggleEvent event) {
        // The event's value is only logged; the list position is not changed.
        LogUtil.logInfo(tag, tag + "-ListViewToTop-" + event.boo);
        EventBus.getDefault().removeStickyEvent(event);
    }


}
