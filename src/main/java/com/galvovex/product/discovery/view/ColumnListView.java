/*
 * Every method has an empty default except onSubscribedColumnsLoaded. That one hands the list to
 * saveColumns and then to onListLoaded. An implementer that overrides it replaces both calls and
 * must make them itself if still needed.
 */
package com.galvovex.product.discovery.view;

import com.galvovex.product.bean.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收"我关注的栏目"列表的界面。DiscoveryDataLoader 以 onSubscribedColumnsLoaded 交付结果，
 * 默认转给 saveColumns；页面只需覆写用到的方法。
 */
public interface ColumnListView {
    default void onSubscribedColumnsLoaded(ArrayList<Column> list) {
        saveColumns(list);
        onListLoaded(list);
    }

    default void saveColumns(ArrayList<Column> columns) {
    }

    default void showColumns(List columns) {
    }

    default void onListLoaded(List list) {
    }

    default void onRefreshFinished() {
    }

    default void onEmpty() {
    }

    default void onRequestStart() {
    }

    default void onRequestEnd() {
    }

    default void onMessage(String message) {
    }

    default void onLoadFailed(String error) {
    }
}
