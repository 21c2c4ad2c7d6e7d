/*
 * Shows the news list for one column, whose Column object is read from the fragment arguments, and
 * picks an adapter type from the column's style string. Loading is lazy: onFirstUserVisible builds
 * presenter2, and the presenter then calls back through showAllModules, showModules,
 * showTopModules, showColumns and showLiveNotices. Incoming rows are copied into newsList,
 * numbered, checked against highlightId, merged with inserted module rows and pushed to the
 * adapter by updateAdapterData. The time-range and ranking controls write application.startPage or
 * application.endPage and then reload through the presenter. onClick and onTabReselected use
 * presenter2, so they only work after the first visible callback has run.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.graphics.Color;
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
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.BaseActivity;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.common.MapValueUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsColumnListFragmentHot extends NewsColumnListFragment implements NewsListBaseFragment.NewsListListener
        , HomeModuleView, LiveNoticeView, ColumnCallback {

    @Bind(R.id.main_news)
    LinearLayout layout;

    /**
     * Null until setupAdapter runs; updateAdapterData builds it on demand, so the first data
     * callback also creates the adapter.
     */
    BaseAdapter adapter2 = null;
    /**
     * Set in parseArguments and dereferenced without a null check in most methods, so the
     * arguments must carry a "column" entry.
     */
    Column column2 = null;
    private String columnName2 = "";
    protected int parentColumnId2 = 0;

    private int columnTopIndex = 0;
    private int scrollPosition = 0;

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    /**
     * The adapters for styles "214" and "220" and the default adapter receive this exact list
     * instance. For that reason the fragment always refills it with clear and addAll and never
     * replaces it, so those adapters see the new rows.
     */
    protected ArrayList<HashMap<String, String>> newsList = new ArrayList<>();
    // 插入栏目模块
    protected List<InsertModuleBean> insertModules2 = new ArrayList<>();
    /**
     * Null until onFirstUserVisible.
     */
    private NewsListPresenter presenter2;

    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;
    private boolean showTitleBar2 = false;
    @Bind(R.id.tv_home_title)
    TextView titleName;
    @Bind(R.id.title_bar_layout)
    View titleBar;

    @Bind(R.id.third_column_bg)
    LinearLayout thirdColummBg;
    @Bind(R.id.news_third_column)
    ThirdTabBarView thirdColumnView;

    private ArrayList<LiveNotivceModel> liveNotices2 = new ArrayList<>();
    /**
     * Marks that live notices arrived, possibly before an adapter existed; createAdapter uses the
     * notices and clears the flag when it builds the default adapter.
     */
    private boolean liveDataPending = false;
    /**
     * Set by a tab reselect so the next showAllModules shows the "latest data loaded" toast, only for
     * style "214".
     */
    private boolean pendingLoadNotice = false;
    /**
     * The initial tab index handed to thirdColumnView; nothing shown here changes it from 0.
     */
    private int thirdColumnSelected = 0;
    /**
     * The fileId of the row to highlight, where 0 means none. It is compared with int values,
     * which unboxes it, so the comparison is by value.
     */
    private Integer highlightId = 0;
    private String columnType2 = "";
    private int pageNo = 0;
    private ArrayList<HashMap<String, String>> extraDataList;

    @Bind(R.id.news_column_fl)
    FrameLayout news_column_fl;
    @Bind(R.id.news_home_add_im)
    ImageView news_home_add_im;

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment6;
    }

    /**
     * Reads the column and display options; it must run before onCreateView and
     * onFirstUserVisible, which rely on the values it sets.
     */
    @Override
    protected void parseArguments(Bundle args) {
        column2 =  (Column)args.getSerializable("column");
        // Defaults to 0 when the parent id is absent.
        parentColumnId2 = args.containsKey("theParentColumnID")?args.getInt("theParentColumnID"):0;
        columnName2 = column2.getColumnName();
        // A blank style maps to 0 and leaves columnType2 empty. Any other style must be numeric:
        // for example "214" parses to 214, while a non-numeric style makes parseInt throw.
        if(column2.getColumnStyle().equalsIgnoreCase(""))
        columnStyle2 = 0;
        else {
        columnStyle2 = Integer.parseInt(column2.getColumnStyle());
            columnType2=column2.getColumnType();
        }
        // The title bar is hidden unless the caller asks for it.
        showTitleBar2 = args.getBoolean("showTitleBar",false);
        LogUtil.logInfo(tag, tag + "--columnStyle:" + columnStyle2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here because the fragment manager attaches the returned root
        // itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding has to happen before any field marked @Bind is touched below.
        ButterKnife.bind(this, rootView);
        Log.d("LogUtils","NewsColumnListFragment");
        if (showTitleBar2) {
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText(columnName2);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // The toolbar is visible only in day mode and only when the column type is exactly
        // "4003".
        if(!application.isNightMode&&!StringUtils.isBlank(columnType2)&&"4003".equals(columnType2))
            home_toolbar_layout.setVisibility(View.VISIBLE);
        else
            home_toolbar_layout.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Runs once, the first time the page becomes visible to the user. The presenter is built here
     * rather than at creation, so an unseen page loads nothing.
     */
    @Override
    protected void onFirstUserVisible() {
        presenter2 = new NewsListPresenter(context, this, column2, parentColumnId2, application,this);
        // Read the cached last file id before loading, so the first showAllModules can highlight that
        // row.
        highlightId = presenter2.getCachedLastFileId();
        // Registered before start so that notices returned by the live check have a receiver.
        presenter2.setLiveNoticeView(this);
        // Only live-type columns ask whether a live broadcast is coming.
        if (column2 != null && column2.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE){
            presenter2.checkLiveComing(application.globalAddress, ReaderApplication.siteId + "");
        }
        // start comes before the column view is registered, and reloadColumns then drives
        // showColumns.
        presenter2.start();
        presenter2.setColumnView(this);
        presenter2.reloadColumns();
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
       // The parent sets up the shared views first, and only after that can the adapter be
       // attached to the list.
       super.initViewsAndEvents();
       // A view re-created by the pager gets a new adapter for the kept rows.
       if (adapter2 != null) setupAdapter();
    }

    /**
     * Only true starts the refresh indicator; the false case is ended by showAllModules or
     * hideLoading through onRefreshComplete.
     */
    @Override
    public void setLoadingState(boolean isLoading, boolean hasMore) {
        this.isLoading = isLoading;
        if (isLoading) newsListFragment.startRefresh();
        this.hasMore = hasMore;
    }

    /**
     * Passing null insert modules still runs the merge, which strips old module rows and adds
     * none.
     */
    @Override
    public void showModules(ArrayList<HashMap<String, String>> newsList, ArrayList<HashMap<String, String>> extraList) {
        showAllModules(newsList, extraList, null);
    }

    /**
     * A null newsList keeps the current rows, while an empty list clears them. In both cases the
     * insert modules are re-merged and the adapter is refreshed.
     */
    @Override
    public void showAllModules(ArrayList<HashMap<String, String>> newsList, ArrayList<HashMap<String, String>> extraList, List<InsertModuleBean> insertModules) {
        this.insertModules2 = insertModules;
        extraDataList = extraList;
        if(newsList!=null){
            this.newsList.clear();
        if (newsList.size() > 0) {
            int index = 1;
            // 添加标签序号
            if(newsList!=null&&newsList.size()>0){
                // Every row whose articleType is neither "21" nor "22" gets a running tag number
                // from 1. For example, types [1, 21, 3] get tags 1, none and 2.
                for (HashMap map : newsList) {
                    if (!map.get("articleType").equals("21") && !map.get("articleType").equals("22")) {
                        map.put("tagnum", index);
                        index++;
                    }
                }
            }
            LogUtil.logInfo(tag, tag + "-getNewData-" + newsList.size());
            boolean highlight = false;
            // Looks for the remembered highlightId among the new rows; a missing or non-numeric
            // fileId makes Integer.valueOf throw.
            for (int i = 0; i < newsList.size(); i++) {
                int fileId = Integer.valueOf(newsList.get(i).get("fileId"));
                if (highlightId == fileId) {
                    highlight = true;
                    break;
                }
            }
            // The highlight is kept only when the row is present and is not the first row. For
            // example, with highlightId 57, the ids [60, 57, 50] keep 57, [57, 60] reset it to 0,
            // and [60, 50] reset it to 0.
            if (!highlight || newsList != null && newsList.size() > 0 && highlightId.intValue() == Integer.valueOf(newsList.get(0).get("fileId"))) {
                highlightId = 0;
            }
            // The refill happens in place, so the adapters holding this list see the change.
            this.newsList.addAll(newsList);
        }
        }
        // The merge has to follow the refill because it edits newsList.
        mergeInsertModules();
        updateAdapterData();
        this.isLoading = false;
        if (newsListFragment != null) newsListFragment.onRefreshComplete();
        // The toast appears once per tab reselect and only for style "214"; the flag is cleared as
        // soon as the toast is shown.
        if(pendingLoadNotice && column2.getColumnStyle().equalsIgnoreCase("214")){
            pendingLoadNotice = false;
            ToastUtil.showCustomToast(context, null, "已为您加载了最新数据");
        }
    }

    /**
     * Removes every row with a non-blank "module" value first, so repeated calls never stack
     * duplicate modules. It then inserts one row per bean, holding the bean as JSON.
     */
    private void mergeInsertModules() {
        // 处理插入模块
        Iterator<HashMap<String, String>> it = newsList.iterator();
        while(it.hasNext()){
            if (!StringUtils.isBlank(it.next().get("module"))) {
                it.remove();
            }
        }
        if (insertModules2 != null && insertModules2.size() > 0) {
            // The beans are handled in list order, and each insertion shifts the rows after it, so
            // the position of a later bean is measured against the already grown list.
            for (InsertModuleBean bean: insertModules2) {
                // A bean whose position is beyond the current size is skipped. For example,
                // position 9 on a list of 5 rows adds nothing, while position 5 appends.
                if (newsList != null && bean.position <= newsList.size()) {
                    int realPosition = findInsertPosition(newsList, bean.position);
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("module", GsonUtil.toJson(bean));
                    newsList.add(realPosition, map2);
                }
            }
        }
    }

    /**
     * 从position起查找可以插入的位置，直接找到第一个可插入项，找不到时返回列表末尾
     */
    private int findInsertPosition(ArrayList<HashMap<String, String>> list, int position) {
        // Start at the requested index and move forward past pinned, positioned or module rows. If
        // none of them is insertable, the module goes to the end of the list.
        for (int i = position; i < list.size(); i++) {
            if (isInsertable(list.get(i))) {
                return i;
            }
        }
        return list.size();
    }

    /**
     * The three time-range texts set application.startPage to "1", "2" or "3" and colour the
     * chosen one in the theme colour. The three ranking icons set application.endPage to "1", "2"
     * or "3" and swap their images to show which one is selected.
     */
    @OnClick({R.id.commentcout,R.id.ersishi,R.id.queryview,R.id.liuxiaoshi,R.id.sharecout,R.id.santianshi})
    public void onClick(View view){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.commentcout:
                application.endPage = "2";
                querviewImg.setImageResource(R.drawable.xingzhou_renmen_views);
                commentcoutImg.setImageResource(R.drawable.icon_comments_pre_30x30);
                sharecoutImg.setImageResource(R.drawable.icon_share_25x30);
                break;

            case R.id.ersishi:
                application.startPage="2";
                liuxiaoshiTxt.setTextColor(Color.BLACK);
                ersishiTxt.setTextColor(context.getResources().getColor(R.color.theme_color_day));
                santianshiTxt.setTextColor(Color.BLACK);
                break;

            case R.id.liuxiaoshi:
                application.startPage="1";
                liuxiaoshiTxt.setTextColor(context.getResources().getColor(R.color.theme_color_day));
                ersishiTxt.setTextColor(Color.BLACK);
                santianshiTxt.setTextColor(Color.BLACK);

                break;
            case R.id.queryview:
                application.endPage ="1";
                querviewImg.setImageResource(R.drawable.icon_views);
                commentcoutImg.setImageResource(R.drawable.icon_comments_30x30);
                sharecoutImg.setImageResource(R.drawable.icon_share_25x30);
                break;
            case R.id.santianshi:
                application.startPage="3";
                liuxiaoshiTxt.setTextColor(Color.BLACK);
                ersishiTxt.setTextColor(Color.BLACK);
                santianshiTxt.setTextColor(context.getResources().getColor(R.color.theme_color_day));
                break;
            case R.id.sharecout:
                application.endPage = "3";
                querviewImg.setImageResource(R.drawable.xingzhou_renmen_views);
                commentcoutImg.setImageResource(R.drawable.icon_comments_30x30);
                sharecoutImg.setImageResource(R.drawable.news_detail_share);

                break;
        }
        // Every branch, and also an id that matches no case, ends in a reload, which needs
        // presenter2 from onFirstUserVisible.
        presenter2.refresh();
    }
    @Bind(R.id.queryview)
    ImageView querviewImg;
    @Bind(R.id.commentcout)
    ImageView commentcoutImg;
    @Bind(R.id.sharecout)
    ImageView sharecoutImg;

    @Bind(R.id.liuxiaoshi)
    TextView liuxiaoshiTxt;
    @Bind(R.id.ersishi)
    TextView ersishiTxt;
    @Bind(R.id.santianshi)
    TextView santianshiTxt;

    /**
     * A row cannot take an inserted module if it is pinned (isTop "true"), has a position above 0
     * or is already a module row. For example, {"position":"0"} accepts a module, while
     * {"position":"3"} does not.
     */
    private boolean isInsertable(HashMap<String, String> map) {
        if (map.containsKey("isTop") && "true".equals(map.get("isTop"))) {
            return false;
        } else if (map.containsKey("position") && MapValueUtils.getInt(map, "position") > 0) {
            return false;
        }
        return !map.containsKey("module");
    }
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;

    /**
     * Both views are checked for null because this can arrive after the view has been unbound.
     */
    @Override
    public void hideLoading() {
        if(newsListFragment!=null){newsListFragment.onRefreshComplete();}
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }
    /**
     * Only stores the index.
     */
    @Override
    public void showTabIndex(int index) {
        scrollPosition = index;
    }

    @Override
    public void setRefreshing(final boolean isRefresh) {
        // The hot list is a single page, so hasMore stays false and the load-more footer is hidden.
        hasMore = false;
        updateLoadMore(false);
    }

    /**
     * Appends the rows, and replaces the current ones only while the inherited isRefreshing flag
     * is set. An empty list changes nothing. These rows skip numbering and the module merge.
     */
    @Override
    public void showTopModules(ArrayList<HashMap<String, String>> newsList) {
        if (newsList.size() > 0) {
            LogUtil.logInfo(tag, tag + "-getNextData-" + newsList.size());
            if (isRefreshing) {
                this.newsList.clear();
            }
            this.newsList.addAll(newsList);
            updateAdapterData();
        }
    }

    /**
     * Arms the toast, scrolls to the top and remembers the current first row before reloading. If
     * newer rows arrive, showAllModules keeps that row highlighted as the old top; if it is still
     * first, the highlight is cleared.
     */
    @Override
    public void onTabReselected() {
        pendingLoadNotice = true;
        listView.setSelectionAfterHeaderView();
        listView.smoothScrollToPosition(0);
        if (newsList.size() > 0) {
            try {
                // A missing or non-numeric fileId falls back to 0, which means no highlight.
                highlightId = Integer.valueOf(newsList.get(0).get("fileId"));
            } catch (Exception e) {
                e.printStackTrace();
                highlightId = 0;
            }
        } else {
            highlightId = 0;
        }
        // Needs presenter2, so a reselect before the first visible callback is not supported.
        presenter2.refresh();
        if (column2 != null && column2.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE){
            presenter2.checkLiveComing(application.globalAddress, ReaderApplication.siteId + "");
        }
    }

    /**
     * Attaches the newly built adapter and passes the column id to the list widget; column2 and
     * newsListFragment must already be set.
     */
    @Override
    void setupAdapter() {
        adapter2 = createAdapter();
        if ( adapter2 != null){
            newsListFragment.setAdapter(adapter2);
        }
        newsListFragment.setDateByColumnId(column2.getColumnId());

    }

    @Override
    public void updateAdapterData() {
        if (adapter2 != null) {
            // Style "214" uses SpecialColumnAdapter with newsList, while "236" feeds
            // moduleItems instead of newsList.
            if (column2.getColumnStyle().equalsIgnoreCase("214")) {
                if (adapter2 instanceof SpecialColumnAdapter) {
                    ((SpecialColumnAdapter) adapter2).setData(newsList, column2);
                }
            } else if (column2.getColumnStyle().equalsIgnoreCase("236")) {
                if (adapter2 instanceof XzNewsHomeAdapter) {
                    ((XzNewsHomeAdapter) adapter2).setData(moduleItems, column2);
                }
            } else {
                // In the default branch only NewsAdapter and ModuleListAdapter receive new data.
                // ModuleListAdapter takes extraDataList, and its inner news adapter gets the
                // highlight id and is forced to re-inflate.
                if (adapter2 instanceof NewsAdapter) {
                    ((NewsAdapter) adapter2).setDataWithColumn(newsList, column2);
                    ((NewsAdapter) adapter2).setHighlightId(highlightId);
                } else if (adapter2 instanceof ModuleListAdapter) {
                    ((ModuleListAdapter) adapter2).setData(extraDataList);
                    BaseAdapter newsAdapter = ((ModuleListAdapter) adapter2).getNewsAdapter();
                    if (newsAdapter instanceof NewsAdapter) {
                        ((NewsAdapter) newsAdapter).setHighlightId(highlightId);
                        ((NewsAdapter) newsAdapter).setForceInflate(true);
                    }
                    // Live notices are passed on only for live-type columns.
                    if (liveNotices2 != null && column2 != null && column2.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
                        ((ModuleListAdapter) adapter2).setLiveNotices(liveNotices2);
                    }
                }
            }
            // The adapters that share newsList only need this notify, because their backing list
            // was already changed in place.
            adapter2.notifyDataSetChanged();
        } else {
            // Without an adapter, one is built from the current lists, which already hold the new
            // data.
            setupAdapter();
        }

    }

    protected ArrayList<HashMap<String, Object>> specialDataList = new ArrayList<>();

    private String viewType = "1";
    private String sortType = "1";
    /**
     * Chooses the adapter by style string: "214" gives SpecialColumnAdapter, "220" gives
     * PictureNewsAdapter, "236" gives XzNewsHomeAdapter on the inherited moduleItems, and any
     * other style gives ModuleListAdapter over newsList and extraDataList.
     */
    @Override
    BaseAdapter createAdapter() {
        LogUtil.logInfo(tag, tag + "-currentColumn-" + column2.toString());
        BaseAdapter adapter = null;
        if (column2.getColumnStyle().equalsIgnoreCase("214")) {
            adapter = new SpecialColumnAdapter(activity, newsList, parentColumnId2, columnName2, column2.getColumnTopNum(), columnTopIndex, columnStyle2, column2, this);
        } else if (column2.getColumnStyle().equalsIgnoreCase("220")) {
            adapter = new PictureNewsAdapter(activity, newsList, column2);
        } else if (column2.getColumnStyle().equalsIgnoreCase("236")) {
            adapter = new XzNewsHomeAdapter(activity, moduleItems, parentColumnId2, columnName2, columnTopIndex, columnStyle2, column2, this);
        } else {
            adapter = new ModuleListAdapter(activity, newsList, column2, this, extraDataList);
            // Pending notices are handed over once and the flag is cleared, so a later rebuild
            // does not reapply them.
            if (liveDataPending && liveNotices2 != null) {
                liveDataPending = false;
                ((ModuleListAdapter) adapter).setLiveNotices(liveNotices2);
            }
            ((NewsAdapter) ((ModuleListAdapter) adapter).getNewsAdapter()).setHighlightId(highlightId);
        }
        return adapter;
    }

    /**
     * The numeric form of the style, 0 when blank; it is passed to the "214" and "236" adapters.
     */
    private int columnStyle2;

    /**
     * Acts only when the column style index is 220. It records the fileId in
     * application.selectedIds and raises countPraise by one on the first matching row, for example
     * from "4" to "5", then redraws.
     */
    @Override
    @Subscribe
    public void detailPageFollow(UserSession.IntEvent event) {
        // 点赞
        if (220 == column2.getColumnStyleIndex()) {
            int fileId = event.value;
            this.application.selectedIds.add(fileId);
            for (HashMap<String, String> map : newsList) {
                if (fileId == MapValueUtils.getInt(map, "fileId")) {
                    map.put("countPraise", MapValueUtils.getInt(map, "countPraise") + 1 + "");
                    break;
                }
            }
            if (adapter2 != null) adapter2.notifyDataSetChanged();
        }
    }


    /**
     * Stops delivery of the subscribed events once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The sticky event is removed on arrival so it is not delivered again on a later registration;
     * besides that it only logs.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(UserSession.ToggleEvent event) {
        LogUtil.logInfo(tag, tag + "-ListViewToTop-" + event.boo);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * THIRD_2 and LOCAL columns give their child columns to a ModuleListAdapter, and for LOCAL the
     * children that are themselves LOCAL are dropped. NEWS_HOME hides the tab bar. Any other style
     * with children fills the tab bar, and an empty or null list hides it.
     */
    @Override
    public void showColumns(final ArrayList<Column> columns) {
        if (column2.getColumnStyleIndex() == Column.TYPE_COLUMN_THIRD_2 || column2.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL){
            // If the adapter is not a ModuleListAdapter yet, the columns are ignored.
            if (adapter2 != null && adapter2 instanceof ModuleListAdapter && columns != null && columns.size() > 0){
                ArrayList<Column> acols = new ArrayList<>();
                if (column2.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL){
                    for (int i = 0; i < columns.size(); i++) {
                        if (columns.get(i).getColumnStyleIndex() != Column.TYPE_COLUMN_LOCAL){
                            acols.add(columns.get(i));
                        }
                    }
                }else {
                    acols.addAll(columns);
                }
                ((ModuleListAdapter)adapter2).setColumns(acols);
                adapter2.notifyDataSetChanged();
            }
        }else if (column2.getColumnStyleIndex() == Column.NEWS_HOME) {
            if (thirdColummBg != null) {
                thirdColummBg.setVisibility(View.GONE);
            }
        }else if (columns != null && columns.size() > 0 && thirdColumnView != null) {
                // The bar is cleared first so repeated calls do not append tabs.
                thirdColumnView.clear();
                thirdColummBg.setVisibility(View.VISIBLE);
                thirdColumnView.setData(context, columns, thirdColumnSelected, new BaseActivity.OnIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        // The index refers to the same columns list this callback captured. A
                        // BAIGE_HOME parent opens ColumnFragmentActivity2 and any other parent
                        // opens ColumnFragmentActivity; both get the id, name and column extras
                        // and log a page view.
                        Column acolumn = columns.get(index);
                        if(acolumn!=null&&column2.getColumnStyleIndex() == Column.BAIGE_HOME) {
                            Log.i("", "callBack: 点击了栏目：" + acolumn.getColumnName()+",栏目id："+acolumn.getColumnId());
                            EventTracker.getInstance(application).trackPageView(acolumn.getColumnId());
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("thisAttID", acolumn.getColumnId());
                            bundle.putString("columnName", acolumn.getColumnName()+"");
                            bundle.putSerializable("column", acolumn);
                            intent.putExtras(bundle);
                            intent.setClass(activity, ColumnFragmentActivity2.class);
                            activity.startActivity(intent);

                        }else if (acolumn != null ) {
                            Log.i("", "callBack: 点击了栏目：" + acolumn.getColumnName()+",栏目id："+acolumn.getColumnId());
                            EventTracker.getInstance(application).trackPageView(acolumn.getColumnId());
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("thisAttID", acolumn.getColumnId());
                            bundle.putString("columnName", acolumn.getColumnName()+"");
                            bundle.putSerializable("column", acolumn);
                            intent.putExtras(bundle);
                            intent.setClass(activity, ColumnFragmentActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                });
            }else{
            if (thirdColummBg != null){
                thirdColummBg.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Any message hides the child-column bar.
     */
    @Override
    public void showMessage(String msg) {
        if (thirdColummBg != null) thirdColummBg.setVisibility(View.GONE);
    }


    /**
     * Only type 2 is handled: it re-applies the data and the app typeface to the root layout.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(AdapterRefreshEvent event) {
        if (event.type == 2) {
            updateAdapterData();
            if(layout!=null){LayoutUtils.applyTypeface(context,layout,application.getTypeface());}
        }
    }

    /**
     * Stores the notices and flags them as pending. An existing adapter gets them through
     * updateAdapterData, and a missing one gets them when createAdapter builds it.
     */
    @Override
    public void showLiveNotices(ArrayList<LiveNotivceModel> liveNoticeList) {
        liveDataPending = true;
        liveNotices2 = liveNoticeList;
        updateAdapterData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields; later callbacks such as hideLoading check them for null.
        butterknife.ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMessage(String msg) {

    }

    @Override
    public void onErrorMessage(String msg) {

    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Returns true to take the base fragment's lazy path, which is what leads to
     * onFirstUserVisible.
     */
    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageEnd() {

    }

    @Override
    public void onRefreshCompleted() {

    }
}
