/*
 * Gives Glide the shared OkHttpClient from ServiceFactory, so image loads use the same timeouts
 * and connection pool as API calls.
 */
package com.galvovex.product.core.glide;

import com.galvovex.product.core.network.api.ServiceFactory;

import okhttp3.OkHttpClient;

/**
 * Glide图片加载使用的OkHttpClient（与接口请求共用一个）
 */
public class GlideConfig {

    public static OkHttpClient getInstance() {
        return ServiceFactory.getClient();
    }
}
