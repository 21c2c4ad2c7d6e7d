/*
 * Builds request URLs by joining a server base URL, an endpoint name and query parameters, and
 * turns URLs into retrofit Calls through ApiService. The class is a lazily created singleton, and
 * its static api field is replaced with a new ServiceFactory product on every fetch call. The URL
 * builders are static and append each value as given, with no encoding. Callers such as
 * NewsRepository enqueue the returned Call themselves, so nothing here runs a request.
 */
package com.galvovex.product.home.model;

import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.network.api.ApiService;
import com.galvovex.product.core.network.api.ServiceFactory;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.StringUtils2;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 获取文章的服务
 */
public class ArticleService {

    /**
     * volatile is needed for the double-checked locking in getInstance. Without it, another thread
     * could see a non-null reference before construction has finished.
     */
    private static volatile ArticleService instance;


    private static ApiService api;

    private ArticleService() {

    }

    public static ArticleService getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (ArticleService.class) {
                if (instance == null) {
                    instance = new ArticleService();
                    api = ServiceFactory.create(ApiService.class);

                }
            }
        }
        return instance;
    }


    /**
     * 获取文章的接口
     */
    public Call fetchUrl(String url) {
        // Each call creates a new ApiService and overwrites the shared static field. The Call it
        // returns has not been executed yet.
        api = ServiceFactory.create(ApiService.class);
        Call call = api.fetch(url);
        return call;
    }

    /**
     * 获取文章的接口（带参数）
     */
    public Call fetchUrlWithParams(String url, HashMap<String, String> params) {
        api = ServiceFactory.create(ApiService.class);
        Call call = api.submitWithParams(url, params);
        return call;
    }

    /**
     * Passes null for account and column, so the URL never gets userId or columnStyle. Example:
     * with base "S", columnID 5, version 0, lastFileID 0 and page 1, the result is "S" +
     * "getArticles?columnId=5&version=0&lastFileId=0&page=1&adv=1".
     */
    public static String buildArticlesUrl(String server_url, int columnID, long version, int lastFileID, int page) {
       return getArticleListUrl(server_url, columnID, version, lastFileID, page, null, null);
    }

    /**
     * 阅读热榜URL
     */
    public static String getTypeListUrl(String server_url, String  articleType, String timeType, String orderType) {
        StringBuffer urlSB = new StringBuffer();
        // The endpoint name is joined directly to server_url, so server_url must already end with
        // its path separator.
        String url = server_url + "newArticleHotList";
        urlSB.append(url);
        urlSB.append("?articleType=");
        urlSB.append( articleType);
        urlSB.append("&timeType=");
        urlSB.append(timeType);
        urlSB.append("&orderType=");
        urlSB.append(orderType);

        return urlSB.toString();
    }

    /**
     * 获取专题内容
     */
    public static String getMediaListUrl(String server_url, String topicID, String channelID,int page,int lastFileId,String fileID) {

        StringBuffer urlSB = new StringBuffer();
        String url = server_url + "getTopicArticles";
        urlSB.append(url);
        urlSB.append("?topicId=");
        urlSB.append(topicID);
        urlSB.append("&channel=");
        urlSB.append(channelID);
        // The type query parameter is filled from the fileID argument.
        urlSB.append("&type=");
        urlSB.append(fileID);
        urlSB.append("&page=");
        urlSB.append(page);
        // siteId is always sent as 1, whatever the caller's site is.
        urlSB.append("&siteId=");
        urlSB.append("1");
        urlSB.append("&lastFileId=");
        urlSB.append(lastFileId);

        return urlSB.toString();
    }

    /**
     * 获取子栏目的文章列表
     */
    public static String getCollectionListUrl(String server_url, String columnID, String siteID,
                                                int page, int lastFileId) {

        String url = server_url + "getSubColArticles";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?columnId=");
        urlSB.append(columnID);
        urlSB.append("&siteID=");
        urlSB.append(siteID);
        urlSB.append("&page=");
        urlSB.append(page);
        urlSB.append("&lastFileId=");
        urlSB.append(lastFileId);

        return urlSB.toString();
    }

    /**
     * 获取文章的url
     */
    public static String getArticleListUrl(String server_url, int columnID, long version, int lastFileID, int page, Account account, Column column) {
        String url = server_url + "getArticles";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?columnId=");
        urlSB.append(columnID);
        urlSB.append("&version=");
        urlSB.append(version);
        urlSB.append("&lastFileId=");
        urlSB.append(lastFileID);
        urlSB.append("&page=");
        urlSB.append(page);
        urlSB.append("&adv=1");

        // userId is added only when an account is given.
        if(account!=null){
            urlSB.append("&userId=");
            // If an account is passed, account.getMember() must not be null.
            urlSB.append(account.getMember().getUid());
        }

        if(column!=null){
            urlSB.append("&columnStyle=");
            urlSB.append(column.getColumnStyle());
        }

        // Logs the full URL, including any userId, under the tag "AAA".
        Log.i("AAA","AAA:urlSB:"+urlSB);

        return urlSB.toString();
    }

    /**
     * 问答列表的URL
     */
    public static String buildQaListUrl(String server_url, int siteID, int columnID,
                                 int page, String groupID, int lastFileId) {
        String url = server_url + "qaList";

        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        // In this URL the columnID argument is sent as start and page is sent as count.
        urlSB.append("?siteID=");
        urlSB.append(siteID);
        urlSB.append("&start=");
        urlSB.append(columnID);
        urlSB.append("&count=");
        urlSB.append(page);
        urlSB.append("&lastFileId=");
        urlSB.append(lastFileId);
        // groupId is left out when StringUtils2.isEmpty reports the value as empty.
        if (!StringUtils2.isEmpty(groupID)) {
            urlSB.append("&groupId=");
            urlSB.append(groupID);
        }

        return urlSB.toString();
    }



    /**
     * Behaves exactly like fetchUrl: a new ApiService, then fetch(url).
     */
    public Call fetchUrlAlt(String url) {
        api = ServiceFactory.create(ApiService.class);
        Call call = api.fetch(url);
        return call;
    }

    /**
     * @param server_url 服务器地址
     * @param columnID   栏目编号
     */
    public static String buildColumnUrl(String server_url, int columnID) {
        // Example: with base "S" and columnID 7, the result is "S" + "getColumn?columnId=7".
        String url = server_url + "getColumn";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?columnId=");
        urlSB.append(columnID);

        return urlSB.toString();
    }


    /**
     * Also identical to fetchUrl. NewsRepository.loadDefaultArticles uses it.
     */
    public Call fetchUrlAlt2(String url) {
        api = ServiceFactory.create(ApiService.class);
        Call call = api.fetch(url);
        return call;
    }


    /**
     * 默认的文章列表地址
     */
    public String buildDefaultArticlesUrl(){
        // First page of the default list: the app's global address, with defaultColumnId as
        // columnId and version 0.
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address)
                + "getArticles" + "?columnId=" + ReaderApplication.getInstance().defaultColumnId + "&lastFileId=0" + "&page=0&version=0&adv=1";
    }
}
