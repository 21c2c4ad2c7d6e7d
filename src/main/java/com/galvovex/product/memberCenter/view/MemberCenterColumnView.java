/*
 * Callback interface for the member center columns. saveColumns, onMessage and onRequestEnd must
 * be implemented, while the loading, account and message hooks default to doing nothing.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.beans.Account;

import java.util.ArrayList;

/**
 * 会员中心栏目界面（ColumnLoader 的回调）
 */
public interface MemberCenterColumnView {

    /**
     * Takes an ArrayList rather than a List, so callers must pass that concrete type.
     */
    void saveColumns(ArrayList<Column> columns);

    void onMessage(String message);

    void onRequestEnd();

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void bindAccount(Account account) {
    }

    default void onShowError(String error) {
    }

    default void onShowMessage(String message) {
    }
}
