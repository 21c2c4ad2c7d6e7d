/*
 * Sends a report about one news item as a form POST to baseUrl + "report" through the shared
 * OkHttp client, blocking until the reply arrives.
 */
package com.galvovex.product.api;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.api.ServiceFactory;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 举报接口，同步请求，须在工作线程调用
 */
public class ReportApi {

    /**
     * 返回服务器应答文本；请求失败时返回错误信息，不会返回 null
     */
    public static Object report(String baseUrl, String userId, String userName, int newsId, String reason) {
        // Null user fields are replaced by "0" and "", and a null reason by "", so every form
        // field has a value.
        FormBody body = new FormBody.Builder()
                .add("siteID", String.valueOf(ReaderApplication.siteId))
                .add("userID", userId == null ? "0" : userId)
                .add("userName", userName == null ? "" : userName)
                .add("id", String.valueOf(newsId))
                .add("reason", reason == null ? "" : reason)
                .build();
        try {
            // Runs synchronously on the calling thread. The body is read whatever the status code,
            // so an error page is also returned as the result.
            Response response = ServiceFactory.getClient().newCall(new Request.Builder().url(baseUrl + "report").post(body).build()).execute();
            try {
                return response.body().string();
            } finally {
                // The body is closed even when string() throws.
                response.body().close();
            }
        } catch (Exception e) {
            // Failures come back as the exception's string form, so callers cannot tell an error
            // from a server reply by its type.
            return String.valueOf(e);
        }
    }
}
