/*
 * Builds URLs and form parameter maps for subscription requests, and turns URLs into retrofit
 * Calls through ApiService for SubscribeNewsRepository. Like ArticleService, it is a lazily
 * created singleton whose static api field is replaced on every fetch call. buildSubscribeViewUrl
 * takes its base URL as an argument, while buildColumnsUrl and buildSubscribedColumnsUrl read
 * ReaderApplication.globalAddress and ReaderApplication.siteId themselves.
 */
package com.galvovex.product.home.model;

import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.api.ApiService;
import com.galvovex.product.core.network.api.ServiceFactory;

import java.util.HashMap;

import retrofit2.Call;

public class SubscribeService {

    private static volatile SubscribeService instance;


    private static ApiService api;

    SubscribeService() {

    }

    public static SubscribeService getInstance() {
        // Double-checked locking on the volatile instance. api is set inside the lock together
        // with the instance.
        if (instance == null) {
            synchronized (SubscribeService.class) {
                if (instance == null) {
                    instance = new SubscribeService();
                    api = ServiceFactory.create(ApiService.class);

                }
            }
        }
        return instance;
    }

    /**
     * 获取订阅文章的接口
     */
    public Call fetchUrlWithParams(String url, HashMap<String, String> params) {
        // A new ApiService on every call. The returned Call has not run yet.
        api = ServiceFactory.create(ApiService.class);
        Call call = api.fetchWithParams(url, params);
        return call;
    }


    /**
     * 获取文章的接口
     */
    public Call fetchUrl(String url) {
        api = ServiceFactory.create(ApiService.class);
        Call call = api.fetch(url);
        return call;
    }

    /**
     * 订阅视图的URL
     */
    public static String buildSubscribeViewUrl(String server_url, int siteID, String userID, String device, int columnID) {
        // Values are joined in as given, so a null userID or device appears as the text "null".
        // Example: base "S", siteID 1, userID "u", device "d" and columnID 3 give "S" +
        // "subcribeViewV51?siteID=1&userID=u&device=d&count=2&columnId=3".
        String url = server_url + "subcribeViewV51";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?siteID=" + siteID);
        urlSB.append("&userID=" + userID);
        urlSB.append("&device=" + device);
        urlSB.append("&count=2");
        urlSB.append("&columnId=" + columnID);

        // Logs the full URL, including userID, under the tag "AAA".
        Log.i("AAA", "AAA:urlSB:" + urlSB);

        return urlSB.toString();
    }

    /**
     * uid is turned into text, so 42 becomes "42", and type is always "1". Null arguments are
     * stored as null values, which HashMap allows.
     */
    public static HashMap<String, String> buildSubscribeParams(String siteID, int uid, String longitude, String latitude, String location, String userID, String userName, String deviceID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID", siteID);
        params.put("id", "" + uid);
        params.put("type", "1");
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("location", location);
        params.put("userID", userID);
        params.put("userName", userName);
        params.put("device", deviceID);

        return params;
    }

    /**
     * 基础的订阅 / 访问需要的接口参数
     */
    public static HashMap<String, String> buildSubscribeBaseParams(String siteID, int uid, String userID, String deviceID) {
        // Holds the same keys as buildSubscribeParams without longitude, latitude, location and
        // userName.
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID", siteID);
        params.put("id", "" + uid);
        params.put("type", "1");
        params.put("userID", userID);
        params.put("device", deviceID);

        return params;
    }


    /**
     * 子栏目列表的URL
     */
    public static String buildColumnsUrl(int user_column_id) {
        // The base URL comes from ReaderApplication.globalAddress, not from a parameter. version 0 and
        // columnType -1 are fixed.
        String url = ReaderApplication.getInstance().globalAddress + "getColumns";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?siteId=");
        urlSB.append(ReaderApplication.siteId);
        urlSB.append("&parentColumnId=");
        urlSB.append(user_column_id);
        urlSB.append("&version=");
        urlSB.append(0);
        urlSB.append("&columnType=");
        urlSB.append(-1);

        return urlSB.toString();
    }

    /**
     * 订阅栏目的URL
     */
    public static String buildSubscribedColumnsUrl(String key, int columnID) {
        // Example: key "k" and columnID 9 give globalAddress + "getSubcribeCols?siteId=" + siteId
        // + "&colID=9&key=k".
        String url = ReaderApplication.getInstance().globalAddress + "getSubcribeCols";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?siteId=");
        urlSB.append(ReaderApplication.siteId);
        urlSB.append("&colID=");
        urlSB.append(columnID);
        urlSB.append("&key=");
        urlSB.append(key);

        return urlSB.toString();
    }
}
