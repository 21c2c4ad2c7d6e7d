/*
 * Shows the article list of one Column taken from the fragment arguments, choosing the adapter
 * from the column's style string and filling it from NewsListPresenter callbacks. initPresenter
 * starts the presenter, which answers through showAllModules, showTopModules, showColumnData,
 * showColumns and showLiveNotices. The data callbacks store rows in newsItems or moduleItems and
 * then call updateAdapterData. Paging uses a cursor: showTabIndex stores lastDocId and onLoadMore
 * hands it back to presenter.loadMore. A pull-to-refresh remembers the first row's fileId so the
 * next result can pass that id to the adapter as a highlight.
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
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.controller.NewsListPresenter;
import com.galvovex.product.home.model.MarqueeLayout;
import com.galvovex.product.home.model.MarqueeText;
import com.galvovex.product.home.model.NewsRepository;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.ColumnFragmentActivity2;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.ModuleListAdapter;
import com.galvovex.product.home.ui.adapter.NewsAdapter;
import com.galvovex.product.home.ui.adapter.PictureNewsAdapter;
import com.galvovex.product.home.ui.adapter.SpecialColumnAdapter;
import com.galvovex.product.home.ui.adapter.XzNewsHomeAdapter;
import com.galvovex.product.home.view.ColumnCallback;
import com.galvovex.product.home.view.ColumnDataCallback;
import com.galvovex.product.home.view.HomeModuleView;
import com.galvovex.product.home.view.LiveNoticeView;
import com.galvovex.product.memberCenter.api.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.ui.CustomizedActivity;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.ThirdTabBarView;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.SearchHeaderView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻子列表
 */
public class NewsColumnListFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListListener, ColumnLoadListener, HomeModuleView, LiveNoticeView, ColumnCallback, ColumnDataCallback {


    /**
     * Created once in initPresenter with this fragment as its view. List loads, refreshes and page
     * requests go through it and come back through the view callbacks below.
     */
    private NewsListPresenter presenter;

