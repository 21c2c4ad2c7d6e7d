/*
 * A lazily created singleton that supplies question-and-answer data to callers through
 * ResultCallback. Most list loaders build a GET URL and use it as the cache key. They report any
 * non-empty cached body through onSuccess, then fetch fresh data through QuestionApi, store it
 * under the same key, and call onSuccess again, so a caller can receive onSuccess twice. Subscribe
 * and unsubscribe post form parameters and touch no cache. The "my subscribes" and "my questions"
 * loaders use MemberApi and globalAddress, and they pass parsed bean lists rather than raw
 * strings.
 */
package com.galvovex.product.question.data;

import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberApi;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.bean.QuestionTypeBean;
import com.galvovex.product.util.GsonUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 问答数据层
 * 对外提供问答相关数据
 */
public class QuestionRepository {

    /**
     * volatile is needed for double-checked locking, so that other threads never see a reference
     * to a partly constructed instance.
     */
    private static volatile QuestionRepository instance;
    private QuestionRepository() {
    }

    /**
     * The first check avoids locking once the instance exists. The second check inside the lock
     * stops two racing threads from each creating one.
     */
    public static QuestionRepository getInstance() {
        if (instance == null) {
            synchronized (QuestionRepository.class) {
                if (instance == null) {
                    instance = new QuestionRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Created once with the singleton, so ReaderApplication.instance must be set before the
     * first getInstance call.
     */
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.getInstance());

    /**
     * 问题列表(帖子的回复列表)
     * @param baseUrl
     * @param siteId
     * @param id 帖子ID
     * @param start
     * @param count
     * @param callback
     */
    public void loadQuestions(String baseUrl, final int siteId, int id, int start, int count, final ResultCallback callback) {
        // The URL doubles as the cache key. Changing the parameter order or format changes the key
        // and leaves older entries unread.
        final String url = buildQuestionListUrl(baseUrl, siteId, id, start, count);
        if (callback != null) callback.onStart();
        String content = cache.getAsString(url);
        // A cached value that is null, empty or the literal text "null" in any case counts as a
        // miss. The network request is made whether or not the cache hit.
        if (content != null && !"null".equalsIgnoreCase(content) && content.length() > 0) {
            if (callback != null) callback.onSuccess(content);
        }
        if (callback != null) callback.onStart();
        QuestionApi.getInstance().request(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A missing or non-successful response gives onFail(null), so callers get no error
                // detail.
                if (response == null || !response.isSuccess()) {
                    if (callback != null) callback.onFail(null);
                    return;
                }
                // A null body returns without calling either onSuccess or onFail.
                if (response.body() == null) return;
                if (response.body().toString() != null) {
                    // Each successful body overwrites the cached entry for this exact URL before
                    // the callback sees it.
                    cache.put(url, response.body().toString());
                    if (callback != null) {
                        callback.onSuccess(response.body().toString());
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(null);
            }
        });
    }
    /**
     * 热门问题列表
     * @param baseUrl
     * @param siteId
     * @param id 帖子ID
     * @param start
     * @param count
     * @param callback
     */
    public void loadHotQuestions(String baseUrl, final int siteId, int id, int start, int count, final ResultCallback callback) {
        // Same cache-then-network flow as loadQuestions, against the questionListHot endpoint.
        final String url = buildHotQuestionListUrl(baseUrl, siteId, id, start, count);
        if (callback != null) callback.onStart();
        String content = cache.getAsString(url);
        if (content != null && !"null".equalsIgnoreCase(content) && content.length() > 0) {
            if (callback != null) callback.onSuccess(content);
        }
        if (callback != null) callback.onStart();
        QuestionApi.getInstance().request(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (callback != null) callback.onFail(null);
                    return;
                }
                if (response.body() == null) return;
                if (response.body().toString() != null) {
                    cache.put(url, response.body().toString());
                    if (callback != null) {
                        callback.onSuccess(response.body().toString());
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(null);
            }
        });
    }

    /**
     * 主题列表(问答的第一级目录)
     * @param baseUrl
     * @param siteId
     * @param start
     * @param count
     * @param callback
     */
    public void loadSubjects(String baseUrl, final int siteId, int start, int count, final ResultCallback callback,QuestionTypeBean questionType,String userID) {
        // 判断是否有值
        final String url;
        // With no question type, the plain subjectList URL is used. Otherwise subjectListWithCat
        // adds the type's catID, and each form is cached under its own URL.
        if (questionType == null){
            url = buildSubjectListUrl(baseUrl, siteId, start, count,userID);
        }else {
            url = buildSubjectListWithCatUrl(baseUrl, siteId, start, count, questionType,userID);
        }
        if (callback != null) callback.onStart();
        String content = cache.getAsString(url);
        if (content != null && !"null".equalsIgnoreCase(content) && content.length() > 0) {
            if (callback != null) callback.onSuccess(content);
        }
        if (callback != null) callback.onStart();
        QuestionApi.getInstance().request(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response == null || !response.isSuccess()) {
                    if (callback != null) callback.onFail(null);
                    return;
                }
                if (response.body() == null ) return;
                if (response.body().toString() != null) {
                    cache.put(url, response.body().toString());
                    if (callback != null) {
                        callback.onSuccess(response.body().toString());
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(null);
            }
        });
    }

    /**
     * 获取问答的分类(问答接口的第二级目录)
     * @param baseUrl
     * @param siteId
     * @param callback
     */
    public void loadCategories(String baseUrl, int siteId, final ResultCallback callback) {
        // Categories follow the same cache-then-network flow, keyed only by baseUrl and siteId.
        final String url = buildCatsUrl(baseUrl, siteId);
        if (callback != null) callback.onStart();
        String content = cache.getAsString(url);
        if (content != null && !"null".equalsIgnoreCase(content) && content.length() > 0) {
            if (callback != null) callback.onSuccess(content);
        }
        if (callback != null) callback.onStart();
        QuestionApi.getInstance().request(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response == null || !response.isSuccess()) {
                    if (callback != null) callback.onFail(null);
                    return;
                }
                if (response.body() == null) return;
                if (response.body().toString() != null) {
                    cache.put(url, response.body().toString());
                    if (callback != null) {
                        callback.onSuccess(response.body().toString());
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(null);
            }
        });
    }

