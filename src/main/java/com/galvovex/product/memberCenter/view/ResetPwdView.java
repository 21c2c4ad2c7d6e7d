/*
 * Callbacks a presenter invokes on the password-reset screen to toggle loading, enable or disable
 * submit, and report whether the reset succeeded.
 */
package com.galvovex.product.memberCenter.view;

/**
 * 找回密码界面（ResetPwdPresenter 的回调）
 */
public interface ResetPwdView {

    void onDataLoading();

    void onDataLoaded();

    void disableSubmitButton();

    void enableSubmitButton();

    void onResetPasswordResult(boolean success);
}
