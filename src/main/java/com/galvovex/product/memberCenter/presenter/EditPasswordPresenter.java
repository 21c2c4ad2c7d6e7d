/*
 * Changes the signed-in member's password with one POST and reports the result in two ways. The
 * view gets the loading and success callbacks. A UserSession.StatusEvent with a success flag and a
 * message is posted on the default EventBus for every outcome, including the not-signed-in case.
 * When the account or member is missing, the method stops before any request, so the view never
 * enters the loading state.
 */
package com.galvovex.product.memberCenter.presenter;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberApi;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.EditPasswordView;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;

/**
 * 修改密码Presenter：结果以 UserSession.StatusEvent 发出
 */
public class EditPasswordPresenter {
    private EditPasswordView view;

    public EditPasswordPresenter(EditPasswordView view) {
        this.view = view;
    }

    /**
     * @param oldPassword 加密后的旧密码
     * @param newPassword 加密后的新密码
     */
    public void updatePassword(Account account, String oldPassword, String newPassword, String version) {
        // Checked before the params are built because uid and token both come from the member;
        // without this check the calls below would throw.
        if (account == null || account.getMember() == null) {
            EventBus.getDefault().post(new UserSession.StatusEvent(false, "请先登录"));
            return;
        }
        // The LinkedHashMap keeps keys in the order they are put: uid, oldPassword, newPassword,
        // token.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", account.getMember().getUid());
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        params.put("token", account.getMember().getToken());
        MemberCenterService.getInstance().postParams(MemberApi.getInstance().getUpdatePasswordUrl(), params,
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        view.hideLoading();
                        view.onLoadSuccess();
                        EventBus.getDefault().post(new UserSession.StatusEvent(true, "修改密码成功"));
                    }

                    @Override
                    public void onFailure(String error) {
                        view.hideLoading();
                        // A blank server error falls back to the fixed failure text; any other
                        // error text is passed on unchanged.
                        EventBus.getDefault().post(new UserSession.StatusEvent(false,
                                StringUtils.isBlank(error) ? "修改密码失败" : error));
                    }
                }, version);
    }
}
