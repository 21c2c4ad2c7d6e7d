/*
 * Runs searches and hot-topic lookups asynchronously through SearchApi and reports them to a
 * ResultCallback. Each method calls onStart on the caller's thread, enqueues the Retrofit call,
 * and later passes either the body's toString to onSuccess or a failure text to onFail. The call
 * is returned so the caller can cancel it. A single lazily created instance also holds the
 * CacheManager.
 */
package com.galvovex.product.search.model;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.model.DigitalModel;
import com.galvovex.product.digital.callback.ResultCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchRepository {
    private static volatile SearchRepository instance;
    /**
     * Obtained with the application rather than a screen context, so this long-lived singleton
     * keeps no activity.
     */
    public CacheManager cache;

    private SearchRepository() {
        //缓存管理类
        cache = CacheManager.getInstance(ReaderApplication.getInstance());
    }


    /**
     * Double-checked creation: the volatile field lets the unlocked outer check see a fully built
     * instance, and the inner check stops two threads that both passed the outer one from building
     * two.
     */
    public static SearchRepository getInstance() {
        if (instance == null) {
            synchronized (DigitalModel.class) {
                if (instance == null) {
                    instance = new SearchRepository();
                }
            }
        }
        return instance;
    }





    /**
     * callback may be null and every use below is guarded; onStart fires before the request is
     * queued.
     */
    public Call search(final String q, final int pages, String columnId,final ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
        }

        // Holds the search URL built from q, the start item and columnId.
        String hotWordsUrl = SearchApi.getInstance().buildSearchUrl(q, pages,columnId);
        Call call = SearchApi.getInstance().fetchHotTopics(hotWordsUrl);
        // enqueue runs the request in the background; with Retrofit on Android the callback
        // methods run on the main thread.
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                // When the response is not successful, a body goes to onFail and a missing body
                // reports the status code to onFail.
                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        if (response.body() != null) {
                            callback.onFail(response.body().toString());
                        } else {
                            callback.onFail(String.valueOf(response.code()));
                        }
                    }

                } else {
                    // A successful response with a null body reaches neither onSuccess nor onFail.
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    // Network errors and cancelled calls land here, and the throwable's class name
                    // and message go to onFail.
                    callback.onFail(t.toString());
                }
            }
        });
        // Returned so the presenter can cancel it when its screen is destroyed.
        return call;
    }

    //搜索热词
    public Call loadHotTopics(final ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
        }

        String hotWordsUrl = SearchApi.getInstance().buildHotTopicsUrl();
        Call call = SearchApi.getInstance().fetchTopics(hotWordsUrl);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // As in search, an unsuccessful response without a body reports its status code.
                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        callback.onFail(response.body() != null
                                ? response.body().toString() : String.valueOf(response.code()));
                    }
                } else {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail(t.toString());
                }
            }
        });
        return call;
    }


}
