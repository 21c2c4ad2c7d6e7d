/*
 * Base fragment that fills context, application, cache and account fields on attach, reads
 * arguments on create, inflates and binds the layout, and calls setup hooks in a fixed order once
 * the view exists. Loading and visibility callbacks start only after onActivityCreated marks it
 * prepared. Visibility changes from setUserVisibleHint (pager pages) and from onHiddenChanged
 * (hide/show) both go through dispatchVisible. dispatchVisible fires the first-visible hooks once
 * and, for lazy fragments, calls loadData at that point. EventBus registration follows
 * isBindEventBus in onViewCreated and onDestroy.
 */
package com.galvovex.product.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Fragment基类：布局由子类给出，ButterKnife绑定，参数钩子，首次可见/可见/不可见的懒加载回调。
 * 子类用不同的名字覆盖同一用途的钩子，这里全部提供并按顺序调用。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the concrete subclass's simple name; the following tag fields copy it.
     */
    protected String TAG = getClass().getSimpleName();
    protected String TAG_LOG = TAG;
    protected String tag = TAG;
    protected String logTag = TAG;
    protected String className = TAG;
    protected Context context;
    protected Context mContext;
    protected Activity activity;
    protected Activity mActivity;
    protected ReaderApplication app;
    protected ReaderApplication application;
    protected ReaderApplication readerApplication;
    protected ReaderApplication readerApp;
    protected ReaderApplication readApp;
    protected CacheManager mCache;
    protected CacheManager dataCache;
    protected Account account;

    /**
     * Becomes true in onActivityCreated; visibility changes before that are ignored, and the
     * pending state is read from getUserVisibleHint instead.
     */
    private boolean isPrepared = false;
    /**
     * Cleared on the first dispatchVisible and never reset, so the first-visible hooks and lazy
     * loadData run at most once per instance.
     */
    private boolean isFirstVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mContext = context;
        activity = getActivity();
        mActivity = activity;
        // The cast requires the application to be ReaderApplication.
        app = (ReaderApplication) context.getApplicationContext();
        application = app;
        readerApplication = app;
        readerApp = app;
        readApp = app;
        mCache = CacheManager.getInstance(app);
        dataCache = mCache;
        account = app.getAccount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 没有arguments时给空Bundle，子类可直接读取
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        readArguments(args);
        parseArguments(args);
        getBundleExtras(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 returns a null view and skips binding, so the fragment has no UI.
        View view = layoutId != 0 ? inflater.inflate(layoutId, container, false) : null;
        if (view != null) {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents();
        // 子类可能已在initViewsAndEvents里自行注册
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 列表类的presenter可能同步回调（先给缓存），要在列表视图就绪后创建
        initPresenter();
        setupViews();
        initData();
        initListeners();
        setupListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        onPreload();
        // Non-lazy fragments load here; lazy ones wait for dispatchVisible, e.g. a lazy page that
        // is already visible loads through the dispatchVisible call just below.
        if (!isLazyLoad()) {
            loadData();
        }
        if (getUserVisibleHint()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers may call this before the view exists; those calls are dropped, and
        // onActivityCreated checks the hint itself.
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            onUserInvisible();
            onInvisible();
        }
    }

    /** 用 hide/show 切换的Fragment（如首页底部标签）也按可见性回调 */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isPrepared) {
            return;
        }
        if (hidden) {
            onUserInvisible();
            onInvisible();
        } else {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        // First time: both first-visible hooks, then loadData when lazy; later times:
        // onUserVisible. onVisible runs in both cases.
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstVisible();
            onFirstUserVisible();
            if (isLazyLoad()) {
                loadData();
            }
        } else {
            onUserVisible();
        }
        onVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views bound in onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        releaseResources();
        // Unregisters only when isBindEventBus is true, even if a subclass registered on its own
        // in initViewsAndEvents.
        if (isBindEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // ---- 布局 ----
    protected int getLayoutId() {
        // Layout lookup falls through getLayoutId, getContentViewLayoutID and
        // getContentViewLayoutId; overriding any one supplies the layout, and 0 means none.
        return getContentViewLayoutID();
    }

    protected int getContentViewLayoutID() {
        return getContentViewLayoutId();
    }

    protected int getContentViewLayoutId() {
        return 0;
    }

    // ---- 参数 ----
    protected void readArguments(Bundle arguments) { }
    protected void parseArguments(Bundle arguments) { }
    protected void getBundleExtras(Bundle extras) { }

    // ---- 初始化、加载 ----
    protected void initPresenter() { }
    protected void initViewsAndEvents() { }
    protected void setupViews() { }
    protected void initData() { }
    protected void initListeners() { }
    protected void setupListeners() { }
    /**
     * Defaults to lazy, so loadData waits for the first visibility.
     */
    protected boolean isLazyLoad() { return true; }
    protected boolean isBindEventBus() { return false; }
    protected void onPreload() { }
    protected void loadData() { }
    protected void releaseResources() { }

    // ---- 可见性 ----
    protected void onFirstVisible() { }
    protected void onFirstUserVisible() { }
    protected void onUserVisible() { }
    protected void onUserInvisible() { }
    protected void onVisible() { }
    protected void onInvisible() { }

    // ---- 加载状态、提示（子类按需覆写） ----
    public void showLoading() { }
    public void hideLoading() { }
    public void showProgress() { }
    public void hideProgress() { }
    public void showRetry() { }
    public void showNetError() { }
    public void showError(String msg) { }
    public void showException(String msg) { }
    public void onLoadError(String msg) { }
    public void onRequestError(String msg) { }
    public void onRequestFailed() { }
    public void onDataLoading() { }
    public void onDataLoaded() { }
    public void onDataFailed() { }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void onMessage(String msg) {
        showToast(msg);
    }

    public void showToast(String msg) {
        // Skipped when called before onAttach has set context.
        if (context != null) {
            ToastUtil.showToast(context, msg);
        }
    }

    // ---- 账号 ----
    public Account getAccount() {
        // Falls back to the application singleton when the fragment is not yet attached.
        return app != null ? app.getAccount() : ReaderApplication.getInstance().getAccount();
    }

    public Account getAccountInfo() {
        return getAccount();
    }

    public Account getCurrentAccount() {
        return getAccount();
    }
}
