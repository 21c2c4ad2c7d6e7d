/*
 * Builds one OkHttpClient and one Retrofit instance on first use and keeps them in static fields
 * for the life of the process. Retrofit is built on that same client, so API calls and every other
 * caller of getClient() share its settings. The base URL is read from an app string resource when
 * Retrofit is first built, so the application instance must already exist by then.
 */
package com.galvovex.product.core.network.api;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceFactory {

    private static OkHttpClient client;
    private static Retrofit retrofit;

    public static synchronized OkHttpClient getClient() {
        // Timeouts are 15 s to connect and 30 s per read and per write. synchronized keeps two
        // threads from each building a client.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            String baseUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Retrofit hands out a new proxy on every call, but the Retrofit instance behind it is built
     * only once.
     */
    public static <T> T create(Class<T> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

    public static <T> T createService(Class<T> serviceClass) {
        return create(serviceClass);
    }
}
