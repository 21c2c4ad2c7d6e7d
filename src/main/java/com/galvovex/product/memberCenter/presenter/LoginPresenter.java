/*
 * Sends email or third-party login requests through MemberCenterService and turns each response
 * into one LoadingView callback. It also shows the locally stored account and score. service and
 * application stay null until start() runs. init() and loadData() call start() themselves, and
 * post() calls it lazily, so a login can be sent without init. Both login entry points share
 * post(), which differs only in the URL and in the thirdParty flag handed back through
 * onLoginResult.
 */
package com.galvovex.product.memberCenter.presenter;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberApi;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.LoadingView;

import java.util.LinkedHashMap;

/**
 * 登录Presenter：邮箱登录、第三方登录，以及读取本地保存的账号
 */
public class LoginPresenter {
    private LoadingView view;
    private MemberCenterService service;
    private ReaderApplication application;

    public LoginPresenter(LoadingView view) {
        this.view = view;
    }

    public void start() {
        service = MemberCenterService.getInstance();
        application = ReaderApplication.getInstance();
    }

    public void init() {
        start();
    }

    /** 显示本地保存的账号及积分（未登录时账号为 null） */
    public void loadData() {
        start();
        Account account = application.getAccount();
        view.showAccount(account);
        // The score is shown only when account, member and score are all present, while
        // showAccount above is called even with a null account.
        if (account != null && account.getMember() != null && account.getMember().getScore() != null) {
            view.showScore(String.valueOf(account.getMember().getScore()));
        }
    }

    /** 邮箱登录 */
    public void login(LinkedHashMap<String, String> params, String version) {
        post(MemberApi.getInstance().getLoginUrl(), params, version, false);
    }

    /** 第三方登录 */
    public void loginByPlatform(LinkedHashMap params, String version) {
        post(MemberApi.getInstance().getLoginByOtherUrl(), params, version, true);
    }

    public void loginByThirdParty(LinkedHashMap params, String version) {
        loginByPlatform(params, version);
    }

    private void post(String url, LinkedHashMap params, String version, final boolean thirdParty) {
        // Fetches the singletons on first use, so a login works even if init() was never called.
        if (service == null) {
            start();
        }
        service.postParams(url, params, new ResultCallback<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                view.hideLoading();
                // There are three outcomes. A body that does not parse gives a server error. A
                // code other than "1" gives a login failure with the server msg, or 登录失败 when that
                // msg is blank (for example code "0" with an empty msg). Only code "1" reaches
                // onLoginResult.
                Account account = Account.objectFromData(result);
                if (account == null) {
                    view.onServerError("服务器连接失败");
                } else if (!"1".equals(account.getCode())) {
                    // 只有服务器确认的账号才算登录成功
                    view.onLoginFailed(StringUtils.isBlank(account.getMsg()) ? "登录失败" : account.getMsg());
                } else {
                    view.onLoginResult(account, thirdParty);
                }
            }

            @Override
            public void onFailure(String error) {
                view.hideLoading();
                // A blank error is treated as a network problem; a non-blank one is shown to the
                // user as a login failure.
                if (StringUtils.isBlank(error)) {
                    view.onNetworkError();
                } else {
                    view.onLoginFailed(error);
                }
            }
        }, version);
    }
}
