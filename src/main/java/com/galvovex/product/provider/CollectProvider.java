/*
 * Holds the content authority and the URI of the collect table for resolver calls; the private
 * constructor prevents instances.
 */
package com.galvovex.product.provider;

import android.net.Uri;

/**
 * 收藏数据的地址
 */
public final class CollectProvider {

    public static final String AUTHORITY = "com.galvovex.product.provider.CollectProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/collect");

    private CollectProvider() {
    }
}
