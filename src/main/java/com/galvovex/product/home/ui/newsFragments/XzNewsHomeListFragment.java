/*
 * Shows one column's news list inside a fragment. readArguments takes the Column and flags from
 * the arguments, onCreateView binds the views, and loadData creates a NewsListPresenter that calls
 * back into the show and set methods. Those callbacks fill articleList, splice module rows into
 * it, and push it into an adapter that is chosen by the column style string and built lazily on
 * the first notifyAdapterChanged. Pull-to-refresh and load-more go back through the presenter.
 * topFileId is carried across a refresh as the adapter's highlight id, and lastDocId serves as the
 * paging cursor. EventBus events update praise counts or rebind data, and ScrollTracker hides the
 * add icon once the list scrolls past the header height.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.BaseActivity;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.controller.NewsListPresenter;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.ModuleListAdapter;
import com.galvovex.product.home.ui.adapter.NewsAdapter;
import com.galvovex.product.home.ui.adapter.PictureNewsAdapter;
import com.galvovex.product.home.ui.adapter.SpecialColumnAdapter;
import com.galvovex.product.home.view.ColumnCallback;
import com.galvovex.product.home.view.HomeModuleView;
import com.galvovex.product.home.view.LiveNoticeView;
import com.galvovex.product.memberCenter.api.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.ui.CustomizedActivity;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.view.ThirdTabBarView;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.SearchHeaderView;
import com.galvovex.xingzhou.zmd.view.SlideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻列表页fragment
 * 支持下拉刷新，新闻分页
 */
public class XzNewsHomeListFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListListener, HomeModuleView, LiveNoticeView, ColumnCallback {

    /**
     * Numeric form of the column's style string, or 0 when that string is empty. Integer.parseInt
     * in readArguments throws NumberFormatException if the string is not a number.
     */
    private int columnStyle;

    /**
     * Comes from the "showTitleBar" argument, default false, and decides in onCreateView whether
     * the title bar shows the column name.
     */
    private boolean hasTitleBar;
    BaseAdapter adapter = null;
    Column column = null;
    private String columnName = "";
    /**
     * Parent column id from the "theParentColumnID" argument, or 0 when that argument is absent.
     * It is handed to the presenter and to SpecialColumnAdapter.
     */
    protected int parentColumnId = 0;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;
    @Bind(R.id.news_home_add_im)
    ImageView news_home_add_im;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;

    @Bind(R.id.news_column_fl)
    FrameLayout news_column_fl;

    private NewsListPresenter dataLoader;

    private int lastTop = 0;
    /**
     * Paging cursor for loadMore, set by showTabIndex. It stays 0 until the presenter reports a
     * value.
     */
    private int lastDocId = 0;

    private Intent launchIntent;

    /**
     * Each row is a string map. Rows with a non-blank "module" key are inserted module rows,
     * rebuilt by insertModules on every showAllModules.
     */
    protected ArrayList<HashMap<String, String>> articleList = new ArrayList<>();  //一个新闻列表

    /**
     * Modules to splice into articleList, replaced on each showAllModules. A null value, as passed
     * by showModules, means none.
     */
    protected List<InsertModuleBean> insertModules = new ArrayList<>();

    /**
     * Replaced by showLiveNotices and passed to ModuleListAdapter only for live-style columns.
     */
    private ArrayList<LiveNotivceModel> liveNotices = new ArrayList<>();
    private boolean liveNoticeLoaded = false;
    SearchHeaderView searchHeader;

    private String columnType = "";

