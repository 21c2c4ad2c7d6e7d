/*
 * Reads the column from its arguments. It then either loads the column's link in a WebView, or
 * hides the WebView and shows an empty notice. goBack lets the hosting activity send back presses
 * into the page history. The WebView is destroyed together with the fragment's view.
 */
package com.galvovex.product.digital.epaper.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;

/**
 * 电子报（栏目样式 102）：在页面内打开电子报栏目的链接地址；栏目没有链接时显示提示。
 */
public class EpaperFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.misc_epaper_fragment, container, false);
        webView = (WebView) view.findViewById(R.id.misc_epaper_web);
        TextView emptyView = (TextView) view.findViewById(R.id.misc_list_empty);
        Column column = getArguments() == null ? null : (Column) getArguments().getSerializable("column");
        String url = column == null ? null : column.getLinkUrl();
        // A blank or whitespace-only link counts as missing. A usable link is trimmed before it is
        // loaded.
        if (url == null || url.trim().length() == 0) {
            webView.setVisibility(View.GONE);
            emptyView.setText("暂无电子报");
            emptyView.setVisibility(View.VISIBLE);
        } else {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            // A plain WebViewClient keeps followed links inside this WebView instead of handing
            // them to an outside browser.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url.trim());
        }
        return view;
    }

    /** 网页能后退时后退并返回 true。 */
    public boolean goBack() {
        // webView is null before the view exists, so a back press then falls through to the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Releases the WebView when the view goes, because the fragment object can outlive its
        // view.
        if (webView != null) webView.destroy();
        super.onDestroyView();
    }
}
