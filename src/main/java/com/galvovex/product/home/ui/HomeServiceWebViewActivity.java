/*
 * Shows one web page, given by the "url" extra, under a title bar that shows the "title" extra,
 * with JavaScript and DOM storage turned on. Links are loaded in the same WebView. Back steps
 * through the WebView history before it closes the activity, and the WebView is destroyed with the
 * activity.
 */
package com.galvovex.product.home.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvovex.product.R;

/**
 * 服务页面：在 WebView 中打开 url，标题为 title（如"输入邀请码"），页内链接都在本页打开。
 */
public class HomeServiceWebViewActivity extends AppCompatActivity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_webview_activity);
        Bundle extras = getIntent().getExtras();
        String url = extras == null ? null : extras.getString("url");
        // Missing extras give an empty title and no page load instead of a crash.
        String title = extras == null ? null : extras.getString("title");
        ((TextView) findViewById(R.id.home_title_text)).setText(title == null ? "" : title);
        findViewById(R.id.home_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.home_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The title-bar back button also calls this, so both kinds of back step through page
        // history first.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView frees its page when the activity goes away; the null check covers
        // the case where onCreate did not reach the lookup.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
