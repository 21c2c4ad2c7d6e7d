/*
 * Abstract paged list screen for the member center: subclasses supply the adapter, the presenter,
 * and the empty-state text and icon. initViewsAndEvents builds the item list and adapter, attaches
 * them to the news list, then creates and starts the presenter. The presenter reports results back
 * through the MemberCenterView callbacks. replaceData swaps in a first page, appendData adds later
 * pages, and showEmptyView shows a placeholder. A page of exactly 20 rows keeps load-more on, and
 * any other size turns it off.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.presenter.BaseListPresenter;
import com.galvovex.product.memberCenter.view.MemberCenterView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class BaseListFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListListener, MemberCenterView {
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    /**
     * Raw list of loaded rows, changed only by appendData, replaceData and showEmptyView. It is
     * created in initViewsAndEvents, so it is null before that.
     */
    public List items;
     public BaseAdapter adapter;

    public abstract String getEmptyText();

    protected abstract BaseAdapter createAdapter();

    /**
     * Set only when createAdapter returns non-null. onRefresh and onLoadMore use it directly.
     */
    private BaseListPresenter presenter;

    protected abstract int getEmptyIconRes();

    @Bind(R.id.title_bar_layout)
    View title_bar_layout;

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;

    @Bind(R.id.myquiz_prepare_ll)
    TextView text;
    public Column column;

    @Override
    public void showLoading() {
        // The null check skips the call when the progress bar is not bound.
        if (proNewslist != null) {
            proNewslist.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void showMessage(String message) {

    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void hideLoading() {
        if (newsListFragment != null) {
            newsListFragment.onLoadComplete();
        }
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    protected void onPreload() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected abstract BaseListPresenter createPresenter();

    @Override
    protected void loadData() {
        // Asks createPresenter for an instance and refreshes it, instead of using the stored
        // presenter field.
        createPresenter().refresh();
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        title_bar_layout.setVisibility(View.GONE);
        items = new ArrayList();
        adapter = createAdapter();
        // When createAdapter returns null, the list stays unwired and no presenter is created or
        // started.
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
            // newsList is inherited from the base class and must point at the bound list before
            // initListView uses it.
            newsList = newsListFragment;
            this.initListView(newsList, this);
            presenter = createPresenter();
            if (presenter != null) {
                presenter.start();
            }
        }
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Reads the Column stored under "column". If the key is absent, column becomes null.
        column = (Column) arguments.getSerializable("column");
    }

    @Override
    public void appendData(List list) {
        // A null or empty page turns off load-more and leaves items and the adapter untouched.
        if (list != null && list.size() > 0) {
            items.addAll(list);
            // Page size is 20. For example, a page of 20 rows keeps load-more on, while a page of
            // 13 turns it off.
            if (list.size() == 20) {
                setHasMore(true);
            } else {
                setHasMore(false);// 距最大数量还差一点的时候，就关闭加载
            }
            adapter.notifyDataSetChanged();
        } else {
            setHasMore(false);
        }
    }

    @Override
    public void showEmptyView() {
        setHasMore(false);
        text.setVisibility(View.VISIBLE);
        text.setText(getEmptyText());
        Drawable d = getResources().getDrawable(getEmptyIconRes());
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        text.setCompoundDrawables(null, d, null, null);
        // Clearing items makes the adapter show no rows behind the empty text.
        items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void replaceData(List list) {
        // list must not be null, since its size is read after the copy.
        items.clear();
        items.addAll(list);
        if (list.size() > 0) {
            if (list.size() == 20) {
                setHasMore(true);
            } else {
                setHasMore(false);// 距最大数量还差一点的时候，就关闭加载
            }
            // Hides the empty-state text once real rows arrive.
            if(text!=null && text.getVisibility() ==  View.VISIBLE){
                text.setVisibility(View.GONE);
            }
        } else {
            // An empty result goes through showEmptyView, which also turns off load-more.
            showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onLoadMore() {
        // Without a network, no request is made, but onLoadComplete is still called so the list
        // ends its load-more cycle.
        if (InfoHelper.checkNetWork(context)) {
            presenter.loadMore();
        } else {
            newsListFragment.onLoadComplete();
        }
    }
}
