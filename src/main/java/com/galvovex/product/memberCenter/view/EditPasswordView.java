/*
 * Callback interface for the password change screen. All five methods are abstract, so every
 * implementor must handle each one.
 */
package com.galvovex.product.memberCenter.view;

/**
 * 修改密码界面（EditPasswordPresenter 的回调，结果另以 UserSession.StatusEvent 发出）
 */
public interface EditPasswordView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void onLoadSuccess();

    void onMessage(String msg);
}
