/*
 * Callback interface for the login screens. Every method has an empty default, so an implementor
 * overrides only the events it shows, and everything else is ignored.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.memberCenter.beans.Account;

/**
 * 登录相关界面（LoginPresenter 的回调）。实现者只覆写自己用到的回调。
 */
public interface LoadingView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    /** 登录结果；isThirdParty 为 true 表示第三方登录 */
    default void onLoginResult(Account account, boolean isThirdParty) {
    }

    default void onLoginFailed(String msg) {
    }

    default void onServerError(String msg) {
    }

    /**
     * Unlike onServerError and onLoginFailed, this carries no message, so the view supplies its
     * own text.
     */
    default void onNetworkError() {
    }

    default void onRetry() {
    }

    /** 本地保存的账号（未登录为 null） */
    default void showAccount(Account account) {
    }

    default void showScore(String score) {
    }

    default void showError(String msg) {
    }
}
