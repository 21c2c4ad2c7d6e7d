/*
 * Loads one column's article list from the server, parses the JSON replies and hands articles,
 * ads, insert modules and child columns to several view callbacks. loadNewsListData is the hub:
 * columns of style NEWS_HOME go to a sub-column request or a child-column load whose results reach
 * moduleListView, while every other column picks a request URL from its style and id and feeds
 * newsListView. Paging lives in shared fields: refresh and refreshWithLoading reset pageIndex,
 * loadMore advances it, and each finished page moves lastFileId to its last article before
 * checkHasNewNews probes the following page. Insert modules are fetched one request each, and
 * ModuleCallback shows them only once all have data. Third-level columns, the cached first file id
 * and live notices are side requests, each reporting to its own view, which has to be set
 * beforehand.
 */
package com.galvovex.product.home.controller;

import android.content.Context;
import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.ApiClient;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.model.ArticleService;
import com.galvovex.product.home.model.NewsRepository;
import com.galvovex.product.home.view.ColumnCallback;
import com.galvovex.product.home.view.ColumnDataCallback;
import com.galvovex.product.home.view.HomeModuleView;
import com.galvovex.product.home.view.LiveNoticeView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.welcome.api.ColumnApi;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListPresenter implements BasePresenter {
    private static final String logTag = "f";
    /**
     * The column this presenter serves; its style, id and flags select the request URL and the
     * parsing branch in loadNewsListData and checkHasNewNews.
     */
    private Column column;
    private int columnPosition;
    private HomeModuleView newsListView;
    private Context context;

    /**
     * loadingMore picks the loading state shown in onStart, stops insert modules from loading and
     * sends results to showTopModules instead of showModules.
     */
    private boolean refreshing;
    private boolean loadingMore;

    /**
     * Zero-based page number: zero marks the first page, refresh and refreshWithLoading set it to
     * zero, and loadMore adds one before each request.
     */
    int pageIndex = 0;
    private int pageOffset = 0;
    /**
     * Recomputed from pageIndex only on the generic path; the style NEWS_HOME path passes whatever
     * value an earlier call left here.
     */
    private boolean firstPage;
    /**
     * Shared with every ModuleCallback, which scans this list to decide whether all modules have
     * their data.
     */
    private ArrayList<InsertModuleBean> moduleBeans;
    private ColumnCallback columnView;
    private ColumnDataCallback moduleListView;
    private ReaderApplication app;
    /**
     * Paging cursor sent with each request: set from startID before the request, then from the
     * fileId of the last article parsed.
     */
    public int lastFileId;
    private LiveNoticeView liveNoticeView;

    /**
     * This must be set before reloadColumns, whose callbacks call columnView.
     */
    public void setColumnView(ColumnCallback columnView) {
        this.columnView = columnView;
    }

    /**
     * This must be set before checkLiveComing, whose callbacks call liveNoticeView.
     */
    public void setLiveNoticeView(LiveNoticeView liveNoticeView) {
        this.liveNoticeView = liveNoticeView;
    }

    /**
     * Replaces the view that receives loading, error, paging and list updates.
     */
    public void setHomeModuleView(HomeModuleView newsListView) {
        this.newsListView = newsListView;
    }

    /**
     * 制作数据的栏目构建
     *
     * @param context
     * @param column
     * @param posion
     */
    public NewsListPresenter(Context context, HomeModuleView newsListView, Column column, int posion, ReaderApplication app) {
        // This constructor leaves moduleListView null, yet style NEWS_HOME columns and
        // loadColumnList report through it, so those need the other constructor.
        this.context = context;
        this.newsListView = newsListView;
        this.column = column;
        this.columnPosition = posion;
        this.app = app;
    }

    /**
     * 加载新的栏目适配器 获取模块数据 直接将数据回调给 ColumnDataCallback
     *
     * @param context
     * @param column
     * @param posion
     */
    public NewsListPresenter(Context context, HomeModuleView newsListView, Column column, int posion, ReaderApplication app, ColumnDataCallback moduleListView) {
        // The only place moduleListView is set; it receives child columns and sub-column articles.
        this.context = context;
        this.newsListView = newsListView;
        this.column = column;
        this.columnPosition = posion;
        this.app = app;
        this.moduleListView = moduleListView;
    }

    @Override
    public void start() {
        // Shows the loading view, then fetches with startID 0 and animation on; pageIndex is left
        // as it is, so on a new presenter this is the first page.
        newsListView.showLoading();
        loadNewsListData(0, 0, true);
    }

    public void loadNewsList(int category, int startID) {
        // Always requests with the loading animation on; startID becomes the paging cursor on the
        // generic path.
        loadNewsListData(category, startID, true);
    }

    /**
     * isShowLoadAnima is forwarded to NewsRepository and, on the sub-column path, to
     * moduleListView. Requests are asynchronous, so each branch returns at once and results arrive
     * through the callbacks built here.
     */
    public void loadNewsListData(int category, int startID, boolean isShowLoadAnima) {
        // 新栏目样式(236)走新接口，数据回调给外部
        if (column.getColumnStyle().equals(String.valueOf(Column.NEWS_HOME))) {

            // With no subColumnId the column shows its child columns instead of an article list.
            if (!StringUtils2.isBlank(app.subColumnId)) {
                pageOffset = 0;
                final ArrayList<ArrayList<HashMap<String, String>>> resultList = new ArrayList<>();
                final ArrayList<HashMap<String, String>> advList = new ArrayList<>();
                ResultCallback callback = new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                        // First flag is true for a refresh or first load, second for a load-more.
                        newsListView.setLoadingState(loadingMore == false, loadingMore == true);
                    }

                    @Override
                    public void onSuccess(String value) {
                        String result = StringUtils2.normalize(value);
                        ArrayList<HashMap<String, String>> articles;
                        HashMap<String, Object> map = new HashMap<>();

                        try {
                            // The "list" substring check skips JSON parsing of blank or list-less
                            // replies; a malformed reply throws into the catch and leaves map with
                            // whatever it held so far.
                            if (!StringUtils2.isBlank(result) && result.contains("list")) {
                                JSONObject obj = new JSONObject(result);
                                String listString = obj.getString("list");
                                //返回项为该栏目对应的新闻列表数据
                                if (!StringUtils2.isBlank(listString)) {
                                    map.put("version", 0 + "");
                                    map.put("hasMore", true);
                                    map.put("articles", listString);
                                    map.put("recommendCount", "0");
                                }
                                // getString throws when "adv" is absent, but the list entries are
                                // already in map by then, so articles still parse below.
                                String adv = obj.getString("adv");
                                if (!StringUtils2.isBlank(adv)) {
                                    Gson gson = new Gson();
                                    ArrayList<HashMap<String, String>> advs = gson.fromJson(adv, new TypeToken<ArrayList<HashMap<String, String>>>() {
                                    }.getType());
                                    advList.addAll(advs);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs outside the try, so the view is updated even when the JSON could
                        // not be read.
                        articles = ApiClient.parseArticleList(map);
                        resultList.add(articles);
                        // The key is "news_list_module_HOME_siteID_" followed directly by siteId
                        // and subColumnId. For example, siteId 1 with subColumnId "25" gives
                        // "news_list_module_HOME_siteID_125".
                        CacheManager.getInstance(ReaderApplication.instance).put("news_list_module_HOME_siteID_" + ReaderApplication.siteId + app.subColumnId, articles);
                        // Only articles go to the view here; the columns and ads arguments are
                        // null.
                        moduleListView.showColumnData(null, null, articles, isShowLoadAnima);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // A failed request hides loading and shows an error with an empty message.
                        newsListView.hideLoading();
                        newsListView.showError("");
                    }
                };

                // This local Column shadows the field inside this block. Its id comes from
                // subColumnId, not from the presenter's column.
                Column column = new Column();
                // subColumnId must be numeric text. Integer.valueOf throws NumberFormatException
                // otherwise, and this line sits outside the try.
                column.setColumnId(Integer.valueOf(app.subColumnId));
                try {
                    // The URL uses the local column, so its id is subColumnId and its version is
                    // whatever a fresh Column holds.
                    String url = ArticleService.getArticleListUrl(app.apiUrl, column.columnId, column.getColumnVersion(), lastFileId, pageIndex, app.getAccount(), column);
                    NewsRepository.getInstance().requestNewsList(firstPage, url, callback, isShowLoadAnima);
                } catch (Exception e) {
                    e.printStackTrace();
                    String url = ArticleService.getArticleListUrl(app.apiUrl, column.columnId, column.getColumnVersion(), lastFileId, pageIndex, app.getAccount(), column);
                    NewsRepository.getInstance().requestNewsList(firstPage, url, callback, isShowLoadAnima);
                }

            } else {
                loadColumnList(false);
            }
            // Returning here keeps style 236 out of the generic request path below, whether or not
            // subColumnId was set.
            return;
        }
        Log.i(logTag, logTag + "loadNewsListData--time");

        // The request URL below reads this cursor; onSuccess later replaces it with the last
        // article's fileId.
        lastFileId = startID; //分页相关
        // Chooses recommendList over historyRecList for recommend columns and tells NewsRepository
        // whether this is the first page.
        firstPage = pageIndex == 0;
        ResultCallback callback = new ResultCallback<String>() {
            @Override
            public void onStart() {
                newsListView.setLoadingState(loadingMore == false, loadingMore == true);
            }

            @Override
            public void onSuccess(String value) {
                boolean hasMore;

                String result = StringUtils2.normalize(value);
                // Loading is hidden before parsing, so it disappears even if the reply is
                // unreadable.
                newsListView.hideLoading();
                HashMap<String, Object> map = new HashMap<>();
                ArrayList<HashMap<String, String>> articles;
                // Stays null unless the reply has a non-blank "adv" array.
                ArrayList<HashMap<String, String>> advList = null;

                try {
                    if (!StringUtils2.isBlank(result) && result.contains("list")) {
                        JSONObject obj = new JSONObject(result);

                        //合集栏目：逐个解析子列表中的文章
                        if (!column.isBaigeSubColumn && ((column.getColumnStyleIndex() == Column.BAIGE_HOME) ||
                                ((column.getColumnId() == 4444 || column.getColumnStyleIndex() == 238) && column.isCollection))) {
                            // Each element of the outer "list" carries its own "list"; map's
                            // "articles" entry is overwritten per element and each parse is
                            // appended. For example, sub-lists of 3 and 2 articles give 5 articles
                            // in one list.
                            String listStr = "";
                            articles = new ArrayList<>();
                            JSONArray columnListArr = obj.getJSONArray("list");
                            for (int i = 0; i < columnListArr.length(); i++) {
                                listStr = ((JSONObject) columnListArr.get(i)).getString("list");
                                map.put("articles", listStr);
                                articles.addAll(ApiClient.parseArticleList(map));
                            }

                            int size = articles.size();
                            if (size > 0) {
                                // The last article's fileId becomes the cursor for the next page;
                                // for example a last fileId of "8812" sets lastFileId to 8812.
                                // With no articles the previous cursor is kept.
                                HashMap<String, String> dic = articles.get(size - 1);
                                if (dic != null && dic.containsKey("fileId")) {
                                    lastFileId = Integer.parseInt(dic.get("fileId").toString());
                                }
                                newsListView.showTabIndex(lastFileId);
                            } else {
                                newsListView.showTabIndex(lastFileId);
                            }
                            // The collection branch probes the next page and shows the articles,
                            // then returns, so ads, insert modules and docList ids are not read
                            // for it.
                            checkHasNewNews(lastFileId);
                            newsListView.showModules(articles, null);
                            return;
                        }

                        String listString = obj.getString("list");

                        //返回项为该栏目对应的新闻列表数据
                        if (!StringUtils2.isBlank(listString)) {
                            map.put("version", 0 + "");
                            map.put("hasMore", true);
                            map.put("articles", listString);
                        }

                        //推荐功能返回项为"num",不是"recommendCount"
                        if (obj.has("num")) {
                            // A positive "num" is stored as the read count under the column name;
                            // a missing "num" sets recommendCount to "0" instead.
                            int readNum = Integer.valueOf(obj.getString("num"));
                            if (readNum > 0) {
                                ArticleClickStat.getInstance(app).putReadCount(column.getColumnName(), readNum);
                            }
                        } else {
                            map.put("recommendCount", "0");
                        }

                        // Ids from "docList" are merged into the application's selectedIds; being
                        // a HashSet, repeated ids in one reply collapse to one.
                        HashSet<Integer> ids = new HashSet<>();
                        if (obj.has("docList")) {
                            JSONArray arr = obj.getJSONArray("docList");
                            for (int i = 0; i < arr.length(); i++) {
                                ids.add(arr.getInt(i));
                            }
                        }

                        //加载更多时不插入模块
                        if (!loadingMore) {
                            // When a first-page reply has no "modules", moduleBeans keeps the list
                            // from an earlier reply.
                            if (obj.has("modules")) {
                                String modules = obj.optString("modules");
                                Type type = new TypeToken<ArrayList<InsertModuleBean>>() {
                                }.getType();
                                Gson gson = new Gson();
                                ArrayList<InsertModuleBean> moduleList = gson.fromJson(modules, type);
                                moduleBeans = moduleList;
                            }
                        } else {
                            // Clearing the list makes any ModuleCallback still in flight return
                            // without showing modules.
                            moduleBeans = null;
                        }
                        ((ReaderApplication) context.getApplicationContext()).selectedIds.addAll(ids);
                        if (column.getColumnStyle().equals(String.valueOf(Column.TYPE_COLUMN_RECOMMEND))) {
                            // optBoolean yields false when "hasMore" is missing, so a reply
                            // without it reports no more pages.
                            hasMore = obj.optBoolean("hasMore");
                            newsListView.setRefreshing(hasMore);
                        }

                        if (obj.has("adv")) {
                            String adv = obj.getString("adv");
                            if (!StringUtils2.isBlank(adv)) {
                                Gson gson = new Gson();
                                advList = gson.fromJson(adv, new TypeToken<ArrayList<HashMap<String, String>>>() {
                                }.getType());
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs outside the try, so a parse failure still produces a list and reaches the
                // view.
                articles = ApiClient.parseArticleList(map);

                int size = articles.size();
                // Same cursor update as in the collection branch: the last article's fileId, or
                // the old cursor when the page is empty.
                if (size > 0) {
                    HashMap<String, String> dic = articles.get(size - 1);
                    if (dic != null && dic.containsKey("fileId")) {
                        lastFileId = Integer.parseInt(dic.get("fileId").toString());
                    }
                    newsListView.showTabIndex(lastFileId);
                } else {
                    newsListView.showTabIndex(lastFileId);
                }
                // Recommend and NEWS_HOME columns skip the next-page probe; recommend columns take
                // hasMore from the reply instead.
                if (column.getColumnStyle().equals(String.valueOf(Column.TYPE_COLUMN_RECOMMEND))
                        || column.getColumnStyle().equals(String.valueOf(Column.NEWS_HOME))
                ) {
                } else {
                    //请求下一页以判断是否还有更多数据
                    checkHasNewNews(lastFileId);
                }

                Log.i(logTag, logTag + "-loadNewsListData-thisLastdocID:" + lastFileId);
                Log.i(logTag, logTag + "-loadNewsListData-isLoadMore:" + loadingMore);

                if (column.getColumnId() != 10000) {
                    column.getColumnId();
                }
                // Load-more results go to showTopModules without ads. On a first page with
                // modules, one request per module is sent and the list is shown at once; modules
                // follow through ModuleCallback.
                if (loadingMore) {
                    newsListView.showTopModules(articles);
                } else if (moduleBeans != null && moduleBeans.size() > 0) {
                    //此处要等模块各自获取各自的数据后才能显示
                    loadModuleViews(moduleBeans);
                    newsListView.showModules(articles, advList);
                } else {
                    newsListView.showModules(articles, advList);
                }

            }

            @Override
            public void onFail(String errorMsg) {
                newsListView.hideLoading();
                newsListView.showError("");
            }
        };
        // Branch order decides the URL: recommend style first, then isBaigeSubColumn, then the
        // fixed ids, then collections, then the default list. For example column 4444 with
        // isCollection takes the collection URL unless it is a Baige sub-column.
        String urlParams;
        if (column.getColumnStyle().equals(String.valueOf(Column.TYPE_COLUMN_RECOMMEND))) {
            if (firstPage) {
                urlParams = app.apiUrl + "recommendList";
            } else {
                urlParams = app.apiUrl + "historyRecList";
            }
            Log.i(logTag, logTag + "-loadNewsListData-urlParams:" + urlParams);
            // Recommend parameters are built from the column's full node name and the page number,
            // not from lastFileId.
            HashMap<String, String> param = ArticleClickStat.getInstance(app).getRecommendParams(column.getFullNodeName(), pageIndex);
            NewsRepository.getInstance().requestRecommendList(firstPage, urlParams, param, callback);

        } else if (column.isBaigeSubColumn) {
            urlParams = ArticleService.getArticleListUrl(app.apiUrl, column.getColumnId(), 0, lastFileId, pageIndex, app.getAccount(), column);
            Log.i(logTag, logTag + "-loadNewsListData-urlParams:" + urlParams);
            NewsRepository.getInstance().requestNewsList(firstPage, urlParams, callback, isShowLoadAnima);
        } else if (column.getColumnId() == 10000) {
            // Both fixed-id columns page by app.startPage and app.endPage; only the type argument
            // differs, "1" for 10000 and "2" for 10001.
            String startId = app.startPage;
            String endId = app.endPage;
            urlParams = ArticleService.getTypeListUrl(app.apiUrl, "1", startId, endId);
            Log.i(logTag, logTag + "-loadNewsListData-urlParams:" + urlParams);
            NewsRepository.getInstance().requestNewsList(firstPage, urlParams, callback, isShowLoadAnima);
        } else if (column.getColumnId() == 10001) {
            String startId = app.startPage;
            String endId = app.endPage;
            urlParams = ArticleService.getTypeListUrl(app.apiUrl, "2", startId, endId);
            Log.i(logTag, logTag + "-loadNewsListData-urlParams:" + urlParams);
            NewsRepository.getInstance().requestNewsList(firstPage, urlParams, callback, isShowLoadAnima);
        } else if (column.getColumnId() == 10005) {
            // The three media columns 10005, 10006 and 10007 share this URL builder and differ
            // only in the last argument.
            urlParams = ArticleService.getMediaListUrl(app.apiUrl, app.apiKey, "1", pageIndex, lastFileId, "0");
            Log.i(logTag, logTag + "-loadNewsListData-urlParams:" + urlParams);
            NewsRepository.getInstance().requestNewsList(firstPage, urlParams, callback, isShowLoadAnima);
        } else if (column.getColumnId() == 10006) {
            urlParams = ArticleService.getMediaListUrl(app.apiUrl, app.apiKey, "1", pageIndex, lastFileId, "2");
            Log.i(logTag, logTag + "-loadNewsListData-urlParams:" + urlParams);
            NewsRepository.getInstance().requestNewsList(firstPage, urlParams, callback, isShowLoadAnima);
        } else if (column.getColumnId() == 10007) {
            urlParams = ArticleService.getMediaListUrl(app.apiUrl, app.apiKey, "1", pageIndex, lastFileId, "1");
            Log.i(logTag, logTag + "-loadNewsListData-urlParams:" + urlParams);
            NewsRepository.getInstance().requestNewsList(firstPage, urlParams, callback, isShowLoadAnima);
        } else if ((column.getColumnStyleIndex() == Column.BAIGE_HOME) || ((column.getColumnId() == 4444 || column.getColumnStyleIndex() == 238) && column.isCollection)) {
            urlParams = ArticleService.getCollectionListUrl(app.apiUrl, String.valueOf(column.getColumnId()), "1", pageIndex, lastFileId);
            Log.i(logTag, logTag + "-loadNewsListData-urlParams:" + urlParams);
            NewsRepository.getInstance().requestNewsList(firstPage, urlParams, callback, isShowLoadAnima);
        } else {
            urlParams = ArticleService.getArticleListUrl(app.apiUrl, column.getColumnId(), 0, lastFileId, pageIndex, app.getAccount(), column);
            Log.i(logTag, logTag + "-loadNewsListData-urlParams:" + urlParams);
            NewsRepository.getInstance().requestNewsList(firstPage, urlParams, callback, isShowLoadAnima);
        }

    }

    /**
     * 获取子栏目列表并回调给 ColumnDataCallback
     * @param showAnima
     */
    public void loadColumnList(boolean showAnima) {
        // Child columns go to moduleListView. A parse error or a failed request hides loading and
        // shows an error on newsListView.
        ColumnApi.getInstance().loadColumns(ReaderApplication.siteId + "", column.getColumnId() + "", "0", new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                ColumnsResponse model = null;
                try {
                    model = GsonUtil.fromJson(response, ColumnsResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    newsListView.hideLoading();
                    newsListView.showError("");
                    return;
                }

                // A null model or null column list leaves the views untouched, so a loading
                // indicator shown earlier stays up.
                if (model != null && model.columns != null) {
                    moduleListView.showColumnData(model.columns, null, null, showAnima);
                }
            }

            @Override
            public void onFail(String e) {
                newsListView.hideLoading();
                newsListView.showError("");
            }

        });

    }

    /**
     * 加载栏目模块
     */
    private void loadModuleViews(ArrayList<InsertModuleBean> moduleBeans) {
        // Each module gets its own request, for example apiUrl + "moduleView?id=7&userID=u1". The
        // userID part is added only for a logged-in account with a non-blank user id.
        for (InsertModuleBean module : moduleBeans) {
            // A new buffer per module keeps one module's id and userID out of the next URL.
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(app.apiUrl);
            urlBuffer.append("moduleView");
            urlBuffer.append("?id=");
            urlBuffer.append(module.moduleID);
            Account account = ReaderApplication.getInstance().getAccount();
            if (account != null && !StringUtils2.isBlank(account.getMember().getUserid())) {
                urlBuffer.append("&userID=");
                urlBuffer.append(account.getMember().getUserid());
            }
            String url = urlBuffer.toString();

            // Each request gets its own callback bound to its module.
            ModuleCallback callback = new ModuleCallback(module);
            NewsRepository.getInstance().requestModule(url, module, callback);
        }
    }

    /**
     * Completion gate for insert modules: each module request ends here, and the views are told
     * only when the whole set is ready.
     */
    class ModuleCallback implements ResultCallback<InsertModuleBean> {
        private InsertModuleBean module;

        public ModuleCallback(InsertModuleBean module) {
            this.module = module;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(InsertModuleBean module) {
            // Null after a load-more cleared the list, so late module replies are dropped.
            if (moduleBeans == null) {
                return;
            }
            boolean allLoaded = true;
            // The argument is ignored; the shared list is scanned and the view gets all modules
            // once none has null data. onFail does nothing, so a module whose data stays null
            // keeps the set from being shown.
            for (InsertModuleBean instance : moduleBeans) {
                if (instance.data == null) {
                    allLoaded = false;
                    break;
                }
            }
            if (allLoaded) {
                newsListView.showAllModules(null, null, moduleBeans);

            }
        }

        @Override
        public void onFail(InsertModuleBean string) {

        }
    }

    /**
     * Resets paging to the first page and reloads without the loading animation.
     */
    public void refresh() {
        refreshing = true;
        loadingMore = false;
        pageIndex = 0;
        loadNewsListData(0, 0, false);
    }

    /**
     * Same reset as refresh, with the animation chosen by the caller.
     */
    public void refreshWithLoading(boolean showAnima) {
        refreshing = true;
        loadingMore = false;
        pageIndex = 0;
        loadNewsListData(0, 0, showAnima);
    }

    /**
     * pageIndex is raised before the request, so firstPage turns false; for example after the
     * first page pageIndex goes from 0 to 1 and fileId becomes the cursor.
     */
    public void loadMore(int fileId) {
        pageIndex += 1;
        refreshing = false;
        loadingMore = true;

        loadNewsList(0, fileId);
    }

    /**
     * Probes the page after the current one with docId as cursor, for example pageIndex 2 asks for
     * page 3. setRefreshing here carries whether more items exist.
     */
    public void checkHasNewNews(int docId) {
        int sp = pageIndex + 1;
        String urlParams;
        if (column.getColumnStyle().equals(String.valueOf(Column.TYPE_COLUMN_RECOMMEND))) {
            //ignore
        } else if ((column.getColumnStyleIndex() == Column.BAIGE_HOME) || ((column.getColumnId() == 4444 || column.getColumnStyleIndex() == 238) && column.isCollection)) {
            // Collection columns build the URL but send no request and report no further pages.
            urlParams = ArticleService.getCollectionListUrl(app.apiUrl, String.valueOf(column.getColumnId()), "1", sp, docId);
            newsListView.setRefreshing(false);
        } else {
            urlParams = ArticleService.getArticleListUrl(app.apiUrl, column.getColumnId(), 0L, docId, sp, app.getAccount(), column);
            Log.i(logTag, logTag + "-loadNewsListData-urlParams:" + urlParams);
            NewsRepository.getInstance().requestNextPage(urlParams, new ResultCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String value) {
                    String result = StringUtils2.normalize(value);

                    HashMap<String, Object> map = new HashMap<>();
                    ArrayList<HashMap<String, String>> articles;
                    try {
                        if (!StringUtils2.isBlank(result) && result.contains("list")) {
                            JSONObject obj = new JSONObject(result);
                            String listString = obj.getString("list");
                            //返回项为该栏目对应的新闻列表数据
                            if (!StringUtils2.isBlank(listString)) {
                                map.put("version", 0 + "");
                                map.put("hasMore", true);
                                map.put("articles", listString);
                            }
                        }
                    } catch (Exception e) {

                    }
                    articles = ApiClient.parseArticleList(map);
                    int size = articles.size();
                    // Any article on the next page means more can be loaded.
                    if (size > 0) {
                        newsListView.setRefreshing(true);
                    } else {
                        newsListView.setRefreshing(false);
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    // A failed probe also reports no further pages and shows an error.
                    newsListView.setRefreshing(false);
                    newsListView.showError("");
                }
            });
        }
    }

    /**
     * 获取三级栏目列表
     */
    public void reloadColumns() {
        // Needs columnView to be set first; results arrive asynchronously.
        requestThirdLevelColumns();
    }

    private void requestThirdLevelColumns() {
        // Child columns of the current column go to columnView; a failed request, an unreadable
        // reply or a null column list all show the same message.
        ColumnApi.getInstance().loadColumns(ReaderApplication.siteId + "", column.getColumnId() + "", "0", new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                ColumnsResponse model = null;
                try {
                    model = GsonUtil.fromJson(response, ColumnsResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A parse exception leaves model null, so it falls through to the failure message.
                if (model != null && model.columns != null) {
                    columnView.showColumns(model.columns);
                } else {
                    columnView.showMessage("三级栏目获取失败");
                }
            }

            @Override
            public void onFail(String e) {
                columnView.showMessage("三级栏目获取失败");
            }
        });

    }

    /**
     * @return 返回缓存列表中第一篇文章的id
     */
    public int getCachedLastFileId() {
        // Builds the first-page URL (version 0, cursor 0, page 0) so the cache key matches the one
        // stored for that page: "news_list_" + url + "_siteID_" + siteId.
        String urlParams = ArticleService.getArticleListUrl(app.apiUrl, column.getColumnId(), 0L, 0, 0, app.getAccount(), column);
        String newsListData = CacheManager.getInstance(ReaderApplication.instance).getString(
                "news_list_" + urlParams + "_siteID_" + ReaderApplication.siteId);
        // Stays 0 when nothing is cached, the text lacks "list", the array is empty or any JSON
        // step throws.
        int fileId = 0;
        try {
            JSONObject obj;
            if (!StringUtils2.isBlank(newsListData) && newsListData.contains("list")) {
                obj = new JSONObject(newsListData);
                JSONArray arr = obj.getJSONArray("list");
                if (arr != null && arr.length() > 0) {
                    fileId = arr.getJSONObject(0).getInt("fileId");
                }
            }
        } catch (Exception e) {
        }
        return fileId;

    }

    /**
     * 获取预告直播列表
     *
     * @param apiUrl
     * @param siteId
     */
    public void checkLiveComing(String apiUrl, String siteId) {
        // For example apiUrl + "liveComing?siteID=3" for site id "3".
        String liveUrl = apiUrl + "liveComing?siteID=" + siteId;
        NewsRepository.getInstance().requestLiveNotices(liveUrl, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // A blank reply leaves the view untouched.
                if (!StringUtils2.isBlank(result)) {
                    // A parse exception and onFail both pass null to the view, so
                    // showLiveNotices must accept null.
                    LiveNotivceModel.LiveNotivceResponse responseModel;
                    try {
                        responseModel = GsonUtil.fromJson(result, LiveNotivceModel.LiveNotivceResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        liveNoticeView.showLiveNotices(null);
                        return;
                    }
                    // A null model also leaves the view untouched; otherwise the list is passed on
                    // as a raw ArrayList.
                    if (responseModel != null) {
                        liveNoticeView.showLiveNotices((ArrayList) responseModel.list);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                liveNoticeView.showLiveNotices(null);
            }
        });
    }

}
