/*
 * Has two jobs that share the app and a context. First, it subscribes or unsubscribes a column: it
 * builds parameters through SubscribeService, posts them with send, clears app.isLoading and
 * passes a normalized result map to itemCallback, tagged with the action. Second, it fills the
 * followed-columns page: start loads cache-first, refresh goes to the network, and the JSON's
 * columns, articles and modules are parsed with Gson and pushed to moduleView. The two-argument
 * constructor is enough for the first job. The second needs the six-argument one.
 */
package com.galvovex.product.home.controller;

import android.content.Context;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.model.SubscribeNewsRepository;
import com.galvovex.product.home.model.SubscribeService;
import com.galvovex.product.home.view.ColumnItemCallback;
import com.galvovex.product.home.view.ModuleView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.ListViewOfNews;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 栏目订阅：
 * 1. 订阅 / 取消订阅一个栏目（topicSub / topicSubCancel），结果回调 ColumnItemCallback.onColumnClick("Add"|"Cancle", ...)；
 * 2. "我的关注"页：读取已订阅栏目、各栏目文章和插入模块（subcribeViewV51），回调 ModuleView。
 */
public class ColumnSubscribeListener implements BasePresenter {
    private Context context;
    private ReaderApplication app;
    private ColumnItemCallback itemCallback;
    private ModuleView moduleView;
    /**
     * columnId, cacheKey and uid are set only by the six-argument constructor and only feed the
     * subscribe-view URL; with the two-argument constructor they stay 0 or null.
     */
    private int columnId;
    private String cacheKey;
    private String uid;

    public ColumnSubscribeListener(Context context, ReaderApplication app) {
        this.context = context;
        this.app = app;
    }

    /**
     * Use this constructor for the followed-columns page: start and refresh call moduleView
     * without a null check, so moduleView must not be null here.
     */
    public ColumnSubscribeListener(Context context, ModuleView moduleView, int columnId, String cacheKey, String uid, ReaderApplication app) {
        this(context, app);
        this.moduleView = moduleView;
        this.columnId = columnId;
        this.cacheKey = cacheKey;
        this.uid = uid;
    }

    public void setSubscribeView(ColumnItemCallback callback) {
        this.itemCallback = callback;
    }

    /**
     * Same as setSubscribeView; results that arrive while no callback is set are dropped.
     */
    public void attachView(ColumnItemCallback callback) {
        setSubscribeView(callback);
    }

    public void subscribe(final Column column, String uid, String nickname, String deviceId) {
        // Without a location helper, the address, longitude and latitude are all sent as empty
        // strings.
        String location = app.locationUtil == null ? "" : app.locationUtil.getAddress();
        String lon = app.locationUtil == null ? "" : "" + app.locationUtil.getLongitude();
        String lat = app.locationUtil == null ? "" : "" + app.locationUtil.getLatitude();
        HashMap<String, String> params = SubscribeService.buildSubscribeParams("" + ReaderApplication.siteId, column.getColumnId(), lon, lat, location, uid, nickname, deviceId);
        // The "Add" tag comes back unchanged in onColumnClick so the receiver can tell a subscribe
        // result from a cancel.
        send(app.globalAddress + "topicSub", params, "Add", column);
    }

    public void cancelSubscribe(final Column column, String uid, String deviceId) {
        HashMap<String, String> params = SubscribeService.buildSubscribeBaseParams("" + ReaderApplication.siteId, column.getColumnId(), uid, deviceId);
        // Results come back tagged "Cancle"; AddSubscribeColumnActivity treats any tag other than
        // "Add" as a cancellation.
        send(app.globalAddress + "topicSubCancel", params, "Cancle", column);
    }

