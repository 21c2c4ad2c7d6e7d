/*
 * Builds the search and hot-topic URLs from the global address string resource and the
 * application's site id, and turns a full URL into a Retrofit GET call through ApiService. One
 * instance is created lazily with double-checked locking on a volatile field, and the service is
 * created at that moment. Both fetch methods also create a fresh service before each call.
 */
package com.galvovex.product.search.model;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.api.ApiService;
import com.galvovex.product.core.network.api.ServiceFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;

/**
 * 搜索相关api
 */
public class SearchApi {

    private static final String tag = "a";
    private static String baseUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
    private static ApiService service;

    private static volatile SearchApi instance = null;

    private SearchApi() {

    }

    public static SearchApi getInstance() {
        if (instance == null) {
            synchronized (SearchApi.class) {
                if (instance == null) {
                    instance = new SearchApi();
                    service = ServiceFactory.createService(ApiService.class);
                }
            }
        }

        return instance;
    }


    /**
     * Issues a GET for whatever URL it is given; SearchRepository passes it the search URL.
     */
    public Call fetchHotTopics(String url) {
        service=ServiceFactory.createService(ApiService.class);
        return service.get(url);
    }

    /*
     * 获取搜索结果的接口
     * searchAll
     * ? columnId=代表栏目id
     * &siteID= 站点id
     * & key=
     * & start=从第几条开始
     * & count=条数
     */
    public String buildSearchUrl(String q, int pages,String columnId) {
        // 关键字需要编码后再放入url
        String key = q;
        try {
            if (q != null) {
                // Encoding turns spaces into "+" and non-ASCII text into %XX UTF-8 bytes, e.g. "a
                // b" becomes "a+b"; a null q stays null and is written into the URL as "null".
                key = URLEncoder.encode(q, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 总是可用
        }
        // pages goes straight in as the start item and count is fixed at 20, so successive pages
        // take starts such as 0, 20 and 40.
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "searchAll?siteID=" + ReaderApplication.siteId +
                "&columnId=" + columnId +
                "&key=" + key +
                "&start=" + pages +
                "&count=20";
    }

    /**
     * 请求热词接口
     */
    public Call fetchTopics(String url) {
        service=ServiceFactory.createService(ApiService.class);
        return service.get(url);
    }

    /*
     * 获取热词的接口
     * baseUrl + “hotTopics”
     */
    public String buildHotTopicsUrl() {
        // Only the site id is appended, so nothing here needs encoding.
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "hotTopics?siteID=" +
                ReaderApplication.siteId;
    }
}
