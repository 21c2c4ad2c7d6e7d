/*
 * Static facade that sends string reads, writes, list reads and removals to the application-wide
 * CacheManager. That manager is looked up again on every call.
 */
package com.galvovex.product.memberCenter.ui;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;

import java.util.List;

/**
 * 本地缓存的静态入口：与 CacheManager 共用同一份存储，
 * 因此 ReaderApplication.getAccount() 能读到这里保存的登录信息，
 * OfflineDownloader 保存的离线下载键列表也能在这里取到并删除。
 */
public class OfflineDownloadStore {

    /**
     * The private constructor keeps the class from being instantiated, so only the static methods
     * are used.
     */
    private OfflineDownloadStore() {
    }

    /**
     * The lookup is not stored, so every method depends on ReaderApplication.instance at the
     * moment it is called.
     */
    private static CacheManager cache() {
        return CacheManager.getInstance(ReaderApplication.instance);
    }

    public static String getAsString(String key) {
        return cache().getAsString(key);
    }

    public static void save(String key, String value) {
        cache().put(key, value);
    }

    public static List<String> getList(String key) {
        return cache().getList(key);
    }

    /**
     * The boolean comes straight from CacheManager.remove.
     */
    public static boolean remove(String key) {
        return cache().remove(key);
    }
}