    /**
     * 搜索栏目列表中的订阅按钮（SearchColumnAdapter）：用当前登录用户订阅。
     */
    public void onSubscribe(Column column, String type, String searchWord, String searchExtra) {
        // A signed-out user subscribes as uid "0" with an empty nickname; the device id always
        // comes from CommonUtil.getUserOtherId.
        Account.MemberEntity member = currentMember();
        subscribe(column, member == null ? "0" : member.getUid(), member == null ? "" : member.getNickname(), CommonUtil.getUserOtherId(context));
    }

    public void onUnsubscribe(Column column, String type, String searchExtra) {
        Account.MemberEntity member = currentMember();
        cancelSubscribe(column, member == null ? "0" : member.getUid(), CommonUtil.getUserOtherId(context));
    }

    private Account.MemberEntity currentMember() {
        Account account = app.getAccount();
        return account == null ? null : account.getMember();
    }

    private void send(String url, HashMap<String, String> params, final String action, final Column column) {
        SubscribeNewsRepository.getInstance().loadUrlWithParams(url, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The app-wide loading flag is cleared on both success and failure, before the
                // callback runs.
                app.isLoading = false;
                if (itemCallback != null) {
                    itemCallback.onColumnClick(action, column, parseResult(result));
                }
            }

            @Override
            public void onFail(String error) {
                app.isLoading = false;
                if (itemCallback != null) {
                    // A null result map means the request failed; a blank response instead yields
                    // an empty map from parseResult.
                    itemCallback.onColumnClick(action, column, null);
                }
            }
        });
    }

    /**
     * 返回 "true"/"false" 或 JSON 对象，统一成 {"success": ...} 的 map。
     */
    private HashMap<String, String> parseResult(String result) {
        // Examples: " true " gives {success=true}; {"success":true,"msg":"ok"} gives both keys
        // with string values; text that is neither gives an empty map, so callers find no
        // "success" key.
        HashMap<String, String> map = new HashMap<>();
        if (StringUtils.isBlank(result)) {
            return map;
        }
        String text = result.trim();
        if ("true".equals(text) || "false".equals(text)) {
            map.put("success", text);
            return map;
        }
        try {
            JSONObject obj = new JSONObject(text);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void start() {
        // The first load may be answered from cache, while refresh always goes to the network and
        // also ends the pull-to-refresh animation.
        loadSubscribeView(true, null);
    }

    public void refresh(ListViewOfNews listView) {
        loadSubscribeView(false, listView);
    }

    private void loadSubscribeView(boolean cacheFirst, final ListViewOfNews listView) {
        String url = SubscribeService.buildSubscribeViewUrl(app.globalAddress, ReaderApplication.siteId, uid, cacheKey, columnId);
        SubscribeNewsRepository.getInstance().loadSubscribeNews(cacheFirst, url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The refresh indicator is stopped first, so a blank or unparseable body still
                // ends it.
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                if (StringUtils.isBlank(result)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    Gson gson = new Gson();
                    ArrayList<Column> columns = gson.fromJson(obj.optString("columns", "[]"), new TypeToken<ArrayList<Column>>() {
                    }.getType());
                    // The articles are keyed by column id, for example {"12":[{...},{...}]}
                    // becomes key 12 mapped to two field maps.
                    HashMap<Integer, ArrayList<HashMap<String, String>>> articles = gson.fromJson(obj.optString("articles", "{}"),
                            new TypeToken<HashMap<Integer, ArrayList<HashMap<String, String>>>>() {
                            }.getType());
                    ArrayList<InsertModuleBean> modules = gson.fromJson(obj.optString("modules", "[]"), new TypeToken<ArrayList<InsertModuleBean>>() {
                    }.getType());
                    // All three parts are parsed before any is shown, so one malformed part leads
                    // to showError with empty text rather than a half-filled page.
                    moduleView.showColumnTabs(columns);
                    moduleView.showModuleData(articles);
                    moduleView.showInsertModules(modules);
                } catch (Exception e) {
                    e.printStackTrace();
                    moduleView.showError("");
                }
            }

            @Override
            public void onFail(String error) {
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                moduleView.showNetError();
            }
        });
    }
}
