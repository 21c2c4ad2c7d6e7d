/*
 * Downloads a URL's body as text with the shared client and blocks until it finishes. An empty
 * URL, a non-success status or any exception gives null.
 */
package com.galvovex.product.common;

import com.galvovex.product.core.network.api.ServiceFactory;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步读取网页内容，须在工作线程调用；失败返回 null
 */
public class HtmlFetcher {

    public String fetch(String url) {
        if (url == null || url.length() == 0) return null;
        try {
            Response response = ServiceFactory.getClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                return response.isSuccessful() ? response.body().string() : null;
            } finally {
                // The body is closed even when the status was not successful, which releases the
                // connection.
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
