/*
 * Creates a WebView in initViewsAndEvents with JavaScript, DOM storage, wide viewport and overview
 * mode turned on, and destroys it in onDestroy. Subclasses must add webView to their own layout.
 */
package com.galvovex.product.base;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 网页Fragment基类：在initViewsAndEvents中创建webView，子类把它放进自己的布局。
 */
public abstract class WebViewBaseFragment extends BaseFragment {

    protected WebView webView;

    @Override
    protected void initViewsAndEvents() {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view is destroyed and the field nulled before super.onDestroy, so webView is
            // null from then on.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
