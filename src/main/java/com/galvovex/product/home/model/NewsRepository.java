/*
 * Fetches list JSON through ArticleService and reports it to a ResultCallback, using a
 * CacheManager cache whose key is built from the URL and ReaderApplication.siteId. The cached
 * methods follow one order: onStart, then the cached string through onSuccess if one exists and
 * cacheFirst is set, then onStart again and an asynchronous request. A successful body from that
 * request is stored when cacheFirst is set and passed to onSuccess. A callback can therefore
 * receive onStart twice and onSuccess twice, once from the cache and once from the network. Failed
 * responses and network errors call onFail(null); requestModule differs in parsing its JSON into
 * an InsertModuleBean.
 */
package com.galvovex.product.home.model;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.util.StringUtils2;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取文章的数据仓库
 */
public class NewsRepository {

    private static volatile NewsRepository instance;

    /**
     * Shared by every method. It is created when the singleton is constructed, which requires
     * ReaderApplication to exist already.
     */
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.getInstance());

    private NewsRepository() {
    }

    public static NewsRepository getInstance() {
        if (instance == null) {

            synchronized (NewsRepository.class) {
                if (instance == null) {
                    instance = new NewsRepository();
                }
            }
        }
        return instance;
    }


    /**
     * key 表示的url
     * @param cacheFirst    表示 是否返回缓存
     * @param url 接口地址
     */
    public void requestNewsList(boolean cacheFirst, final String url, final ResultCallback callback) {
        // Passes isFirstEnter as true, so the cache is always read.
        requestNewsList(cacheFirst, url, callback, true);
    }

    /**
     * When isFirstEnter is false the cache is not read, but a successful response is still written
     * to the cache when cacheFirst is set.
     */
    public void requestNewsList(final boolean cacheFirst, final String url, final ResultCallback callback, boolean isFirstEnter) {
        if (callback != null) {
            callback.onStart();
        }

        if (isFirstEnter) {
            // Example key: url "U" with siteId 1 gives "news_list_U_siteID_1".
            String cache_result = cache.get("news_list_" + url + "_siteID_" + ReaderApplication.siteId);

            // A null entry, an empty entry and the text "null" in any letter case all count as no
            // cache.
            if (cache_result != null && !"null".equalsIgnoreCase(cache_result) && cache_result.length() > 0) {
                if (callback != null && cacheFirst) {
                    callback.onSuccess(cache_result);
                }
            }
        }
        //添加新的数据
        if (callback != null) {
            callback.onStart();
        }

        ArticleService.getInstance().fetchUrl(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // If the status is successful but the body is null, neither onSuccess nor onFail
                // is called.
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {

                        // With cacheFirst false the cache is neither read nor written, so the two
                        // modes never share entries.
                        if (cacheFirst) {
                            cache.put("news_list_" + url + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                        }

                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else if (callback != null) {
                    callback.onFail(null);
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
     * key 表示的url
     */
    public void requestNextPage(final String url, final ResultCallback callback) {
        // Used for paging. It never reads or writes the cache.
        if (callback != null) {
            callback.onStart();
        }
        ArticleService.getInstance().fetchUrl(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else if (callback != null) {
                    callback.onFail(null);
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
     * key 表示的url， HashMap 表示接口需要的参数
     */
    public void requestRecommendList(final boolean cacheFirst, final String url, HashMap params, final ResultCallback callback) {
        // Unlike requestNewsList, this always reads the cache; cacheFirst only decides whether the
        // cached value is reported.
        if (callback != null) {
            callback.onStart();
        }

        // Same cache key as requestNewsList. The params are not part of the key, so
        // different params for one URL share an entry.
        String cache_result = cache.get("news_list_" + url + "_siteID_" + ReaderApplication.siteId);

        if (cache_result != null && !"null".equalsIgnoreCase(cache_result) && cache_result.length() > 0) {
            if (callback != null && cacheFirst) {
                callback.onSuccess(cache_result);
            }
        }


        //添加新的数据
        if (callback != null) {
            callback.onStart();
        }

        ArticleService.getInstance().fetchUrlWithParams(url, params).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {

                        if (cacheFirst) {
                            cache.put("news_list_" + url + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                        }

                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else if (callback != null) {
                    callback.onFail(null);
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
     * 获取模块
     */
    public void requestModule(final String url, final InsertModuleBean module, final ResultCallback callback) {
        // callback may be null. module must not be null, because both the cache path and the
        // network path write into it.
        if (callback != null) {
            callback.onStart();
        }

        // The "news_list_module_" prefix keeps module entries separate from the plain list
        // entries.
        String cache_result = cache.get("news_list_module_" + url + "_siteID_" + ReaderApplication.siteId);

        // A parse failure is only printed, and onSuccess is then not called for the cached value.
        // callback may be null.
        if (!StringUtils2.isEmpty(cache_result)) {

            try {
                // Only data.type and data.list are restored from the cache. subIDs is set only
                // from a network response.
                JSONObject jb = new JSONObject(StringUtils2.normalize(cache_result));
                String list = jb.optString("list");
                int type = jb.optInt("type");

                module.data = new InsertModuleBean.ModuleData();
                module.data.type = type;
                module.data.list = list;
                if (callback != null) {
                    callback.onSuccess(module);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //添加新的数据
        if (callback != null) {
            callback.onStart();
        }
        ArticleService.getInstance().fetchUrl(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // module.data is replaced with a new ModuleData before the response is checked, so
                // any values set from the cache are dropped even when the request fails.
                module.data = new InsertModuleBean.ModuleData();
                if (response != null && response.isSuccess()) {


                    if (response.body() != null && response.body().toString() != null) {
                        String content = "";
                        // A parse error is ignored. In that case nothing is cached and the fields
                        // stay at their new ModuleData values.
                        try {
                            content = StringUtils2.normalize(response.body().toString());
                            JSONObject jb = new JSONObject(content);
                            String list = jb.optString("list");
                            int type = jb.optInt("type");
                            String subIDs = jb.optString("subIDs");

                            module.data.type = type;
                            module.data.list = list;
                            module.subIDs = subIDs;
                            // The raw body is cached, not the normalized text, which is why the
                            // cache path normalizes again before parsing.
                            cache.put("news_list_module_" + url + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                        } catch (Exception e) {

                        }
                    }
                }
                // onSuccess(module) is called for every response, including unsuccessful statuses
                // and unparsable bodies. onFail is called only from onFailure.
                if (callback != null) {
                    callback.onSuccess(module);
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
     * Same as requestNextPage, but goes through fetchUrlAlt.
     */
    public void requestLiveNotices(final String url, final ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        ArticleService.getInstance().fetchUrlAlt(url).enqueue(new Callback() {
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
     * 加载默认的文章列表
     */
    public void loadDefaultArticles(final ResultCallback callback) {
        // The URL comes from buildDefaultArticlesUrl, and no cache is involved.
        if (callback != null) {
            callback.onStart();
        }
        ArticleService.getInstance().fetchUrlAlt2( ArticleService.getInstance().buildDefaultArticlesUrl()).enqueue(new Callback() {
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
