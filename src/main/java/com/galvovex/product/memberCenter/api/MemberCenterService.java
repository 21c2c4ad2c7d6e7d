/*
 * Wraps the member-center HTTP calls behind one lazily created singleton. Each method builds a URL
 * or request through MemberApi, enqueues it with Retrofit, and turns the string body into a result
 * for a ResultCallback. Several methods call onStart before sending, then report through onSuccess
 * or onFailure. A null or empty body, however, can end a call with neither. loadComments and
 * loadQuestions also write the raw body into the shared CacheManager under a key built from the
 * user id and ReaderApplication.siteId. Bodies are parsed with Gson, GsonUtil,
 * MyComment.objectFromData or JSONObject, depending on the endpoint.
 */
package com.galvovex.product.memberCenter.api;

import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.bean.TopicGroupBean;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.api.DigitalService;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.MyCollection;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.memberCenter.beans.ResultBean;
import com.galvovex.product.memberCenter.beans.SysMsgResponse;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.api.ColumnApi;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberCenterService {

    /**
     * Declared volatile so the unlocked first read in getInstance sees either null or a fully
     * constructed service.
     */
    private static volatile MemberCenterService instance;
    /**
     * Comes from ReaderApplication.instance and is shared by every caller of the singleton.
     * loadComments and loadQuestions write response bodies into it.
     */
    public CacheManager cache;
    private String tag="MemberCenterService";

    /**
     * Private, so getInstance is the only way to obtain an instance; the cache is bound once,
     * here.
     */
    private MemberCenterService() {
        cache= CacheManager.getInstance(ReaderApplication.instance);
    }

    /**
     * Uses double-checked locking. The outer check skips the lock once the instance exists. The
     * inner check stops two threads that both saw null from each building a service. The lock is
     * DigitalService's class object.
     */
    public static MemberCenterService getInstance() {
        if (instance == null) {
            synchronized (DigitalService.class) {
                if (instance == null) {
                    instance = new MemberCenterService();
                }
            }
        }
        return instance;
    }


    /**
     * 加载我的评论
     * @param userid
     * @param account
     * @param callback
     */
    public Call loadComments(final int userid,String account, final ResultCallback<ArrayList<MyComment.ListEntity>> callback) {
        // Returns the enqueued Call so the caller can keep or cancel it. Every use of the callback
        // is null-checked, so passing null just runs the request and fills the cache.
        if (null!=callback){
            callback.onStart();
        }
        String str = cache.get("my_comment"+ userid + "_siteID_" + ReaderApplication.siteId);
        if (str != null && !"null".equalsIgnoreCase(str)) {
            int len = str.length();
        }
        // The discuss URL is built from both the numeric user id and the account string.
        String url = MemberApi.getInstance().getMyDiscussUrl(userid,account);
        final Call call = MemberApi.getInstance().request(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Stays null if parsing throws, so onSuccess can be handed null for a body that is
                // not a valid comment list.
                ArrayList<MyComment.ListEntity> comments = null;
                // Covers both a missing response and a non-2xx status; the failure detail passed
                // on is always null.
                if (response == null || !response.isSuccess()) {
                    if (null!=callback){
                        callback.onFailure(null);
                    }
                } else {
                    // For a null or empty body neither onSuccess nor onFailure runs, so the caller
                    // sees only onStart.
                    if (response.body() != null && !response.body().toString().equals("")) {
                        try {
                            MyComment postback = MyComment.objectFromData(response.body());
                            comments = (ArrayList<MyComment.ListEntity>) postback.getList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even when parsing failed, so the raw body is cached as-is. For user
                        // 42 on site 3 the key is "my_comment" + 42 + "_siteID_" + 3, giving
                        // my_comment42_siteID_3.
                        cache.put("my_comment"+ userid + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                        if (null!=callback){
                            callback.onSuccess(comments);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (null!=callback){
                    callback.onFailure(null);
                }
            }
        });

        return call;

    }

    /**
     * 加载我的问吧
     * @param userid
     * @param token
     * @param callback
     */

    @Deprecated
    public Call loadQuestions(final int userid, String token,final int flag, final ResultCallback<String> callback,String account) {
        // Unlike loadComments, onSuccess here receives the raw body string, not a parsed list. The
        // token and flag are folded into the URL together with the account.
        if (null!=callback){
            callback.onStart();
        }
        String str = cache.get("my_question" + userid + "_siteID_" + ReaderApplication.siteId);
        if (str != null && !"null".equalsIgnoreCase(str)) {
            int len = str.length();

        }
        String url=MemberApi.getInstance().getMyQuestionUrl(userid,account,token,flag);
        final Call call = MemberApi.getInstance().request(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response == null || !response.isSuccess()) {
                    if (null!=callback){
                        callback.onFailure(response.body());
                    }
                } else {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        // Cached under the my_question prefix, so it never collides with the
                        // comment entries for the same user and site.
                        cache.put("my_question" + userid + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                        if (null!=callback){
                            callback.onSuccess(response.body().toString());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (null!=callback){
                    // The failure detail is the Throwable's toString, so callers get a message
                    // rather than null.
                    callback.onFailure(t.toString());
                }
            }
        });

        return  call;
    }


    /**
     * 请求接口，按返回的 ResultBean 回调成功或失败
     * @param url
     * @param params
     * @param callback
     */
    public void postParams(final String url, LinkedHashMap<String, String> params, final ResultCallback<String> callback,String account) {
        // Success needs two things: an HTTP 2xx response and a body whose ResultBean reports
        // isSuccess. The request goes through postSigned with the params map and the account.
        if (null!=callback){
            callback.onStart();
        }
        Call call = MemberApi.getInstance().postSigned(url,params,account);
        Log.d(tag, "调用接口：" + url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response == null || !response.isSuccess()) {
                    if (null!=callback){
                        // When the HTTP call fails, onFailure gets the body if one came back;
                        // otherwise it gets null.
                        if(response!=null&&response.body()!=null){
                            callback.onFailure(response.body().toString());
                        }else{
                            callback.onFailure(null);
                        }
                        Log.d(tag,"失败！response=null");
                    }
                } else {
                    // A null or empty body on a 2xx response calls neither callback method.
                    if (response.body()!=null&&!response.body().toString().equals("")){
                            Gson gson = new Gson();
                            // Gson maps the whole body onto ResultBean. Only its isSuccess decides
                            // the branch, and onSuccess still receives the raw body string, not
                            // the bean.
                            ResultBean result = gson.fromJson(response.body().toString(), ResultBean.class);
                            if (null!=callback){
                                if (result.isSuccess()){
                                    callback.onSuccess(response.body().toString());
                                    Log.d(tag,"成功！result.isSuccess()，response："+response.body().toString());
                                    Log.d(tag,"成功！result.isSuccess()，result.code："+result.code);
                                }else{
                                    Log.d(tag,"失败！result.isSuccess()"+response.body().toString());
                                    Log.d(tag,"失败！result.isSuccess()，result.code："+result.code);
                                    try {
                                        // The server's error field becomes the failure detail. An
                                        // exception thrown from the caller's onFailure is caught
                                        // here and only logged.
                                        callback.onFailure(result.error);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        Log.e("zhangsan",e.getMessage());
                                    }
                                }
                            }

                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (null!=callback){
                    callback.onFailure(t.toString());
                    Log.d(tag,"失败！onFailure"+t.toString());
                }
            }
        });

    }


    /**
     * 发送验证码，并以 Toast 提示结果
     */
    public void sendVerifyCode(final Context activity, final String url, int type, final  ResultCallback<String> callback,String account) {
        // Shows a toast through ToastUtil on every outcome, whether or not a callback was given;
        // the activity context is used only for these toasts.
        if (null!=callback){
            callback.onStart();
        }
        // MemberApi.sendEmailCode receives the url, the account and the numeric type.
        Call call = MemberApi.getInstance().sendEmailCode(url,account,type);
        Log.d(tag, "调用接口：" + url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response == null || !response.isSuccess()) {
                   // The failure toast is shown before the callback check, so it appears even with
                   // a null callback.
                   ToastUtil.updateToast(activity, "验证码发送失败！");
                    if (null!=callback){
                        callback.onFailure(null);
                    }

                } else {
                    JSONObject jsonObject= null;
                    try {
                        // A null body makes toString throw a NullPointerException. The catch below
                        // turns that into the failure toast and onFailure(null).
                        jsonObject = new JSONObject(response.body().toString());
                        // A code of "1" is treated as the error case and its value.msg is shown.
                        // Any other code shows the success toast. A body that is not JSON, or
                        // lacks these keys, shows the failure toast and reports onFailure.
                        if (!jsonObject.get("code").toString().equals("1")){
                            ToastUtil.updateToast(activity, "验证码发送成功！");
                            // Passes the raw body through unchanged.
                            callback.onSuccess(response.body());
                    }else{
                            // The value entry must itself be a JSON object. Anything else makes
                            // the cast throw, and the catch reports failure.
                            JSONObject jsonObject1=(JSONObject)(jsonObject.get("value"));
                            ToastUtil.updateToast(activity,jsonObject1.get("msg").toString());
                            callback.onFailure(jsonObject1.get("msg").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.updateToast(activity, "验证码发送失败！");
                        if (null!=callback){
                            callback.onFailure(null);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtil.updateToast(activity, "验证码发送失败！");
                if (null!=callback){
                    callback.onFailure(t.toString());
                }
            }
        });
    }



    /**
     * 请求接口，成功时回调返回内容
     * @param url
     * @param callback
     */
    public void postRequest(final String url, final ResultCallback<String> callback,String email,String code) {
        // Sends the email and code through checkEmailCode. On a 2xx response with a non-empty
        // body, onSuccess fires whatever that body says, because the parsed ResultBean is never
        // consulted.
        if (null!=callback){
            callback.onStart();
        }
        Call call = MemberApi.getInstance().checkEmailCode(url,email,code);
        Log.d(tag, "调用接口：" + url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response == null || !response.isSuccess()) {
                    if (null!=callback){
                        callback.onFailure(response.body());
                        Log.d(tag,"失败！response=null");
                    }
                } else {
                    // As in postParams, an empty 2xx body calls neither callback method.
                    if (response.body()!=null&&!response.body().toString().equals("")){
                        Gson gson = new Gson();
                        ResultBean result = gson.fromJson(response.body().toString(), ResultBean.class);
                        if (null!=callback){
                            callback.onSuccess(response.body().toString());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (null!=callback){
                    callback.onFailure(t.toString());
                    Log.d(tag,"失败！onFailure"+t.toString());
                }
            }
        });

    }


    /**
     * 系统消息
     */
    public void loadMessages(final int id, final ResultCallback callback) {
        // Does not call onStart. The raw ResultCallback is used without null checks, so callers
        // must pass one; onSuccess receives the list field of SysMsgResponse.
        Call call = MemberApi.getInstance().request(MemberApi.getInstance().getMessageUrl(id));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null == response || !response.isSuccess()) {
                    callback.onFailure(null);
                    return;
                }

                Log.e("===", "return:" + response.body().toString());

                String json = response.body();
                // An empty body, or the literal text null in any letter case, is reported as
                // failure instead of being parsed.
                if (!StringUtils2.isEmpty(json) && !"null".equalsIgnoreCase(json)) {
                    SysMsgResponse res = new Gson().fromJson(json, SysMsgResponse.class);
                    callback.onSuccess(res.list);
                } else {
                    callback.onFailure(null);
                }


            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(null);
            }
        });
    }

    /**
     * 加载栏目
     */
    public void loadColumns(int memid, String fontSize,String pk,final  ResultCallback callback) {
        final ArrayList<Column> list = new ArrayList<>();
        // Concatenating with an empty string turns the numeric site id into the String that
        // ColumnApi expects.
        final String siteId = ReaderApplication.siteId + "";

        // An empty fontSize falls back to the application-wide fontSizeSetting, so the request
        // always carries a size.
        fontSize = StringUtils2.isEmpty(fontSize)? ReaderApplication.getInstance().fontSizeSetting:fontSize;

        // The inner callback adapts ColumnApi's string result to this method's callback. Its
        // onStart is left empty, so the outer callback never sees a start.
        ColumnApi.getInstance().getColumns(siteId,fontSize,"1",new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // For a blank result no callback runs at all.
                if (!StringUtils.isBlank(result) && result != null && result.length() > 0) {
                    String json = result;
                    ColumnsResponse res = GsonUtil.fromJson(json, ColumnsResponse.class);
                    if (res != null) {
                        // Hands over only the columns list. A body GsonUtil cannot map yields
                        // onSuccess(null), not onFailure.
                        callback.onSuccess(res.columns);
                    } else {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Whatever error text ColumnApi reports is dropped; the outer callback always gets
                // null.
                callback.onFailure(null);
            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * 我的关注
     */
    public void loadFocus(int id, String token,final  ResultCallback<ArrayList<FocusData>> callback) {
        // The author-view URL is built from the member id and the token.
        Call call = MemberApi.getInstance().request(MemberApi.getInstance().getMyAuthorViewUrl(id, token));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null == response || !response.isSuccess()) {
                    callback.onFailure(null);
                    return;
                }
                // Any exception from GsonUtil.jsonToFocusList is turned into onSuccess(null). A
                // null list can therefore mean either no data or a body that could not be parsed.
                try {
                    ArrayList<FocusData> dataList = GsonUtil.jsonToFocusList(response.body());
                    if (dataList != null) {
                        callback.onSuccess(dataList);
                    } else {
                        callback.onSuccess(null);
                    }
                } catch (Exception e) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(null);
            }
        });
    }

    /**
     * 我的收藏
     */
    public void loadCollections(int id, String token,final  ResultCallback callback) {
        // Follows the same request-then-parse pattern as loadFocus, using the favourites URL.
        Call call = MemberApi.getInstance().request(MemberApi.getInstance().getMyFavUrl(id, token));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null == response || !response.isSuccess()) {
                    callback.onFailure(null);
                    return;
                }

                String json = response.body().toString();
                Log.i("===", "return:" + json);

                // The body goes through StringUtils2.normalize before GsonUtil maps it. If no
                // response object results, onSuccess receives null.
                MyCollection.CollectionResponse res = GsonUtil.fromJson(StringUtils2.normalize(json), MyCollection.CollectionResponse.class);
                if (res != null) {
                    callback.onSuccess(res.list);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(null);
            }
        });
    }

    /**
     * 我的活动
     */
    public void loadActivities(int id, String token,final  ResultCallback callback) {
        // Uses the activity URL. The list from ActivityBean.ActivityResponse is passed on, or null
        // when mapping yields nothing.
        Call call = MemberApi.getInstance().request(MemberApi.getInstance().getMyActivityUrl(id, token));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null == response || !response.isSuccess()) {
                    callback.onFailure(null);
                    return;
                }

                Log.e("===", "return:" + response.body().toString());
                ActivityBean.ActivityResponse res = GsonUtil.fromJson(response.body(),ActivityBean.ActivityResponse.class);
                if (res != null) {
                    callback.onSuccess(res.list);
                } else {
                    callback.onSuccess(null);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(null);
            }
        });
    }

    /**
     * 我的问政
     */
    public void loadAskGov(int id, String token,final  ResultCallback callback) {
        // Uses the Q&A URL. The list from AskGovBean.AskGovResponse is passed on, or null when
        // mapping yields nothing.
        Call call = MemberApi.getInstance().request(MemberApi.getInstance().getMyQaUrl(id, token));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null == response || !response.isSuccess()) {
                    callback.onFailure(null);
                    return;
                }

                AskGovBean.AskGovResponse res = GsonUtil.fromJson(response.body(),AskGovBean.AskGovResponse.class);
                if (res != null) {
                    callback.onSuccess(res.list);
                } else {
                    callback.onSuccess(null);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(null);
            }
        });
    }

    /**
     * 我的专题
     */
    public void loadTopicGroups(int id, String token,final  ResultCallback callback) {
        // Uses the topics-by-group URL. The list from TopicGroupBean.Response is passed on, or
        // null when mapping yields nothing.
        Call call = MemberApi.getInstance().request(
                MemberApi.getInstance().getTopicsByGroupUrl(id, token));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null == response || !response.isSuccess()) {
                    callback.onFailure(null);
                    return;
                }

                TopicGroupBean.Response res = GsonUtil.fromJson(response.body(), TopicGroupBean.Response.class);
                if (res != null) {
                    callback.onSuccess(res.list);
                } else {
                    callback.onSuccess(null);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(null);
            }
        });
    }



    /**
     * 加载我的评论
     * @param flag
     * @param account
     * @param callback
     */
    public void loadCommentsByUrl(int flag,String account, final ResultCallback<ArrayList<MyComment.ListEntity>> callback) {
        // Parses the same way as loadComments but uses the reply URL built from flag and account.
        // It calls no onStart, writes nothing to the cache and returns no Call.
        String url = MemberApi.getInstance().getMyDiscussReplyUrl(flag,account);

        Call call = MemberApi.getInstance().request(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                ArrayList<MyComment.ListEntity> comments = null;
                if (response == null || !response.isSuccess()) {
                    if (null != callback) {
                        callback.onFailure(null);
                    }
                } else {
                    // An empty body calls neither callback method, matching loadComments.
                    if (response.body() != null && !response.body().toString().equals("")) {
                        try {
                            MyComment postback = MyComment.objectFromData(response.body());
                            comments = (ArrayList<MyComment.ListEntity>) postback.getList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null != callback) {
                            callback.onSuccess(comments);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(null);
            }
        });

    }


}