    /**
     * 订阅主题
     * @param baseUrl
     * @param params
     * @param callback
     */
    public void subscribeTopic(String baseUrl, HashMap<String,String> params, final ResultCallback callback) {
        // Posts params to baseUrl plus "topicSub". Nothing is read from or written to the cache,
        // so each call goes to the server.
        final String url = baseUrl+"topicSub";
        if (callback != null) callback.onStart();
        if (callback != null) callback.onStart();


        QuestionApi.getInstance().post(url,params).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response == null || !response.isSuccess()) {
                    if (callback != null) callback.onFail(null);
                    return;
                }
                if (response.body() == null) return;
                if (response.body().toString() != null) {
                    if (callback != null) {
                        callback.onSuccess(response.body().toString());
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(null);
            }
        });
    }

    public void unsubscribeTopic(String baseUrl, HashMap<String,String> params, final ResultCallback callback) {
        // Same as subscribeTopic, but posts to "topicSubCancel".
        final String url = baseUrl+"topicSubCancel";
        if (callback != null) callback.onStart();
        if (callback != null) callback.onStart();


        QuestionApi.getInstance().post(url,params).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response == null || !response.isSuccess()) {
                    if (callback != null) callback.onFail(null);
                    return;
                }
                if (response.body() == null) return;
                if (response.body().toString() != null) {
                    if (callback != null) {
                        callback.onSuccess(response.body().toString());
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(null);
            }
        });
    }

    /**
     * 获取分类URL
     * @param baseUrl
     * @param siteId
     * @return
     */
    private String buildCatsUrl(String baseUrl, int siteId) {
        StringBuffer sb = new StringBuffer();
        // With baseUrl "B/" and siteId 1, this builds "B/getCats?siteID=1&code=DISCUSSTYPE".
        // Nothing is URL-encoded.
        sb.append(baseUrl).append("getCats").append("?siteID=").append(siteId).append("&code=DISCUSSTYPE").append("");
        return sb.toString();
    }

    /**
     * 问题列表url(主题回复列表)
     */
    public String buildQuestionListUrl(String baseUrl, int siteId, int id, int start, int count) {
        StringBuffer sb = new StringBuffer();
        // With baseUrl "B/", siteId 1, id 5, start 0 and count 20, this builds
        // "B/questionList?siteID=1&subjectID=5&start=0&count=20".
        sb.append(baseUrl).append("questionList").append("?siteID=").append(siteId).append("&subjectID=")
                .append(id).append("&start=").append(start).append("&count=").append(count);
        return sb.toString();
    }
    /**
     * 热门问题列表url(主题回复列表)
     */
    public String buildHotQuestionListUrl(String baseUrl, int siteId, int id, int start, int count) {
        StringBuffer sb = new StringBuffer();
        // This has the same query layout as buildQuestionListUrl, but uses the questionListHot
        // path.
        sb.append(baseUrl).append("questionListHot").append("?siteID=").append(siteId).append("&subjectID=")
                .append(id).append("&start=").append(start).append("&count=").append(count);
        return sb.toString();
    }

    /**
     * 主题列表URL
     * @param baseUrl
     * @param siteId
     * @param start
     * @param count
     * @return
     */
    public String buildSubjectListUrl(String baseUrl, int siteId, int start, int count,String userID) {
        StringBuffer sb = new StringBuffer();
        // userID is appended as given. A null userID becomes the text "null" in the query, because
        // StringBuffer appends null that way.
        sb.append(baseUrl).append("subjectList").append("?siteID=").append(siteId).append("&start=").append(start).append("&count=")
                .append(count).append("&userID=").append(userID);
        return sb.toString();
    }

    /**
     * 我提问的url
     * @param baseUrl
     * @param siteId
     * @param start
     * @param count
     * @return
     */
    @Deprecated
    public String buildMySubjectUrl(String baseUrl, int siteId, int start, int count,String userID,String device) {
        StringBuffer sb = new StringBuffer();
        sb.append(baseUrl).append("mySubject").append("?siteID=").append(siteId).append("&userID=").append(userID).append("&device=").append(device);
        return sb.toString();
    }

    /**
     * 我订阅的url
     * @param page
     * @param userID
     * @return
     */
    public String buildMySubscribeUrl(int page,String userID) {
        StringBuffer sb = new StringBuffer();
        // The path is appended to ReaderApplication's globalAddress rather than to a passed
        // baseUrl, so that field acts as the base URL here.
        sb.append(ReaderApplication.getInstance().globalAddress).append("mySubjectSubscribe").append("?userID=").append(userID).append("&page=").append(page);
        return sb.toString();
    }

    public String buildSubjectListWithCatUrl(String baseUrl, int siteId, int start, int count,QuestionTypeBean questionType,String userID) {
        StringBuffer stringBuffer = new StringBuffer();
        // questionType must be non-null, since getCatID is called on it. loadSubjects only calls
        // this in its non-null branch.
        stringBuffer.append(baseUrl).append("subjectListWithCat").append("?siteID=").append(siteId).append("&catID=").append(questionType.getCatID())
                .append("&start=").append(start).append("&count=").append(count).append("&userID=").append(userID);
        return stringBuffer.toString();
    }

    /**
     * 我提问的主题列表
     */
    @Deprecated
    public void loadMySubjects(String baseUrl, final int siteId, int start, int count, final ResultCallback callback,QuestionTypeBean questionType,String userID,String device) {
        final String url;

        // Uses the same cache-then-network flow as loadSubjects, keyed by the mySubject URL.
        url = buildMySubjectUrl(baseUrl, siteId, start, count,userID,device);
        if (callback != null) callback.onStart();
        String content = cache.getAsString(url);
        if (content != null && !"null".equalsIgnoreCase(content) && content.length() > 0) {
            if (callback != null) callback.onSuccess(content);
        }
        if (callback != null) callback.onStart();
        QuestionApi.getInstance().request(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response == null || !response.isSuccess()) {
                    if (callback != null) callback.onFail(null);
                    return;
                }
                if (response.body() == null ) return;
                if (response.body().toString() != null) {
                    cache.put(url, response.body().toString());
                    if (callback != null) {
                        callback.onSuccess(response.body().toString());
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(null);
            }
        });
    }
    /**
     * Nothing is read from or written to the cache here. The callback is called without null
     * checks, so it must be non-null.
     */
    public void loadMySubscribes(int page,String userID,final ResultCallback callback) {
        final String url;

        url = buildMySubscribeUrl(page,userID);
        MemberApi.getInstance().request(url)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response != null && response.isSuccess()) {
                            try {
                                // The raw response body is logged at error level.
                                Log.e("===", "return:" + response.body().toString());
                                String res = response.body().toString();
                                Gson gson = new Gson();
                                // The body is parsed with Gson into QuestionResponse, and only its
                                // list is passed to onSuccess. A malformed body throws inside the
                                // try and is reported as onFail(null).
                                QuestionListBean.QuestionResponse result=gson.fromJson(res,QuestionListBean.QuestionResponse.class);
                                // A null result reaches neither onSuccess nor onFail; a parse
                                // exception is reported through onFail.
                                if (result != null) {
                                    List<QuestionListBean> questionList=result.list;
                                    callback.onSuccess(questionList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFail(null);
                            }
                        } else {
                            callback.onFail(null);
                            return;
                        }
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        callback.onFail(null);
                    }
                });
    }

    public String buildMyQuestionUrl(int page,String userID) {
        StringBuffer sb = new StringBuffer();
        // With globalAddress "G/", page 2 and userID "u", this builds
        // "G/myQuestion?userID=u&page=2".
        sb.append(ReaderApplication.getInstance().globalAddress).append("myQuestion").append("?userID=").append(userID).append("&page=").append(page);
        return sb.toString();
    }


    /**
     * No cache is used here. The callback must be non-null because it is called without checks.
     */
    public void loadMyQuestions(int page,String userID,final ResultCallback callback) {
        final String url = buildMyQuestionUrl(page,userID);
        MemberApi.getInstance().request(url)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response == null || !response.isSuccess()) {
                            callback.onFail(null);
                            return;
                        }
                        // Unlike loadMySubscribes, a null parse result is reported through
                        // onFail(null) rather than being dropped.
                        QuestionAnwserBean.QuestionAnwserResponse result= GsonUtil.fromJson(response.body(), QuestionAnwserBean.QuestionAnwserResponse.class);
                        if (result != null){
                            List<QuestionAnwserBean> questionAnswerBeans = result.list;
                            callback.onSuccess(questionAnswerBeans);
                        }else {
                            callback.onFail(null);
                        }
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        callback.onFail(null);
                    }
                });
    }
}
