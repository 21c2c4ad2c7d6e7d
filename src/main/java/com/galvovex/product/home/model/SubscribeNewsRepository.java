/*
 * Has the same callback flow as NewsRepository, but requests go through SubscribeService and cache
 * keys start with "subsribe_news_list_". Only loadSubscribeNews uses the cache. It calls onStart,
 * reports a cached value when cacheFirst is set, calls onStart again, then fetches, caching a
 * successful body when cacheFirst is set. The other load methods fetch once, pass a successful
 * non-null body to onSuccess, and call onFail(null) on a failed status or a network error.
 */
package com.galvovex.product.home.model;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取订阅文章的数据仓库
 */
public class SubscribeNewsRepository {

    private static volatile SubscribeNewsRepository instance;

    /**
     * A separate field from NewsRepository's, but both take the same CacheManager.getInstance
     * call. Their keys differ only by prefix.
     */
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.getInstance());

    private SubscribeNewsRepository() {
    }

    public static SubscribeNewsRepository getInstance() {
        if (instance == null) {

            synchronized (SubscribeNewsRepository.class) {
                if (instance == null) {
                    instance = new SubscribeNewsRepository();
                }
            }
        }
        return instance;
    }


    public void loadSubscribeNews(final boolean cacheFirst, final String url, final ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
        }

        // Example key: url "U" with siteId 1 gives "subsribe_news_list_U_siteID_1". The key must
        // match the one written in onResponse.
        String cache_result = cache.get( "subsribe_news_list_" + url + "_siteID_" + ReaderApplication.siteId);

        // Empty entries and the text "null" in any letter case count as no cache.
        if (cache_result != null && !"null".equalsIgnoreCase(cache_result) && cache_result.length() > 0) {
            if (callback != null && cacheFirst) {
                callback.onSuccess(cache_result);
            }
        }
        //添加新的数据
        if (callback != null) {
            callback.onStart();
        }

        SubscribeService.getInstance().fetchUrl(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {

                        // Entries are written only when cacheFirst is set, so calls with
                        // cacheFirst false leave the cache unchanged.
                        if (cacheFirst) {
                            cache.put( "subsribe_news_list_" + url + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                        }

                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else if (callback != null) {
                    callback.onFail( null );
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail( null );
                }
            }
        });
    }

    /**
     * params go through SubscribeService.fetchUrlWithParams, which calls
     * ApiService.fetchWithParams rather than the submitWithParams used by ArticleService.
     */
    public void loadUrlWithParams(final String url, HashMap params, final ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        SubscribeService.getInstance().fetchUrlWithParams(url, params).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else if (callback != null) {
                    callback.onFail(  null );
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail( null );
                }
            }
        });
    }

    /**
     * No cache: one onStart, one request, then either onSuccess with the body or onFail(null).
     */
    public void loadUrl(final String url, final ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        SubscribeService.getInstance().fetchUrl(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else if (callback != null) {
                    callback.onFail( null );
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail( null );
                }
            }
        });
    }


    /**
     * Does the same as loadUrl through the same SubscribeService.fetchUrl.
     */
    public void loadUrlAlt(final String url, final ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
        }

        SubscribeService.getInstance().fetchUrl(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else if (callback != null) {
                    callback.onFail( null );
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail( null );
                }
            }
        });
    }
}
