/*
 * Base activity that fills application, cache and account fields, then runs a fixed sequence of
 * empty hooks from onCreate so subclasses can override whichever hook names they use. Intent
 * extras go to the argument hooks first. Then the layout is set and bound, and presenters, views,
 * data and listeners are set up. Loading starts only if the activity is not already finishing. A
 * gesture detector fed from dispatchTouchEvent closes the page on a right fling unless a subclass
 * handles it. onCreate adds each activity to AppStatusManager; onDestroy removes it, unregisters
 * EventBus and dismisses the progress dialog.
 */
package com.galvovex.product.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.ColumnLoader;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.beans.Account;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Activity基类：布局由子类给出，ButterKnife绑定，依次调用子类的各个钩子；右滑关闭页面。
 * 子类用不同的名字覆盖同一用途的钩子，这里全部提供并按顺序调用。
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Field initializers run on the concrete instance, so this holds the subclass's simple name,
     * not BaseActivity; logTag and activityTag copy it.
     */
    protected String TAG = getClass().getSimpleName();
    protected String logTag = TAG;
    protected String activityTag = TAG;
    protected Context context;
    protected Context mContext;
    protected Activity activity;
    /**
     * All application aliases point to the same object, set in onCreate before any hook runs.
     */
    protected ReaderApplication app;
    protected ReaderApplication application;
    protected ReaderApplication readerApp;
    protected ReaderApplication readerApplication;
    protected ReaderApplication appContext;
    protected ColumnLoader appConfig;
    protected CacheManager cache;
    protected CacheManager loginCache;
    protected Account account;
    protected Account userAccount;
    protected boolean autoLoadEnabled = true;
    /**
     * True between onPause and the next onResume.
     */
    protected boolean paused = false;
    protected int fontSize;
    protected int currentFontSize;
    protected int selectedFontSize;

    /**
     * Created in onCreate after the layout; dispatchTouchEvent checks for null because touches can
     * arrive before that.
     */
    private GestureDetector gestureDetector;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, passed to canSwipeBack when a fling ends.
     */
    private float downX, downY;
    /**
     * Set only when needsEventBus made onCreate register, so onDestroy unregisters only that
     * registration; a subclass registering in registerEventBus or registerBus must unregister
     * itself.
     */
    private boolean busRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The aliases are assigned before any hook so every hook can use them.
        context = this;
        mContext = this;
        activity = this;
        // The cast requires the application class to be ReaderApplication; otherwise onCreate
        // throws ClassCastException.
        app = (ReaderApplication) getApplication();
        application = app;
        readerApp = app;
        readerApplication = app;
        appContext = app;
        appConfig = app.appInitializer;
        cache = CacheManager.getInstance(app);
        loginCache = cache;
        // Snapshot taken at creation; getAccount reads the application each time instead, and
        // saveAccountInfo replaces this snapshot.
        account = app.getAccount();
        userAccount = account;
        AppStatusManager.getInstance().addActivity(this);

        // Window flags are applied before the layout is set; either translucency hook turns on the
        // translucent status bar.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isTranslucent() || isTransparentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 没有extras时放入空Bundle，子类（包括直接读getIntent().getExtras()的）可直接读取
        if (getIntent().getExtras() == null) {
            getIntent().putExtras(new Bundle());
        }
        // Every argument hook below receives this same non-null bundle in this order; restoreState
        // runs only when the activity is being recreated.
        Bundle extras = getIntent().getExtras();
        readExtras(extras);
        readArguments(extras);
        readIntent(extras);
        getBundleExtras(extras);
        initBundle(extras);
        saveArguments(extras);
        setExtras(extras);
        handleIntentExtras(extras);
        onPrepare(extras);
        init2(extras);
        initExtras();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // A layout id of 0, the default, skips setContentView; ButterKnife.bind still runs
        // afterwards.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        ButterKnife.bind(this);
        // The title is set only when all eight title-bar hooks agree and getTitleText returns
        // non-null; the default title chain ends in null, so nothing is set unless a subclass
        // overrides it.
        if (isTitleShown()) {
            String title = getTitleText();
            if (title != null) {
                setTitle(title);
            }
        }
        gestureDetector = new GestureDetector(this, new SwipeGestureListener());

        // Registration happens before the presenter hooks, so events posted while presenters start
        // can already reach this activity.
        if (needsEventBus()) {
            EventBus.getDefault().register(this);
            busRegistered = true;
        }
        registerEventBus();
        registerBus();
        // Order is presenter hooks, then view hooks, then data and listener hooks; each group can
        // rely on what the earlier groups set up.
        initPresenter();
        initEventAndPresenter();
        initResetPresenter();

        initTitleBar();
        initView();
        initViews();
        initWidget();
        setupViews();
        addWebView();
        initViewsAndEvents();
        onLayoutReady();

        initData();
        initData(savedInstanceState);
        initListeners();
        initEvents();
        setListeners();
        setupListeners();
        initOthers();

        if (isFinishing()) {
            return; // 初始化时已关闭的页面（如投票页转去登录）不再加载
        }
        // startLoad is package-private, so only classes in this package can replace it; the
        // default just calls loadData.
        startLoad();
        loadNetData();
        loadPage();
        onPrepare();
        onAfterCreate();
        onPostInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        onPageVisible();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        onPageHidden();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onEnterBackground();
    }

    @Override
    protected void onDestroy() {
        // busRegistered limits this to the registration made in onCreate, and isRegistered skips
        // the call if the subscriber was already removed.
        if (busRegistered && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AppStatusManager.getInstance().removeActivity(this);
        // The dialog is dismissed before super.onDestroy so it does not outlive its window.
        hideProgress();
        super.onDestroy();
    }

    /**
     * Overriding any single hook to hide the bar (or isTitleBarHidden to return true) is enough to
     * skip the title.
     */
    private boolean isTitleShown() {
        return hasTitleBar() && showTitleBar() && isTitleBarShown() && isTitleBarVisible()
                && shouldShowTitleBar() && isToolbarVisible() && hasToolbar() && !isTitleBarHidden();
    }

    /**
     * Swipe-back needs all three hooks true; any one returning false disables it.
     */
    private boolean isSwipeBackOn() {
        return isSwipeEnabled() && isSwipeBackEnabled() && isSlidingEnabled();
    }

    /** 首次加载数据，列表页可改为先刷新 */
    void startLoad() {
        loadData();
    }

    // ---- 布局、标题 ----
    protected int getLayoutId() {
        // Subclasses may override either getLayoutId or getContentViewLayoutId; 0 means no layout.
        return getContentViewLayoutId();
    }

    protected int getContentViewLayoutId() {
        return 0;
    }

    /**
     * Title lookup falls through getTitleText, getActivityTitle and getPageTitle; overriding any
     * one of them supplies the title.
     */
    protected String getTitleText() {
        return getActivityTitle();
    }

    protected String getActivityTitle() {
        return getPageTitle();
    }

    protected String getPageTitle() {
        return null;
    }

    /**
     * Defaults to the subclass simple name held in TAG.
     */
    protected String getPageName() {
        return TAG;
    }

    protected boolean hasTitleBar() { return true; }
    protected boolean showTitleBar() { return true; }
    protected boolean isTitleBarShown() { return true; }
    protected boolean isTitleBarVisible() { return true; }
    protected boolean shouldShowTitleBar() { return true; }
    protected boolean isToolbarVisible() { return true; }
    protected boolean hasToolbar() { return true; }
    protected boolean isTitleBarHidden() { return false; }
    protected boolean hasBackButton() { return true; }
    protected boolean shouldShowBack() { return true; }
    protected boolean isBackEnabled() { return true; }
    protected boolean isFullScreen() { return false; }
    protected boolean isTranslucent() { return false; }
    protected boolean isTransparentStatus() { return false; }
    protected boolean isNightModeSupported() { return true; }
    /**
     * Returning true makes onCreate register with EventBus and onDestroy unregister.
     */
    protected boolean needsEventBus() { return false; }

    // ---- 参数 ----
    protected void readExtras(Bundle extras) { }
    protected void readArguments(Bundle arguments) { }
    protected void readIntent(Bundle extras) { }
    protected void getBundleExtras(Bundle extras) { }
    protected void initBundle(Bundle bundle) { }
    protected void saveArguments(Bundle arguments) { }
    protected void setExtras(Bundle extras) { }
    protected void handleIntentExtras(Bundle extras) { }
    protected void onPrepare(Bundle extras) { }
    protected void init2(Bundle extras) { }
    protected void initExtras() { }
    protected void restoreState(Bundle savedInstanceState) { }

    // ---- 初始化 ----
    protected void registerEventBus() { }
    protected void registerBus() { }
    protected void initPresenter() { }
    protected void initEventAndPresenter() { }
    protected void initResetPresenter() { }
    protected void initTitleBar() { }
    protected void initView() { }
    protected void initViews() { }
    protected void initWidget() { }
    protected void setupViews() { }
    protected void addWebView() { }
    protected void initViewsAndEvents() { }
    protected void onLayoutReady() { }
    protected void initData() { }
    protected void initData(Bundle savedInstanceState) { }
    protected void initListeners() { }
    protected void initEvents() { }
    protected void setListeners() { }
    protected void setupListeners() { }
    protected void initOthers() { }
    protected void loadData() { }
    protected void loadNetData() { }
    protected void loadPage() { }
    protected void onPrepare() { }
    protected void onAfterCreate() { }
    protected void onPostInit() { }
    protected void onDataLoaded() { }
    protected void onDataRefresh() { }
    public void onPageVisible() { }
    public void onPageHidden() { }
    public void onEnterBackground() { }

    // ---- 加载状态 ----
    private ProgressDialog progressDialog;

    public void showProgress() {
        if (progressDialog == null) {
            // Created once and reused on later calls; the message is fixed.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        // Showing is skipped on a finishing activity so the dialog never appears over a closing
        // window.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden, so error paths and
        // onDestroy can call it at any time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Error callbacks only dismiss the progress dialog; the message is ignored here.
     */
    public void onLoadError(String msg) {
        hideProgress();
    }

    public void onRequestError(String msg) {
        hideProgress();
    }

    public void onRequestFailed() {
        hideProgress();
    }

    // ---- 字体 ----
    protected void applyFontSize(int fontSize) { }
    protected void saveFontSize(int fontSize) { }
    protected void saveDetailFontSize(int fontSize) { }

    // ---- 账号 ----
    public ReaderApplication getApp() {
        return app;
    }

    public Account getAccount() {
        // Reads the application's current account on each call rather than the account field
        // captured in onCreate.
        return app.getAccount();
    }

    public Account getAccountInfo() {
        return getAccount();
    }

    public Account loadAccount() {
        return getAccount();
    }

    /** 保存登录账号（json）到本地缓存 */
    public void saveAccountInfo(String accountJson) {
        // The key is a fixed prefix plus the site id, e.g. site id 5 gives login_siteID_5; the raw
        // JSON is cached first, then parsed into account and userAccount, while getAccount still
        // returns the application's account.
        cache.put("login_siteID_" + ReaderApplication.siteId, accountJson);
        account = Account.objectFromData(accountJson);
        userAccount = account;
    }

    // ---- 右滑关闭 ----
    protected boolean isSwipeEnabled() { return true; }
    protected boolean isSwipeBackEnabled() { return true; }
    protected boolean isSlidingEnabled() { return true; }

    /** 按下位置是否允许右滑关闭 */
    protected boolean canSwipeBack(float downX, float downY) { return true; }

    /**
     * Receives the raw X of the fling's start and end; returning false vetoes swipe-back.
     */
    public boolean isSwipeAllowed(float fromX, float toX) { return true; }

    /**
     * Receives the fling's horizontal and vertical distance; returning false vetoes swipe-back.
     */
    public boolean canScroll(float dx, float dy) { return true; }

    /** 右滑手势，返回true表示子类已处理 */
    public boolean onFling(float velocityX, float velocityY) { return false; }

    /** 左滑手势，返回true表示子类已处理 */
    public boolean onFlingToLeft(float velocityX, float screenWidth) { return false; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN updates the start point, so canSwipeBack sees where the gesture began.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        }
        // The detector only observes: the event always goes on to super, so views still receive
        // every touch.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling without its start or end event is ignored.
            if (e1 == null || e2 == null) {
                return false;
            }
            float dx = e2.getRawX() - e1.getRawX();
            float dy = e2.getRawY() - e1.getRawY();
            // A fling counts only if it moves more than 100 px horizontally, more than twice its
            // vertical distance, and faster than 100 px/s horizontally; e.g. dx 150, dy 60 passes
            // (150 > 120), while dx 150, dy 80 fails (150 <= 160).
            if (Math.abs(dx) <= 100 || Math.abs(dx) <= 2 * Math.abs(dy) || Math.abs(velocityX) <= 100) {
                return false;
            }
            if (dx > 0) {
                // The subclass gets first refusal; returning true from onFling skips swipe-back.
                if (BaseActivity.this.onFling(velocityX, velocityY)) {
                    return true;
                }
                // All four vetoes must pass before the page closes with the slide-right animation.
                if (isSwipeBackOn() && canSwipeBack(downX, downY) && isSwipeAllowed(e1.getRawX(), e2.getRawX())
                        && canScroll(dx, dy)) {
                    finish();
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                    return true;
                }
                return false;
            }
            // Left flings go to onFlingToLeft with the speed made positive and the screen width in
            // pixels; its result is returned as-is.
            return onFlingToLeft(Math.abs(velocityX), getResources().getDisplayMetrics().widthPixels);
        }
    }

    /** 网页等控件的触摸监听：按下时让控件获得焦点（网页内输入框可弹出键盘），不消费事件 */
    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    // Focus is requested on both down and up, and only when the view lacks it, so
                    // repeated touches do not re-request it.
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
