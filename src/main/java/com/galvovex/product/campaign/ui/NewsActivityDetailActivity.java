/*
 * Shows one campaign item in a WebView and drives its sign-up, comment, share and bookmark
 * actions. initView creates and configures the WebView. initData reads the intent extras into
 * activityBean, newsId and contentUrl, then calls setupWebView, which installs the page clients
 * and calls loadContent. loadContent creates the ActivityCollectService, starts it with this
 * screen as listener and callback, and asks for the comment count and bookmark state. onDataLoaded
 * keeps the detail response, recomputes whether sign-up is full, refreshes the join labels and
 * loads the local active.html template. The bookmark buttons share collectState, collected and
 * collecting, which the collect callbacks keep in step.
 */
package com.galvovex.product.campaign.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.VideoViewActivity;
import com.galvovex.product.helper.ArticleReadHelper;
import com.galvovex.product.common.PrefsHelper;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.bean.ActivityDetailResponse;
import com.galvovex.product.campaign.presenter.ActivityCollectService;
import com.galvovex.product.campaign.presenter.ActivityPresenter;
import com.galvovex.product.campaign.view.ActivityDetailView;
import com.galvovex.product.share.ShareManager;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.digital.utils.DigitalChecker;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.newsdetail.model.CommentCountLoader;
import com.galvovex.product.newsdetail.listener.CollectCallback;
import com.galvovex.product.newsdetail.listener.CollectListener;
import com.galvovex.product.provider.CollectProvider;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the detail view and both collect interfaces so that loadContent can register this
 * same instance as the collect service's listener and callback.
 */
