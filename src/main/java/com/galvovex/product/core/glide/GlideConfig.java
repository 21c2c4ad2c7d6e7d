package com.galvovex.product.core.glide;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Glide图片加载使用的OkHttpClient
 */
public class GlideConfig {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getInstance() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
