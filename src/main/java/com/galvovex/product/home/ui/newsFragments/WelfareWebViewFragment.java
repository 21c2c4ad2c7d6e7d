/*
 * Hosts a WebView built in code for a web credits page and hands its navigation, JavaScript calls
 * and login state over to native screens. initViewsAndEvents creates and configures the WebView,
 * loads url (taken from the "url" argument) and installs PageWebViewClient. That client sends link
 * handling through handleUrlLoading and uses page events to drive the progress bar and the retry
 * image. onFirstUserVisible registers for EventBus login and logout messages, may rebuild url with
 * the member's uid, and creates the static shareListener, which it also hands to CreditActivity.
 * The JavaScript bridge and the special URL paths reach that listener by posting to the WebView's
 * thread, and do nothing while it is null.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.CreditActivity;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelfareWebViewFragment extends BaseFragment {
    @Bind(R.id.welfare_webview)
    FrameLayout welfareFrameLayout;
    @Bind(R.id.welfare_error)
    ImageView error_btn;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar progressBar;

    /**
     * Marks the home page: onResume reloads only when url contains this path after its first
     * character.
     */
    public static String homePath = "/chome/index";
    /**
     * Static, so shared by every instance and by CreditActivity; null until onFirstUserVisible
     * runs.
     */
    public static CreditActivity.CreditsListener shareListener;
    /**
     * One-shot flag that onResume reads and then clears.
     */
    public static boolean reloadOnResume;


    protected WebView webView;


    protected TextView shareButton;

    protected String url;
    protected String shareLink;
    protected String shareThumb;
    protected String shareTitle;
    protected String shareSubtitle;

    protected Boolean isReloadPending = false;
    protected Boolean isErrorShown = false;
    /**
     * Request code passed to startActivityForResult when a dbnewopen link opens CreditActivity.
     */
    private int requestCode = 100;

    /**
     * Static cache of the extended user agent, shared by every WebView this class creates.
     */
    private static String userAgent;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.welfare_webview_fragment;
    }


    @OnClick({R.id.welfare_error})
    public void OnClick(View view) {
        // Retry after a load error: hides the error image, shows the WebView again and reloads the
        // current url.
        if (view.getId() == R.id.welfare_error) {
            error_btn.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (reloadOnResume && url.indexOf(homePath) > 0) {
            webView.reload();
            reloadOnResume = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Otherwise tells the page it is shown again by calling onDBNewOpenBack if the page
            // defines it, using evaluateJavascript from KitKat on and a javascript: URL before
            // that.
            if (webView != null) {

                webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}",
                        new ValueCallback() {

                            @Override
                            public void onReceiveValue(Object value) {
                                logResult((String) value);
                            }

                            public void logResult(String value) {
                                Log.d("", value);
                            }
                        });

            }
        } else {
            if (webView != null) {
                webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
            }
        }

    }

    @Override
    protected void onFirstUserVisible() {
        // Paired with unregister in onDestroy; the two @Subscribe handlers receive nothing before
        // the first visibility.
        EventBus.getDefault().register(this);
        if (ReaderApplication.isUpgraded) {
            Account accountOld = Account.checkAccountInfo();
            if (accountOld != null && accountOld.getMember() != null) {
                url = CreditActivity.baseUrl + "?uid=" + accountOld.getMember().getUid();
                webView.loadUrl(url);
            }
        }
        // Share and copy-code show the received values in dialogs, login opens the native login
        // screen, and local refresh does nothing.
        shareListener = new CreditActivity.CreditsListener() {
            @Override
            public void onShareClick(WebView v, String shareLink, String shareThumb, String shareTitle, String shareSubtitle) {
                new AlertDialog.Builder(v.getContext())
                        .setTitle("分享信息")
                        .setItems(new String[]{"标题：" + shareTitle, "副标题：" + shareSubtitle,
                                "缩略图地址：" + shareThumb, "链接：" + shareLink}, null)
                        .setNegativeButton("确定", null)
                        .show();
            }

            @Override
            public void onLoginClick(WebView v, String loginUrl) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewLoginActivity2.class);
                startActivity(intent);
            }

            @Override
            public void onCopyCode(WebView v, String extra) {
                new AlertDialog.Builder(v.getContext())
                        .setTitle("复制券码")
                        .setMessage("已复制，券码为：" + extra)
                        .setPositiveButton("是", null)
                        .setNegativeButton("否", null)
                        .show();
            }

            @Override
            public void onLocalRefresh(WebView v, String extra) {
                //本地刷新处理
            }
        };

        // Gives CreditActivity the same callbacks, so pages opened there are handled the same way.
        CreditActivity.creditsListener = shareListener;
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareListener != null) {
                        shareListener.onShareClick(webView, shareLink, shareThumb, shareTitle, shareSubtitle);
                    }
                }
            });
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        // initWebView must come first because it creates the WebView; the view is added to the
        // frame last and fills it through the layout params set there.
        initWebView();
        webView.loadUrl(url);
        webView.setWebViewClient(new PageWebViewClient());
        welfareFrameLayout.addView(webView);
    }

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {
        // The "url" argument also replaces the static CreditActivity.baseUrl, from which the login
        // and logout handlers later rebuild url; a null bundle leaves url unset.
        if (null != savedInstanceState) {
            url = savedInstanceState.getString("url");
            CreditActivity.baseUrl = savedInstanceState.getString("url");
        }
    }

    protected void initWebView() {
        webView = new WebView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        WebSettings webSettings = webView.getSettings();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // FLAG_DEBUGGABLE is one bit in the flags mask, so remote WebView debugging is
            // switched on only for debuggable builds.
            if (0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);

        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        webSettings.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT > 8) {
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        webSettings.setSupportMultipleWindows(true);

        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Bridge methods are called on a WebView background thread, so each one posts its listener
        // call to the WebView's UI thread. The object is exposed to page scripts under the name
        // given as the second argument.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void login() {
                if (shareListener != null) {
                    webView.post(new Runnable() {
                        public void run() {
                            shareListener.onLoginClick(webView, webView.getUrl());
                        }
                    });
                }
            }

            @JavascriptInterface
            public void copyCode(final String extra) {
                if (shareListener != null) {
                    webView.post(new Runnable() {
                        public void run() {
                            shareListener.onCopyCode(webView, extra);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void localRefresh(final String extra) {
                if (shareListener != null) {
                    webView.post(new Runnable() {
                        public void run() {
                            shareListener.onLocalRefresh(webView, extra);
                        }
                    });
                }
            }
        }, "duiba_app");

        //UserAgent只拼接一次并缓存
        if (WelfareWebViewFragment.userAgent == null) {
            WelfareWebViewFragment.userAgent = webView.getSettings().getUserAgentString() + " Duiba/1.0.8";
        }
        webView.getSettings().setUserAgentString(WelfareWebViewFragment.userAgent);
    }

    /**
     * Returns true when the link was handled here, and false only for a non-http scheme that no
     * installed activity can open, which leaves loading to the WebView. Branches are tried in
     * order: same as the current url, then tel:, then http or https, then any other scheme.
     */
    protected boolean handleUrlLoading(WebView view,
                                       String url
    ) {
        Uri uri = Uri.parse(url);
        // A link equal to the current url is loaded again inside this WebView.
        if (this.url.equals(url)) {
            view.loadUrl(url);
        } else if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // A share link carries content shaped "link|thumb|title|subtitle". The bar is escaped
            // because split takes a regex, and only a split into exactly four parts is stored, so
            // "a|b|c" is ignored.
            if ("/client/dbshare".equals(uri.getPath())) {
                String content = uri.getQueryParameter("content");
                if (shareListener != null && content != null) {
                    String[] infos = content.split("\\|");
                    if (infos.length == 4) {
                        this.setShareInfo(infos[0], infos[1], infos[2], infos[3]);
                        if (this.shareButton != null) {
                            this.shareButton.setVisibility(View.VISIBLE);
                            this.shareButton.setClickable(true);
                        }
                    }
                }

            } else if ("/client/dblogin".equals(uri.getPath())) {
                if (shareListener != null) {
                    webView.post(new Runnable() {
                        public void run() {
                            shareListener.onLoginClick(webView, webView.getUrl());
                        }
                    });
                }
            } else if (url.contains("dbnewopen")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CreditActivity.class);
                intent.putExtra("navColor", "#ffffff");
                intent.putExtra("titleColor", "#000000");
                url = url.replace("dbnewopen", "none");
                intent.putExtra("url", url);
                startActivityForResult(intent, requestCode);
            } else {
                // Package downloads, matched by suffix or by ".apk" before a query string, go to
                // an external viewer instead of the WebView.
                if (url.endsWith(".apk") || url.contains(".apk?")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            }
        } else {
            // Any other scheme is started only if some activity matches, as checked with
            // queryIntentActivities.
            PackageManager packageManager = getActivity().getPackageManager();
            Intent t_intent = new Intent(Intent.ACTION_VIEW);
            t_intent.setData(uri);
            if (packageManager.queryIntentActivities(t_intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                startActivity(t_intent);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * The argument order matches the order of the parts in the dbshare content.
     */
    protected void setShareInfo(String shareLink,
                                String thumb,
                                String title,
                                String subtitle
    ) {
        this.shareLink = shareLink;
        this.shareThumb = thumb;
        this.shareSubtitle = subtitle;
        this.shareTitle = title;
    }

    /**
     * On login, reloads with the member's uid appended to baseUrl; EventBus delivers this on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreashLoginFupin(EventMessage.LoginMessage message) {
        Account accountOld = message.account;
        if (accountOld != null && accountOld.getMember() != null) {
            url = CreditActivity.baseUrl + "?uid=" + accountOld.getMember().getUid();
            webView.loadUrl(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreashLogoutFupin(EventMessage.LogoutMessage message) {
        // On logout, reloads the plain baseUrl without a uid.
        url = CreditActivity.baseUrl;
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);

    }

    /**
     * Shows the progress bar while a page loads and hides it when the page finishes or fails; a
     * failure also swaps the WebView for the error image that OnClick uses to retry.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view,
                                  String url,
                                  Bitmap favicon
        ) {

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url
        ) {
            return handleUrlLoading(view, url);

        }

        @Override
        public void onReceivedError(WebView view,
                                    int errorCode,
                                    String description,
                                    String failingUrl
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            progressBar.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.GONE);
            error_btn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
