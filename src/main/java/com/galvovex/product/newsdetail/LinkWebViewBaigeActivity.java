/*
 * Shows a link inside an in-app WebView held in a layout frame, with back, close and share
 * buttons. readArguments stores the bundle values first. initData then rewrites url and shareUrl
 * for vote and invitation pages, creates the WebView and applies its settings. loadPage installs
 * the final WebViewClient and loads the page. Sharing records statistics and hands ShareManager a
 * link that carries siteID. Pause, resume and destroy are forwarded to the WebView, which only
 * exists once initData has run.
 */
package com.galvovex.product.newsdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.share.ShareManager;
import com.galvovex.product.home.controller.InviteHelper;
import com.galvovex.product.home.view.StringSelectListener;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.EventTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 应用内WebView页面
 */
public class LinkWebViewBaigeActivity extends BaseActivity implements StringSelectListener {
    private String TAG = "LinkWebViewActivity";

    @Bind(R.id.fl_web_view)
    FrameLayout flWebView;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.img_close)
    ImageView imgClose;
    @Bind(R.id.img_share)
    ImageView imgShare;


    private WebView webView;
    private String url;
    private String title;
    private String shareUrl;
    private String uid;
    /**
     * Stays "-1" in the invitation share URL when no member is logged in.
     */
    private String memberUid = "-1";//用户sso
    private String nickname;
    private String imageUrl;
    private int newsId;
    private String fullNodeName;
    /**
     * Kept as text: only the exact value "false" hides the share button, and null or any other
     * value shows it.
     */
    private String isHasShare;
    
    private String columnId;
    private InviteHelper inviteHelper;


    @OnClick({R.id.img_back, R.id.img_close, R.id.img_share})
    public void onClick(View view) {
        // Back first steps through the WebView's own history and closes the activity only when
        // there is nothing left to go back to.
        switch (view.getId()) {
            case R.id.img_back://后退
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.img_close://关闭WebViewActivity
                finish();
                break;
            case R.id.img_share://分享
                onShareClick();
                break;
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // A missing string key gives null. initData calls url.contains, so the bundle must carry
        // "URL".
        url = bundle.getString("URL");
        title = bundle.getString("title");
        // An absent key gives 0, which then appears as the news ID in statistics and share links.
        newsId = bundle.getInt("theNewsID");
        imageUrl = bundle.getString("imageUrl2");
        fullNodeName = bundle.getString("fullNodeName");
        isHasShare = bundle.getString("isHasShare");
        shareUrl = bundle.getString("shareUrl");
        uid = bundle.getString("uid");
        columnId = bundle.getString("columnId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.link_webview_activity;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        
        //初始化数据
        inviteHelper = new InviteHelper(context, appContext, this);

        // The uid is appended raw, so the link must end where its value belongs. For example, with
        // uid "42" from the bundle, "...vote.html?vType=1&uid=" becomes "...&uid=42".
        if (url.contains("vote.html?")) {
            if (!StringUtils.isBlank(uid)) {
                url = url + uid;
            } else {
                // Takes the link's vType parameter. For example, "...vote.html?vType=0&uid=" yields
                // "0". Only "0" leads to the login check below.
                String uid_xdz = Uri.parse(url).getQueryParameter("vType");
                if (uid_xdz!=null && uid_xdz.equals("0")) {
                    // A user who is not logged in is sent to the login screen. Returning here
                    // skips creating the WebView, so loadPage must not run for this finished
                    // activity.
                    if (!ReaderApplication.isUpgraded) {
                        Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this,NewLoginActivity2.class));
                        finish();
                        return;
                    }
                    // Without an account or member, url is loaded with nothing appended.
                    Account account1 = ReaderApplication.getInstance().getAccount();
                    if (account1 != null && account1.getMember() != null) {
                        uid = account1.getMember().getUserid();
                        url = url + uid;
                    }
                }
            }
        }

        if (url.contains("invite/inviteIndex.html")) {
            Account account1 = ReaderApplication.getInstance().getAccount();
            // Without an account, uid keeps its bundle value, and string concatenation writes a
            // null uid as "null".
            if (account1 != null &&  account1.getMember() != null) {
                uid = account1.getMember().getUserid();
                memberUid = account1.getMember().getUid();
            }
            shareUrl = "http://app.news.example/share/invitationHtml.html?uid=" + uid +"&siteID="+ ReaderApplication.siteId
                    + "&ssoid=" + memberUid;
            // InviteHelper was built with this activity as its third argument; onSelected is this
            // class's StringSelectListener callback.
            inviteHelper.inviteUser(uid);
        }

        // Share is hidden only for the exact string "false"; close is always shown.
        if (isHasShare != null && isHasShare.equals("false")) {
            imgShare.setVisibility(View.GONE);
        } else {
            imgShare.setVisibility(View.VISIBLE);
        }

        imgClose.setVisibility(View.VISIBLE);

        // The WebView is built in code rather than in the layout, and onDestroy takes it out of
        // its parent and destroys it.
        webView = new WebView(this);
        flWebView.addView(webView);
        
        configWebSettings();
    }

    @Override
    protected void loadPage() {
        Log.i(TAG, TAG+"-url-:"+url);

        Map<String, String> map = new HashMap<>();
        map.put("Access-Control-Allow-Origin", "*");
        map.put("Access-Control-Allow-Headers", "X-Requested-With");
        map.put("Access-Control-Allow-Methods", "GET,POST,OPTIONS");
        // From API 16 the setter is called directly. Below that it is looked up by reflection, and
        // any reflection failure only prints a stack trace while the page still loads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        } else {
            try {
                Method m = webView.getSettings().getClass().getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // A WebView keeps one WebViewClient, so this replaces the one set in configWebSettings.
        // It extends LinkWebViewClient, so that link handling still applies after loadPage.
        webView.setWebViewClient(new LinkWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getHitTestResult();
                // A non-empty URL stops the current load and is handled by LinkWebViewClient.
                if (!TextUtils.isEmpty(url)) {
                    webView.stopLoading();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Loads the url that initData may have rewritten for vote or invitation pages.
        webView.loadUrl(url);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void configWebSettings() {
        // JavaScript, database and DOM storage are turned on so the page's scripts and web storage
        // work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check and
        // the NewApi suppression.
        if (CommonUtil.isAndroidAbove41()) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A wide viewport plus overview mode makes the page's layout width fit the screen width
        // when it first loads.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        
        webView.setWebViewClient(new LinkWebViewClient());
        // The progress client stays; the link client is replaced in loadPage.
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * 自定义WebChromeClient，显示加载进度
     */
    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is visible for any progress below 100, for example 35, and disappears only
            // at exactly 100.
            if (newProgress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }
    }

    private class LinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, TAG+"-shouldOverrideUrlLoading-url-"+url);

            // Every URL is handled here and true is always returned, so the WebView never
            // navigates on its own. The activation link closes the activity, and a URL ending in
            // ".apk" goes to an ACTION_VIEW intent. Any http or https URL loads in this WebView,
            // and other schemes are dropped.
            if (url.contains("jihuochenggong:///")) {
                finish();
            } else if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    @Override
    public boolean canScroll(float dx, float dy) {
        // Always returns false, whatever the offsets.
        return false;
    }

    @Override
    public void onSelected(String result) {
        // Name and uid are read fresh from the current account each time. A blank result leaves
        // the title unchanged; otherwise the title becomes invitation text that carries the
        // nickname and the code.
        Account account1 = ReaderApplication.getInstance().getAccount();
        if (account1 != null &&  account1.getMember() != null) {
            nickname = account1.getMember().getNickname();
            uid = account1.getMember().getUserid();
        }
        if (!StringUtils.isBlank(result)) {
            title = nickname + "邀请您下载示例新闻客户端，邀请码为" + result;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The share button is made clickable again each time the activity returns to the
        // foreground.
        imgShare.setClickable(true);
        // Forwards the lifecycle so the WebView pauses and resumes its own work along with the
        // activity.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs in order: empty the frame, clear the WebView's cache and history, detach
        // it from any parent, and destroy it last.
        if (flWebView != null) {
            flWebView.removeAllViews();
        }
        flWebView.destroyDrawingCache();
        if (webView != null) {
            webView.destroyDrawingCache();
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        System.gc();
    }

    public void onShareClick() {
        // A null result shares whatever title the page currently has.
        share(null);
    }

    public void share(String result) {
        // Statistics are recorded before the share, with newsId turned into a string.
        ArticleClickStat.getInstance(appContext).recordShare("" + newsId, fullNodeName);//分享单独统计
        EventTracker.getInstance(appContext).trackShare("" + newsId, fullNodeName);

        // This global value is set apart from the link shared below. For example, newsId 12 and
        // columnId "3" give shareUrl + "?type=detailVideo&fileId=12&colID=3".
        ReaderApplication.getInstance().shareUrl = shareUrl + "?type=detailVideo&fileId=" + newsId + "&colID=" + columnId;
        // With siteId 1, a shareUrl without a query becomes shareUrl + "?siteID=1". One that already
        // carries siteID is shared as it is; without a shareUrl the page itself is shared.
        String link = StringUtils.isBlank(shareUrl) ? url : shareUrl;
        // A link that already has a query gets "&" instead of "?": "a.html?x=1" becomes
        // "a.html?x=1&siteID=1".
        if (!link.contains("siteID=")) {
            link += (link.contains("?") ? "&" : "?") + "siteID=" + ReaderApplication.siteId;
        }
        // The title may hold the invitation text set by onSelected.
        ShareManager.getInstance(context).share(title, "", "", imageUrl, link, result);
    }
}