public class NewsActivityDetailActivity extends BaseActivity implements
        ActivityDetailView, CollectCallback, CollectListener {
    /**
     * Created in code in initView rather than bound from the layout; onDestroy sets it to null,
     * which is why applyFontSize and loadTemplate check it first.
     */
    WebView webView;
    /**
     * Comment count passed in the extras; shown until loadCommentCount replaces it with a
     * non-empty server value.
     */
    int commentCount;
    protected Activity activity;
    // 内容地址
    private String contentUrl;
    // 分享地址
    private String shareUrl;
    private String username;
    private Account account;

    private SharedPreferences imagePrefs;

    @Bind(R.id.view_btn_left)
    LinearLayout backBtn;

    // 评论管理
    @Bind(R.id.comment_image)
    ImageView commentBtn;

    // 分享管理
    @Bind(R.id.btn_share)
    ImageView shareBtn;

    // 收藏按钮
    @Bind(R.id.view_btn_collect)
    ImageView collectBtn;

    // 取消收藏按钮
    @Bind(R.id.view_btn_collect_cancle)
    ImageView cancleCollectBtn;

    /**
     * 1 when the item is bookmarked, 0 when not; passed to submitCollect as the current state and
     * flipped by onCollectState and onCollectResult.
     */
    private int collectState;
    /**
     * Boolean mirror of collectState, read by onCollectResult to decide whether a successful call
     * added or removed the bookmark.
     */
    private boolean collected;

    @Bind(R.id.view_bottom_comment_num)
    TextView commentNumText;

    public String articleType;
    /**
     * Read from the "entryType" extra; 1 shows the commentActivity button and hides the comment
     * layout.
     */
    private int entryType;


    // 内容相应
    @Bind(R.id.ll_webview)
    FrameLayout mLayoutNewDetal;

    @Bind(R.id.content_init)
    View webViewInit;

    // 加载进度动画
    @Bind(R.id.content_init_progressbar1)
    View nfProgressBar;

    private ActivityPresenter presenter;

    private int newsId;
    private int columnId;

    //发表评论
    @Bind(R.id.comment_activity)
    TextView commentActivity;

    //报名按钮
    @Bind(R.id.join_activity)
    TextView joinActivity;

    @Bind(R.id.join_layout)
    FrameLayout joinLayout;

    @Bind(R.id.join_icon)
    ImageView joinIcon;


    ActivityCollectService collectService;
    private String fullNodeName;
    /**
     * Numeric source code sent to CommentActivity and to the comment count request.
     */
    private int sourceId = 6;
    private SharedPreferences readerPrefs;
    private int retryCount = 0;

    public int fontSize = 0;
    private boolean webViewVisible = true;
    /**
     * Source type sent with comment, bookmark and bookmark-state requests.
     */
    private String sourceType = "6";
    private String altSourceType = "7";

    private ActivityBean activityBean;
    /**
     * Static, so it outlives this instance; loadTemplate rebuilds it from the files directory on
     * every call.
     */
    private static String templateUrl = "";

    private Window window;

    private WindowManager.LayoutParams layoutParams;

    private PopupWindow popupWindow;
    private ActivityDetailResponse detailResponse;
    /**
     * Stays false until checkRegistrationFull runs, so before detail data arrives an ongoing
     * campaign shows as open for sign-up.
     */
    private boolean registrationFull;

    /**
     * Prompts for the sign-up form, fixed in the constructor.
     */
    private final String phoneEmptyTip;
    private final String nameEmptyTip;
    private final String phoneFormatTip;

    public NewsActivityDetailActivity() {
        phoneEmptyTip = "请输入手机号";
        nameEmptyTip = "请输入姓名";
        phoneFormatTip = "手机号码格式错误";
    }

    /**
     * Must run before initData reaches setupWebView, which dereferences the webView created here.
     */
    @Override
    protected void initView() {
        window = getWindow();
        layoutParams = window.getAttributes();
        presenter = new ActivityPresenter(this, readerApp);
        imagePrefs = getSharedPreferences("sharedImagePath", MODE_PRIVATE);
        userAccount = getAccountInfo();
        if (userAccount != null) {
            if (userAccount.getMember() != null) {
                username = userAccount.getMember().getUsername();
            }
        }

        activity = this;
        mContext = this;
        // 实例化对象，判断用户是否登录
        account = getAccountInfo();

        webView = new WebView(this);
        mLayoutNewDetal.addView(webView);

        // 设置正文字体
        int screenDensity = getResources().getDisplayMetrics().densityDpi;
        // Picks the default zoom from screen density: low density gives CLOSE, medium gives
        // MEDIUM, high gives FAR, and any other density, such as 320 dpi, keeps the MEDIUM
        // default.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }

        // These two setters exist only from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript is required because applyFontSize and setupWebView call page functions
        // through javascript: URLs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // Skips the HTTP cache so every load asks the network for the page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultZoom(zoomDensity);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webView.setScrollbarFadingEnabled(false);

        // The click handlers send users without isUpgraded to the login screen; only users with it
        // set get the browse task submitted.
        if (ReaderApplication.isUpgraded) {
            // 浏览内容，提交任务到服务器
            readerApp.taskSubmitter.submitTask(mContext,
                    TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        }

    }

    @Override
    protected void initData() {
        mContext = this;
        // 获取参数，并且设置参数对应的属性
        Intent requestIntent = getIntent();
        // Replaces the incoming intent's data and action with the bookmark provider URI and an
        // INSERT action.
        requestIntent.setData(CollectProvider.CONTENT_URI);
        requestIntent.setAction("android.intent.action.INSERT");
        readerApp = (ReaderApplication) getApplication();
        readerPrefs = getSharedPreferences("readerMsg", MODE_PRIVATE);

        // The extras bundle and its "data" entry are required; a missing bundle or bean fails on
        // the next dereference.
        Bundle bundle = requestIntent.getExtras();

        this.newsId = bundle.getInt("theNewsID");

        // 获取fullNodeName
        this.fullNodeName = bundle.getString("fullNodeName");
        // Defaults to 0 when the extra is absent, and the count is shown straight away.
        commentCount = bundle.getInt("thecommentCount", 0);

        commentNumText.setText(commentCount + "");
        entryType = bundle.getInt("entryType");

        articleType=bundle.getString("articleType");


        if (entryType == 1) {
            commentActivity.setVisibility(View.VISIBLE);
            findViewById(R.id.comment_layout).setVisibility(View.GONE);
        }

        // Must be an ActivityBean; updateJoinStatus reads its status before any server data has
        // loaded.
        activityBean = (ActivityBean) bundle.getSerializable("data");
        updateJoinStatus();

        // With no content URL in the bean, one is built from the global address, site and file id,
        // for example fileId 42 gives "...detailActivity?siteID=<site>&fileId=42&time=<ms>", and
        // the time parameter makes each request URL distinct.
        if (StringUtils.isBlank(activityBean.getTheContentUrl())) {
            contentUrl = readerApp.globalAddress + "detailActivity?siteID=" + ReaderApplication.siteId + "&fileId=" + activityBean.getFileId() + "&time=" + System.currentTimeMillis();
        } else {
            contentUrl = activityBean.getTheContentUrl();
        }
        shareUrl = bundle.getString("theShareUrl");
        columnId = bundle.getInt("columnId");
        bundle.containsKey("thecommentCount");
        Log.i("NewsActivityDetailActivity", "NewsContentViewActivity==theNewsID=initParams="
                + this.newsId + "");
        // Re-reads the same key and keeps the earlier value when this one is blank.
        String tmpNodeName = bundle.getString("fullNodeName");
        if (!StringUtils.isBlank(tmpNodeName)) {
            this.fullNodeName = tmpNodeName;
        }

        // 恢复字体
        currentFontSize = readerPrefs.getInt("contentViewFontSize", fontSize);

        // Progress shown and content hidden until onPageFinished reverses both; currentFontSize
        // read just above is overwritten by restoreFontSize once a page finishes.
        showProgress(true);
        showContent(false);

        setupWebView(0);


    }

    /**
     * Maps statusIndex to the join labels: 0 means not started, 2 means ended, and any other value
     * counts as open, which is then split by registrationFull. Every blocked state gets a gray
     * background, and only the open state gets the theme color. Called from initData and again
     * from onDataLoaded once capacity is known.
     */
    private void updateJoinStatus() {

        if (activityBean.getStatusIndex() == 0) {   //未开始
            joinIcon.setVisibility(View.GONE);
            joinActivity.setText("活动未开始");
            commentActivity.setText("活动未开始");
            joinLayout.setBackgroundResource(R.color.gray);
        } else if (2 == activityBean.getStatusIndex()) { //已结束
            joinIcon.setVisibility(View.GONE);
            joinActivity.setText("活动已结束");
            commentActivity.setText("活动已结束");
            joinLayout.setBackgroundResource(R.color.gray);
        } else {
            if (registrationFull) {     //满员啦
                joinIcon.setVisibility(View.GONE);
                joinActivity.setText("报名人数已满");
                commentActivity.setText("报名人数已满");
                joinLayout.setBackgroundResource(R.color.gray);
            } else {  //可以报名
                joinIcon.setVisibility(View.GONE);
                joinActivity.setText("我要报名");
                commentActivity.setText("我要报名");
                joinLayout.setBackgroundResource(R.color.theme_color);
            }
        }

    }


    /**
     * One handler serves all seven bound controls; share, comment and join each skip repeated taps
     * through their own fast-click guards.
     */
    @OnClick({R.id.btn_share, R.id.comment_image, R.id.join_activity, R.id.view_btn_collect, R.id.view_btn_collect_cancle, R.id.view_btn_left, R.id.comment_activity})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.view_btn_left:
                // Back walks the WebView's history first and closes the screen only when no
                // earlier page remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;

            case R.id.btn_share:
                if (DigitalChecker.isFastDoubleClick()) {
                    return;
                }
                // Passes no platform, leaving the choice of target to ShareManager.
                shareNews(null);
                break;

            case R.id.comment_image:
                if (DigitalChecker.isFastDoubleClick()) {
                    return;
                }

                openComment(false);
                break;

            case R.id.view_btn_collect:
            // Both buttons send the same request; collectState tells the service the current
            // state, and collecting blocks a second request until onCollectResult clears it.
            case R.id.view_btn_collect_cancle:  //收藏
                if (ReaderApplication.isUpgraded) {
                    if (!collecting) {
                        collecting = true;
                        collectService.submitCollect(readerApp.serverAddress, ReaderApplication.siteId, sourceType, newsId, collectState, activityBean.imageUrl);
                    } else {
                        ToastUtil.showToast(mContext, "正在处理请稍后");
                    }

                } else {
                    Intent mIntent0 = new Intent(mContext,
                            NewLoginActivity2.class);
                    startActivity(mIntent0);
                }
                break;

            case R.id.join_activity:
                if (NewsNavigator.isFastClick()) {
                    return;
                }
                // Users without isUpgraded are sent to login; openJoin checks the same flag again.
                if (!ReaderApplication.isUpgraded) {
                    ToastUtil.showToast(this, "请先登录");
                    Intent personalIntent2 = new Intent(this,
                            NewLoginActivity2.class);
                    startActivity(personalIntent2);
                } else {
                    openJoin();
                }
                break;

        }
    }


    // 评论管理
    public void openComment(boolean sendMessage) {
        // Opens the comment screen for this item; sendMessage becomes the "isInput" flag, while
        // type is always 0 and isPdf is always false.
        Intent mIntent2 = new Intent(mContext, CommentActivity.class);
        Bundle mBundle2 = new Bundle();
        mBundle2.putBoolean("isInput", sendMessage);
        mBundle2.putInt("newsid", newsId);
        mBundle2.putInt("source", sourceId);//6
        mBundle2.putString("sourceType", sourceType);//6
        mBundle2.putString("imageUrl", activityBean.getImageUrl());
        mBundle2.putString("title", activityBean.getTitle());
        mBundle2.putInt("type", 0);
        mBundle2.putBoolean("isPdf", false);
        mBundle2.putString("fullNodeName", fullNodeName);
        mIntent2.putExtras(mBundle2);
        startActivity(mIntent2);
    }


    /**
     * Opens JoinActivity only when statusIndex is exactly 1 and registration is not full. Status 0
     * shows a not-started toast, and every other status shows the ended toast.
     */
    private void openJoin() {
        if (ReaderApplication.isUpgraded) {
            Toast.makeText(this, "我要报名", Toast.LENGTH_SHORT);
            if (1 == activityBean.getStatusIndex()) {
                if (registrationFull) {//满员了
                    Toast.makeText(this, "报名人数已满", Toast.LENGTH_SHORT).show();
                } else {
                    // JoinActivity receives the bean, the article id, this device's id and the
                    // bean's share URL and title.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", activityBean);
                    bundle.putInt("articleId", newsId);
                    bundle.putString("deviceId", CommonUtil.getDeviceId(mContext));
                    bundle.putString("articleUrl", activityBean.getShareUrl());
                    bundle.putString("articleTitle", activityBean.getTitle());
                    intent.putExtras(bundle);
                    intent.setClass(mContext, JoinActivity.class);
                    startActivity(intent);
                }

            } else if (activityBean.getStatusIndex() == 0) {
                Toast.makeText(this, "活动还没开始", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "活动已结束", Toast.LENGTH_SHORT).show();
            }

        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, NewLoginActivity2.class);
            startActivity(intent);
        }
    }


    /**
     * Resets the WebView to a hidden state behind the loading placeholder, installs the chrome and
     * page clients, then calls loadContent to fetch the data that later loads the template.
     */
    private void setupWebView(int startWebViewHeight) {
        webView.clearCache(true);
        webView.setVisibility(View.INVISIBLE);
        webViewInit.setVisibility(View.VISIBLE);
        // Fires on every load that reaches 100 percent, including the template load from
        // onDataLoaded, so the read is recorded and the font reapplied after each one.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int percent) {
                if (percent == 100) {
                    ArticleClickStat.getInstance(readerApp).recordRead(newsId + "",
                            fullNodeName);
                    webViewInit.setVisibility(View.GONE);
                    // The WebView is shown only while webViewVisible is true, but the placeholder
                    // is hidden either way.
                    if (webViewVisible) {
                        webView.setVisibility(View.VISIBLE);
                    }

                    // 恢复字体
                    restoreFontSize();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // A failed load brings the placeholder back and hides the WebView until a later load
            // reaches 100 percent.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webViewInit.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            // Always returns true, so the WebView never navigates by itself. Web URLs and file
            // URLs under the app files directory are reloaded here on purpose, and the checks
            // below still run on them. For web URLs, handleCustomUrl returns true after decoding,
            // so only non-web URLs reach the video branch.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("NewsActivityDetailActivity", "shouldOverrideUrlLoading url = " + url);
                if (StringUtils.isBlank(url)) {
                    return true;
                }
                // A file URL is reloaded only when isInsideFilesDir resolves its path inside the
                // app's files directory.
                if (url.startsWith("http://") || url.startsWith("https://")
                        || (url.startsWith("file://") && isInsideFilesDir(url))) {
                    Log.i("NewsActivityDetailActivity", "NewsActivityDetailActivity-shouldOverrideUrlLoading-url-" + (url));
                    webView.loadUrl(url);
                }

                // "wechatmoments" is tested before "wechat" because the shorter name is a
                // substring of the longer one and would catch both.
                if (url.contains("share://")) {
                    if (url.contains("wechatmoments")) {
                        shareNews(WechatMoments.NAME);

                    } else if (url.contains("wechat")) {

                        shareNews(Wechat.NAME);

                    } else if (url.contains("qzone")) {

                        shareNews(QZone.NAME);

                    } else if (url.contains("sinaweibo")) {

                        shareNews(SinaWeibo.NAME);

                    }

                    return true;
                }

                // Dial and map links written as JSON in the URL are consumed here before the video
                // check.
                if (true == handleCustomUrl(url)) {
                    return true;
                }
                // 处理视频播放逻辑
                if (url.contains("video")) {

                    if (url.indexOf("http") != -1) {
                        Uri.parse(url
                                .substring(url.indexOf("http")));
                        Intent intent = new Intent();
                        intent.setClass(NewsActivityDetailActivity.this,
                                VideoViewActivity.class);
                        intent.putExtra("url",
                                url.substring(url.indexOf("http")));
                        startActivityForResult(intent, 202);
                    } else {
                        ToastUtil.showToast(mContext, "视频路径或格式错误");
                    }
                }
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showProgress(false);
                showContent(true);
            }
        });
        webView.setOnTouchListener(new TouchListener());
        if (webView != null) {
            webView.loadUrl("javascript:funFromjs()");
        }
        loadContent();
    }

    /**
     * 保存字体大小
     */
    @Override
    protected void saveFontSize(int fontSize) {
        // 保存字号
        HashMap<String, Object> mapData = new HashMap<String, Object>();
        // Writes the size to two stores: the preferences key read by initData, and a cache entry
        // keyed per site, such as "detailFontSize_siteID_3" for site 3, which restoreFontSize
        // reads.
        mapData.put("contentViewFontSize",
                fontSize);
        PrefsHelper.saveAll(readerPrefs, mapData);
        CacheManager.getInstance(this).put("detailFontSize_siteID_" + ReaderApplication.siteId, fontSize + "");
    }

    /**
     * 恢复保存的字体大小
     */
    protected void restoreFontSize() {
        // Reads only the per-site cache entry. Null, empty or "null" fall back to 0, and any other
        // text is passed to Integer.parseInt, which throws NumberFormatException if it is not a
        // number.
        String fontSize = CacheManager.getInstance(this).get("detailFontSize_siteID_" + ReaderApplication.siteId);
        if (fontSize != null && !"".equalsIgnoreCase(fontSize) && !"null".equalsIgnoreCase(fontSize)) {
            currentFontSize = Integer.parseInt(fontSize);
        } else {
            currentFontSize = 0;
        }
        applyFontSize(currentFontSize);
    }

    /**
     * 应用字体大小
     */
    @Override
    protected void applyFontSize(int fontSize) {
        // Calls the page's changeFontSize function with the size quoted as a string, so 2 becomes
        // javascript:changeFontSize('2'); this only has an effect if the loaded page defines that
        // function.
        if (webView != null) {
            webView.loadUrl("javascript:changeFontSize('" + fontSize + "')");
        }
    }

    /**
     * Share and click statistics are recorded on every call, but the share sheet opens only after
     * onDataLoaded has stored detailResponse, so taps before that only count.
     */
    public void shareNews(String platform) {

        // 统计点击次数
        ArticleClickStat.getInstance(readerApp).recordShare(newsId + "", fullNodeName);
        EventTracker.getInstance(readerApp).trackShare(newsId + "", fullNodeName);

        if (detailResponse != null) {

            readerApp.shareUrl = null;
            String tURL = activityBean.getShareUrl();
            ReaderApplication.getInstance().shareUrl = shareUrl + "?type=detailActivity&fileId=" + newsId + "&colID=" + columnId;
            String title = detailResponse.title;
            if (detailResponse.subtitle != null) {
                try {
                    detailResponse.subtitle.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The link actually shared is the bean's share URL in tURL; the title, content and
            // image come from detailResponse.
            ShareManager.getInstance(this).share(detailResponse.title, detailResponse.content, "",
                    detailResponse.imageUrl, tURL, platform);

        }
    }


    // 处理页面中的地图和电话链接
    private boolean handleCustomUrl(String url) {
        String decodedUrl = decodeUrl(url);
        String tURL = decodedUrl.replace("file:///", "");
        Intent intent;
        // Web links are reported as handled here; shouldOverrideUrlLoading has already loaded
        // them.
        if (decodedUrl.startsWith("http")) {
            return true;
        }

        JSONObject json1 = null;
        String number = null;
        String defaultMap = null;
        // getString throws when a key is absent, and each failure is caught, leaving that value
        // null.
        try {
            json1 = new JSONObject(tURL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json1 == null) {
            return false;
        }

        try {
            defaultMap = json1.getString("map");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            number = json1.getString("numbers");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (defaultMap != null) {
            return true;
        } else if (number != null) {
            // ACTION_DIAL only fills in the dialer; the user still has to place the call.
            String[] a2 = number.split(",");
            intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + a2[0]));
            startActivity(intent);
            return true;

        } else {
            return false;
        }

    }

    /**
     * Canonical paths resolve ".." and symbolic links, so ".../files/../x" is compared by its real
     * location. Requiring base plus a separator rejects a sibling such as ".../files2". An
     * unresolvable path or an IOException returns false.
     */
    private boolean isInsideFilesDir(String url) {
        try {
            String path = Uri.parse(url).getPath();
            if (path == null) {
                return false;
            }
            String base = getFilesDir().getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Decodes as UTF-8, which also turns "+" into a space. If the encoding is unsupported it
     * returns "", which handleCustomUrl then rejects as non-JSON.
     */
    private String decodeUrl(String url) {
        String s = "";
        try {
            s = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Builds a new ActivityCollectService on each call; the bookmark buttons later use this same
     * instance. It is started only when the network is up and contentUrl is not blank, while the
     * comment count and bookmark state are requested in every case.
     */
    private void loadContent() {

        cacheNewsDetail();
        collectService = new ActivityCollectService(221, newsId, contentUrl);
        if (InfoHelper.checkNetWork(mContext)) {

            // 获取数据并显示
            if (!StringUtils.isBlank(contentUrl)) {

                collectService.setCollectListener((CollectListener) this);
                collectService.setCollectCallback((CollectCallback) this);
                collectService.start();
            }
        }
        loadCommentCount();
        loadCollectStatus();

    }

    /**
     * The answer arrives through onCollectStart and onCollectState.
     */
    private void loadCollectStatus() {
        // 查询当前文章的收藏状态
        collectService.loadCollectState(readerApp.serverAddress, newsId, ReaderApplication.siteId, sourceType);
    }

    /**
     * A non-empty result replaces the count, an empty one keeps the count from the extras, and a
     * failure shows "0".
     */
    public void loadCommentCount() {
        String readsUrl = readerApp.globalAddress;

        // 加载评论数量
        CommentCountLoader.getInstance().loadCommentCount(readsUrl,
                newsId, sourceId, new ResultCallback<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        if (result != null && result.length() > 0) {
                            commentNumText.setText(result);
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        if (commentNumText != null) {
                            commentNumText.setText("0");
                        }
                    }
                });
    }

    /**
     * 离线缓存
     */
    private void cacheNewsDetail() {
        // Offline caching runs only when ArticleReadHelper.shouldCache allows it.
        if (ArticleReadHelper.shouldCache(mContext)) {
            ArticleReadHelper.cacheArticle(activity, mContext, newsId);
        }
    }

    /**
     * Nothing is restored; each launch rebuilds its state from the intent extras.
     */
    @Override
    protected void restoreState(Bundle b) {

    }

    /**
     * 设置进度动画是否显示
     */
    @Override
    public void showProgress(boolean visible) {
        // Toggled by initData before loading and by onPageFinished afterwards.
        nfProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showContent(boolean visible) {
        mLayoutNewDetal.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Expects an ActivityDetailResponse. The start and end times are copied into the bean, and
     * capacity is checked before updateJoinStatus so the labels use the new registrationFull
     * value.
     */
    @Override
    public void onDataLoaded(Object data) {
        this.detailResponse = (ActivityDetailResponse) data;
        //更新活动开始和结束的时间
        activityBean.setStartTime(detailResponse.startTime);
        activityBean.setEndTime(detailResponse.endTime);

        checkRegistrationFull();
        updateJoinStatus();
        loadTemplate();

    }

    /**
     * Sign-up counts as full when participators are at least the target, so a target of "50" is
     * full at 50 and still open at 49. A null or non-numeric target is caught and leaves the
     * previous flag unchanged.
     */
    private void checkRegistrationFull() {
        try {
            int targetNum = Integer.parseInt(detailResponse.targetNum);
            if (targetNum > detailResponse.participatorNum) {
                registrationFull = false;
            } else {
                registrationFull = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the active.html template from the app's files directory as a file URL, which
     * isInsideFilesDir accepts, so links inside it can load other pages in that folder.
     */
    private void loadTemplate() {
        String fileDir = ("file://" + getApplicationContext().getFilesDir()
                + "/FounderReader/localClientTemplate/");
        String templateName = "active.html";
        templateUrl = fileDir + templateName;

        if (webView != null) {
            if (templateUrl != null && !templateUrl.trim().equals("")) {
                Log.i("NewsActivityDetailActivity", "NewsActivityDetailActivityTEMPLATE_URL===" + templateUrl);
                webView.loadUrl(templateUrl);

            }
        }
    }

    /**
     * The load callbacks from here to onItemClick do nothing; progress and errors are shown only
     * through the WebView clients.
     */
    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadSuccess(String newsUrl) {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onError(boolean canRetry, Throwable e) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onWarning(String msg) {

    }

    @Override
    public void onLoadFailed(String msg) {

    }

    public void onItemClick(View view) {

    }


    /**
     * The WebView's views are removed and it is destroyed after the superclass call, then set to
     * null so the null checks elsewhere skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

    }

    /**
     * Both bookmark buttons stay unclickable until onCollectState reports the state.
     */
    @Override
    public void onCollectStart() {
        collectBtn.setClickable(false);
        cancleCollectBtn.setClickable(false);
    }

    /**
     * Re-enables both buttons and shows exactly one of them: the cancel button when bookmarked,
     * the bookmark button otherwise.
     */
    @Override
    public void onCollectState(boolean collected) {

        collectBtn.setClickable(true);
        cancleCollectBtn.setClickable(true);

        if (collected) {
            this.collected = true;
            this.collectState = 1;
            collectBtn.setVisibility(View.GONE);
            cancleCollectBtn.setVisibility(View.VISIBLE);
        } else {
            this.collected = false;
            this.collectState = 0;
            collectBtn.setVisibility(View.VISIBLE);
            cancleCollectBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Only the literal "true" counts as success, and success flips the state opposite to the
     * previous collected value. Any other result keeps the state and shows an error toast.
     * collecting is cleared in every case so the buttons accept a new request.
     */
    @Override
    public void onCollectResult(String result) {
        if (!StringUtils.isBlank(result) && "true".equals(result)) {
            // 统计收藏成功的文章
            ArticleClickStat.getInstance(readerApp).recordCollect(newsId + "",
                    fullNodeName);
            // The collect statistic above is also recorded when the bookmark is removed.
            if (collected) {//已经收藏，取消收藏成功
                ToastUtil.showToast(mContext, "已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                cancleCollectBtn.setVisibility(View.GONE);
                this.collected = false;
                this.collectState = 0;
            } else {//还没有收藏，开始收藏
                ToastUtil.showToast(mContext,
                        "已成功收藏，可到 我的>关收藏 查看。");
                collectBtn.setVisibility(View.GONE);
                cancleCollectBtn.setVisibility(View.VISIBLE);
                this.collected = true;
                this.collectState = 1;
            }
        } else {
            ToastUtil.showToast(mContext, "收藏接口异常");
        }

        collecting = false;
    }

    /**
     * Set by the bookmark click and cleared only in onCollectResult.
     */
    private boolean collecting = false;

    /**
     * An empty result shows the failure toast. "true" closes the sign-up popup if it is open and
     * confirms, "false" shows a system error, and any other string is ignored.
     */
    @Override
    public void onSubmitResult(String result) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            switch (result) {
                case "true":
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "成功参加活动", Toast.LENGTH_SHORT).show();
                    break;

                case "false":
                    Toast.makeText(getApplicationContext(), "系统错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Keeps the base class's title bar visible.
     */
    @Override
    protected boolean isTitleBarHidden() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_detail;
    }


    /**
     * Title shown in that bar.
     */
    @Override
    protected String getTitleText() {
        return "活动详情";
    }


    /**
     * The screen's own back button is handled in OnClick through view_btn_left.
     */
    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    /**
     * Extras are read in initData instead.
     */
    @Override
    protected void initExtras() {

    }


}
