/*
 * Fetches the site config through SubscribeNewsRepository and parses it with ConfigResponse. On
 * success it stores the raw JSON in CacheManager under a key built from the user id. Both the
 * success and failure paths end in showConfig. showConfig either reports an error to the view, or
 * copies siteConfig and several address fields into ReaderApplication and then calls
 * showSplashConfig followed by onConfigFinished. The view receives showConfigLoading before the
 * request starts.
 */
package com.galvovex.product.welcome.presenter;

import android.content.Context;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.SubscribeNewsRepository;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.view.SplashView;

import org.json.JSONObject;

/**
 * 从服务器加载站点配置（闪屏时长、广告文章、评论设置、接口地址），存入缓存和 ReaderApplication，
 * 再交给闪屏页显示。请求失败时用上次缓存的配置，没有缓存才报错。
 */
public class SplashPresenterImpl implements SplashPresenter {
    private Context context;
    private SplashView view;
    private ReaderApplication app;

    public SplashPresenterImpl(Context context, SplashView view) {
        this.context = context;
        this.view = view;
        this.app = ReaderApplication.getInstance();
    }

    @Override
    public void start() {
        loadConfig();
    }

    /**
     * The key depends on ReaderApplication.userId at call time, so a config cached for one user is
     * not found after the user id changes.
     */
    private String cacheKey() {
        return "cache_config_appID_" + ReaderApplication.userId;
    }

    @Override
    public void loadConfig() {
        view.showConfigLoading();
        String url = app.globalAddress + "getConfig?siteId=" + ReaderApplication.siteId;
        SubscribeNewsRepository.getInstance().loadUrl(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ConfigResponse response = parse(result);
                if (response != null) {
                    // Only parseable replies are cached, so a broken reply does not overwrite a
                    // good earlier copy.
                    CacheManager.getInstance(context).put(cacheKey(), result);
                }
                // A successful request with unparseable content goes straight to the error path
                // without trying the cache.
                showConfig(response, result);
            }

            @Override
            public void onFail(String error) {
                // On failure the cached JSON, if any, is used in place of the server reply. With
                // nothing cached, parse returns null and showConfig reports the error.
                String cached = CacheManager.getInstance(context).get(cacheKey());
                showConfig(parse(cached), cached);
            }
        });
    }

    private ConfigResponse parse(String json) {
        // Blank or null input yields null instead of reaching Gson.
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return ConfigResponse.objectFromData(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 配置里的地址：文章接口地址 apiUrl（没有时不变）、百格页面地址 baigeUrl、
     * 网友帖子（拍客、爆料、问政）分享页地址 postShareUrl、默认文章栏目 defaultColumnId。
     */
    private void applyAddresses(String json) {
        // These keys are read with JSONObject because ConfigResponse does not map them. optString
        // keeps the current value when a key is missing.
        try {
            JSONObject obj = new JSONObject(json);
            app.apiUrl = obj.optString("apiUrl", app.apiUrl);
            app.baigeUrl = obj.optString("baigeUrl", app.baigeUrl);
            app.postShareUrl = obj.optString("postShareUrl", app.postShareUrl);
            app.defaultColumnId = obj.optString("defaultColumnId", app.defaultColumnId);
        } catch (Exception e) {
            // If the document does not parse, all four fields stay unchanged.
            e.printStackTrace();
        }
    }

    private void showConfig(ConfigResponse response, String json) {
        if (response == null) {
            // Separates "no connection" from "bad or missing config" so the view can show the
            // matching message.
            if (InfoHelper.checkNetWork(context)) {
                view.showError("配置文件加载失败");
            } else {
                view.showNetError();
            }
            return;
        }
        // siteConfig may be null when the reply lacks it; it is still assigned and overwrites any
        // earlier value.
        app.siteConfig = response.getSiteConfig();
        applyAddresses(json);
        view.showSplashConfig(response);
        // onConfigFinished comes after showSplashConfig, so the view already has the config when
        // it is told loading is done.
        view.onConfigFinished();
    }
}
