/*
 * Submits a password reset with params built by the caller and keeps the submit button disabled
 * while the request runs. The view learns only a true or false result; the server's error text is
 * not passed on.
 */
package com.galvovex.product.memberCenter.presenter;

import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberApi;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.view.ResetPwdView;

import java.util.LinkedHashMap;

/**
 * 找回密码Presenter：以邮箱和新密码重置密码
 */
public class ResetPwdPresenter {
    private ResetPwdView view;

    public ResetPwdPresenter(ResetPwdView view) {
        this.view = view;
    }

    public void resetPassword(LinkedHashMap params, String version) {
        MemberCenterService.getInstance().postParams(MemberApi.getInstance().getForgetPasswordUrl(), params,
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                        // The button is disabled as the request starts and re-enabled in both
                        // outcomes, so a second submit cannot start while one is in flight.
                        view.onDataLoading();
                        view.disableSubmitButton();
                    }

                    @Override
                    public void onSuccess(String result) {
                        view.onDataLoaded();
                        view.enableSubmitButton();
                        view.onResetPasswordResult(true);
                    }

                    @Override
                    public void onFailure(String error) {
                        view.onDataLoaded();
                        view.enableSubmitButton();
                        view.onResetPasswordResult(false);
                    }
                }, version);
    }
}
