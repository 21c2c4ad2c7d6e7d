/*
 * Shows a web page from the launch arguments in a code-built WebView, with the passed-in title
 * shown in a header TextView and back, close, header-back and share buttons. readArguments fills
 * the fields, and setupViews sets the header, rewrites url, userId and shareUrl for vote and
 * invite pages, sets button visibility, and creates and configures the WebView. loadPage uses that
 * WebView, so it must run after setupViews. LinkWebViewClient routes every tapped link,
 * ProgressChromeClient toggles the progress bar, and share() hands title, image and a link with a
 * siteID parameter to ShareManager.
 */
package com.galvovex.product.newsdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.home.controller.InviteHelper;
import com.galvovex.product.home.view.StringSelectListener;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.share.ShareManager;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.EventTracker;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * url, userId, shareUrl and title may be rewritten by setupViews and onSelected after
 * readArguments, so share() sends their latest values.
 */
public class LinkWebViewActivityXzYhtk extends BaseActivity implements StringSelectListener {
    private String url;
    private String title;
    private int newsId;
    private String imageUrl;
    private String nodeName;
    private String hasShare;
    private String shareUrl;
    private String userId;
    @Bind(R.id.fl_web_view)
    FrameLayout flWebView;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.img_share)
    ImageView imgShare;
    @Bind(R.id.img_close)
    ImageView imgClose;
     @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_home_title)
    TextView tvtile;
    /**
     * A fixed string, so this screen logs under the same tag as LinkWebViewActivity.
     */
    private String tag = "LinkWebViewActivity";
    private WebView webView;
    //邀请cxt
    private InviteHelper presenter;
    private String nickname;
    private String ssoId = "-1";

    @Override
    protected boolean shouldShowBack() {
        return false;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Missing keys give null strings and a 0 newsId. url is used with no null check in
        // setupViews, so "URL" must be supplied.
        url = arguments.getString("URL");
        title = arguments.getString("title");
        newsId = arguments.getInt("theNewsID");
        imageUrl = arguments.getString("imageUrl2");
        nodeName = arguments.getString("fullNodeName");
        hasShare = arguments.getString("isHasShare");
        shareUrl = arguments.getString("shareUrl");
        userId = arguments.getString("uid");
    }

    @Override
    protected void setupViews() {
        // The header shows the title as passed in; a later change to title by onSelected affects
        // only sharing, not this text.
        tvtile.setText(title);
        presenter = new InviteHelper(context, application, this);
        // A vote link gets a user id appended to its raw end. For example,
        // "vote.html?vType=0&uid=" with a passed-in uid "42" ends in "&uid=42".
        if (url.contains("vote.html?")) {
            String vType = "";
            if (!StringUtils.isBlank(userId)) {
                url += userId;
            }else{
                // vType is the link's vType parameter: "...vType=0&uid=" yields "0"; a link
                // without one yields null.
                vType = Uri.parse(url).getQueryParameter("vType");
                if (vType!= null && vType.equals("0")){
                    // When ReaderApplication.isUpgraded is false, the user goes to
                    // NewLoginActivity2 and this activity finishes. The return skips the rest of
                    // setup, so no WebView is created.
                    if (!ReaderApplication.isUpgraded) {
                        Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, NewLoginActivity2.class));
                        finish();
                        return;
                    } else {
                        Account account = ReaderApplication.getInstance().getAccount();
                        if (account != null &&
                                account.getMember() != null) {
                            userId = account.getMember().getUserid();
                            url = url+userId;
                        }
                    }
                }
            }

        }
        // Invite pages take userId and ssoId from the account when one exists. Otherwise userId
        // keeps its argument value and ssoId stays "-1", and a null userId is written as "null" in
        // the link.
        if (url.contains("invite/inviteIndex.html")) {
            Account account = ReaderApplication.getInstance().getAccount();
            if (account != null &&
                    account.getMember() != null) {
                userId = account.getMember().getUserid();
                ssoId = account.getMember().getUid();
            }
            // Overrides any shareUrl passed in. It already contains "siteID=", so share() leaves
            // it unchanged.
            shareUrl = "http://app.newsreader.example/share/invitationHtml.html?uid=" + userId + "&siteID=" + ReaderApplication.siteId + "&ssoid=" + ssoId;
            presenter.inviteUser(userId);
        }


        // Only the exact string "false" hides the share button; any other value, or none at all,
        // shows it.
        if (hasShare != null && hasShare.equals("false")) {
            imgShare.setVisibility(View.GONE);
        } else {
            imgShare.setVisibility(View.VISIBLE);
        }

        imgClose.setVisibility(View.VISIBLE);
        // Built in code so onDestroy can detach it from flWebView and destroy it.
        webView = new WebView(this);
        flWebView.addView(webView);
        // Must run before loadPage so JavaScript and link routing are active for the first load.
        configureWebView();
    }

    @Override
    protected void loadPage() {
        Log.i(tag, tag + "-url-:" + url);

        webView.loadUrl(url);

    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.link_webview_activity_xz_yhtk;
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

     /**
      * Returns true for every URL, so the WebView never navigates by itself. The marker check
      * comes first, then an .apk suffix, then http or https; any other scheme is ignored.
      */
     private class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.i(tag,tag + "-shouldOverrideUrlLoading-url-"+url);
            //假设地址是http://jihuochenggong:///d0a9361d-e4dd-4bb1-81fb-343f0e43d34d，意味激活成功，关闭页面
            if (url.contains("jihuochenggong:///")){
                finish();
            }else if (url.endsWith(".apk")){
                // An .apk link is opened with ACTION_VIEW by another app, and the current page
                // stays loaded.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }else if (url.startsWith("http://") || url.startsWith("https://")) {
                LinkWebViewActivityXzYhtk.this.webView.loadUrl(url);
            }
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    /**
     * Turns on JavaScript, DOM storage, the database API, zoom and plugins, lets media autoplay on
     * newer platforms, and fits pages to the screen width with a single-column layout, wide
     * viewport and overview mode.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // setMediaPlaybackRequiresUserGesture does not exist on older platform levels, so the call
        // is guarded; NewApi is suppressed for it.
        if (CommonUtil.isAndroidAbove41()) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new LinkWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    public void onSelected(String what) {
        Account account = ReaderApplication.getInstance()
                .getAccount();
        if (account != null &&
                account.getMember() != null) {
            nickname = account.getMember().getNickname();
            userId = account.getMember().getUserid();
        }
        if (!StringUtils.isBlank(what)) {
            //赋值激活码给邀请字段
            title = nickname + "邀请您下载晨星客户端，邀请码为" + what;
        }
    }

    @OnClick({R.id.img_share, R.id.img_back, R.id.img_close,R.id.view_btn_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_share:
                onShareClicked();
                break;
            case R.id.img_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.view_btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the share icon clickable again on every resume, then lets the WebView resume.
        imgShare.setClickable(true);
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity.
        webView.onPause();

    }

    @Override
    protected void onDestroy() {
        // Detaches and destroys the WebView after clearing its cache, history and child views;
        // webView must not be used once this has run.
        super.onDestroy();
        if (flWebView != null) {
            flWebView.removeAllViews();
        }
        flWebView.destroyDrawingCache();
        if (webView != null) {
            webView.destroyDrawingCache();
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            // flWebView.removeAllViews has already detached it when flWebView was its parent, so
            // this only acts if it still has another parent.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        System.gc();
    }

    public void onShareClicked() {
        this.share(null);
    }

    /**
     * Logs a click and a share for newsId, then uses shareUrl or, if that is blank, url. A siteID
     * parameter is added with "&" when the link already has "?", for example "a.html?id=3&siteID="
     * + siteId, and with "?" otherwise.
     */
    public void share(String channel) {
        ArticleClickStat.getInstance(application).recordClick(newsId + "", nodeName);
        EventTracker.getInstance(application).trackShare(newsId + "", nodeName);

        String link = StringUtils.isBlank(shareUrl) ? url : shareUrl;
        if (!link.contains("siteID=")) {
            link += (link.contains("?") ? "&" : "?") + "siteID=" + ReaderApplication.siteId;
        }
        ShareManager.getInstance(context).share(title,
                "", "", imageUrl, link, channel);
    }

    @Override
    public boolean canScroll(float y, float x) {
        return false;
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView w, int p) {
            // The progress bar shows for every value below 100 and hides only at exactly 100.
            if (p == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }
    }
}
