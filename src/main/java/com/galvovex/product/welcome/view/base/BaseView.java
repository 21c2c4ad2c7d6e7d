/*
 * The empty default methods let an implementation ignore any of these feedback calls without
 * writing a body.
 */
package com.galvovex.product.welcome.view.base;

/**
 * MVP 中 view 的公共接口：加载中、出错、网络错误的提示。实现类只覆写自己需要的。
 */
public interface BaseView {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showError(String msg) {
    }

    default void showNetError() {
    }

    default void showException(String msg) {
    }
}
