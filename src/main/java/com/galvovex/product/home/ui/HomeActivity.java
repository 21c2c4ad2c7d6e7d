/*
 * Runs the home screen: it reads the launch arguments, restores a cached login, fetches the column
 * list and shows each tab column as a fragment picked from a bottom grid, then may open a pushed
 * article or an ad article on top. Columns arrive asynchronously: storeColumns refills the shared
 * application.homeColumns and sizes fragments, and only after that may switchTab run.
 * readArguments has to come before initView, which reads prefs and showHelp, and initView before
 * the column callback, which uses columnAdapter. EventBus subscribers, registered in onCreate and
 * removed in onDestroy, track login state, redraw the tabs, open the offline-download dialog and
 * show or hide the hot-topic search overlay.
 */
package com.galvovex.product.home.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.ui.SideNewsActivityFragment;
import com.galvovex.product.home.controller.HomePresenter;
import com.galvovex.product.home.ui.adapter.ColumnItemAdapter;
import com.galvovex.product.home.ui.adapter.SearchAdapter;
import com.galvovex.product.memberCenter.api.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.CustomizedActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewBaigeActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.receiver.ConnectionChangeReceiver;
import com.galvovex.product.search.model.SearchRepository;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.OfflineDownloader;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.updateversionprogress.NumberProgressBar;
import com.galvovex.product.welcome.api.ColumnApi;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {
    /**
     * Position of the tab last clicked in the bottom grid.
     */
    private int selectedIndex = 0;
    /**
     * Volatile because the Timer thread in handleBackPress clears it while the main thread reads
     * and sets it.
     */
    private volatile boolean backPressed = false;
    /**
     * One slot per entry of application.homeColumns, in the same order. A slot stays null until
     * its tab is first shown. storeColumns replaces the whole array on every successful column
     * load, dropping the references it held before.
     */
    private Fragment[] fragments;
    private ColumnItemAdapter columnAdapter;
    private FragmentManager fragmentManager;

    HomePresenter presenter;
    private AlertDialog dialog;
    private NumberProgressBar progressBar;
    private OfflineDownloader offlineDownloader;
    /**
     * Copied into the push intent's extras by buildPushIntent and reset to false once that intent
     * is started.
     */
    private boolean isFromGeTui = false;
    /**
     * Sent as decimal strings to loadColumns. Nothing here changes startId or endId, so the
     * request carries "0" for both.
     */
    private long startId = 0;
    private long endId = 0;
    @Bind(R.id.layout_error)
    LinearLayout layoutError;
    @Bind(R.id.container)
    FrameLayout layoutContainer;
    @Bind(R.id.help_image)
    ImageView help_image;
    @Bind(R.id.gv_home_bottom)
    GridView bottomGridView;

    /**
     * The launching bundle as handed to readArguments.
     */
    private Bundle extras;
    /**
     * newsId, url, type, linkUrl and linkId are filled only when the launch bundle has an "id"
     * entry; buildPushIntent reads them.
     */
    private String newsId;
    private String url;
    private String type;
    private String linkUrl;
    private String linkId;

    @Bind(R.id.ll_search_list)
    FrameLayout ll_search_list;
    @Bind(R.id.xz_home_search_list)
    ListView xz_home_search_list;
    @Bind(R.id.xz_home_search_more)
    TextView xz_home_search_more;
    @Bind(R.id.xz_home_search_search)
    LinearLayout xz_home_search_search;

    /**
     * Read from prefs with a default of false. Tapping the help image stores false, so the image
     * shows until the first tap.
     */
    private boolean showHelp;
    private SharedPreferences prefs;

    /**
     * Taken from the launch bundle. When true, adArticle carries the article that buildAdIntent
     * opens.
     */
    private boolean hasAdArticle = false;
    private ConfigResponse.ArticleEntity adArticle;
    private String logTag = "HomeActivity";
    private ConnectionChangeReceiver connectionReceiver;


    @Override
    protected void initData() {

        setLoginInfo();
        loadHomeData();

        // && binds tighter than ||, so this holds when either newsId or linkId passes its test.
        if (newsId != null && newsId != "" || linkId != null && linkId != "") {
            Log.i(TAG, TAG + "-isFromGeTui-" + isFromGeTui);
            Intent pushIntent = buildPushIntent();
            if (pushIntent != null) {
                // The flag has already been copied into the intent's extras, so it can be cleared
                // before the screen starts.
                isFromGeTui = false;
                startActivity(pushIntent);
            }
        }
        // The ad screen is started after the push screen, so when both apply the ad screen opens
        // last.
        if (hasAdArticle) {
            Log.i(TAG, TAG + "-isHasAdArticalContent-" + hasAdArticle);
            Intent adIntent = buildAdIntent();
            if (adIntent != null) {
                // Cleared once started, so a further initData call on this instance does not open
                // the ad again.
                hasAdArticle = false;
                startActivity(adIntent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a held back key counts, since repeats have a count above
        // zero. Returning true consumes it, so the default back handling never finishes the
        // activity.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * The first press arms backPressed and shows a toast, and a Timer thread disarms it after 2000
     * ms. A press while armed finishes the activity, calls exitApp and ends the process with
     * System.exit. Each first press creates a new Timer.
     */
    public void handleBackPress() {
        if (!backPressed) {
            backPressed = true;
            Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();

            // a second back press within two seconds exits the app
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        } else {
            finish();
            getApp().exitApp();
            System.exit(0);
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    /**
     * arguments must not be null: the first get call would throw. The optional keys are read only
     * inside the "id" branch. For example, a bundle holding "linkID" but no "id" leaves linkId
     * null, so initData opens no push screen.
     */
    @Override
    protected void readArguments(Bundle arguments) {
        Log.i(TAG, TAG + "HomeActivity getBundleExtras-extras " + arguments);
        extras = arguments;
        if (extras.get("id") != null) {
            newsId = extras.getString("id");
            if (extras.get("url") != null) {
                url = extras.getString("url");
            }
            if (extras.get("type") != null) {
                type = extras.getString("type");
            }
            if (extras.get("linkurl") != null) {
                linkUrl = extras.getString("linkurl");
            }
            if (extras.get("linkID") != null) {
                linkId = extras.getString("linkID");
            }
        }

        // getBoolean gives false when the key is missing, so a bundle without it never reaches the
        // getSerializable call.
        hasAdArticle = extras.getBoolean("isHasAdArticalContent");
        if (hasAdArticle) {
            adArticle = (ConfigResponse.ArticleEntity) extras.getSerializable("AdArticalContent");
        }

        // prefs is kept in a field because the help image's click listener writes back through it.
        prefs = getSharedPreferences(
                "HomeActivity", Context.MODE_PRIVATE);
        showHelp = prefs.getBoolean("showHelp", false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected String getTitleText() {
        return "首页";
    }

    @Override
    protected void onAfterCreate() {
    }

    /**
     * The Firebase instance-id token is only printed, and a failure is only logged. The topic
     * subscription is likewise not retried when it fails.
     */
    @Override
    protected void initView() {

        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w(logTag, "getInstanceId failed", task.getException());
                    return;
                }

                // Get the Instance ID token
                String token = task.getResult().getToken();
                System.out.print(token);
            }
        });
        FirebaseMessaging.getInstance().subscribeToTopic("topicsite1").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (!task.isSuccessful()) {
                    Log.d("newsclient", "订阅服务失败！");

                }
            }
        });

        fragmentManager = getSupportFragmentManager();
        Bundle args = new Bundle();
        Column homeColumn = NewsNavigator.findColumnByStyle(application.homeColumns, 218);
        args.putSerializable("column", homeColumn);

        // Tapping the image hides it and stores false with commit, which writes synchronously on
        // the main thread.
        if (showHelp) {
            help_image.setVisibility(View.VISIBLE);
            help_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    help_image.setVisibility(View.GONE);
                    prefs.edit().putBoolean("showHelp", false).commit();
                }
            });

        }

        // Columns an earlier home screen loaded get no tab here: fragments is allocated only by
        // this screen's own load.
        application.homeColumns.clear();
        // The adapter gets the shared list application.homeColumns. loadHomeData later refills
        // that list through storeColumns and calls notifyDataSetChanged instead of building a new
        // adapter. Selection starts at the first tab.
        columnAdapter = new ColumnItemAdapter(activity, application.homeColumns);
        columnAdapter.setSelectedIndex(0);
        bottomGridView.setAdapter(columnAdapter);
        // Closes the search overlay, shows the tapped column's fragment, then moves the highlight
        // to the tapped tab and redraws the grid.
        bottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                toggleSearchLayout(false);
                selectedIndex = position;
                switchTab(position);
                columnAdapter.setSelectedIndex(position);
                columnAdapter.notifyDataSetChanged();
            }
        });

        // Tapping the overlay's own frame closes it.
        ll_search_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSearchLayout(false);
            }
        });
        // The overlay is hidden before the next screen starts, so it is already closed on return.
        xz_home_search_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSearchLayout(false);
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, CustomizedActivity.class);
                activity.startActivity(intent);
            }
        });
        xz_home_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSearchLayout(false);
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, SearchNewsActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Needs fragments sized by storeColumns and a position below its length. Only the target slot
     * may get a new fragment; every other non-null fragment is hidden. For example, with slots [A,
     * null, C], switchTab(1) builds B through createColumnFragment with the open transaction,
     * stores it in slot 1, and hides A and C. A fragment shown again is a SideNewsActivityFragment
     * gets onRefresh.
     */
    private void switchTab(int position) {

        EventTracker.getInstance(application).trackPageView(application.homeColumns.get(position).getColumnId());

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == position) {
                if (fragment == null) {
                    fragment = NewsNavigator.createColumnFragment(application.homeColumns.get(position), transaction);
                    fragments[position] = fragment;
                } else {
                    transaction.show(fragment);
                    if (fragment instanceof SideNewsActivityFragment) {
                        ((SideNewsActivityFragment) fragment).onRefresh();
                    }
                }
            } else {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state was saved;
        // such a change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Picks the target screen from type, parsed with Integer.valueOf: 4, 1, 2, 3 and 6 each map to
     * their own activity, and any other number to the news detail screen. A null or non-numeric
     * type throws at the first comparison, is caught, and returns null. A bad newsId throws after
     * the intent exists, so the intent is still returned, carrying whatever extras were put before
     * the throw.
     */
    private Intent buildPushIntent() {
        Intent pushIntent = null;
        // A new local bundle shadows the extras field, so the launch arguments are not passed on;
        // only the keys put below are.
        Bundle extras = new Bundle();
        extras.putBoolean("isFromGeTui", isFromGeTui);
        if (newsId != null && newsId != "" || linkId != null && linkId != "") {
            try {
                if (Integer.valueOf(type) == 4) {
                    pushIntent = new Intent(HomeActivity.this,
                            LinkWebViewActivity.class);
                    extras.putInt("theNewsID", Integer.valueOf(newsId));
                    extras.putString("URL", linkUrl);
                } else if (Integer.valueOf(type) == 1) {
                    pushIntent = new Intent(HomeActivity.this, ImageViewActivity.class);
                    extras.putInt("news_id", Integer.valueOf(newsId));
                    extras.putInt("column_id", 0);
                    extras.putInt("countPraise", 0);
                } else if (Integer.valueOf(type) == 2) {
                    pushIntent = new Intent(HomeActivity.this, LinkWebViewBaigeActivity.class);
                    extras.putInt("news_id", Integer.valueOf(newsId));
                    extras.putInt("column_id", 0);
                    extras.putInt("countPraise", 0);
                    extras.putInt("theNewsID", Integer.valueOf(newsId));
                    extras.putString("URL", linkUrl);
                } else if (Integer.valueOf(type) == 3) {
                    pushIntent = new Intent(HomeActivity.this, XHSpecialActivity.class);
                    // Concatenating with "" turns a null linkId into the string "null".
                    extras.putString("specialnodeid", linkId + "");
                    extras.putInt("newsid", Integer.valueOf(newsId));
                } else if (Integer.valueOf(type) == 6) {
                    pushIntent = new Intent(HomeActivity.this, LivingListItemDetailActivity.class);
                    SeeLiving item = new SeeLiving();
                    item.fileId = linkId;
                    item.url = url;
                    extras.putSerializable("seeLiving", item);
                    extras.putInt("newsid", Integer.valueOf(newsId));
                } else {
                    pushIntent = new Intent(HomeActivity.this, NewsDetailService.NewsDetailActivity.class);
                    extras.putInt("countPraise", 0);
                    extras.putInt("news_id", Integer.valueOf(newsId));
                    extras.putInt("column_id", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pushIntent != null) {
                pushIntent.putExtras(extras);
            }
        }

        return pushIntent;
    }

    /**
     * adArticle must be non-null here; initData calls this only when hasAdArticle is true. Article
     * type 0 opens the news detail screen and 4 the link web view, each with its own key names.
     * Any other type returns null, and initData then starts nothing.
     */
    private Intent buildAdIntent() {
        Intent adIntent = new Intent();
        Bundle extras = new Bundle();
        int articleType = adArticle.getArticleType();

        switch (articleType) {
            case 0: {
                Log.i(TAG, TAG + "-isHasAdArticalContent-0");
                // Always true at this point, since only initData calls this method and only when
                // hasAdArticle holds.
                extras.putBoolean("isHasAdArticalContent", hasAdArticle);
                extras.putInt("theNewsID", adArticle.getFileId());
                extras.putString("theTitle", adArticle.getTitle());
                extras.putString("contentUrl", adArticle.getContentUrl());
                extras.putSerializable("adArticalContent", adArticle);
                adIntent.putExtras(extras);
                adIntent.setClass(
                        HomeActivity.this,
                        NewsDetailService.NewsDetailActivity.class
                );
                break;
            }

            case 4: {

                Log.i(TAG, TAG + "-isHasAdArticalContent-1");
                extras.putBoolean("isHasAdArticalContent", hasAdArticle);
                extras.putInt("fileId", adArticle.getFileId());
                extras.putString("title", adArticle.getTitle());
                extras.putString("URL", adArticle.getContentUrl());
                extras.putString("shareUrl", adArticle.getContentUrl());
                extras.putSerializable("adArticalContent", adArticle);
                adIntent.putExtras(extras);
                adIntent.setClass(
                        HomeActivity.this,
                        LinkWebViewActivity.class
                );
                break;
            }
            default:
                return null;
        }

        return adIntent;
    }

    /**
     * Registering with EventBus right away delivers the last posted sticky events to the sticky
     * subscribers below. The connectivity receiver registered here is removed in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        presenter = new HomePresenter(this);
        presenter.start();
        connectionReceiver = new ConnectionChangeReceiver();
        IntentFilter connectionFilter = new IntentFilter();
        connectionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, connectionFilter);

        SpeechUtility.createUtility(activity, "appid=YOUR_IFLYTEK_APP_ID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Nulling the field after unregistering keeps a second onDestroy from unregistering twice,
        // which would throw IllegalArgumentException.
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
    }

    @Override
    protected boolean canSwipeBack(float mDownX, float mDownY) {
        return false;
    }

    /**
     * application.authorArticles is cleared each time the home screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        application.authorArticles = null;
    }

    /**
     * Reads the account JSON cached under the current site id. A parsed account with a non-empty
     * code and a member sets isUpgraded, marks isSubscribed for a third-party login, and posts a
     * sticky AccountEvent, which subscribers registered later still receive. Any other parse
     * result clears isUpgraded and removes the cache entry. A missing or blank entry leaves
     * isUpgraded as it was. An APP_START task is submitted whenever isUpgraded ends up true.
     */
    private void setLoginInfo() {

        String account_str = loginCache.get("login_siteID_" + ReaderApplication.siteId);
        Log.i(TAG, TAG + "-setLoginInfo-account_str-" + account_str);
        if (account_str != null && !account_str.trim().equals("")) {
            account = Account.objectFromData(account_str);
            if (null != account && !account.getCode().equals("") && account.getMember() != null) {
                ReaderApplication.isUpgraded = true;
                if (account.getIsThirdPartyLogin()) {
                    application.isSubscribed = true;
                }
                EventBus.getDefault().postSticky(new UserSession.AccountEvent(account));
            } else {
                ReaderApplication.isUpgraded = false;
                loginCache.remove("login_siteID_" + ReaderApplication.siteId);
            }
        }
        if (ReaderApplication.isUpgraded) {
            application.taskSubmitter.submit(activity, TaskSubmitUtil.TaskType.APP_START);
        }
    }

    /**
     * Sticky and on the main thread: any AccountEvent carrying an account sets isUpgraded,
     * including one posted before this activity registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(UserSession.AccountEvent event) {
        if (event.account != null) {
            ReaderApplication.isUpgraded = true;
            Log.i(TAG, TAG + "-refreshLoginInfo-" + event.account.getMember().getUsername());
        }
    }

    @Subscribe
    public void refreshDrawerLayout(UserSession.BoolEvent event) {

    }

    /**
     * No threadMode, so EventBus runs this on the posting thread; it only redraws the tab grid.
     */
    @Subscribe
    public void refreshRedDoc(UserSession.LoginEvent event) {
        columnAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the posting thread and opens a new download dialog for each SyncEvent.
     */
    @Subscribe
    public void download(UserSession.SyncEvent event) {
        showDownloadDialog();
    }

    /**
     * Sticky, so a RefreshEvent posted before this activity registered still clears isUpgraded
     * when it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void loginout(UserSession.RefreshEvent event) {
        ReaderApplication.isUpgraded = false;
    }

    /**
     * Starts two independent requests: the column list and the hot topics. A blank response, a
     * response with no columns, or onError shows the error layout in place of the content. The
     * error layout's click in onClick calls this method again. When columns arrive but none goes
     * into homeColumns, the content shows with no tab opened.
     */
    public void loadHomeData() {
        ColumnApi.getInstance().loadColumns(ReaderApplication.siteId + "", startId + "", endId + "", new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!StringUtils.isBlank(response) && response != null && response.length() > 0) {
                    ColumnsResponse columnsResponse = GsonUtil.fromJson(response, ColumnsResponse.class);
                    if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                        ArrayList<Column> columns = columnsResponse.columns;
                        storeColumns(columns);
                        // a retry after an error shows the content again
                        layoutError.setVisibility(View.GONE);
                        layoutContainer.setVisibility(View.VISIBLE);

                        // One grid column per tab, so four tab columns give setNumColumns(4). With
                        // a single tab there is nothing to switch, so the grid is hidden.
                        if (application.homeColumns != null && application.homeColumns.size() > 0) {
                            bottomGridView.setNumColumns(application.homeColumns.size());
                            columnAdapter.notifyDataSetChanged();
                            switchTab(0);
                            if (application.homeColumns.size() == 1) {
                                bottomGridView.setVisibility(View.GONE);
                            }
                        }
                        // The Column object itself is posted as the event, and only when the home
                        // column has the member channel style.
                        if (application.homeColumn != null && application.homeColumn.getColumnStyleIndex() == Column.TYPE_CHANNEL_MEMBER) {
                            EventBus.getDefault().post(application.homeColumn);
                        }
                    } else {
                        layoutContainer.setVisibility(View.GONE);
                        layoutError.setVisibility(View.VISIBLE);
                    }
                } else {
                    layoutContainer.setVisibility(View.GONE);
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String message) {
                layoutContainer.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
            }
        });

        // Expects a JSON object whose "list" key holds an array of string maps. Each map gets an
        // "sno" entry with its rank before the overlay's list gets a new adapter. Errors and blank
        // responses leave the list as it was.
        SearchRepository.getInstance().loadHotTopics(new ResultCallback<String>() {
            @Override
            public void onSuccess(String object) {
                if (!StringUtils.isBlank(object)) {
                    Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {
                    }.getType();
                    HashMap<String, ArrayList<HashMap<String, String>>> hotTopics = GsonUtil.getGson().fromJson(object, type);
                    ArrayList<HashMap<String, String>> list = hotTopics.get("list");
                    // number the entries starting at 1
                    int i = 1;
                    for (HashMap<String, String> hot : list) {
                        hot.put("sno", "" + (i++));
                    }
                    SearchAdapter searchAdapter = new SearchAdapter(HomeActivity.this, list);
                    xz_home_search_list.setAdapter(searchAdapter);
                }
            }

            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Sorts columns by type index. 4003 entries go into homeColumns in server order and become
     * tabs. The first 4004 and the first 4005 fill homeColumn and tabColumn only when those
     * application fields are still null, so values from earlier loads stay. All other types are
     * dropped. For example, types [4003, 4004, 4003, 4005, 4004] on a fresh start give two tabs,
     * homeColumn from the first 4004, tabColumn from the 4005, and a fragments array of length 2.
     */
    private void storeColumns(ArrayList<Column> columns) {
        application.homeColumns.clear();
        if (columns != null && columns.size() > 0) {
            // The first column's id, as a string, goes into application.fontSizeSetting whatever
            // that column's type is.
            application.fontSizeSetting = String.valueOf(columns.get(0).getColumnId());
        }
        for (Column column : columns) {
            if (column.getColumnTypeIndex() == 4003) {
                application.homeColumns.add(column);
            } else if (column.getColumnTypeIndex() == 4004) {
                if (application.homeColumn == null) {
                    application.homeColumn = column;
                }
            } else if (column.getColumnTypeIndex() == 4005) {
                if (application.tabColumn == null) {
                    application.tabColumn = column;
                }
            }
        }
        fragments = new Fragment[application.homeColumns.size()];
    }

    /**
     * The progress bar gets 30 dp of padding on the left, top and right and none at the bottom.
     * The downloader is given the builder and the subscribed columns and starts with downloadNext
     * before the dialog is built. Success and error each show a toast and dismiss the dialog held
     * in the field; an exception from dismiss is only printed.
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        progressBar = new NumberProgressBar(activity, null);
        progressBar.setPadding(CommonUtil.dpToPx(activity, 30.0F),
                CommonUtil.dpToPx(activity, 30.0F),
                CommonUtil.dpToPx(activity, 30.0F),
                0);
        offlineDownloader = new OfflineDownloader(activity, progressBar, builder, application.subscribedColumns,
                new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        ToastUtil.showToast(activity, "下载完成");

                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Object errorMessage) {
                        ToastUtil.showToast(activity, "下载失败");
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        offlineDownloader.downloadNext();
        builder.setTitle("下载中");
        // Because the dialog is not cancelable, the back key and outside taps cannot close it;
        // only the cancel button or a downloader callback does.
        builder.setCancelable(false);
        builder.setView(progressBar);
        // Cancel stops the downloader, drops the reference and closes the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                offlineDownloader.cancel();
                offlineDownloader = null;
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Dispatches by view id. The error layout retries loadHomeData. The hot-topic list and the
     * "more" view both close the overlay and open CustomizedActivity, and the search view opens
     * SearchNewsActivity.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layout_error:
                loadHomeData();
                ToastUtil.showLongToast(this, "aaa");
                break;
            case R.id.xz_home_search_list:
            case R.id.xz_home_search_more:
                toggleSearchLayout(false);
                intent.setClass(this, CustomizedActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.xz_home_search_search:
                toggleSearchLayout(false);
                intent.setClass(this, SearchNewsActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * Only events of type 2 redraw the tabs. The null check covers events that arrive before
     * initView creates columnAdapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent event) {
        if (event.type == 2) {
            if (columnAdapter != null) {
                columnAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on the posting thread; event.value chooses between showing and hiding the overlay.
     */
    @Subscribe
    public void switchSearchLayout(UserSession.FlagResult event) {
        toggleSearchLayout(event.value);
    }

    /**
     * Showing waits for the hot-topic request: only onSuccess makes the overlay visible, after
     * refilling its list when the response is not blank. On error the overlay stays as it was.
     * Hiding is immediate, but it does not cancel a pending show, so the overlay still appears
     * when that response arrives.
     */
    public void toggleSearchLayout(boolean toShow) {
        if (toShow) {
            SearchRepository.getInstance().loadHotTopics(new ResultCallback<String>() {
                @Override
                public void onSuccess(String object) {
                    if (!StringUtils.isBlank(object)) {
                        Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {
                        }.getType();
                        HashMap<String, ArrayList<HashMap<String, String>>> hotTopics = GsonUtil.getGson().fromJson(object, type);
                        ArrayList<HashMap<String, String>> list = hotTopics.get("list");
                        int i = 1;
                        for (HashMap<String, String> hot : list) {
                            hot.put("sno", "" + (i++));
                        }
                        SearchAdapter searchAdapter = new SearchAdapter(HomeActivity.this, list);
                        xz_home_search_list.setAdapter(searchAdapter);
                    }
                    ll_search_list.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(String errorMessage) {

                }

                @Override
                public void onComplete() {

                }
            });


        } else {
            ll_search_list.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(UserSession.ToggleEvent event) {

    }
}
