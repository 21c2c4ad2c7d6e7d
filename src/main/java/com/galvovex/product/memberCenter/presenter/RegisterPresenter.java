/*
 * Drives registration as three kinds of MemberCenterService call: requesting an email verification
 * code, checking a code, and submitting the registration form. Code sending and registration
 * report through AccountView, while code checking hands the server's answer to the caller's own
 * callback. requestSmsCode and verifySmsCode only forward to sendVerifyCode and checkVerifyCode.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberApi;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.AccountView;

import java.util.LinkedHashMap;

/**
 * 注册Presenter：发送、校验邮箱验证码，提交注册
 */
public class RegisterPresenter {
    private AccountView view;
    /**
     * Fetched once in the constructor, so every call from this presenter goes through the same
     * service instance.
     */
    private MemberCenterService service;

    public RegisterPresenter(AccountView view) {
        this.view = view;
        this.service = MemberCenterService.getInstance();
    }

    /**
     * 发送邮箱验证码，结果由 MemberCenterService 以 Toast 提示；服务器接受后才算已发送（开始倒计时）
     *
     * @param useType 0 注册，1 找回密码
     */
    public void sendVerifyCode(Context context, String email, int useType) {
        // The email is passed last, after the callback. On success the view is told twice, first
        // onSmsCodeSent and then onSmsSent with the server result; on failure only resetVerifyCode
        // is called.
        service.sendVerifyCode(context, MemberApi.getInstance().getSendCodeUrl(), useType, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                view.onSmsCodeSent();
                view.onSmsSent(result);
            }

            @Override
            public void onFailure(String error) {
                view.resetVerifyCode();
            }
        }, email);
    }

    public void requestSmsCode(Context context, String email, int useType) {
        sendVerifyCode(context, email, useType);
    }

    /** 校验邮箱验证码，服务器返回的内容交给 callback */
    public void checkVerifyCode(Context context, ResultCallback<String> callback, String email, String code) {
        // Email and code go to the check URL, and the server's answer reaches the given callback
        // without any view updates from this presenter.
        service.postRequest(MemberApi.getInstance().getCheckCodeUrl(), callback, email, code);
    }

    public void verifySmsCode(Context context, ResultCallback<String> callback,
                              String email, String code) {
        checkVerifyCode(context, callback, email, code);
    }

    /** 提交注册 */
    public void register(LinkedHashMap<String, String> params, String version) {
        service.postParams(MemberApi.getInstance().getRegisterUrl(), params, new ResultCallback<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                view.hideLoading();
                // Only a response that parses into an Account reaches onAccountLoaded. Otherwise
                // the fixed 注册失败 text is shown, the same fallback used when the failure message is
                // blank.
                Account account = Account.objectFromData(result);
                if (account == null) {
                    view.onRegistError("注册失败");
                } else {
                    view.onAccountLoaded(account);
                }
            }

            @Override
            public void onFailure(String error) {
                view.hideLoading();
                view.onRegistError(StringUtils.isBlank(error) ? "注册失败" : error);
            }
        }, version);
    }
}
