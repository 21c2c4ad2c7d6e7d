/*
 * Callbacks a presenter invokes to drive the profile screen: showing and hiding a loading state,
 * toast-style messages, refresh, bound third-party accounts as raw JSON, a saved account, load
 * failure, profile-update result and logout.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.memberCenter.beans.Account;

/**
 * 个人资料界面（BindPresenter 的回调）
 */
public interface ProfileView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void onRefresh();

    /** 已绑定的第三方账号（服务器返回的 JSON） */
    void onOtherAccountsLoaded(String otherAccounts);

    void onAccountSaved(Account account, boolean shouldPromptForPhoneBinding);

    void onLoadFailed(String error);

    void onUpdateProfileResult(String msg);

    void onLogoutSuccess();
}
