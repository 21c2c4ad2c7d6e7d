/*
 * Shows a full-screen cover taken from a cached configuration: the bundled splash image, a remote
 * picture loaded with Glide, or a web page in a WebView. addWebView creates the WebView and puts
 * it in the frame. initData reads the cached configuration string for the current user, parses it
 * and passes it to showCover, which picks the display by page type. The WebView field is shared by
 * creation, page loading and teardown in onDestroy, so addWebView must have run before showCover
 * handles page type 1. The back button just finishes the activity.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.view.VideoView;
import com.galvovex.product.welcome.beans.ConfigResponse;

public class CoverNewsActivity extends BaseActivity {

    @Bind(R.id.covernews_back)
    ImageView back;

    @Bind(R.id.covernews_video)
    VideoView videoView;

    @Bind(R.id.covernews_image)
    ImageView imageView;

    @Bind(R.id.covernews_webview)
    FrameLayout webViewFrameLayout;

    /**
     * Built in code by addWebView rather than bound from the layout, so it stays null until that
     * hook runs.
     */
    private WebView webView;

    @Override
    protected void initListeners() {

    }

    @OnClick({R.id.covernews_back})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.covernews_back:
                finish();
                break;

        }
    }

    @Override
    protected void addWebView() {
        webView = new WebView(this);
        webViewFrameLayout.addView(webView);
    }


    @Override
    protected void initData() {
        loadCoverConfig();
    }

    private void loadCoverConfig() {
        // The cache key is the fixed prefix plus the user id; for user id 42 it is
        // "cache_config_appID_42".
        String configHC = "cache_config_appID_" + ReaderApplication.userId;
        String configResponse = OfflineDownloadStore.getAsString(configHC);

        ConfigResponse config = null;
        // A null, empty or literal "null" string (any case) counts as nothing cached, and then
        // parsing is skipped.
        if (configResponse != null && !("null".equalsIgnoreCase(configResponse)) && configResponse.length() > 0) {
            config = ConfigResponse.objectFromData(configResponse);
        }
        // This covers both an empty cache and a parse that yields null: the video is hidden and
        // the bundled splash is shown instead.
        if (config == null) {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.splash);
        } else {

            showCover(config);
        }
    }

    private void showCover(ConfigResponse config) {

        // Page type 0 shows a picture and 1 shows a web page. Any other value leaves the layout as
        // inflated.
        switch (config.getPageType()) {
            case 0:

                String imagePath = config.getPicUrlBig(); //先取大图，再依次取中图、小图
                if (StringUtils.isBlank(imagePath)) {
                    imagePath = config.getPicUrlMiddle();
                }
                if (StringUtils.isBlank(imagePath)) {
                    imagePath = config.getPicSmall();
                }

                // If all three URLs are blank, the splash is drawn into the image view without
                // changing any view's visibility, and the break skips the Glide load.
                if (StringUtils.isBlank(imagePath)) {
                    imageView.setImageResource(R.drawable.splash);
                    break;
                }

                videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // The splash stays as a placeholder while the picture loads, and the picture then
                // fades in over 300 ms. ALL keeps both the downloaded source and the resized
                // result in the disk cache.
                Glide.with(getApplicationContext()).load(imagePath).crossFade(300).placeholder(R.drawable.splash)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                break;
            case 1:
                String url = config.getPageUrl();
                if (StringUtils.isBlank(url) || !url.startsWith("http")) {
                    return;
                }

                imageView.setVisibility(View.GONE);
                webViewFrameLayout.setVisibility(View.VISIBLE);

                // The client is set before loadUrl so that redirects and links from the first page
                // are handled by it too.
                configureWebView(webView);

                webView.loadUrl(url);
                break;
            default:

                break;
        }
    }

    // 链接在当前WebView内直接打开
    protected void configureWebView(WebView mWebView) {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps all navigation inside
                // this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void readIntent(Bundle extras) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.covernews_activity;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    @Override
    protected void onPause() {

        super.onPause();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (videoView != null) {
            videoView.destroyDrawingCache();
        }
        // The WebView is detached from its parent frame before it is destroyed below.
        if (webViewFrameLayout != null) {
            webViewFrameLayout.removeAllViews();
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
