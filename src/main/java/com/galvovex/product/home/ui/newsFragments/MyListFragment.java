/*
 * Lists the user's own interactions or topics of the kind given by the integer "type" argument,
 * using a MyListPresenter created the first time the fragment becomes visible. The presenter
 * reports back through the HomeListView methods: showItems replaces the list, showMoreItems
 * appends to it or replaces it when clearExisting is set, and showStatus stores the paging cursor.
 * The adapter is a MyListAdapter built lazily on the first delivery from the shared items list. A
 * floating button opens the submit screen with the same type. EventBus registration spans
 * initViewsAndEvents to onDestroy.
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
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.home.controller.MyListPresenter;
import com.galvovex.product.home.controller.NewsPresenter;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.MyListAdapter;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.home.view.HomeListView;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：我的互动和话题
 */
public class MyListFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListListener, HomeListView {

    private BaseAdapter adapter = null;
    /**
     * Paging cursor reported through showStatus; 0 until then.
     */
    private int lastDocId = 0;
    /**
     * Shared with the adapter and refilled in place rather than replaced.
     */
    private List items = new ArrayList<>();
    private boolean loadingNewer = false;
    private int columnStyle;
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    /**
     * Read from the arguments; Bundle.getInt gives 0 when the key is absent.
     */
    int type;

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
        type = args.getInt("type");

        LogUtil.logInfo(tag, tag + "--columnStyle:" + columnStyle);
    }

    private BasePresenter presenter;

    @Override
    protected void onFirstUserVisible() {
        // The presenter is built here, so refresh and paging need the fragment to have been
        // visible once.
        presenter = new MyListPresenter(context, this, type, application);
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
                // Opens the submit screen for any user, without a login check, passing only the
                // list type.
                Intent intent = new Intent();

                intent.setClass(context, InteractionSubmitActivity.class);

                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                intent.putExtra("type", type);
                startActivity(intent);


            }
        });
        // Registered before the list is set up and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Passing this as listener makes the list call back onRefresh and onLoadMore.
        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);//去掉顶部分割线

    }


    @Override
    public void setRefreshing(boolean refreshing, boolean loading) {
        this.refreshing = refreshing;
        // Only a true refreshing value shows the header; both flags are stored either way.
        if (refreshing) {
            newsListFragment.showRefreshHeader();
        }
        this.loading = loading;
    }

    @Override
    public void showItems(List items) {
        LogUtil.logInfo(tag, tag + "-getNewData-" + items.size());
        // Replaces the contents in place, then ends the refresh state of the list.
        this.items.clear();
        this.items.addAll(items);
        refreshAdapter();
        refreshing = false;
        newsListFragment.onRefreshComplete();
    }

    @Override
    public void showStatus(int lastDocId) {

        // Stored for loadNextPage only.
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
            // An empty page changes nothing; a non-empty one is appended, or replaces everything
            // when clearExisting is true.
            if (clearExisting) {
                this.items.clear();
            }
            this.items.addAll(items);

            refreshAdapter();
        }
    }


    @Override
    public void onRefresh() {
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
        // The adapter gets the items list that is already filled by the first delivery.
        if (adapter != null)
            this.newsListFragment.setAdapter(adapter);

    }

    private void refreshAdapter() {
        if (adapter != null) {
            NewsListAdapter newsListAdapter = (NewsListAdapter) adapter;
            newsListAdapter.setData(items);
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }

    private BaseAdapter createAdapter() {
        // Both branches build the same adapter, passing type both as text and as a number; 5001
        // gives "5001" and 5001.
        if (type == 5001)
            return new MyListAdapter(activity, items, type + "", type);
        else
            return new MyListAdapter(activity, items, type + "", type);

    }


    private void loadNextPage() {
        final String currentLastDocId = Integer.toString(this.lastDocId);
        // Sends the cursor and the current item count twice; with 15 items it sends 15 and 15.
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
        // The event's value is only logged before the sticky event is removed.
        LogUtil.logInfo(tag, tag + "-ListViewToTop-" + event.boo);
        EventBus.getDefault().removeStickyEvent(event);
    }


}
