/*
 * Shows one news column as a scrolling list: the arguments pick the column and its style, a
 * NewsListPresenter loads rows and child columns, and its callbacks fill newsList and refresh the
 * adapter. The column style string picks the adapter in createAdapter, and updateAdapterData
 * branches on the same string to choose which setter feeds it. Each full load replaces newsList,
 * re-inserts configured module rows at their positions, and keeps topFileId2 highlighted only when
 * that row has moved below the top. View fields are bound in onCreateView and nulled in
 * onDestroyView, so several callbacks check them for null. EventBus subscribers handle praise
 * counts, sticky toggle events and adapter refreshes.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galvovex.product.home.controller.NewsListPresenter;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.ColumnFragmentActivity2;
import com.galvovex.product.home.ui.adapter.ModuleListAdapter;
import com.galvovex.product.home.ui.adapter.NewsAdapter;
import com.galvovex.product.home.ui.adapter.PictureNewsAdapter;
import com.galvovex.product.home.ui.adapter.SpecialColumnAdapter;
import com.galvovex.product.home.ui.adapter.XzNewsHomeAdapter;
import com.galvovex.product.home.view.ColumnCallback;
import com.galvovex.product.home.view.HomeModuleView;
import com.galvovex.product.home.view.LiveNoticeView;
import com.galvovex.product.memberCenter.api.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.ThirdTabBarView;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.xingzhou.zmd.view.SlideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsColumnListFragmentOnly extends NewsColumnListFragment
        implements NewsListBaseFragment.NewsListListener, HomeModuleView, LiveNoticeView, ColumnCallback {
    /**
     * Numeric form of the column style, parsed in readArguments (0 when the style is empty) and
     * passed to the 214 and 236 adapters.
     */
    private int columnStyleValue;

    //栏目数据相关
    Column column3 = null;
    private String columnName3 = "";
    protected int parentColumnId3 = 0;//父节点

    /**
     * Stays 0 here and is only passed into the adapter constructors.
     */
    private int adapterOffset = 0;

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    private NewsListPresenter columnLoader;

    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;

    @Bind(R.id.title_bar_layout)
    View titleBar;
    @Bind(R.id.tv_home_title)
    TextView titleName;

    @Bind(R.id.third_column_bg)
    LinearLayout thirdColummBg;
    @Bind(R.id.news_third_column)
    ThirdTabBarView thirdColumnView;

    @Bind(R.id.main_news)
    LinearLayout layout;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;
    @Bind(R.id.news_home_add_im)
    ImageView news_home_add_im;
    private boolean showTitleBar;

    @Bind(R.id.myquiz_prepare_ll)
    TextView titleName2;
    @Bind(R.id.nodata)
    View nodata;
    @Bind(R.id.news_column_fl)
    FrameLayout news_column_fl;
    /**
     * The adapter currently attached to the list, or null until setupAdapter runs. It outlives the
     * view, so initViewsAndEvents can reattach it to a re-created list.
     */
    BaseAdapter adapter3 = null;

    @Bind(R.id.slideView)
    SlideShowView slideView;
    List<String> columnTitles;

    @Override
    public void hideLoading() {
        if (newsListFragment != null)
            newsListFragment.stopLoading();
        if (proNewslist != null) proNewslist.setVisibility(View.GONE);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // The "column" argument is required, since the lines below call its methods without a null
        // check.
        column3 = (Column) arguments.getSerializable("column");

        parentColumnId3 = arguments.containsKey("theParentColumnID") ? arguments.getInt("theParentColumnID") : 0;

        columnName3 = column3.getColumnName();
        // An empty style gives style value 0 and leaves columnType3 at "". Any other style must be
        // an integer string, or Integer.parseInt throws NumberFormatException.
        if (column3.getColumnStyle().equalsIgnoreCase("")) {
            columnStyleValue = 0;

        } else {
            columnStyleValue = Integer.parseInt(column3.getColumnStyle());
            columnType3 = column3.getColumnType();
        }

        showTitleBar = arguments.getBoolean("showTitleBar", false);

        LogUtil.logInfo(tag, tag + "--columnStyle:" + columnStyleValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);

        ButterKnife.bind(this, v);
        // Must come after ButterKnife.bind, because insertModules uses slideView.
        insertModules();

        Log.d("LogUtils", "NewsColumnListFragment");

        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText(columnName3);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        if (application.appInitializer.nightOpacity == 0 && !StringUtils.isBlank(columnType3)
                && "4003".equals(columnType3)) {
            home_toolbar_layout.setVisibility(View.GONE);
        } else {
            home_toolbar_layout.setVisibility(View.GONE);
        }


        return v;
    }

    @Override
    protected void initPresenter() {
        // The fragment is passed as both listener and view, so the presenter's results come back
        // through the callbacks below.
        this.columnLoader = new NewsListPresenter(context, this, column3, parentColumnId3, application, this);

        // Uses the cached last file id as the row to highlight. showAllModules clears it again
        // unless that row is below the first position.
        topFileId2 = columnLoader.getCachedLastFileId();
        columnLoader.setHomeModuleView((HomeModuleView) this);
        if (column3 != null) {
            //设置直播提醒
            if (column3.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
                columnLoader.checkLiveComing(application.globalAddress, ReaderApplication.siteId + "");
            }
        }
        columnLoader.start();
        // The column view is registered before reloadColumns asks for columns.
        columnLoader.setColumnView((ColumnCallback) this);
        columnLoader.reloadColumns();
    }

    /**
     * 当前栏目在左右滑动切换过程中从不可见状态到可见状态
     */
    @Override
    protected void onUserVisible() {
        LogUtil.logInfo(tag, tag + "-onUserVisible-");
    }

    /**
     * 当前栏目在左右滑动切换过程中从可见状态到不可见状态
     */
    @Override
    protected void onUserInvisible() {
        LogUtil.logInfo(tag, tag + "-onUserInvisible-");
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // The add icon is hidden for every column this class shows.
        news_home_add_im.setVisibility(View.GONE);
        // A view re-created by the pager gets a new adapter for the kept rows.
        if (adapter3 != null) setupAdapter();
    }

    @Override
    public void setLoadingState(boolean isRefreshing, boolean isLoadingMore) {
        this.isRefreshing = isRefreshing;
        if (isRefreshing) {
            // Only the refreshing state drives the list's indicator; the load-more flag is just
            // stored.
            newsListFragment.showRefreshing();
        }
        this.isLoadingMore = isLoadingMore;
    }

    @Override
    public void showModules(ArrayList<HashMap<String, String>> newsList, ArrayList<HashMap<String, String>> secondaryNewsList) {
        showAllModules(newsList, secondaryNewsList, null);
    }

    @Override
    public void showAllModules(ArrayList<HashMap<String, String>> newsList,
                               ArrayList<HashMap<String, String>> secondaryNewsList,
                               List<InsertModuleBean> newInsertModules) {
        // May be null when called from showModules; loadNextPage then only strips old module rows.
        insertModules3 = newInsertModules;
        this.secondaryNewsList = secondaryNewsList;
        // A null list keeps the current rows, but modules are still re-inserted and the adapter
        // still refreshed below.
        if (newsList != null) {
            this.newsList.clear();
            if (newsList.size() > 0) {
                LogUtil.logInfo(tag, tag + "-getNewData-" + newsList.size());
                boolean hasTop = false;
                // Example: topFileId2 is 57. With fileIds [57, 12], 57 is at index 0, so hasTop
                // stays false and the highlight is cleared. With [12, 57] it is at index 1, so 57
                // stays highlighted. Each row needs a numeric fileId, or Integer.valueOf throws.
                for (int i = 0, size = newsList.size(); i < size; i++) {
                    int docId = Integer.valueOf(newsList.get(i).get("fileId"));
                    if (topFileId2 == docId) {
                        hasTop = i != 0;
                        break;
                    }
                }
                if (!hasTop) {
                    this.topFileId2 = 0;//该稿件不在首位之后，不高亮
                }
                this.newsList.addAll(newsList);
                if (titleName2 != null) {
                    titleName2.setVisibility(View.GONE);
                    titleName2.setText("暂无内容");
                }
                if (nodata != null) nodata.setVisibility(View.GONE);


            } else {
                // An empty result shows the empty text and the no-data view; a non-empty one hides
                // both.
                if (titleName2 != null) {
                    titleName2.setVisibility(View.VISIBLE);
                    titleName2.setText("暂无内容");
                }
                if (nodata != null) nodata.setVisibility(View.VISIBLE);
            }
        }
        loadNextPage();
        updateAdapterData();

        isRefreshing = false;
        if (newsListFragment != null)
            newsListFragment.stopLoading();

        if (showLatestToast) {
            // The toast appears only for style "214", and only then is the flag cleared, so it
            // stays set for other styles.
            if (column3.getColumnStyle().equalsIgnoreCase("214")) {
                showLatestToast = false;
                ToastUtil.showCustomToast(context, null, "已为您加载了最新数据");
            }
        }

    }

    /**
     * Drops every module row from the last load before inserting the current modules, so repeated
     * loads do not stack duplicates. Modules are inserted in list order, and each insert lengthens
     * the list, so later positions count earlier module rows. A module whose position is past the
     * list size is skipped.
     */
    private void loadNextPage() {
        Iterator<HashMap<String, String>> iterator = newsList.iterator();
        while (iterator.hasNext()) {
            HashMap<String, String> map = iterator.next();
            if (!StringUtils.isBlank(map.get("module"))) {
                iterator.remove();
            }
        }
        if (insertModules3 != null && insertModules3.size() > 0) {//如果有配置module,重排序列表

            for (InsertModuleBean module : insertModules3) {//多个插入数组
                if (newsList != null && module.position <= newsList.size()) {//排错
                    int index = findInsertPosition(newsList, module.position);
                    HashMap<String, String> moduleMap = new HashMap<>();
                    // The module travels as JSON under the "module" key, which isInsertable and
                    // the removal loop above both look for.
                    moduleMap.put("module", GsonUtil.toJson(module));
                    newsList.add(index, moduleMap);
                }
            }
        }
    }

    /**
     * Returns the first index at or after position whose row may be pushed down. With rows [top,
     * positioned, normal, normal] and position 1, the answer is 2. If no such row exists,
     * including when position equals the size, the list size is returned and the module goes to
     * the end of the list.
     */
    private int findInsertPosition(ArrayList<HashMap<String, String>> newsList, int position) {
        int result = newsList.size();
        for (int i = position; i < newsList.size(); i++) {//从第N个位置开始查找插入位置
            HashMap<String, String> data = newsList.get(i);
            if (isInsertable(data)) {//符合条件，返回插入位置
                return i;
            }
        }
        return result;
    }

    /**
     * A row cannot be pushed down when it is pinned (isTop "true"), has a position above 0, or is
     * itself a module row. Example: {position: "3"} returns false, and {fileId: "8"} returns true.
     */
    private boolean isInsertable(HashMap<String, String> data) {
        boolean result = true;
        if (data.containsKey("isTop") && "true".equals(data.get("isTop"))) {//置顶新闻
            result = false;
        } else if (data.containsKey("position") && MapValueUtils.getInt(data, "position") > 0) {//指定了位置的新闻
            result = false;
        } else if (data.containsKey("module")) {//插播模块
            result = false;
        }
        return result;
    }

    @Override
    public void setRefreshing(boolean isResh) {
        // Sets the load-more flag rather than isRefreshing, then passes the same value to
        // setLoading.
        this.isLoadingMore = isResh;
        setLoading(isResh);
    }

    @Override
    public void showTopModules(ArrayList<HashMap<String, String>> newsList) {
        if (newsList.size() > 0) {
            LogUtil.logInfo(tag, tag + "-getNextData-" + newsList.size());
            // On a refresh the new rows replace the list; otherwise they are appended as the next
            // page.
            if (isRefresh) {
                this.newsList.clear();
            }
            this.newsList.addAll(newsList);
            updateAdapterData();
        } else {
            // An empty page hides the empty-state views instead of showing them, since earlier
            // rows may still be on screen.
            titleName2.setVisibility(View.GONE);
            titleName2.setText("暂无内容");
            nodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTabIndex(int size) {
        // The value stored here is the cursor that addSearchHeader passes to loadMore.
        lastDocId2 = size;
    }

    @Override
    public void onPullRefresh() {
        showLatestToast = true;
        // Scrolls back to the top before reloading so the new first rows are visible.
        listView.setSelectionAfterHeaderView();
        listView.smoothScrollToPosition(0);
        if (newsList.size() > 0) {
            try {
                // Records the current first row, so that showAllModules can keep highlighting it
                // if the refreshed list pushes it down. A missing or non-numeric fileId falls back
                // to 0, meaning no highlight.
                topFileId2 = Integer.valueOf(newsList.get(0).get("fileId"));
            } catch (Exception e) {
                topFileId2 = 0;
                e.printStackTrace();
            }
        } else {
            topFileId2 = 0;
        }
        columnLoader.refresh();
        if (column3 != null) {
            //设置直播提醒
            if (column3.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
                columnLoader.checkLiveComing(application.globalAddress, ReaderApplication.siteId + "");
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Without a network, the footer spinner is stopped at once instead of asking for the next
        // page.
        boolean flag = InfoHelper.checkNetWork(context);
        if (flag) {
            addSearchHeader();
        } else {
            newsListFragment.stopLoading();
        }
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    void setupAdapter() {
        adapter3 = createAdapter();
        if (adapter3 != null) {
            newsListFragment.setAdapter(adapter3);
        }
        // Runs even when no adapter was made, so the list always knows the column id.
        newsListFragment.setDateByColumnId(column3.getColumnId());
    }

    @Override
    public void updateAdapterData() {
        // Style "236" feeds moduleItems, while every other style feeds newsList. For style "220"
        // no setter is called here; the adapter is only notified. If no adapter exists yet, one is
        // built instead.
        if (adapter3 != null) {
            if (column3.getColumnStyle().equalsIgnoreCase("214")) {
                if (adapter3 instanceof SpecialColumnAdapter) {
                    ((SpecialColumnAdapter) adapter3).setData(newsList, column3);
                }
            } else if (column3.getColumnStyle().equalsIgnoreCase("236")) {
                if (adapter3 instanceof XzNewsHomeAdapter) {
                    ((XzNewsHomeAdapter) adapter3).setData(moduleItems, column3);
                }
            } else {
                if (adapter3 instanceof NewsAdapter) {
                    ((NewsAdapter) adapter3).setDataWithColumn(newsList, column3);
                    ((NewsAdapter) adapter3).setHighlightId(topFileId2);
                } else if (adapter3 instanceof ModuleListAdapter) {
                    ((ModuleListAdapter) adapter3).setData(secondaryNewsList);
                    // The module adapter wraps an inner NewsAdapter, which gets the same highlight
                    // and hides topic names.
                    BaseAdapter subAdapter = ((ModuleListAdapter) adapter3).getNewsAdapter();
                    if (subAdapter instanceof NewsAdapter) {
                        ((NewsAdapter) subAdapter).setHighlightId(topFileId2);
                        ((NewsAdapter) subAdapter).hideTopicName = true;
                    }
                    // Live notices go to the adapter only for live-type columns.
                    if (liveNotices3 != null && column3 != null && column3.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
                        ((ModuleListAdapter) adapter3).setLiveNotices(liveNotices3);
                    }
                }
            }
            // Runs for every style, including "220", whose adapter gets no new data here.
            adapter3.notifyDataSetChanged();
        } else {
            setupAdapter();
        }
    }

    @Override
    BaseAdapter createAdapter() {
        LogUtil.logInfo(tag, tag + "-currentColumn-" + column3.toString());

        BaseAdapter adapter = null;

        // Styles "214", "220" and "236" each get their own adapter; any other style gets a
        // ModuleListAdapter that shows newsList and secondaryNewsList.
        if (column3.getColumnStyle().equalsIgnoreCase("214")) {
            adapter = new SpecialColumnAdapter(activity, newsList, parentColumnId3,
                    columnName3, column3.getColumnTopNum(), adapterOffset, columnStyleValue, column3, this);

        } else if (column3.getColumnStyle().equalsIgnoreCase("220")) {
            adapter = new PictureNewsAdapter(activity, newsList, column3);

        } else if (column3.getColumnStyle().equalsIgnoreCase("236")) {
            adapter = new XzNewsHomeAdapter(activity, moduleItems, parentColumnId3,
                    columnName3, adapterOffset, columnStyleValue, column3, this);
        } else {
            adapter = new ModuleListAdapter(activity, newsList, column3, this, secondaryNewsList);
            // Notices that arrived before the adapter existed are handed over once, and the flag
            // is cleared so they are not applied again.
            if (hasNewLiveNotices && liveNotices3 != null) {
                hasNewLiveNotices = false;
                ((ModuleListAdapter) adapter).setLiveNotices(liveNotices3);
            }

            // The inner adapter is cast straight to NewsAdapter, so it must be one. It gets the
            // current highlight and the day theme.
            NewsAdapter subAdapter = (NewsAdapter) ((ModuleListAdapter) adapter).getNewsAdapter();
            subAdapter.setHighlightId(topFileId2);
            subAdapter.useDayTheme = true;
        }

        return adapter;
    }

    private void addSearchHeader() {

        LogUtil.logInfo(tag, tag + "-getNextData-thisLastdocID:" + lastDocId2);

        // lastDocId2 is the value last given to showTabIndex, or 0 before any call.
        columnLoader.loadMore(lastDocId2);
    }

    @Override
    @Subscribe
    public void detailPageFollow(UserSession.IntEvent intEvent) {
        // Only columns with style index 220 track praise. The id is recorded in the application's
        // selectedIds, and the first row with that fileId has its countPraise raised by one (for
        // example "4" becomes "5") before the list redraws.
        if (220 == column3.getColumnStyleIndex()) {
            int id = intEvent.value;
            application.selectedIds.add(id);
            for (HashMap<String, String> item : newsList) {
                int itemId = MapValueUtils.getInt(item, "fileId");
                if (id == itemId) {
                    int praise = MapValueUtils.getInt(item, "countPraise");
                    praise++;
                    item.put("countPraise", "" + praise);
                    break;
                }
            }
            if (adapter3 != null) adapter3.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus, so the subscriber methods here get no events
        // after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(UserSession.ToggleEvent toggleEvent) {
        LogUtil.logInfo(tag, tag + "-ListViewToTop-" + toggleEvent.boo);
        // Removing the sticky event stops EventBus from delivering it again to subscribers that
        // register later.
        EventBus.getDefault().removeStickyEvent(toggleEvent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment5;
    }

    @Override
    public void showColumns(ArrayList<Column> columns) {
        // Third-level and local columns hand their child columns to the module adapter, and only
        // when that adapter is already attached. A local column leaves out children that are local
        // themselves.
        if (column3.getColumnStyleIndex() == Column.TYPE_COLUMN_THIRD_2 || column3.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {
            if (adapter3 != null && adapter3 instanceof ModuleListAdapter) {
                if (columns != null && columns.size() > 0) {
                    ArrayList<Column> newColumns = new ArrayList<>();
                    if (column3.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {//排出自身
                        for (int i = 0; i < columns.size(); i++) {
                            if (columns.get(i).getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {

                            } else {
                                newColumns.add(columns.get(i));
                            }
                        }
                    } else {
                        newColumns.addAll(columns);
                    }
                    ((ModuleListAdapter) adapter3).setColumns(newColumns);
                    adapter3.notifyDataSetChanged();
                }
            }
        } else if (column3.getColumnStyleIndex() == Column.NEWS_HOME) {
            if (thirdColummBg != null) thirdColummBg.setVisibility(View.GONE);
        } else {
            // Other columns show child columns in the tab bar. An empty or null list, or a missing
            // tab bar, hides the bar instead.
            if (columns != null && columns.size() > 0 && thirdColumnView != null) {
                thirdColumnView.reset();
                thirdColummBg.setVisibility(View.VISIBLE);

                thirdColumnView.setupColumns(context, columns, thirdColumnIndex, new BaseActivity.OnIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        Column column = columns.get(index);
                        // A tap opens the tapped child column. ColumnFragmentActivity2 is used
                        // when this fragment's column is BAIGE_HOME, and ColumnFragmentActivity
                        // otherwise. The id, name and column go in the extras under thisAttID,
                        // columnName and column, and a page view is tracked first.
                        if (column != null && NewsColumnListFragmentOnly.this.column3.getColumnStyleIndex() == Column.BAIGE_HOME) {
                            Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnId());
                            EventTracker.getInstance(application).trackPageView(column.getColumnId());
                            Intent intent = new Intent();
                            Bundle data = new Bundle();
                            data.putInt("thisAttID", column.getColumnId());
                            data.putString("columnName", "" + column.getColumnName());
                            data.putSerializable("column", column);
                            intent.putExtras(data);
                            intent.setClass(activity, ColumnFragmentActivity2.class);
                            activity.startActivity(intent);
                        } else {
                            if (column != null) {
                                Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnId());
                                EventTracker.getInstance(application).trackPageView(column.getColumnId());
                                Intent intent = new Intent();
                                Bundle data = new Bundle();
                                data.putInt("thisAttID", column.getColumnId());
                                data.putString("columnName", "" + column.getColumnName());
                                data.putSerializable("column", column);
                                intent.putExtras(data);
                                intent.setClass(activity, ColumnFragmentActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
            } else {
                if (thirdColummBg != null) thirdColummBg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        // Any message from the presenter hides the child-column bar; the text itself is not shown.
        if (thirdColummBg != null) thirdColummBg.setVisibility(View.GONE);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(AdapterRefreshEvent adapterRefreshEvent) {
        // Only type 2 events are handled: the adapter is refreshed and the application's typeface
        // is applied again to the whole layout.
        if (adapterRefreshEvent.type == 2) {
            updateAdapterData();
            if (layout != null)
                LayoutUtils.applyTypeface(context, layout, application.getTypeface());
        }
    }

    @Override
    public void showLiveNotices(ArrayList<LiveNotivceModel> liveNotices) {
        // The flag lets createAdapter apply these notices if no adapter exists yet; an existing
        // adapter gets them through updateAdapterData.
        hasNewLiveNotices = true;
        liveNotices3 = liveNotices;
        updateAdapterData();
    }

    @Override
    protected boolean useSlideHeader() {
        return true;
    }

    @Override
    protected boolean useRefreshHeader() {
        return true;
    }


    @Override
    public void onFooterShown(String s) {

    }

    @Override
    public void onFooterHidden(String s) {

    }

    //--------------------------------------------------------------
    protected ArrayList<HashMap<String, String>> newsList = new ArrayList<>();
    protected List<InsertModuleBean> insertModules3 = new ArrayList<>();
    protected ArrayList<HashMap<String, Object>> imageNewsList = new ArrayList<>();
    private ArrayList<LiveNotivceModel> liveNotices3 = new ArrayList<>();
    private ArrayList<HashMap<String, String>> secondaryNewsList;
    private int thirdColumnIndex = 0;
    /**
     * Paging cursor for loadMore, set by showTabIndex.
     */
    private int lastDocId2 = 0;
    /**
     * File id of the row to highlight, 0 for none. It is set from the cache and on
     * pull-to-refresh, and cleared in showAllModules when that row is first or absent.
     */
    private Integer topFileId2 = 0;
    private String columnType3 = "";
    private boolean hasNewLiveNotices = false;
    /**
     * Set by each pull-to-refresh so the next full load can show the latest-data toast.
     */
    private boolean showLatestToast = false;
    private int unusedCounter = 0;

    /**
     * Fills the slide view with four fixed titles. It needs slideView to be bound, so it only runs
     * after ButterKnife.bind.
     */
    public void insertModules() {
        columnTitles = new ArrayList<>();
        columnTitles.add("这货不是第一条");
        columnTitles.add("上边那货就是第一条");
        columnTitles.add("第二条再说谎");
        columnTitles.add("我才是第一条");

        slideView.setData(columnTitles);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. Callbacks that arrive after this see null views, which is
        // why several methods check them first.
        ButterKnife.unbind(this);
    }

}
