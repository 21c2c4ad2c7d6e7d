/*
 * Hosts a WebView that opens pages through a single sign-on address, passing the account's token
 * and uid along with the page to return to. initData registers with EventBus and loads the wrapped
 * initial URL, then SsoWebViewClient intercepts each navigation. Two sticky event handlers reload
 * the page on logout or account refresh. currentUrl and redirectQuery are shared between the
 * client and the handlers, so a redirect.app link can store its query until an account event
 * finishes the login.
 */
package com.galvovex.product.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.WebViewBaseFragment;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSSOWebViewFragment extends WebViewBaseFragment{
    @Bind(R.id.url)
    TextView urlText;
    @Bind(R.id.fl_home_webview)
    FrameLayout flHomeWebview;
    @Bind(R.id.imgbtn_webview_back)
    ImageButton imgbtnWebviewBack;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    private final String logTag = "HomeSSOWebViewFragment";

    private String initialUrl;  //需要显示的url
    private String currentUrl;  //当前加载的url
    private int attId   = 0;

    @Override
    protected void readArguments(Bundle arguments) {
        initialUrl = arguments.getString("url");
        attId  = arguments.containsKey("thisAttID") ? arguments.getInt("thisAttID"): 0;
    }

    @Override
    public void showProgress() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError(String error) {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void onRequestFailed() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void onRequestError(String error) {
        proNewslist.setVisibility(View.GONE);
    }


    @Override
    protected void setupListeners() {
    }

    @Override
    protected void initData() {
        // Because the handlers are sticky, registering also delivers the most recently posted
        // RefreshEvent or AccountEvent, not only events posted later.
        EventBus.getDefault().register(this);
        currentUrl = buildSsoUrl(initialUrl,getAccountInfo());
        webView.loadUrl(currentUrl);
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Both clients are set before the WebView is added to flHomeWebview, so every page load
        // goes through them.
        webView.setWebViewClient(new SsoWebViewClient());
        webView.setWebChromeClient(new WebChromeProgressClient());
        flHomeWebview.addView(webView);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_webview_fragment;
    }

    @OnClick({R.id.imgbtn_webview_back})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.imgbtn_webview_back: {
                // Steps back in the WebView history; with no history left the button only hides
                // itself.
                if (webView.canGoBack())
                    webView.goBack();
                else {
                    imgbtnWebviewBack.setVisibility(View.GONE);
                }
            }
            break;
            default:
                break;
        }
    }

    private class SsoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            currentUrl = url;
            urlText.setText(currentUrl);
            Log.i(TAG, TAG + "-shouldOverrideUrlLoading-url-" + currentUrl);
            if (currentUrl.endsWith(".apk")) {
                Uri uri = Uri.parse(currentUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if(currentUrl.contains("redirect.app")){
                int queryIndex = currentUrl.indexOf("?");
                // The query keeps its leading question mark, e.g. ...redirect.app?from=a stores
                // ?from=a, which loadLoginUrl appends after "login"; a link without a query stores
                // an empty string.
                redirectQuery = queryIndex >= 0 ? currentUrl.substring(queryIndex) : "";
                Account account = getAccountInfo();
                // With an account and ReaderApplication.isUpgraded set, the login continues at
                // once; otherwise the login screen opens and the stored query waits for the
                // AccountEvent handled in refreshLoginInfo.
                if(ReaderApplication.isUpgraded && account != null)
                    loadLoginUrl(account);
                else {
                    Intent loginIntent = new Intent(getActivity(), NewLoginActivity2.class);
                    startActivity(loginIntent);
                }
            }
            else if(currentUrl.startsWith("http://") || currentUrl.startsWith("https://")){
                webView.loadUrl(currentUrl);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            imgbtnWebviewBack.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
        }
    }

    private class WebChromeProgressClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 means the page has finished loading; any lower value keeps the bar
            // shown.
            if (newProgress == 100) {
                proNewslist.setVisibility(View.GONE);
            } else {
                proNewslist.setVisibility(View.VISIBLE);
            }
        }
    }

    String redirectQuery ="";

    /**
     * 退出登录后以未登录状态重新加载初始页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void loginout(UserSession.RefreshEvent event) {
        // History is cleared first, so back navigation cannot return to pages of the previous
        // session; the initial URL is then reloaded with empty token and uid.
        webView.clearHistory();
        currentUrl = buildSsoUrl(initialUrl,null);
        webView.loadUrl(currentUrl);
    }

    /**
     * 登录信息刷新后带上账号重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(UserSession.AccountEvent event) {
        // Without a pending query the current page is reloaded with the new account; when
        // currentUrl already starts with the sign-on address, initialUrl is wrapped instead, so
        // the sign-on address is not nested inside itself.
        if (StringUtils.isBlank(redirectQuery)) {
            if (!StringUtils.isBlank(currentUrl)) {
                currentUrl = buildSsoUrl(currentUrl.startsWith(readApp.getString(R.string.sso_address)) ? initialUrl : currentUrl,event.account);
                webView.loadUrl(currentUrl);
            }
        } else {
            loadLoginUrl(event.account);
        }
    }

    /**
     * Builds the login URL from the stored query plus the account's token, device id and uid, then
     * sets redirectQuery to null so the pending redirect is used only once.
     */
    private void loadLoginUrl(Account account) {
        if (!StringUtils.isBlank(redirectQuery)) {
            currentUrl = readApp.getString(R.string.sso_address) + "login" + redirectQuery + "&token=" + account.getMember().getToken() + "&devid=" + readApp.userOtherId + "&uid=" + account.getMember().getUid();
            webView.loadUrl(currentUrl);
        }
        redirectQuery = null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 拼接单点登录地址，登录后跳转到 url
     * @param url 跳转地址
     * @param account 当前账号，未登录时为 null
     * @return 单点登录地址
     */
    private String buildSsoUrl(String url,Account account)
    {
        String token = "";
        String uid = "";
        if(account!=null) {
            token = account.getMember().getToken();
            uid = account.getMember().getUid();
        }
        String ssoUrl = readApp.getString(R.string.sso_address) + "simpleLogin?code=wz&devid=" + readApp.userOtherId + "&token=" + token + "&uid=" + uid + "&redirectUrl=" + Uri.encode(url);
        Log.i(logTag, "simpleLogin redirectUrl=" + url);
        return ssoUrl;
    }

}
