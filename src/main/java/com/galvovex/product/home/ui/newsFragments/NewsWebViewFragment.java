/*
 * Shows a column's web page. readArguments takes the column and URL from the fragment arguments.
 * initViewsAndEvents installs a page client and a progress client on the inherited webView and
 * adds the view to the fl_news_webview container, and loadData then loads the URL. The progress
 * bar is shown when a page starts or while progress is below 100, and hidden at 100; links opened
 * in the page load in the same view.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.WebViewBaseFragment;
import com.galvovex.product.bean.Column;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 新闻WebView显示
 */
public class NewsWebViewFragment extends WebViewBaseFragment {

    private Column column = null;
    private String columnName = "";
    /**
     * Stays 0 when the arguments have no theParentColumnID.
     */
    protected int parentColumnId = 0;

    @Bind(R.id.fl_news_webview)
    FrameLayout flNewsWebview;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    private String url;


    @Override
    protected void readArguments(Bundle bundle) {
        // A column argument is required, because getColumnName is called on the result; without
        // one, this line throws.
        column = (Column) bundle.getSerializable("column");
        parentColumnId = bundle.containsKey("theParentColumnID") ? bundle.getInt("theParentColumnID") : 0;
        url = bundle.getString("URL");
        columnName = column.getColumnName();

    }

    @Override
    public void showLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {

    }
    @Override
    public void showMessage(String message) {

    }


    @Override
    protected void loadData() {
        webView.loadUrl(url);
    }

    @Override
    protected void initViewsAndEvents() {

        super.initViewsAndEvents();

        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // webView comes from the parent setup, so it is attached to the container only after super
        // has run and both clients are set.
        flNewsWebview.addView(webView);

    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_webview_fragment;
    }

    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows the bar at each page start; ProgressChromeClient hides it again when progress
            // reaches 100.
            proNewslist.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url);


            // Every link is loaded in this same view, and returning true stops the system from
            // handing the URL to another app.
            webView.loadUrl(url);
            return true;
        }

    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any value below 100 keeps the bar visible; for example, 60 shows it and 100 hides
            // it. The null checks guard against the bar field being unset.
            if (newProgress == 100) {
                if (proNewslist != null) {
                    proNewslist.setVisibility(View.GONE);
                }
            } else {
                if (proNewslist != null) {
                    proNewslist.setVisibility(View.VISIBLE);

                }
            }
        }
    }
}