    /**
     * Read from the "column" argument in readArguments. updateAdapterData, createAdapter and
     * showAllModules dereference it without a null check, so the arguments must carry a Column.
     */
    Column column = null;
    /**
     * Numeric form of the column's style string, or 0 when that string is empty. A non-numeric
     * string makes readArguments throw NumberFormatException.
     */
    private int columnStyle;
    /**
     * Taken from the "theParentColumnID" argument, or 0 when absent. It is passed on to the
     * presenter and to the special-column and home adapters.
     */
    protected int parentColumnId = 0;
    private String columnName = "";
    private boolean showTitleBar;
    @Bind(R.id.title_bar_layout) View titleBar;
    @Bind(R.id.tv_home_title) TextView titleName;
    @Bind(R.id.newslist_fragment) ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist) MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn) FloatingActionButton addBtn;
    @Bind(R.id.third_column_bg) LinearLayout thirdColummBg;
    @Bind(R.id.news_third_column) ThirdTabBarView thirdColumnView;
    @Bind(R.id.main_news) LinearLayout layout;
    @Bind(R.id.home_toolbar_layout) LinearLayout home_toolbar_layout;
    @Bind(R.id.news_home_add_im) ImageView news_home_add_im;
    @Bind(R.id.news_column_fl) FrameLayout news_column_fl;

    /**
     * Second list delivered with showAllModules and handed to ModuleListAdapter. It is replaced on
     * every such call and may be null.
     */
    private ArrayList<HashMap<String, String>> extraNewsList;

    /**
     * Looked up by id in onCreateView rather than bound, so each use checks it for null.
     */
    public MarqueeLayout marqueeLayout;
    /**
     * When false the add image stays hidden. initViewsAndEvents hides it and the scroll listener
     * never shows it again.
     */
    public boolean showAddButton = true;

    /**
     * Null until setupAdapter first runs. createAdapter picks its class from the column style, and
     * updateAdapterData relies on instanceof checks against that choice.
     */
    BaseAdapter adapter = null;

    SearchHeaderView searchHeader;

    /**
     * Private and never assigned in this class, so the adapters receive 0.
     */
    private int parentStyle = 0;
    /**
     * Paging cursor. The presenter sets it through showTabIndex and it is passed back to loadMore.
     */
    private int lastDocId = 0;
    /**
     * Rows for the special-column, picture and module-list adapters. In this class the list is
     * cleared and refilled in place, never replaced, and the same instance is given to those
     * adapters in createAdapter. Rows holding a "module" key are inserted modules, not articles.
     */
    protected ArrayList<HashMap<String, String>> newsItems = new ArrayList<>();
    private ArrayList<LiveNotivceModel> liveNotices = new ArrayList<>();
    /**
     * Set by showLiveNotices and cleared only when createAdapter hands the notices to a new
     * ModuleListAdapter. Notices that arrive before the adapter exists are therefore kept for it.
     */
    private boolean liveNoticesPending = false;
    /**
     * Set by a pull-to-refresh and consumed by the next showAllModules for the toast.
     */
    private boolean refreshPending = false;

    /**
     * Initial tab index for the third-level tab bar. Nothing here changes it, so the bar always
     * opens at index 0.
     */
    private int selectedTab = 0;
    /**
     * Id of the item to highlight, where 0 means none. It is unboxed when compared in showAllModules.
     */
    private Integer topFileId = 0; //置顶索引

    /**
     * Set only when the style string is non-empty. The value "4003" makes onCreateView show the
     * home toolbar.
     */
    private String columnType = "";

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Measured height of news_column_fl, read after layout through post. Until then it is 0, so
     * any positive scroll offset hides the add image.
     */
    private int newsColumnFlHeight = 0;

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Requires a Serializable Column under "column"; without it column.getColumnName() throws.
        // Example: style "214" gives columnStyle 214 and copies columnType. An empty style gives 0
        // and leaves columnType empty.
        column = (Column) arguments.getSerializable("column");
        parentColumnId = arguments.containsKey("theParentColumnID") ? arguments.getInt("theParentColumnID") : 0;
        columnName = column.getColumnName();
        if (column.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(column.getColumnStyle());
            columnType = column.getColumnType();
        }
        showTitleBar = arguments.getBoolean("showTitleBar", false);
        LogUtil.logInfo(tag, tag + "--columnStyle:" + columnStyle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding must come before the title bar and toolbar are touched, because those fields are
        // only set by ButterKnife.bind.
        ButterKnife.bind(this, view);
        Log.d("LogUtils", "NewsColumnListFragment");
        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText(columnName);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // The toolbar is shown only when nightOpacity is 0 and the column type is "4003"; any
        // other combination hides it.
        if (app.appInitializer.nightOpacity == 0 && !StringUtils.isBlank(columnType) && "4003".equals(columnType)) {
            home_toolbar_layout.setVisibility(View.VISIBLE);
        } else {
            home_toolbar_layout.setVisibility(View.GONE);
        }
        marqueeLayout = (MarqueeLayout) view.findViewById(R.id.marqueelayout);
        loadTopNews();
        // showColumnData sets this shared value to a sub-column id before each chained load.
        // Clearing it here, as onMyRefresh also does, starts with no sub-column selected.
        app.subColumnId = null;
        return view;
    }


    /**
     * Fills the marquee with up to four titles from the shared article list. It reuses
     * app.authorArticles when present; otherwise it fetches through NewsRepository and caches the
     * result there. Example: ten articles give four titles and two articles give two. cachedList
     * keeps the whole list, so a marquee click at position n opens article n.
     */
    public void loadTopNews() {
        if (app.authorArticles != null && app.authorArticles.size() > 0) {
            cachedList = app.authorArticles.get("list");
            ArrayList<String> authorTitle = new ArrayList<>();
            int index = 0;
            for (HashMap<String, String> _Item : cachedList) {
                authorTitle.add(_Item.get("title"));
                // The pre-increment stops the loop right after the fourth title is added.
                if (++index == 4) {
                    break;
                }
            }
            if (marqueeLayout != null) {
                marqueeLayout.setData(authorTitle);
                marqueeLayout.setListener(marqueeListener);
            }
        } else {
            NewsRepository.getInstance().loadDefaultArticles(new ResultCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    // A blank answer leaves the cache empty, so the next call fetches again.
                    if (StringUtils.isBlank(json)) return;

                    Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {
                    }.getType();
                    HashMap<String, ArrayList<HashMap<String, String>>> map = GsonUtil.getGson().fromJson(json, type);
                    // Without a "list" entry nothing is cached or shown.
                    if (map.get("list") == null) return;

                    // Stored on the application object so later calls skip the fetch until
                    // onMyRefresh clears it.
                    app.authorArticles = map;
                    cachedList = map.get("list");
                    ArrayList<String> authorTitle = new ArrayList<>();
                    int index = 0;
                    for (HashMap<String, String> _Item : cachedList) {
                        authorTitle.add(_Item.get("title"));
                        if (++index == 4) {
                            break;
                        }
                    }

                    if (marqueeLayout != null) {
                        marqueeLayout.setData(authorTitle);
                        marqueeLayout.setListener(marqueeListener);
                    }
                }

                @Override
                public void onError(String msg) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Full article list behind the marquee; click positions index into it.
     */
    private ArrayList<HashMap<String, String>> cachedList = new ArrayList<>();
    public MarqueeLayout.MarqueeListener marqueeListener = new MarqueeLayout.MarqueeListener() {
        @Override
        public int getMode() {
            return 0;
        }

        @Override
        public int getSpeed() {
            return 0;
        }

        @Override
        public void onItemClick(MarqueeText text, int position) {
            // The size check ignores a position past the list's end. Errors while opening the
            // article are printed and dropped.
            if (cachedList.size() > position) {
                HashMap<String, String> map = cachedList.get(position);
                try {
                    NewsNavigator.openNews(activity, null, null, map, "", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    public void onResume() {
        // The marquee animates only while the fragment is resumed; onPause pauses it again.
        super.onResume();
        if (marqueeLayout != null) {
            marqueeLayout.startAnimations();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (marqueeLayout != null) {
                marqueeLayout.pauseAnimations();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new NewsListPresenter(context, this, column, parentColumnId,this.app,this);
        // The cached top id is read before start so the first showAllModules can compare against
        // it.
        topFileId = presenter.getCachedLastFileId();

        // The live-notice view is attached before checkLiveComing so its result has a receiver.
        // Only live-style columns ask for notices.
        presenter.setLiveNoticeView(this);
        if (column != null && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
            presenter.checkLiveComing(app.globalAddress, "" + ReaderApplication.siteId);
        }
        presenter.start();
        // The column view is set before reloadColumns so the resulting showColumns call reaches
        // this fragment.
        presenter.setColumnView(this);
        presenter.reloadColumns();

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
        super.initViewsAndEvents();

        // The check matters because this method can run again when the view is re-created while
        // the registration is still active. EventBus throws on a second register of the same
        // subscriber, and the registration is undone only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
        newsListFragment.setDividerHeight(0);

        // A new listener on each run drops the row heights recorded for the old view.
        scrollListener = new ScrollOffsetListener();
        newsListFragment.setOnScrollListener(scrollListener);

        // Posting defers the read until after layout, when the measured height is known; read now
        // it would be 0.
        news_column_fl.post(new Runnable() {
            @Override
            public void run() {
                newsColumnFlHeight = news_column_fl.getMeasuredHeight();
            }
        });

        news_home_add_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customize screen with comefrom set to 1.
                customizeIntent = new Intent(getActivity(), CustomizedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("comefrom", 1);
                customizeIntent.putExtras(bundle);
                startActivity(customizeIntent);
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, InteractionSubmitActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Only the column whose name matches ReaderApplication.provinceName gets the search
        // header.
        if (!TextUtils.isEmpty(columnName) && columnName.equals(ReaderApplication.provinceName)) {
            addSearchHeader();
        }

        if (!showAddButton) {
            news_home_add_im.setVisibility(View.GONE);
        }
        // A pager keeps this fragment when it re-creates the page's view, so the kept rows get
        // a new adapter on the new list.
        if (adapter != null) setupAdapter();
    }

    @Override
    public void onMyRefresh() {
        // Records the current first row's fileId as topFileId before asking for fresh data, so
        // showAllModules can look for that row in the new batch. Example: a first row with fileId
        // "1234" gives 1234; an unparsable value or an empty list gives 0. Clearing
        // app.authorArticles further down forces loadTopNews to fetch new marquee titles.
        System.out.println("onMyRefresh====" + System.currentTimeMillis());
        // showAllModules consumes this flag to show a toast for the special-column style.
        refreshPending = true;
        listView.setSelectionAfterHeaderView();
        listView.smoothScrollToPosition(0);
        if (newsItems.size() > 0) {
            try {
                topFileId = Integer.valueOf(newsItems.get(0).get("fileId"));
            } catch (Exception e) {
                e.printStackTrace();
                topFileId = 0;
            }

        } else {
            topFileId = 0;
        }
        app.subColumnId = null;

        presenter.refresh();
        if (column != null && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
            presenter.checkLiveComing(app.globalAddress, "" + ReaderApplication.siteId);
        }
        // 首页重新加载文章列表
        app.authorArticles = null;
        loadTopNews();
    }

    @Override
    public void onLoadMore() {
        // Load-more is ignored while the home-module chain in showColumnData is running. With no
        // network the footer spinner is stopped instead.
        if (isHomeLoading){
            return;
        }
        if (InfoHelper.checkNetWork(context)) {
            loadNextPage();
        } else {
            newsListFragment.stopLoading();
        }
    }


    @Override
    public void setLoadingState(boolean loading, boolean isLoadMoreOp) {
        // isLoading and isLoadMore are inherited fields. The spinner is only started here;
        // hideLoading and the data callbacks stop it.
        isLoading = loading;
        if (loading) {
            System.out.println("startLoadNetData====" + column.getColumnId() + "====" + System.currentTimeMillis());
            if (newsListFragment != null) {
                newsListFragment.startLoading();
            }
        }
        isLoadMore = isLoadMoreOp;
    }

    void setupAdapter() {
        // Builds a fresh adapter from current data and attaches it. updateAdapterData calls this
        // when no adapter exists yet, and initViewsAndEvents calls it to re-attach after the view
        // is re-created.
        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
        newsListFragment.setDateByColumnId(column.getColumnId());
    }


    @Override
    public void hideLoading() {
        // Both views may already be null after onDestroyView unbinds them, hence the checks.
        if (newsListFragment != null) {
            newsListFragment.stopLoading();
        }
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }

    /**
     * Modules to splice into newsItems, replaced on each showAllModules; null when the data came
     * through showModules.
     */
    protected List<InsertModuleBean> insertModules = new ArrayList<>();

    @Override
    public void showColumnData(ArrayList<Column> homeColumns, ArrayList<HashMap<String, String>> news, ArrayList<HashMap<String, String>> modules, boolean isLoading) {
        // Collects module groups for four sub-columns across repeated calls. Each call with
        // columnIndex from 0 to 3 appends its modules as one group. While the index is below 3,
        // the call advances it, sets app.subColumnId to that column and refreshes through the
        // presenter. At index 3 it resets to -1, builds moduleItems from four groups and refreshes
        // the adapter. Example: calls at indexes -1, 0, 1, 2, 3 collect groups for columns 0 to 3.
        // columns must hold at least four entries, and a call carrying homeColumns resets
        // moduleGroups.
        System.out.print("++++++++++++++loadNewsHomeData+++++++++++" + System.currentTimeMillis());
        isHomeLoading = true;
        if (homeColumns != null) {
            columns = homeColumns;
            moduleGroups = new ArrayList<>();
            // Only the first load shows the cached groups from the last complete build, so the
            // list has content while the chain runs.
            if (isFirstLoad) {
                // The cached value must be an ArrayList for the cast below. buildModuleItems
                // writes it under the same key.
                List<ArrayList<HashMap<String, String>>> modelList = CacheManager.getInstance(ReaderApplication.getInstance()).getList("news_list_module_HOMEDATA_siteID_" + ReaderApplication.siteId);
                if (modelList != null) {
                    hideLoading();
                    buildModuleItems((ArrayList<ArrayList<HashMap<String, String>>>) modelList);
                }
                updateAdapterData();
                isFirstLoad = false;
            }
        }
        if (columnIndex >= 0 && columnIndex < 4) {
            if (modules != null) {
                moduleGroups.add(modules);
            }
        }
        if (columnIndex < 3) {
            if (columns != null && columns.size() > 0) {
                columnIndex++;
                Column column = columns.get(columnIndex);
                app.subColumnId = String.valueOf(column.columnId);
                presenter.refreshWithLoading(isLoading);
            } else {
                // Without a column list the presenter is asked for it first.
                presenter.loadColumnList(isLoading);
            }
        } else {
            columnIndex = -1;
            isHomeLoading = false;
            // With fewer than four groups, moduleItems stays as it was.
            if (moduleGroups != null && moduleGroups.size() >= 4) {
                buildModuleItems(moduleGroups);
            }
            updateAdapterData();
            this.isLoading = false;
            if (newsListFragment != null) {
                newsListFragment.stopLoading();
            }
            hideLoading();
        }
    }

    /**
     * 构造几个固定模块
     */
    public void buildModuleItems(ArrayList<ArrayList<HashMap<String, String>>> moduleGroups) {
        // Flattens the four groups into 28 entries whose "ltype" runs from 0 to 27 in order. Each
        // entry's "tval" is a list of rows, a single row or an empty string. The first group needs
        // at least nine rows and the others at least seven; otherwise moduleItems and the cache
        // are left unchanged. Example: group one gives entry 0 (rows 0-2), 1 (rows 3-4), 2
        // (empty), 3 to 6 (rows 5-8, one each) and 7 (empty).
        ArrayList<HashMap<String, String>> column1List = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> column2List = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> column3List = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> column4List = new ArrayList<HashMap<String, String>>();
        column1List = moduleGroups.get(0);
        column2List = moduleGroups.get(1);
        column3List = moduleGroups.get(2);
        column4List = moduleGroups.get(3);
        if (column1List.size() > 8 && column2List.size() > 6 && column3List.size() > 6 && column4List.size() > 6) {
            moduleItems.clear();
            HashMap<String, Object> tempMap = new HashMap<String, Object>();
            ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();
            tempList.add(column1List.get(0));
            tempList.add(column1List.get(1));
            tempList.add(column1List.get(2));
            tempMap.put("ltype", "0");
            tempMap.put("tval", tempList);
            moduleItems.add(tempMap);

            tempMap = new HashMap<String, Object>();
            tempList = new ArrayList<HashMap<String, String>>();
            tempList.add(column1List.get(3));
            tempList.add(column1List.get(4));
            tempMap.put("ltype", "1");
            tempMap.put("tval", tempList);
            moduleItems.add(tempMap);

            tempMap = new HashMap<String, Object>();
            tempMap.put("ltype", "2");
            tempMap.put("tval", "");
            moduleItems.add(tempMap);

            HashMap<String, Object> tempIMGNews = new HashMap<String, Object>();
            tempIMGNews.put("ltype", "3");
            tempIMGNews.put("tval", column1List.get(5));
            moduleItems.add(tempIMGNews);

            tempIMGNews = new HashMap<String, Object>();
            tempIMGNews.put("ltype", "4");
            tempIMGNews.put("tval", column1List.get(6));
            moduleItems.add(tempIMGNews);


            tempIMGNews = new HashMap<String, Object>();
            tempIMGNews.put("ltype", "5");
            tempIMGNews.put("tval", column1List.get(7));
            moduleItems.add(tempIMGNews);


            tempIMGNews = new HashMap<String, Object>();
            tempIMGNews.put("ltype", "6");
            tempIMGNews.put("tval", column1List.get(8));
            moduleItems.add(tempIMGNews);

            tempMap = new HashMap<String, Object>();
            tempMap.put("ltype", "7");
            tempMap.put("tval", "");
            moduleItems.add(tempMap);

            // Groups two to four share one shape: row 0 alone, rows 1-2 together, then rows 3-6
            // one each. An empty entry follows each group except the last.
            tempIMGNews = new HashMap<String, Object>();
            tempIMGNews.put("ltype", "8");
            tempIMGNews.put("tval", column2List.get(0));
            moduleItems.add(tempIMGNews);

            tempMap = new HashMap<String, Object>();
            tempList = new ArrayList<HashMap<String, String>>();
            tempList.add(column2List.get(1));
            tempList.add(column2List.get(2));
            tempMap.put("ltype", "9");
            tempMap.put("tval", tempList);
            moduleItems.add(tempMap);


            HashMap<String, Object> tempIMGNewsS = new HashMap<String, Object>();
            tempIMGNewsS.put("ltype", "10");
            tempIMGNewsS.put("tval", column2List.get(3));
            moduleItems.add(tempIMGNewsS);

            tempIMGNewsS = new HashMap<String, Object>();
            tempIMGNewsS.put("ltype", "11");
            tempIMGNewsS.put("tval", column2List.get(4));
            moduleItems.add(tempIMGNewsS);

            tempIMGNewsS = new HashMap<String, Object>();
            tempIMGNewsS.put("ltype", "12");
            tempIMGNewsS.put("tval", column2List.get(5));
            moduleItems.add(tempIMGNewsS);


            tempIMGNewsS = new HashMap<String, Object>();
            tempIMGNewsS.put("ltype", "13");
            tempIMGNewsS.put("tval", column2List.get(6));
            moduleItems.add(tempIMGNewsS);

            tempMap = new HashMap<String, Object>();
            tempMap.put("ltype", "14");
            tempMap.put("tval", "");
            moduleItems.add(tempMap);

            tempIMGNews = new HashMap<String, Object>();
            tempIMGNews.put("ltype", "15");
            tempIMGNews.put("tval", column3List.get(0));
            moduleItems.add(tempIMGNews);

            tempMap = new HashMap<String, Object>();
            tempList = new ArrayList<HashMap<String, String>>();
            tempList.add(column3List.get(1));
            tempList.add(column3List.get(2));
            tempMap.put("ltype", "16");
            tempMap.put("tval", tempList);
            moduleItems.add(tempMap);

            tempIMGNewsS = new HashMap<String, Object>();
            tempIMGNewsS.put("ltype", "17");
            tempIMGNewsS.put("tval", column3List.get(3));
            moduleItems.add(tempIMGNewsS);


            tempIMGNewsS = new HashMap<String, Object>();
            tempIMGNewsS.put("ltype", "18");
            tempIMGNewsS.put("tval", column3List.get(4));
            moduleItems.add(tempIMGNewsS);


            tempIMGNewsS = new HashMap<String, Object>();
            tempIMGNewsS.put("ltype", "19");
            tempIMGNewsS.put("tval", column3List.get(5));
            moduleItems.add(tempIMGNewsS);

            tempIMGNewsS = new HashMap<String, Object>();
            tempIMGNewsS.put("ltype", "20");
            tempIMGNewsS.put("tval", column3List.get(6));
            moduleItems.add(tempIMGNewsS);

            tempMap = new HashMap<String, Object>();
            tempMap.put("ltype", "21");
            tempMap.put("tval", "");
            moduleItems.add(tempMap);

            tempIMGNews = new HashMap<String, Object>();
            tempIMGNews.put("ltype", "22");
            tempIMGNews.put("tval", column4List.get(0));
            moduleItems.add(tempIMGNews);

            tempMap = new HashMap<String, Object>();
            tempList = new ArrayList<HashMap<String, String>>();
            tempList.add(column4List.get(1));
            tempList.add(column4List.get(2));
            tempMap.put("ltype", "23");
            tempMap.put("tval", tempList);
            moduleItems.add(tempMap);

            tempIMGNewsS = new HashMap<String, Object>();
            tempIMGNewsS.put("ltype", "24");
            tempIMGNewsS.put("tval", column4List.get(3));
            moduleItems.add(tempIMGNewsS);


            tempIMGNewsS = new HashMap<String, Object>();
            tempIMGNewsS.put("ltype", "25");
            tempIMGNewsS.put("tval", column4List.get(4));
            moduleItems.add(tempIMGNewsS);


            tempIMGNewsS = new HashMap<String, Object>();
            tempIMGNewsS.put("ltype", "26");
            tempIMGNewsS.put("tval", column4List.get(5));
            moduleItems.add(tempIMGNewsS);

            tempIMGNewsS = new HashMap<String, Object>();
            tempIMGNewsS.put("ltype", "27");
            tempIMGNewsS.put("tval", column4List.get(6));
            moduleItems.add(tempIMGNewsS);
            // Only a complete build is cached. The raw groups are stored rather than the entries,
            // so the first-load path rebuilds them with this same method.
            CacheManager.getInstance(ReaderApplication.getInstance()).put("news_list_module_HOMEDATA_siteID_" + ReaderApplication.siteId, moduleGroups);
        }
    }

    /**
     * Limits the cache read in showColumnData to its first call that carries homeColumns.
     */
    boolean isFirstLoad = true;
    /**
     * -1 means no home chain is running; showColumnData moves it through 0 to 3.
     */
    int columnIndex = -1;
    ArrayList<ArrayList<HashMap<String, String>>> moduleGroups = new ArrayList<>();
    ArrayList<Column> columns = null;
    /**
     * True while the home chain runs; onLoadMore does nothing meanwhile.
     */
    boolean isHomeLoading = false;
    /**
     * Entries for XzNewsHomeAdapter, rebuilt by buildModuleItems.
     */
    protected ArrayList<HashMap<String, Object>> moduleItems = new ArrayList<HashMap<String, Object>>();


    private void applyInsertModules() {
        // Strips earlier module rows first so repeated calls never stack duplicates. It then
        // inserts each module, in list order, at the first displaceable row at or after its
        // position. Example: two modules both at position 2 over plain rows put the first at 2;
        // the second finds a module there and lands at 3.
        Iterator<HashMap<String, String>> iterator = newsItems.iterator();
        while (iterator.hasNext()) {
            HashMap<String, String> news = iterator.next();
            if (!StringUtils.isBlank(news.get("module"))) {
                iterator.remove();
            }
        }

        if (insertModules != null && insertModules.size() > 0) {
            for (InsertModuleBean module : insertModules) {

                // A position equal to the size still passes this check. findInsertPosition then
                // finds no row and returns the list size, the end.
                if (newsItems == null || module.position > newsItems.size())
                    continue;

                int insertPosition = findInsertPosition(newsItems, module.position);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("module", GsonUtil.toJson(module));
                newsItems.add(insertPosition, map);
            }
        }
    }

    /**
     * Returns the first row at or after position that may be pushed down. Example: position 2,
     * rows 2 and 3 pinned and row 4 plain gives 4. When no row qualifies the result is the list
     * size, the end of the list.
     */
    private int findInsertPosition(ArrayList<HashMap<String, String>> newsItems, int position) {
        for (int i = position; i < newsItems.size(); i++) {
            HashMap<String, String> news = newsItems.get(i);
            if (isInsertable(news))
                return i;
        }
        return newsItems.size();
    }

    private boolean isInsertable(HashMap<String, String> news) {
        // Pinned rows ("isTop" equal to "true"), rows with a positive "position" and module rows
        // keep their place; any other row may be pushed down.
        if (news.containsKey("isTop") && "true".equals(news.get("isTop")))
            return false;

        if (news.containsKey("position") && MapValueUtils.getInt(news, "position") > 0)
            return false;

        if (news.containsKey("module"))
            return false;

        return true;
    }

    public void updateAdapterData() {
        // Pushes current data into the existing adapter. Style "214" gets newsItems and style
        // "236" gets moduleItems. Other styles pass newsItems, or extraNewsList, plus the
        // highlight id to NewsAdapter or ModuleListAdapter. An adapter matching none of the
        // checked classes only gets notifyDataSetChanged. With no adapter yet, one is built from
        // the current data instead.
        if (adapter != null) {
            if (column.getColumnStyle().equalsIgnoreCase("214")) {
                //专栏模式
                if (adapter instanceof SpecialColumnAdapter) {
                    ((SpecialColumnAdapter) adapter).setData(newsItems, column);
                }
            } else if (column.getColumnStyle().equalsIgnoreCase("236")) {
                //新首页样式
                if (adapter instanceof XzNewsHomeAdapter) {
                    ((XzNewsHomeAdapter) adapter).setData(moduleItems, column);
                }
            } else {
                if (adapter instanceof NewsAdapter) {
                    ((NewsAdapter) adapter).setDataWithColumn(newsItems, column);
                    ((NewsAdapter) adapter).setHighlightId(topFileId);
                } else if (adapter instanceof ModuleListAdapter) {
                    ((ModuleListAdapter) adapter).setData(extraNewsList);
                    BaseAdapter _adapter = ((ModuleListAdapter) adapter).getNewsAdapter();
                    if (_adapter instanceof NewsAdapter) {
                        ((NewsAdapter) _adapter).setHighlightId(topFileId);
                    }
                    // Live notices reach the adapter only for live-style columns.
                    if (liveNotices != null && column != null && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
                        ((ModuleListAdapter) adapter).setLiveNotices(liveNotices);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }
    }

    BaseAdapter createAdapter() {
        LogUtil.logInfo(tag, tag + "-currentColumn-" + column.toString());
        BaseAdapter adapter = null;
        // Chooses the adapter by style string. "214" gives the special-column adapter, "236" the
        // home-module adapter over moduleItems, and "220" the picture adapter. Any other style
        // gives a ModuleListAdapter whose inner adapter must be a NewsAdapter, or the cast below
        // throws ClassCastException.
        if (column.getColumnStyle().equalsIgnoreCase("214")) {
            //专栏模式
            adapter = new SpecialColumnAdapter(activity, newsItems, parentColumnId, columnName, column.getColumnTopNum(), parentStyle, columnStyle, column, this);
        } else {
            if (column.getColumnStyle().equalsIgnoreCase("236")) {
                adapter = new XzNewsHomeAdapter(activity, moduleItems, parentColumnId, columnName, parentStyle, columnStyle, column, this);
            } else if (column.getColumnStyle().equalsIgnoreCase("220")) {
                adapter = new PictureNewsAdapter(activity, newsItems, column);
            } else {
                adapter = new ModuleListAdapter(activity, newsItems, column, this, extraNewsList);
                // Pending notices are handed over once and the flag is cleared.
                if (liveNoticesPending && liveNotices != null) {
                    liveNoticesPending = false;
                    ((ModuleListAdapter) adapter).setLiveNotices(liveNotices);
                }
                NewsAdapter _adapter = (NewsAdapter) ((ModuleListAdapter) adapter).getNewsAdapter();
                _adapter.setHighlightId(topFileId);
            }
        }
        return adapter;
    }


    private void loadNextPage() {
        LogUtil.logInfo(tag, tag + "-getNextData-thisLastdocID:" + lastDocId);
        // Passes the cursor last reported by showTabIndex; it stays 0 until the presenter reports
        // one.
        presenter.loadMore(lastDocId);
    }

    @Override
    public void showTabIndex(int lastDocId) {
        this.lastDocId = lastDocId;
    }

    @Override
    public void setRefreshing(boolean enabled) {
        // Stores the load-more state and passes it to the inherited updateLoadMore.
        isLoadMore = enabled;
        updateLoadMore(enabled);
    }

    @Override
    public void showModules(ArrayList<HashMap<String, String>> items, ArrayList<HashMap<String, String>> extraNewsList) {
        // Passing null modules means applyInsertModules only strips module rows left from an
        // earlier call.
        showAllModules(items, extraNewsList, null);
    }

    @Override
    public void showAllModules(ArrayList<HashMap<String, String>> items, ArrayList<HashMap<String, String>> extraNewsList, List<InsertModuleBean> modules) {
        // A null items list keeps the current rows; an empty one clears them. topFileId survives
        // only if a row with that fileId appears past index 0 of the new batch. The search skips
        // rows without a fileId and article types 21 and 22. Example: old top 500 and new ids 510,
        // 505, 500 keep 500. A batch starting with 500, or lacking it, resets the id to 0.
        System.out.println("getNewData====" + column.getColumnId() + "====" + System.currentTimeMillis());

        this.insertModules = modules;
        this.extraNewsList = extraNewsList;
        if (items != null) {
            newsItems.clear();
            if (items.size() > 0) {
                LogUtil.logInfo(tag, tag + "-getNewData-" + items.size());
                boolean isHasTop = false;
                // 新获取的数据 , 是否有可能与置顶ID相同
                for (int i = 0; i < items.size(); i++) {
                    HashMap<String, String> _Item = items.get(i);
                    if (_Item.get("fileId") == null) {
                        continue;
                    }
                    if (MapValueUtils.getInt(_Item, "articleType") == 21 || MapValueUtils.getInt(_Item, "articleType") == 22) {
                        continue;
                    }
                    int fileId = 0;
                    try {
                        fileId = Integer.valueOf(_Item.get("fileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Comparing the Integer with an int unboxes topFileId, so values are compared,
                    // not object identity.
                    if (topFileId != fileId) {
                        continue;
                    }
                    if (i != 0) {
                        isHasTop = true;
                        break;
                    } else {
                        break;
                    }
                }
                if (!isHasTop) {
                    topFileId = 0;
                }
                newsItems.addAll(items);
            }
        }
        applyInsertModules();
        updateAdapterData();
        isLoading = false;
        if (newsListFragment != null) {
            newsListFragment.stopLoading();
        }

        // The refresh toast is shown only for style "214"; for other styles refreshPending stays
        // set.
        if (refreshPending && column.getColumnStyle().equalsIgnoreCase("214")) {
            refreshPending = false;
            ToastUtil.showCustomToast(this.context, null, "已为您加载了最新数据");
        }

    }

    @Override
    public void showTopModules(ArrayList<HashMap<String, String>> newsList) {
        // Appends a page. The inherited isRefresh flag decides whether old rows are dropped first,
        // and an empty page changes nothing.
        if (newsList.size() > 0) {
            LogUtil.logInfo(tag, tag + "-getNextData-" + newsList.size());
            if (isRefresh) {
                newsItems.clear();
            }
            newsItems.addAll(newsList);
            updateAdapterData();
        }
    }

    private ScrollOffsetListener scrollListener;

    /**
     * Estimates the list's pixel scroll offset from row heights recorded as rows reach the top. It
     * hides the add image once that offset exceeds newsColumnFlHeight.
     */
    public class ScrollOffsetListener implements AbsListView.OnScrollListener {
        /**
         * Keyed by adapter position, holding a ChildSize for each row seen as the first visible
         * one.
         */
        private SparseArray itemHeights;
        private int firstVisible = 0;

        {
            itemHeights = new SparseArray(0);
        }

        class ChildSize {
            int height = 0;
            int top = 0;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            firstVisible = firstVisibleItem;
            View v = view.getChildAt(0);
            if (v != null) {
                // An existing record is updated in place. append falls back to an ordinary put
                // when the key is not the largest.
                ChildSize childSize = (ChildSize) itemHeights.get(firstVisibleItem);
                if (childSize == null) {
                    childSize = new ChildSize();
                }
                childSize.height = v.getHeight();
                childSize.top = v.getTop();
                itemHeights.append(firstVisibleItem, childSize);
                if (getScrollOffset() > newsColumnFlHeight) {
                    news_home_add_im.setVisibility(View.GONE);
                } else {
                    if (showAddButton) {
                        news_home_add_im.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Sums the recorded heights above the first visible row and subtracts that row's top,
         * which is negative when it is partly scrolled off. Example: rows 0 and 1 recorded at 200
         * and 150, with row 2 first at top -40, give 390. Rows never recorded count as 0, so a
         * fast fling underestimates.
         */
        private int getScrollOffset() {
            int scrollOffset = 0;
            for (int i = 0; i < firstVisible; i++) {
                ChildSize size = (ChildSize) itemHeights.get(i);
                if (size != null) {
                    scrollOffset += size.height;
                }
            }

            ChildSize firstSize = (ChildSize) itemHeights.get(firstVisible);
            if (firstSize == null) {
                firstSize = new ChildSize();
            }

            scrollOffset -= firstSize.top;
            return scrollOffset;
        }
    }

    private Intent customizeIntent;

    @Subscribe
    public void detailPageFollow(UserSession.IntEvent event) {

        // Acts only for style index 220. It records the id in app.selectedIds and adds one to the
        // matching row's countPraise, which is stored as a string. Example: "12" becomes "13".
        // Only the first matching row changes.
        if (220 == column.getColumnStyleIndex()) {
            int selectName = event.value;
            app.selectedIds.add(selectName);
            for (HashMap<String, String> bean : newsItems) {
                int theFId = MapValueUtils.getInt(bean,"fileId");
                if (selectName == theFId) {
                    bean.put("countPraise", "" + (MapValueUtils.getInt(bean,"countPraise") + 1));
                    break;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initViewsAndEvents; the registration outlives view
        // re-creation and ends only here.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(UserSession.ToggleEvent event) {
        LogUtil.logInfo(tag, tag + "-ListViewToTop-" + event.boo);
        // Removing the sticky event stops it from being redelivered to later subscribers;
        // otherwise the event is only logged.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void showColumns(final ArrayList<Column> columns) {
        // Third-level and local columns hand their sub-columns to an existing ModuleListAdapter
        // and return; local columns first drop entries that are themselves local. Home columns and
        // those flagged isBaigeSubColumn hide the tab bar. Other columns show the tab bar when
        // there are sub-columns and hide it otherwise.
        if (column.getColumnStyleIndex() == Column.TYPE_COLUMN_THIRD_2 || column.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {
            if (adapter != null && adapter instanceof ModuleListAdapter && columns != null && columns.size() > 0) {
                ArrayList<Column> rsColumns = new ArrayList<Column>();
                if (column.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {
                    for (int i = 0; i < columns.size(); i++) {
                        if (columns.get(i).getColumnStyleIndex() != Column.TYPE_COLUMN_LOCAL) {
                            rsColumns.add(columns.get(i));
                        }
                    }
                } else {
                    rsColumns.addAll(columns);
                }
                ((ModuleListAdapter) adapter).setColumns(rsColumns);
                adapter.notifyDataSetChanged();
            }
            return;
        }


        if (column.getColumnStyleIndex() == Column.NEWS_HOME || column.isBaigeSubColumn) {
            if (thirdColummBg != null) {
                thirdColummBg.setVisibility(View.GONE);
            }
        } else {
            if (columns != null && columns.size() > 0 && thirdColumnView != null) {
                thirdColumnView.reset();
                thirdColummBg.setVisibility(View.VISIBLE);
                thirdColumnView.setData(context, columns, selectedTab, new BaseActivity.OnIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        // Rapid repeat clicks are ignored.
                        if (NewsNavigator.isFastClick()) {
                            return;
                        }
                        // This local column shadows the field, hence
                        // NewsColumnListFragment.this.column for the outer check.
                        Column column = columns.get(index);

                        // Opens ColumnFragmentActivity2 when this fragment's column is BAIGE_HOME
                        // and ColumnFragmentActivity otherwise, both with the same extras and a
                        // tracked page view.
                        if (column != null && NewsColumnListFragment.this.column.getColumnStyleIndex() == Column.BAIGE_HOME) {
                            Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnId());
                            EventTracker.getInstance(app).trackPageView(column.getColumnId());
                            Intent mIntent = new Intent();
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("thisAttID", column.getColumnId());
                            mBundle.putString("columnName", column.getColumnName() + "");
                            mBundle.putSerializable("column", column);
                            mIntent.putExtras(mBundle);
                            mIntent.setClass(activity, ColumnFragmentActivity2.class);
                            activity.startActivity(mIntent);
                        } else {

                            if (column != null) {
                                Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnId());
                                EventTracker.getInstance(app).trackPageView(column.getColumnId());

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("thisAttID", column.getColumnId());
                                bundle.putString("columnName", column.getColumnName() + "");
                                bundle.putSerializable("column", column);
                                intent.putExtras(bundle);
                                intent.setClass(activity, ColumnFragmentActivity.class);
                                activity.startActivity(intent);
                            }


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
    public void showMessage(String message) {
        // The message text is not shown; only the tab bar is hidden.
        if (thirdColummBg != null) {
            thirdColummBg.setVisibility(View.GONE);
        }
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

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onPullRefresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(AdapterRefreshEvent event) {
        // Only type 2 reloads the adapter and reapplies the application typeface to the bound
        // layout.
        if (event.type == 2) {
            updateAdapterData();
            if (layout != null) {
                LayoutUtils.applyTypeface(context, layout, app.getTypeface());
            }
        }
    }

    @Override
    public void showLiveNotices(ArrayList<LiveNotivceModel> notices) {
        // The flag covers the case where no adapter exists yet. If one exists, updateAdapterData
        // passes the notices on for live columns.
        liveNoticesPending = true;
        liveNotices = notices;
        updateAdapterData();
    }

    @Override
    public void onLoadSuccess() {
        if (marqueeLayout != null) {
            marqueeLayout.pauseAnimations();
        }
    }

    @Override
    public void onLoadError() {
        if (marqueeLayout != null) {
            marqueeLayout.startAnimations();
        }
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onSuccess(String dataId) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the generated binder. Callbacks arriving later find them
        // null, which is why hideLoading and setLoadingState check before use.
        ButterKnife.unbind(this);
    }
}
