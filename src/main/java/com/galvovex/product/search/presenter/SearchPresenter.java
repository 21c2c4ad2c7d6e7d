/*
 * Connects the search screen to SearchRepository: search logs an analytics event, answers an empty
 * keyword with a message, and otherwise starts a request with this presenter as the callback. The
 * repository then drives the view through onStart, onSuccess and onFail, which show loading,
 * results or an error message. A successful body is read as a JSON array of objects, each
 * flattened into a map of string values. onDestroy cancels the outstanding call and drops the view
 * so later replies are ignored.
 */
package com.galvovex.product.search.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.search.view.SearchCallback;
import com.galvovex.product.search.model.SearchRepository;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 搜索
 */

public class SearchPresenter implements ResultCallback<String>, BasePresenter {
    private static final String tag = "a";

    private Context context;
    private SearchCallback view;
    private Call call=null;
    private ReaderApplication application;
    private String columnId;
    public SearchPresenter(Context context,
                           ReaderApplication application,
                           SearchCallback view, String columnId) {
        this.context = context;
        this.view = view;
        this.columnId = columnId;
        this.application = application;
    }

    /**
     * pages is passed on as the start item of the results.
     */
    public void search(String q, int pages) {
        Bundle params1 = new Bundle();

        // The event is logged with an empty bundle on every call, including when the keyword is
        // empty.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);

        mFirebaseAnalytics.logEvent("SearchingPage_Event", params1);

        if (!TextUtils.isEmpty(q)) {
            // Kept so onDestroy can cancel the latest request.
            call = SearchRepository.getInstance().search(q, pages,columnId, this);
        } else {
            view.showMessage("请输入关键字");
        }
    }

    @Override
    public void onStart() {
        view.showLoading();
    }

    @Override
    public void onSuccess(String str) {
        // Replies arriving after onDestroy find view null and are dropped.
        if (view == null) return;
        boolean hasData = false;
        if (!StringUtils2.isBlank(str)) {
            String s = StringUtils2.normalize(str);
            //由字符串转为集合
            ArrayList<HashMap<String, String>> result = parseResults(s);

            // hasData is true only when parsing yields at least one item; a body that fails to
            // parse gives an empty list, so the view gets false.
            if (result != null && result.size() > 0) {
                hasData = true;
            }

            view.hideLoading();
            view.showSearchResults(result, hasData);

        } else {
            // A blank body still ends loading and shows an empty list.
            view.hideLoading();
            view.showSearchResults(new ArrayList<HashMap<String, String>>(), hasData);
        }
    }

    /**
     * 根据JSON格式的字符串作相应的解析
     *
     * @param strMsg JSON格式字符串
     * @return 解析后的列表, 每条项目保存在Map对象
     */
    private ArrayList<HashMap<String, String>> parseResults(String strMsg) {
        ArrayList<HashMap<String, String>> listMap = new ArrayList<>();

        try {
            if (strMsg != "" || strMsg != null) {
                Log.i("AAA", "AAA--strMsg-search:" + strMsg);
                // The text must be a top-level JSON array of objects; invalid text or a non-object
                // element throws, the catch swallows it, and items added before the failure are
                // returned.
                JSONArray jArr = new JSONArray(strMsg);
                for (int i = 0; i < jArr.length(); i++) {
                    HashMap<String, String> item = new HashMap<>();
                    JSONObject value = (JSONObject) jArr.get(i);
                    Iterator keys = value.keys();
                    while (keys.hasNext()) {
                        Object key = keys.next();
                        // Every value is kept as its toString, so 3 becomes "3", a nested object
                        // becomes its JSON text and JSON null becomes "null".
                        Object strVal = value.get(key
                                .toString());

                        item.put(key.toString(), strVal.toString());

                    }
                    listMap.add(item);
                    // value是每条的信息
                }
            } else {
                listMap.clear();
            }
        } catch (Exception e) {
        }

        return listMap;
    }

    @Override
    public void onFail(String strMsg) {
        // Failures, including the cancellation from onDestroy, are ignored once the view is gone.
        if (view == null) return;
        view.hideLoading();
        view.showMessage("搜索错误");
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the network work, and any callback still delivered afterwards sees view
        // null and returns.
        if (call != null) {
            call.cancel();
            call = null;
        }
        view = null;
    }
}
