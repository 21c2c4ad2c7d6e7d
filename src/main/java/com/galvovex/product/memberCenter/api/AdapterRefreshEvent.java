/*
 * Carries a numeric kind and a text value to whoever receives the event; both fields stay public
 * and can be changed.
 */
package com.galvovex.product.memberCenter.api;

/**
 * 通知界面刷新：type 2 为字体已更换，text 为字体名称
 */
public class AdapterRefreshEvent {
    public int type;
    public String text;

    public AdapterRefreshEvent(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
