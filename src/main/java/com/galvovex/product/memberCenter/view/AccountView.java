/*
 * Callback interface for the registration and verification code screens. Every method has an empty
 * default, so an implementor overrides only the events it reacts to, and all other events are
 * ignored.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.memberCenter.beans.Account;

/**
 * 注册、验证码界面（RegisterPresenter 的回调）。实现者只覆写自己用到的回调。
 */
public interface AccountView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    /** 注册返回的账号 */
    default void onAccountLoaded(Account account) {
    }

    default void onRegistError(String msg) {
    }

    default void onResult(String result) {
    }

    default void onError(String error) {
    }

    /** 验证码发送失败，恢复获取按钮 */
    default void resetVerifyCode() {
    }

    default void onSmsCodeSent() {
    }

    default void onSmsSent(String msg) {
    }
}
