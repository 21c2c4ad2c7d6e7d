/*
 * Hosts a web-based points mall in a WebView. The intent supplies the start url (falling back to
 * the static baseUrl) and optional title-bar colors, intercepted links are routed by handleUrl,
 * and page actions such as share, login, copy code and refresh are forwarded to the static
 * creditsListener. Links marked dbnewopen open a child CreditActivity with the same colors, and
 * this page reloads when the child returns. Links containing dbback, and the back key at the first
 * page, finish with RESULT_OK.
 */
package com.galvovex.product.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvovex.product.R;

/**
 * 积分商城页面（兑吧）：附加参数 url、navColor（标题栏底色）、titleColor（标题文字色）。
 * 页面内的分享、登录、复制券码、局部刷新交给静态的 creditsListener；带 dbnewopen 的链接
 * 在新的 CreditActivity 中打开，返回时刷新本页。
 */
public class CreditActivity extends AppCompatActivity {
    /** 积分商城入口地址（不带 uid）。 */
    public static String baseUrl;
    /**
     * Static, so it is set once before starting the activity and shared by every instance, nested
     * ones included. While it is null, page actions are ignored.
     */
    public static CreditsListener creditsListener;
    /**
     * Request code for the child page, so onActivityResult can recognise its return.
     */
    private static final int REQUEST_NEW_OPEN = 100;

    public interface CreditsListener {
        void onShareClick(WebView v, String shareLink, String shareThumb, String shareTitle, String shareSubtitle);

        void onLoginClick(WebView v, String loginUrl);

        void onCopyCode(WebView v, String extra);

        void onLocalRefresh(WebView v, String extra);
    }

    private WebView webView;
    private TextView shareButton;
    /**
     * Filled from the last valid dbshare link; until one arrives, the share button passes nulls to
     * the listener.
     */
    private String shareLink, shareThumb, shareTitle, shareSubtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc_credit);
        View bar = findViewById(R.id.misc_detail_bar);
        final TextView title = (TextView) findViewById(R.id.misc_detail_title);
        // Color.parseColor throws IllegalArgumentException on unknown strings; because both calls
        // share one try, a bad nav color also skips the title color.
        try {
            if (getIntent().getStringExtra("navColor") != null) bar.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("navColor")));
            if (getIntent().getStringExtra("titleColor") != null) title.setTextColor(Color.parseColor(getIntent().getStringExtra("titleColor")));
        } catch (IllegalArgumentException ignored) {
        }
        findViewById(R.id.misc_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shareButton = (TextView) findViewById(R.id.misc_detail_subscribe);
        shareButton.setText("分享");
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (creditsListener != null) creditsListener.onShareClick(webView, shareLink, shareThumb, shareTitle, shareSubtitle);
            }
        });
        webView = (WebView) findViewById(R.id.misc_credit_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Pages receive the default user agent plus an appended client marker.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " Duiba/1.0.8");
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void login() {
                // JavaScript interface methods are called off the UI thread, so each one posts to
                // the WebView before touching it or the listener.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (creditsListener != null) creditsListener.onLoginClick(webView, webView.getUrl());
                    }
                });
            }

            @JavascriptInterface
            public void copyCode(final String code) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (creditsListener != null) creditsListener.onCopyCode(webView, code);
                    }
                });
            }

            @JavascriptInterface
            public void localRefresh(final String credits) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (creditsListener != null) creditsListener.onLocalRefresh(webView, credits);
                    }
                });
            }
        }, "duiba_app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The title bar shows the document title of each page once it finishes loading.
                title.setText(view.getTitle());
            }
        });
        String url = getIntent().getStringExtra("url");
        // The intent url takes precedence over baseUrl; child pages opened by handleUrl always
        // carry one.
        webView.loadUrl(url != null ? url : baseUrl);
    }

    /**
     * Returns true when the app handles the link itself: dialing, reading share data, opening a
     * new page, closing, downloading or loading inside this WebView. It returns false only for a
     * non-http link that no installed app can open, which leaves that link to the WebView.
     */
    private boolean handleUrl(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (url.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            if ("/client/dbshare".equals(uri.getPath())) {
                String content = uri.getQueryParameter("content");
                // The content parameter must split on '|' into exactly four parts: link,
                // thumbnail, title and subtitle. For example, "a|b|c|d" fills the fields and shows
                // the share button, while three parts or a missing parameter leave the earlier
                // share data untouched.
                String[] infos = content == null ? new String[0] : content.split("\\|");
                if (infos.length == 4) {
                    shareLink = infos[0];
                    shareThumb = infos[1];
                    shareTitle = infos[2];
                    shareSubtitle = infos[3];
                    shareButton.setVisibility(View.VISIBLE);
                }
            } else if ("/client/dblogin".equals(uri.getPath())) {
                // Passes the WebView's current page url, not the login link itself.
                if (creditsListener != null) creditsListener.onLoginClick(view, view.getUrl());
            } else if (url.contains("dbnewopen")) {
                Intent intent = new Intent(this, CreditActivity.class);
                intent.putExtra("navColor", getIntent().getStringExtra("navColor"));
                intent.putExtra("titleColor", getIntent().getStringExtra("titleColor"));
                // Replacing the marker keeps the child from treating the same url as another
                // new-page request if it passes through its own handleUrl.
                intent.putExtra("url", url.replace("dbnewopen", "none"));
                startActivityForResult(intent, REQUEST_NEW_OPEN);
            } else if (url.contains("dbbackroot") || url.contains("dbback")) {
                // Closes this page; the parent, if it is a CreditActivity, reloads in
                // onActivityResult.
                setResult(RESULT_OK);
                finish();
            } else if (url.endsWith(".apk") || url.contains(".apk?")) {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                // Other web links load in this same WebView, which builds the history that
                // onBackPressed walks back through.
                view.loadUrl(url);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // When nothing resolves the intent, returning false hands the url back to the WebView
            // instead of letting startActivity throw ActivityNotFoundException.
            if (getPackageManager().resolveActivity(intent, 0) == null) return false;
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code is, so a child closed with the back key also refreshes
        // this page.
        if (requestCode == REQUEST_NEW_OPEN) webView.reload();
    }

    @Override
    public void onBackPressed() {
        // The back key walks the WebView history first; the activity closes, with RESULT_OK, only
        // at the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }
}