    /**
     * Both views are null after onDestroyView unbinds them, so these checks let a late presenter
     * callback return without a NullPointerException.
     */
    @Override
    public void stopRefresh() {

        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();
        }


        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }

    @Override
    protected void readArguments(Bundle arguments) {

        // column must be present, because columnName and the style reads below dereference it
        // without a check.
        column = (Column) arguments.getSerializable("column");
        parentColumnId = arguments.containsKey("theParentColumnID") ? arguments.getInt("theParentColumnID") : 0;
        columnName = column.getColumnName();
        // Example: style "214" gives columnStyle 214 and copies columnType. An empty style gives 0
        // and leaves columnType as "", so the toolbar test in onCreateView then fails.
        if (column.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(column.getColumnStyle());
            columnType = column.getColumnType();
        }

        hasTitleBar = arguments.getBoolean("showTitleBar", false);
        LogUtil.logInfo(TAG, TAG + "--columnStyle:" + columnStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding must come before initSlides and the title bar calls, since both use bound
        // fields.
        ButterKnife.bind(this, view);
        initSlides();

        Log.d("LogUtils", "NewsColumnListFragment");

        if (hasTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText(columnName);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // The toolbar holding the add icon shows only when nightOpacity is 0 and the column type
        // is "4003".
        if (app.appInitializer.nightOpacity == 0 && !StringUtils.isBlank(columnType) && "4003".equals(columnType)) {
            home_toolbar_layout.setVisibility(View.VISIBLE);
        } else {
            home_toolbar_layout.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected void loadData() {

        // topFileId is read from the presenter's cache before start, so the first showAllModules
        // can test it against the fresh list.
        dataLoader = new NewsListPresenter(context, this, column, parentColumnId, app);
        topFileId = dataLoader.getCachedLastFileId();
        dataLoader.setLiveNoticeView(this);
        // Live notices are requested only for live-style columns, and onPullRefresh repeats the
        // same check.
        if (column != null && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE)
            dataLoader.checkLiveComing(app.globalAddress, ReaderApplication.siteId + "");

        dataLoader.start();

        dataLoader.setColumnView(this);
        // Sub-columns come back through showColumns, which for THIRD_2 and LOCAL columns acts only
        // once a ModuleListAdapter exists.
        dataLoader.reloadColumns();
    }

    @Override
    protected void onUserVisible() {
        LogUtil.logInfo(TAG, TAG + "-onUserVisible-");
    }

    @Override
    protected void onUserInvisible() {
        LogUtil.logInfo(TAG, TAG + "-onUserInvisible-");
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        //register
        EventBus.getDefault().register(this);
        bindListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
        newsListFragment.setDividerHeight(0);
        scrollListener = new ScrollTracker();
        newsListFragment.setOnScrollListener(scrollListener);
        // Posted so the frame layout has been measured first. Until the runnable runs,
        // headerHeight stays 0 and ScrollTracker hides the add icon on any positive scroll.
        news_column_fl.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = news_column_fl.getMeasuredHeight();
            }
        });

        news_home_add_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchIntent = new Intent(getActivity(), CustomizedActivity.class);
                startActivity(launchIntent);

            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, InteractionSubmitActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The search header is added only for the column whose name equals the application's
        // province name.
        if (!TextUtils.isEmpty(columnName) && columnName.equals(ReaderApplication.provinceName)) {
            addSearchHeader();
        }
    }

    @Override
    public void setLoadingState(boolean waiting, boolean loadingMore) {
        // startRefresh runs only when waiting is true. A false value clears the flag without
        // stopping the indicator, which is left to stopRefresh or showAllModules.
        refreshing = waiting;
        if (waiting) {
            newsListFragment.startRefresh();
        }

        this.loadingMore = loadingMore;
    }

    /**
     * Same as showAllModules with no insert modules, so any earlier module rows are removed and
     * none are added.
     */
    @Override
    public void showModules(ArrayList<HashMap<String, String>> mInfoList,
                            ArrayList<HashMap<String, String>> mInfoList_second) {
        showAllModules(mInfoList, mInfoList_second, null);
    }

    ScrollTracker scrollListener;

    @Override
    public void showAllModules(ArrayList<HashMap<String, String>> mInfoList,
                               ArrayList<HashMap<String, String>> mInfoList_second,
                               List<InsertModuleBean> insertModules) {
        // Both fields are replaced even when mInfoList is null; in that case modules are
        // reinserted into the list kept from before.
        this.insertModules = insertModules;
        secondaryList = mInfoList_second;

        if (mInfoList != null) {
            // A non-null list replaces articleList wholesale, and an empty one just empties it.
            articleList.clear();
            if (mInfoList.size() > 0) {
                LogUtil.logInfo(TAG, TAG + "-getNewData-" + mInfoList.size());
                // hasTilecd ends true only when topFileId is found below the first row. Example:
                // topFileId 42 at index 3 keeps 42 as the highlight, while at index 0 or not found
                // it drops to 0. Integer.valueOf throws if a row's fileId is missing or not
                // numeric.
                boolean hasTilecd = false;
                for (int i = 0; i < mInfoList.size(); i++) {
                    int fileId = Integer.valueOf(mInfoList.get(i).get("fileId"));


                    if (this.topFileId == fileId) {
                        if (i != 0)
                            hasTilecd = true;
                        break;
                    }
                }
                if (!hasTilecd) {
                    this.topFileId = 0;
                }
                articleList.addAll(mInfoList);
            }
        }

        insertModules();

        notifyAdapterChanged();
        refreshing = false;

        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();
        }

        // The toast follows a pull refresh only, since needsLatestToast is set in onPullRefresh,
        // and only for style "214". Clearing the flag keeps later loads silent.
        if (needsLatestToast && column.getColumnStyle().equalsIgnoreCase("214")) {
            needsLatestToast = false;
            ToastUtil.showCustomToast(context, null, "已为您加载了最新数据");
        }
    }

    private void insertModules() {
        // Old module rows are removed first, so calling this again after a refresh does not stack
        // duplicates.
        Iterator<HashMap<String, String>> iterator = articleList.iterator();
        while (iterator.hasNext()) {
            HashMap<String, String> map = iterator.next();

            if (map.containsKey("module") && !StringUtils.isBlank(map.get("module"))) {
                iterator.remove();
            }
        }

        if (insertModules != null && insertModules.size() > 0) {
            for (InsertModuleBean moduleBean : insertModules) {
                // A module whose position exceeds the row count is dropped. A position equal to
                // the size appends it.
                if (articleList == null || moduleBean.position > articleList.size()) {
                    continue;
                }

                // Modules are placed in list order, and each insert shifts the rows after it.
                // Example: two modules at position 2 over plain rows; the first lands at 2, and
                // the second finds a module row at 2 and lands at 3.
                int index = findInsertPosition(articleList, moduleBean.position);
                HashMap<String, String> moduleMap = new HashMap<>();
                InsertModuleBean item = moduleBean;

                // The new row carries only the "module" key, holding the bean as JSON, so it has
                // no fileId.
                moduleMap.put("module", GsonUtil.toJson(item));

                articleList.add(index, moduleMap);
            }
        }
    }

    /**
     * 从startIndex起找第一个可插入的位置，找不到时返回列表末尾
     */
    private int findInsertPosition(ArrayList<HashMap<String, String>> articleList, int startIndex) {
        // Example: size 5, position 2, rows 2 and 3 pinned, row 4 plain, gives 4. Position 5 on a
        // size-5 list skips the loop and returns 5, so the module lands at the end.
        int index = startIndex;

        for (; index < articleList.size(); index++) {
            if (isInsertable(articleList.get(index))) {
                return index;
            }
        }

        return articleList.size();
    }

    /**
     * A row can take a module in front of it only if it is not pinned by isTop "true", has no
     * positive position, and is not itself a module row.
     */
    private boolean isInsertable(HashMap<String, String> map) {
        if (map.containsKey("isTop") && "true".equals(map.get("isTop"))) {
            return false;
        }
        if (map.containsKey("position") && MapValueUtils.getInt(map, "position") > 0) {
            return false;
        }
        if (map.containsKey("module")) {
            return false;
        }
        return true;
    }

    ArrayList<HashMap<String, String>> secondaryList;


    @Override
    public void showTabIndex(int docID) {
        this.lastDocId = docID;
    }

    @Override
    public void setRefreshing(boolean waiting) {
        this.loadingMore = waiting;
        this.setLoadingVisible(waiting);
    }

    @Override
    public void showTopModules(ArrayList<HashMap<String, String>> mInfoList) {
        // An empty list changes nothing and skips the adapter update.
        if (mInfoList.size() > 0) {
            LogUtil.logInfo(TAG, TAG + "-getNextData-" + mInfoList.size());
            // After a pull refresh the page replaces the list; otherwise it is appended as the
            // next page.
            if (pullRefresh) {
                articleList.clear();
            }

            articleList.addAll(mInfoList);

            notifyAdapterChanged();
        }
    }

    /**
     * Set by onPullRefresh and cleared after the style "214" toast in showAllModules.
     */
    private boolean needsLatestToast = false;

    @Override
    public void onPullRefresh() {

        needsLatestToast = true;
        // Scrolls to the top so the refreshed rows are in view.
        listView.setSelectionAfterHeaderView();
        listView.smoothScrollToPosition(0);


        if (articleList.size() > 0) {
            try {
                // The current first row's fileId is kept so showAllModules can look for it after
                // the refresh. A row without a numeric fileId, such as a module row, gives 0.
                this.topFileId = Integer.valueOf(articleList.get(0).get("fileId"));
            } catch (Exception e1) {
                e1.printStackTrace();
                topFileId = 0;
            }
        } else {
            topFileId = 0;
        }

        dataLoader.refresh();
        if (column != null && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE)
            dataLoader.checkLiveComing(app.globalAddress, ReaderApplication.siteId + "");
    }

    @Override
    public void onLoadMore() {


        // Without a network connection only the refresh indicator is ended, and no page is
        // requested.
        if (InfoHelper.checkNetWork(context)) {
            loadNextPage();
        } else {//no newwork
            newsListFragment.onRefreshComplete();
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClickMore() {

    }


    void bindAdapter() {
        // Without a bound list view no adapter is made, and the next notifyAdapterChanged tries
        // again.
        if (newsListFragment == null) {
            return;
        }
        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
        newsListFragment.setDateByColumnId(column.getColumnId());
    }

    /**
     * 只刷新数据，不刷新列表样式
     */
    public void notifyAdapterChanged() {

        // Until an adapter exists, the data reaches the list by building one in bindAdapter, which
        // is given articleList directly.
        if (adapter != null) {
            // Style "214" is tested first, so an adapter on that style never reaches the other
            // branches. A PictureNewsAdapter matches no branch and only gets notifyDataSetChanged.
            if (column.getColumnStyle().equalsIgnoreCase("214")) {
                if (adapter instanceof SpecialColumnAdapter) {
                    ((SpecialColumnAdapter) adapter).setData(articleList, column);
                }
            } else if (adapter instanceof NewsAdapter) {
                ((NewsAdapter) adapter).setDataWithColumn(articleList, column);
                ((NewsAdapter) adapter).setHighlightId(topFileId);
            } else if (adapter instanceof ModuleListAdapter) {
                ((ModuleListAdapter) adapter).setData(secondaryList);

                // The module adapter gets secondaryList, and the highlight id goes to its inner
                // news adapter when that adapter is a NewsAdapter.
                BaseAdapter baseAdapter = ((ModuleListAdapter) adapter).getNewsAdapter();

                if (baseAdapter instanceof NewsAdapter) {
                    ((NewsAdapter) baseAdapter).setHighlightId(topFileId);
                }
                // show live notice in news list

                if (liveNotices != null && column != null && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE)
                    ((ModuleListAdapter) adapter).setLiveNotices(liveNotices);
            }

            adapter.notifyDataSetChanged();
        } else {
            bindAdapter();
        }
    }

    /**
     * 根据CurrentColumn样式创建相应的adapter
     */
    BaseAdapter createAdapter() {
        LogUtil.logInfo(TAG, TAG + "-currentColumn-" + column.toString());
        // Style "214" gets the special column adapter, "220" the picture adapter, and every other
        // style the module list. They get no NewsColumnListFragment, so a tap on the last-position
        // marker does not refresh here.
        if (column.getColumnStyle().equalsIgnoreCase("214")) {
            return new SpecialColumnAdapter(activity, articleList, parentColumnId, columnName, column.getColumnTopNum(), 0, columnStyle, column, null);
        } else {
            if (column.getColumnStyle().equalsIgnoreCase("220")) {
                return new PictureNewsAdapter(activity, articleList, column);
            } else {
                return new ModuleListAdapter(activity, articleList, column, null, secondaryList);
            }
        }
    }

    /**
     * Load next page data
     */
    private void loadNextPage() {
        LogUtil.logInfo(TAG, TAG + "-getNextData-thisLastdocID:" + lastDocId);
        // lastDocId comes from the most recent showTabIndex call.
        this.dataLoader.loadMore(lastDocId);
    }

    @Subscribe
    public void detailPageFollow(UserSession.IntEvent intEvent) {

        // Praise counts are bumped only for columns of style index 220. Example: an event of value
        // 17 turns a row with fileId 17 and countPraise "7" into "8"; only the first matching row
        // changes.
        if (220 == column.getColumnStyleIndex()) {

            int selectedId = intEvent.value;
            // The id is recorded on the application even when no row matches.
            app.selectedIds.add(selectedId);
            for (HashMap<String, String> item : articleList) {
                if (selectedId == MapValueUtils.getInt(item, "fileId")) {
                    int count = MapValueUtils.getInt(item, "countPraise");
                    item.put("countPraise", count + 1 + "");
                    break;
                }
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initViewsAndEvents, so no event reaches the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(UserSession.ToggleEvent mEvent) {
        LogUtil.logInfo(TAG, TAG + "-ListViewToTop-" + mEvent.boo);

        // Removing the sticky event keeps it from being delivered again to a subscriber that
        // registers later.
        EventBus.getDefault().removeStickyEvent(mEvent);
    }

    @Override
    public void showColumns(final ArrayList<Column> columns) {

        // THIRD_2 and LOCAL columns show sub-columns inside the module adapter, and every other
        // style uses the tab strip.
        if (column.getColumnStyleIndex() == Column.TYPE_COLUMN_THIRD_2 || column.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {
            if (adapter != null && adapter instanceof ModuleListAdapter && columns != null && columns.size() > 0) {
                ArrayList<Column> columnss = new ArrayList<>();
                // A LOCAL column leaves out sub-columns that are themselves LOCAL.
                if (column.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {
                    for (int i = 0; i < columns.size(); i++) {
                        if (columns.get(i).getColumnStyleIndex() != Column.TYPE_COLUMN_LOCAL) {
                            columnss.add(columns.get(i));
                        }
                    }
                } else {
                    columnss.addAll(columns);
                }

                ((ModuleListAdapter) adapter).setColumns(columnss);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (columns != null && columns.size() > 0 && thirdColumnView != null) {
                // Existing tabs are cleared before the new set is applied. With no columns, or no
                // tab view, the strip is hidden instead.
                thirdColumnView.clearTabs();
                thirdColummBg.setVisibility(View.VISIBLE);
                // thirdColumnIndex is passed as the starting tab and stays 0 in this class.
                thirdColumnView.setColumns(context, columns, thirdColumnIndex, new BaseActivity.OnIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int col) {
                        Column cols = columns.get(col);
                        if (cols != null) {
                            Log.i("", "callBack: 点击了栏目：" + cols.getColumnName() + ",栏目id：" + cols.getColumnId());
                            EventTracker.getInstance(app).trackPageView(cols.getColumnId());
                            Intent intent = new Intent();
                            Bundle bd = new Bundle();
                            // Tapping a tab opens ColumnFragmentActivity for that sub-column,
                            // passing its id, its name and the Column itself.
                            bd.putInt("thisAttID", cols.getColumnId());
                            bd.putString("columnName", cols.getColumnName() + "");
                            bd.putSerializable("column", cols);
                            intent.putExtras(bd);
                            intent.setClass(activity, ColumnFragmentActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                });

            } else {
                if (thirdColummBg != null) {
                    thirdColummBg.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void showMessage(String msg) {
        // Any message only hides the sub-column strip.
        if (thirdColummBg != null) thirdColummBg.setVisibility(View.GONE);
    }

    private void addSearchHeader() {
        searchHeader = new SearchHeaderView(context);
        newsListFragment.addHeaderView(searchHeader);

        searchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SearchNewsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(AdapterRefreshEvent event) {
        // Only events of type 2 are handled: the data is rebound, then the app typeface is
        // reapplied to the main layout.
        if (event.type == 2) {
            notifyAdapterChanged();

            if (layout != null) {
                LayoutUtils.applyTypeface(context, layout, app.getTypeface());
            }
        }
    }

    @Override
    public void showLiveNotices(ArrayList<LiveNotivceModel> mInfoList) {

        liveNoticeLoaded = true;

        // The notices appear only through notifyAdapterChanged, when the adapter is a
        // ModuleListAdapter and the column is live-style.
        this.liveNotices = mInfoList;
        notifyAdapterChanged();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xz_news_home_list_fragment;
    }

    /**
     * save above layout top
     */
    private int headerHeight = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls every bound view field through the ViewBinder, which is why callbacks
        // after this point test for null.
        ButterKnife.unbind(this);
    }

    /**
     * Estimates the list's scroll offset from the row heights seen so far, and shows the add icon
     * only while that offset is at most headerHeight.
     */
    public class ScrollTracker implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * Keyed by adapter position, with an entry kept for each position that has been first
         * visible.
         */
        private SparseArray heights = new SparseArray(0);

        private int lastFirstVisible = 0;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastFirstVisible = firstVisibleItem;

            View firstView = view.getChildAt(0);

            if (firstView != null) {
                // An existing entry is reused, so a row's height and top are updated each time it
                // is first visible.
                ItemHeight item = (ItemHeight) heights.get(firstVisibleItem);

                if (item == null) item = new ItemHeight();

                item.height = firstView.getHeight();
                item.top = firstView.getTop();

                heights.append(firstVisibleItem, item);

                // Example: with headerHeight 300, a scrollY of 390 hides the icon, and a scrollY
                // of 300 or less shows it.
                int scrollY = computeScrollY();

                if (scrollY > headerHeight) {
                    news_home_add_im.setVisibility(View.GONE);
                } else {
                    news_home_add_im.setVisibility(View.VISIBLE);
                }

            }
        }

        private int computeScrollY() {
            int height = 0;

            // Positions above the first visible one with no recorded height count as 0. Example: rows 0 and 1
            // are 200 and 150 high, and row 2 is first visible with top -40, giving 200 + 150 + 40
            // = 390.
            for (int i = 0; i < lastFirstVisible; i++) {
                ItemHeight recorded = (ItemHeight) heights.get(i);
                if (recorded != null) height += recorded.height;
            }

            ItemHeight itemHeight = (ItemHeight) heights.get(lastFirstVisible);

            // A position with no entry counts as top 0.
            if (itemHeight == null) itemHeight = new ItemHeight();

            return height - itemHeight.top;
        }

        class ItemHeight {
            int height = 0;
            int top = 0;
        }

    }

    /**
     * Must run after ButterKnife.bind because slideView is a bound field. It sets four fixed
     * titles on the slide view.
     */
    public void initSlides() {
        slideTitles = new ArrayList<>();
        slideTitles.add("这货不是第一条");
        slideTitles.add("上边那货就是第一条");
        slideTitles.add("第二条再说谎");
        slideTitles.add("我才是第一条");
        slideView.setData(slideTitles);
    }

    List<String> slideTitles;
    @Bind(R.id.third_column_bg)
    LinearLayout thirdColummBg;
    @Bind(R.id.news_third_column)
    ThirdTabBarView thirdColumnView;

    private int thirdColumnIndex = 0;

    @Bind(R.id.main_news)
    LinearLayout layout;

    @Bind(R.id.slideView)
    SlideShowView slideView;
    @Bind(R.id.title_bar_layout)
    View titleBar;
    @Bind(R.id.tv_home_title)
    TextView titleName;

    /**
     * Passed to the adapter as the highlight id. It is set from the cache in loadData and from the
     * first row in onPullRefresh, and showAllModules resets it to 0 when it is not found below the
     * first row.
     */
    private Integer topFileId = 0;

    @Override
    public void onTabSelected(String tag) {

    }

    @Override
    public void onTabUnselected(String tag) {

    }
}
