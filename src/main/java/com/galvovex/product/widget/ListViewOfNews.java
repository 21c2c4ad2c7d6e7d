/*
 * Pull-to-refresh list. A header row added in the constructor is hidden by a negative top padding
 * equal to its height. As the user drags down from the top, onTouchEvent reduces that negative
 * padding, moving through the IDLE, PULLING, RELEASE_TO_REFRESH and REFRESHING states. Releasing
 * past the header height shows the refreshing header and calls onRefresh. onRefreshComplete, or
 * one of its aliases, must then be called to hide the header and save the time under the current
 * column id. The list registers itself as its own scroll listener, calls onLoadMore when scrolling
 * stops with the last row visible, and forwards every scroll event to the listener set through
 * setOnScrollListener.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 新闻列表：第 0 行是下拉刷新头（所以调用方的行号要减 1），下拉松开后回调 onRefresh；
 * 滚到底部停下时回调 onLoadMore。刷新头（高度靠负的上内边距收起）显示该栏目上次刷新的时间（按 setDateByColumnId 的栏目保存）。
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnGetBottomListener {
        void onLoadMore();
    }

    /**
     * RELEASE_TO_REFRESH means the drag has passed the header height; REFRESHING blocks further
     * pull handling until onRefreshComplete.
     */
    private static final int IDLE = 0, PULLING = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;

    private final LinearLayout headerView;
    private final TextView headerText;
    private int headerHeight;
    private int state = IDLE;
    /**
     * Y of the touch where the pull began, or -1 while no pull is being tracked.
     */
    private float startY = -1;
    private boolean refreshable = true;
    /**
     * Part of the preferences key, so each column keeps its own last refresh time; it is 0 until
     * setDateByColumnId is called.
     */
    private int columnId;
    private OnRefreshListener refreshListener;
    private OnGetBottomListener bottomListener;
    private OnScrollListener userScrollListener;

    public ListViewOfNews(Context context) {
        this(context, null);
    }

    public ListViewOfNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(0xFF999999);
        headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        headerView = new LinearLayout(context);
        headerView.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // A negative padding equal to the text height hides the header; pulling moves it toward 0.
        headerView.setPadding(0, -headerHeight, 0, 0);
        // Passing false for isSelectable keeps the header from being clicked or selected, but it
        // still occupies position 0.
        addHeaderView(headerView, null, false);
        // Calls super directly because the override below only stores an outside listener; this
        // keeps the list receiving its own scroll callbacks.
        super.setOnScrollListener(this);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnGetBottomListener(OnGetBottomListener listener) {
        this.bottomListener = listener;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    /** 刷新时间按栏目保存在 SharedPreferences "newsListRefresh" 里。 */
    public void setDateByColumnId(int columnId) {
        this.columnId = columnId;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("newsListRefresh", Context.MODE_PRIVATE);
    }

    private void setHeaderState(int newState) {
        state = newState;
        String text;
        if (newState == REFRESHING) {
            text = "正在刷新...";
        } else if (newState == RELEASE_TO_REFRESH) {
            text = "松开刷新";
        } else {
            text = "下拉刷新";
        }
        // The saved time is read on every state change, so the header shows the last completed
        // refresh for the current column.
        String last = prefs().getString("column_" + columnId, null);
        headerText.setText(last == null ? text : text + "\n上次更新：" + last);
    }

    /** 显示"正在刷新"的头部，不回调 onRefresh（调用方自己在加载）。 */
    public void showRefreshHeader() {
        setHeaderState(REFRESHING);
        headerView.setPadding(0, 0, 0, 0);
        // Scrolls to position 0 so the expanded header is in view.
        setSelection(0);
    }

    public void showRefreshing() {
        showRefreshHeader();
    }

    public void startRefresh() {
        showRefreshHeader();
    }

    public void startLoading() {
        showRefreshHeader();
    }

    /** 刷新结束：记下本栏目的刷新时间并收起头部。 */
    public void onRefreshComplete() {
        // The time is saved only when a refresh was showing, so calling this while idle just
        // collapses the header.
        if (state == REFRESHING) {
            prefs().edit().putString("column_" + columnId,
                    new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date())).apply();
        }
        state = IDLE;
        headerView.setPadding(0, -headerHeight, 0, 0);
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    public void stopLoading() {
        onRefreshComplete();
    }

    public void onLoadComplete() {
        onRefreshComplete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing, with refresh switched off, or with no listener set, touches go
        // straight to normal list handling.
        if (!refreshable || refreshListener == null || state == REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only if the first visible row is the header; a gesture
                // starting lower leaves startY at -1.
                startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Tracking can begin mid-gesture if the list scrolls back to the top during the
                // move.
                if (startY < 0 && getFirstVisiblePosition() == 0) startY = ev.getY();
                if (startY >= 0) {
                    // Halving the finger distance makes the header follow at half speed. For
                    // example, a 120 px drag with a 96 px header gives pull 60, top padding -36
                    // and the PULLING state.
                    int pull = (int) ((ev.getY() - startY) / 2);
                    if (pull > 0) {
                        headerView.setPadding(0, pull - headerHeight, 0, 0);
                        int next = pull >= headerHeight ? RELEASE_TO_REFRESH : PULLING;
                        // The header text is rewritten only when the state changes, not on every
                        // move event.
                        if (next != state) setHeaderState(next);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is handled like a release, so it can also start a refresh.
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (state == RELEASE_TO_REFRESH) {
                    showRefreshHeader();
                    // The header is shown before onRefresh, so the listener finds the list already
                    // in the REFRESHING state.
                    refreshListener.onRefresh();
                } else if (state == PULLING) {
                    state = IDLE;
                    headerView.setPadding(0, -headerHeight, 0, 0);
                }
                break;
        }
        // The event also reaches ListView in every case, so the list keeps its normal touch
        // scrolling during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stores the outside listener instead of replacing the list's own, which the constructor
        // set on super.
        this.userScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header, so the comparison with getHeaderViewsCount keeps a list
        // with no data rows from triggering onLoadMore.
        if (scrollState == SCROLL_STATE_IDLE && bottomListener != null && getCount() > getHeaderViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            bottomListener.onLoadMore();
        }
        if (userScrollListener != null) userScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
