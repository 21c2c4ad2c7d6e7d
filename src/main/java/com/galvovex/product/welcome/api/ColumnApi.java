/*
 * Lazily created singleton that builds GET URLs for column data from the app_global_address string
 * resource. It hands each URL to NetworkClient with the caller's callback and returns the retrofit
 * Call it gets back.
 */
package com.galvovex.product.welcome.api;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;

import retrofit2.Call;

/**
 * 栏目接口
 */
public class ColumnApi {

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * constructed instance.
     */
    private static volatile ColumnApi instance;
    public CacheManager cacheManager;

    private ColumnApi() {
        cacheManager = CacheManager.getInstance(ReaderApplication.getInstance());
    }

    public static ColumnApi getInstance() {
        // The unlocked first check avoids synchronizing once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ColumnApi.class) {
                if (instance == null) {
                    instance = new ColumnApi();
                }
            }
        }
        return instance;
    }

    private static String baseUrl() {
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
    }

    /**
     * 获取子栏目，返回 {"columns":[...]}
     */
    public Call loadColumns(String siteId, String parentColumnId, String version, ResultCallback<String> callback) {
        // Query values are appended without URL encoding, so the ids and version must already be
        // URL-safe.
        String url = baseUrl() + "getColumns?siteId=" + siteId + "&parentColumnId=" + parentColumnId + "&version=" + version;
        return request(url, callback);
    }

    /**
     * Same request as loadColumns under another name.
     */
    public Call getColumns(String siteId, String parentColumnId, String version, ResultCallback<String> callback) {
        return loadColumns(siteId, parentColumnId, version, callback);
    }

    /**
     * 获取栏目权限，返回 {"code":"0001","ColumnId":"..."}
     */
    public Call loadColumnPermission(int userId, ResultCallback<String> callback) {
        // siteId comes from ReaderApplication's static field rather than from a parameter.
        String url = baseUrl() + "getColumnPermission?siteId=" + ReaderApplication.siteId + "&userId=" + userId;
        return request(url, callback);
    }

    private Call request(String url, ResultCallback<String> callback) {
        return NetworkClient.getInstance().get(url, callback);
    }
}
