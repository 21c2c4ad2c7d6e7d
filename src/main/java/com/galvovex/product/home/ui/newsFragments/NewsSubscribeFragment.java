/*
 * Shows the user's followed columns as a two-row list. The first row opens
 * AddSubscribeColumnActivity, and the second row hosts a per-column list that a
 * ColumnSubscribeListener fills. getBundleExtras supplies attId and the parent column,
 * initViewsAndEvents resolves the user id and cache key, and onFirstUserVisible attaches the
 * adapter and creates the presenter with them. Building the second row starts the presenter, which
 * answers through showColumnTabs, showModuleData and showInsertModules, the last building a
 * SubscribeColumnAdapter from the stored tabs and articles. ScrollTracker hides the add button
 * once the list scrolls past the header.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.home.controller.ColumnSubscribeListener;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.AddSubscribeColumnActivity;
import com.galvovex.product.home.ui.adapter.SubscribeColumnAdapter;
import com.galvovex.product.home.view.ModuleView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.CustomizedActivity;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.view.NfProgressBar;
import com.galvovex.product.widget.LinearLayoutForListView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 我的关注
 */

public class NewsSubscribeFragment extends NewsListBaseFragment implements
        NewsListBaseFragment.NewsListListener, ModuleView {

    /**
     * Parent column id from the extras, forwarded to SubscribeColumnAdapter and to
     * AddSubscribeColumnActivity as "theParentColumnId".
     */
    private int attId;
    private Column column;
    @Bind(R.id.subscribe_main_newslist)
    ListViewOfNews subscribeListFragment;

    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    @Bind(R.id.news_column_fl)
    FrameLayout news_column_fl;

    @Bind(R.id.news_home_add_im)
    ImageView news_home_add_im;
    private ScrollTracker scrollTracker;
    private Intent intent;
    private ArrayList<InsertModuleBean> columns;

    private String tag = "NewsSubscribeFragment";
    private HashMap<Integer, Object> objectCache = new HashMap<>();
    /**
     * Article rows grouped by integer key, as last handed over by showModuleData; the whole map is
     * replaced on each call, never merged.
     */
    private HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles = new HashMap<>();
    private ColumnSubscribeListener columnPresenter;
    /**
     * User id; it stays "0" until an account with a member entry is found, and is read again on
     * refresh and on visibility after a subscription change.
     */
    private String uid = "0";
    /**
     * Per-user key from CommonUtil.getUserOtherId, passed to the presenter when it is created.
     */
    private String cacheKey;
    public CacheManager articleCache = CacheManager.getInstance(ReaderApplication.instance);
    /**
     * These three views belong to the second list row and are null until ColumnAdapter.getView
     * builds that row.
     */
    private LinearLayoutForListView columnListView;
    private TextView noDataView;
    private NfProgressBar loadingBar;

    private ColumnAdapter columnAdapter;
    /**
     * Measured height of the header frame; it is 0 until the posted measurement runs after layout.
     */
    private int headerHeight = 0;


    @Override
    public void showNetError() {

    }

    @Override
    public void showLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }


    @Override
    protected void onUserVisible() {
        Log.i(tag, "onUserVisible: ");
        // Reloads only when readApp.subscribeChanged is set; the flag is reset first, so one
        // change triggers one reload.
        if (readApp.subscribeChanged) {
            readApp.subscribeChanged = false;
            // Skipped when onFirstUserVisible has not yet created the presenter.
            if (columnPresenter != null) {
                Account account = getAccountInfo();
                if (account != null) {
                    Account.MemberEntity entity = account.getMember();
                    if (entity != null) {
                        uid = entity.getUid();
                    }
                }
                columnPresenter.start();
            }
        }
    }

    @Override
    protected void onUserInvisible() {

        Log.i(tag, "onUserInvisible: ");
    }


    @Override
    protected int getContentViewLayoutId() {
        Log.i(tag, "getContentViewLayoutID: ");
        return R.layout.newssubscribcolumn;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        Log.i(tag, "initViewsAndEvents: ");
        setupListView(subscribeListFragment, this);
        subscribeListFragment.setHeaderDividersEnabled(false);

        Account account = getAccountInfo();
        if (account != null) {
            Account.MemberEntity entity = account.getMember();
            if (entity != null) {
                uid = entity.getUid();
            }
        }
        cacheKey = CommonUtil.getUserOtherId(context);

        scrollTracker = new ScrollTracker();
        subscribeListFragment.setOnScrollListener(scrollTracker);
        // Posted so the height is read after the frame has been laid out; a measured height read
        // before layout is 0.
        news_column_fl.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = news_column_fl.getMeasuredHeight();

            }
        });
        news_home_add_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), CustomizedActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 记录列表滚动距离, 超过头部高度时隐藏添加按钮
     */
    public class ScrollTracker implements AbsListView.OnScrollListener {
        /**
         * Holds the first visible position, not a pixel offset.
         */
        private int scrollY = 0;
        /**
         * Last seen height and top of each position, keyed by position.
         */
        private SparseArray heights = new SparseArray(0);

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.scrollY = firstVisibleItem;
            View firstVisibleChild = view.getChildAt(0);

            if (firstVisibleChild != null) {

                // Reuses the record for this position or makes a new one, then stores the child's
                // current height and top so later offsets can sum them.
                ItemHeight itemRecord = (ItemHeight) heights.get(firstVisibleItem);
                if (itemRecord == null) {
                    itemRecord = new ItemHeight();
                }
                itemRecord.height = firstVisibleChild.getHeight();
                itemRecord.top = firstVisibleChild.getTop();
                heights.append(firstVisibleItem, itemRecord);

                int deltaY = totalScrollOffset();
                // The add button stays visible until the summed offset passes the header height;
                // with a 300-pixel header, an offset of 390 hides it. Before the header is
                // measured, any positive offset hides it.
                if (deltaY > headerHeight) {

                    news_home_add_im.setVisibility(View.GONE);

                } else {
                    news_home_add_im.setVisibility(View.VISIBLE);

                }

            }
        }

        /**
         * The offset is the sum of the heights of all items above the first visible one, minus
         * that item's top. Example: items 0 and 1 measured 200 and 150, and item 2 is first with
         * top -40, so the offset is 200+150+40 = 390. A position below scrollY without a record
         * counts as 0.
         */
        private int totalScrollOffset() {
            int deltaTop = 0;
            for (int i = 0; i < scrollY; i++) {
                ItemHeight record = (ItemHeight) heights.get(i);
                if (record != null) {
                    deltaTop += record.height;
                }
            }

            // A missing record for the first visible position itself counts as top 0.
            ItemHeight ItemHeight = (ItemHeight) heights.get(scrollY);
            if (ItemHeight == null) {
                ItemHeight = new ItemHeight();
            }
            deltaTop -= ItemHeight.top;

            return deltaTop;
        }

        class ItemHeight {
            int height = 0;
            int top = 0;

            ItemHeight() {
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        Log.i(tag, "getBundleExtras: ");
        if (extras != null) {
            // getInt yields 0 when the key is absent.
            attId = extras.getInt("thisAttID");

            column = (Column) extras.getSerializable("column");

        }
    }


    @Override
    protected void onFirstUserVisible() {

        Log.i(tag, "onFirstUserVisible: ");
        // The list always gets the two-row ColumnAdapter here, before any data has arrived.
        columnAdapter = new ColumnAdapter();
        if (columnAdapter != null) {
            subscribeListFragment.setAdapter(columnAdapter);
        }
        // Needs the column from the extras, plus the cacheKey and uid read in initViewsAndEvents.
        // It must be set before the list lays out row 1, because that row's getView calls start()
        // on it.
        columnPresenter = new ColumnSubscribeListener(context, this, column.getColumnId(), cacheKey, uid, readApp);
    }

    @Override
    public void onRefresh() {
        // Clears the shared tab list before asking the presenter to refresh with the current uid.
        readApp.subscribeColumns.clear();
        Account account = getAccountInfo();
        if (account != null) {
            Account.MemberEntity entity = account.getMember();
            if (entity != null) {
                uid = entity.getUid();
            }
        }
        columnPresenter.refresh(subscribeListFragment);
    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void showError(String msg) {
    }

    @Override
    public void showException(String msg) {
    }

    /**
     * 显示模板 tabs
     */
    @Override
    public void showColumnTabs(ArrayList<Column> columnTabs) {
        // Stored on the application object, where showInsertModules checks it.
        readApp.subscribeColumns = columnTabs;
    }

    /**
     * 显示数据
     */

    @Override
    public void showModuleData(HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles) {
        Log.i(tag, "getSubscribeColumnArticalsList: columnArticles:" + columnArticles);
        this.columnArticles = columnArticles;

    }


    /**
     * 显示推荐栏目
     */

    @Override
    public void showInsertModules(ArrayList<InsertModuleBean> columnBeans) {
        hideLoading();
        this.columns = columnBeans;
        // Shows the list when tabs are present together with at least one article group, or when
        // there is at least one recommended module; otherwise it shows the empty text. Tabs with
        // an empty article map and no modules take the empty branch.
        if ((readApp.subscribeColumns != null && columnArticles != null && columnArticles.size() > 0)
                || (columnBeans != null && columnBeans.size() > 0)) {
            // A fresh adapter is built on every call.
            SubscribeColumnAdapter mColumnAdapter = new SubscribeColumnAdapter(context, readApp, attId, column);
            mColumnAdapter.setColumnArticles(columnArticles);
            mColumnAdapter.setInsertModules(columns);
            // If the second row has not been built yet, the new adapter is not attached.
            if (columnListView != null) {
                columnListView.setAdapter(mColumnAdapter);
                noDataView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                columnListView.setVisibility(View.VISIBLE);
            }


        } else {
            noDataView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            columnListView.setVisibility(View.GONE);

        }
    }

    private class ColumnAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Always two rows: row 0 is the add entry and row 1 hosts the column list.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Views are inflated anew on every call, ignoring the recycled view. So each getView
            // for row 1 replaces the three view fields and starts the presenter again.
            if (i == 0) {
                View view1 = View.inflate(context, R.layout.subscribe_top_add, null);
                LinearLayout ll_add = (LinearLayout) view1.findViewById(R.id.subscribe_add);
                ll_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddSubscribeColumnActivity.class);
                        Bundle rootBundle = new Bundle();
                        rootBundle.putInt("theParentColumnId", attId);
                        intent.putExtras(rootBundle);
                        startActivity(intent);
                    }
                });
                return view1;
            } else {
                View view2 = View.inflate(context, R.layout.subscribe_listview, null);
                columnListView = (LinearLayoutForListView) view2.findViewById(R.id.subscribe_columnitem_LV);
                noDataView = (TextView) view2.findViewById(R.id.subscribe_no);
                loadingBar = (NfProgressBar) view2.findViewById(R.id.subscribe_list_progressbar);
                // Starting the presenter here means data is requested only once the views that
                // show it exist.
                columnPresenter.start();
                return view2;
            }


        }
    }
}
