/*
 * Holds a numeric kind and a text value for a cache event; both fields are public and can be
 * changed.
 */
package com.galvovex.product.memberCenter.api;

/**
 * 缓存已清理：type 1 为清理缓存
 */
public class ClearCacheEvent {
    public int type;
    public String text;

    public ClearCacheEvent(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
