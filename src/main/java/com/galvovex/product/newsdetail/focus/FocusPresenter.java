/*
 * Sends author follow requests for one attached view and turns each JSON reply into a string map.
 * checkFollow drives setSubAuthorState or resetSubAuthor. follow and unfollow first tell the view
 * that the request started, then hand it the reply map, or a map built from no reply on failure.
 * Every callback rechecks view, so calling attach(null) before a reply arrives makes that reply be
 * dropped.
 */
package com.galvovex.product.newsdetail.focus;

import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.newsdetail.view.CollectView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 作者关注：查询（isFollowAuthor）、关注（followAuthor）、取消关注（unfollowAuthor）。
 * 回复为 JSON 对象，其各键转为 HashMap 交给界面（"success" 为 "true" 表示成功）。
 */
public class FocusPresenter {
    private CollectView view;

    public void attach(CollectView view) {
        this.view = view;
    }

    public void checkFollow(String baseUrl, HashMap<String, String> params) {
        NetworkClient.getInstance().post(baseUrl + "isFollowAuthor", params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The reply is parsed before the view check, and only "true" in success counts; a
                // missing isFollow reads as false through Boolean.valueOf. Example:
                // {"success":true,"isFollow":"true"} becomes success "true" and isFollow "true",
                // which leads to setSubAuthorState(true).
                HashMap<String, String> map = toMap(response);
                if (view == null) {
                    return;
                }
                if ("true".equals(map.get("success"))) {
                    view.setSubAuthorState(Boolean.valueOf(map.get("isFollow")));
                } else {
                    view.resetSubAuthor();
                }
            }

            @Override
            public void onFail(String error) {
                if (view != null) {
                    view.resetSubAuthor();
                }
            }
        });
    }

    public void follow(String baseUrl, HashMap<String, String> params) {
        if (view != null) {
            view.onFollowStart();
        }
        NetworkClient.getInstance().post(baseUrl + "followAuthor", params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (view != null) {
                    view.onFollowResult(toMap(response));
                }
            }

            @Override
            public void onFail(String error) {
                if (view != null) {
                    // No reply text exists here, so toMap is given null and the view receives a
                    // map instead of the error text.
                    view.onFollowResult(toMap(null));
                }
            }
        });
    }

    public void unfollow(String baseUrl, HashMap<String, String> params) {
        if (view != null) {
            view.onUnfollowStart();
        }
        NetworkClient.getInstance().post(baseUrl + "unfollowAuthor", params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (view != null) {
                    view.onUnfollowResult(toMap(response));
                }
            }

            @Override
            public void onFail(String error) {
                if (view != null) {
                    view.onUnfollowResult(toMap(null));
                }
            }
        });
    }

    /** 无法解析的回复按失败处理：{"success":"false"} */
    private static HashMap<String, String> toMap(String json) {
        // Values are stored with toString, so JSON booleans and numbers become text such as "true"
        // or "5", and nested objects become their JSON text.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key).toString());
            }
        } catch (Exception e) {
            // Parsing fails in the constructor, before any key is copied, so in that case the map
            // holds only this entry.
            map.put("success", "false");
        }
        return map;
    }
}
