/*
 * Sends string requests through ApiService and file uploads through the shared OkHttpClient
 * directly. Each result reaches a ResultCallback in the order onStart, then onSuccess or onFail,
 * then onFinish. Retrofit's enqueue brings its callbacks back on the Android main thread. Uploads
 * post their results through a main-looper Handler instead. post, request and sendRequest all end
 * in the same form POST.
 */
package com.galvovex.product.core.network.client;

import android.os.Handler;
import android.os.Looper;

import com.galvovex.product.core.network.api.ApiService;
import com.galvovex.product.core.network.api.ServiceFactory;
import com.galvovex.product.digital.callback.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通用网络请求，结果在主线程回调
 */
public class NetworkClient {

    /**
     * volatile lets the double-checked lazy init in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NetworkClient instance;
    /**
     * Bound to the main looper, so deliver can move OkHttp results, which arrive on a background
     * thread, onto the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private NetworkClient() {
    }

    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    /**
     * Creates a new service proxy on each call; the Retrofit instance underneath is shared.
     */
    private ApiService api() {
        return ServiceFactory.create(ApiService.class);
    }

    public Call<String> get(String url, ResultCallback<String> callback) {
        return enqueue(api().get(url), callback);
    }

    /**
     * Takes a raw Map; formFields turns the keys into strings and null values into empty text
     * before Retrofit sees them.
     */
    public Call<String> post(String url, Map params, ResultCallback<String> callback) {
        return enqueue(api().postUrl(url, formFields(params)), callback);
    }

    // 表单字段：空值提交为空串
    private static Map<String, Object> formFields(Map<?, ?> params) {
        Map<String, Object> fields = new HashMap<String, Object>();
        // A null map gives an empty form body instead of failing.
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                // Keys go through String.valueOf, so a null key becomes the text null. For
                // example, {page: 1, tag: null} is sent as page=1&tag=.
                fields.put(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return fields;
    }

    public Call<String> request(String url, Map params, ResultCallback<String> callback) {
        return post(url, params, callback);
    }

    public Call<String> sendRequest(String url, Map params, ResultCallback<String> callback) {
        return post(url, params, callback);
    }

    private Call<String> enqueue(Call<String> call, final ResultCallback<String> callback) {
        if (callback != null) {
            // onStart runs synchronously on the caller's thread, before the request is queued.
            callback.onStart();
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // With no callback the call still runs, and its result is dropped.
                if (callback == null) return;
                // Any status that is not 2xx is reported as text such as HTTP 404, and the error
                // body is not read.
                if (response.isSuccess()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFail("HTTP " + response.code());
                }
                callback.onFinish();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A cancelled call ends silently, with neither onFail nor onFinish, so a caller
                // that cancels must do its own cleanup.
                if (callback == null || call.isCanceled()) return;
                // String.valueOf keeps a throwable with no message from passing null; the callback
                // gets the text null instead.
                callback.onFail(String.valueOf(t.getMessage()));
                callback.onFinish();
            }
        });
        // Returned so the caller can cancel it.
        return call;
    }

    public void uploadFile(String url, String filePath, ResultCallback<String> callback) {
        upload(url, java.util.Collections.singletonList(filePath), callback);
    }

    /**
     * 以 multipart 表单上传文件，字段名为 file
     */
    public void upload(String url, List<String> filePaths, final ResultCallback<String> callback) {
        // onStart fires on the caller's thread before the multipart body is built.
        if (callback != null) {
            callback.onStart();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // filePaths must hold at least one path, because OkHttp refuses to build a multipart body
        // with no parts. Every part is named file.
        for (String path : filePaths) {
            File file = new File(path);
            // The file is opened only when OkHttp writes the body, not here.
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        // The url goes to OkHttp as given, so it must be absolute; the Retrofit base URL does not
        // apply here.
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        ServiceFactory.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                deliver(callback, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // Reads the whole body on OkHttp's background thread before delivery. For a
                // failure status the body is read and then dropped.
                String body = response.body().string();
                deliver(callback, response.isSuccessful(), response.isSuccessful() ? body : "HTTP " + response.code());
            }
        });
    }

    /**
     * Posts to the main thread so callbacks can touch views. On success the text is the body; on
     * failure it is the exception message or the HTTP code.
     */
    private void deliver(final ResultCallback<String> callback, final boolean success, final String text) {
        if (callback == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(text);
                } else {
                    callback.onFail(text);
                }
                callback.onFinish();
            }
        });
    }
}
