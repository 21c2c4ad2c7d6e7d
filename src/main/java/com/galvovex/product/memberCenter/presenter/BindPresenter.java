/*
 * Sends profile-related POST requests through MemberCenterService and reports the results to a
 * ProfileView. It covers listing bound third-party accounts, binding or unbinding one, editing
 * profile fields and logging out. Every request carries the caller's version string, and most also
 * send the member's uid and token taken from the Account passed in. When the error text is blank,
 * bind, profile and logout failures fall back to a fixed local message.
 */
package com.galvovex.product.memberCenter.presenter;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberApi;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.ProfileView;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 个人资料Presenter：第三方账号绑定/解绑、修改资料、退出登录
 */
public class BindPresenter {
    private ProfileView view;
    private MemberCenterService service;

    public BindPresenter(ProfileView view) {
        this.view = view;
    }

    public void init() {
        service = MemberCenterService.getInstance();
    }

    /**
     * Fetches the service singleton on first use, so calling init beforehand is optional.
     */
    private MemberCenterService service() {
        if (service == null) {
            init();
        }
        return service;
    }

    /**
     * Callers must already have checked that the account and its member are non-null. The result
     * is an ordered map that starts with uid and then token; the bind request adds more keys to
     * it.
     */
    private LinkedHashMap<String, String> accountParams(Account account) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", account.getMember().getUid());
        params.put("token", account.getMember().getToken());
        return params;
    }

    /** 已绑定的第三方账号；取不到时交给界面 null（界面改用缓存） */
    public void loadOtherAccounts(Account account, String version) {
        // With no logged-in member, no request is sent and the view gets null, the same as after a
        // failed lookup.
        if (account == null || account.getMember() == null) {
            view.onOtherAccountsLoaded(null);
            return;
        }
        service().postParams(MemberApi.getInstance().getOpenAccountsUrl(), accountParams(account), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                view.onOtherAccountsLoaded(result);
            }

            @Override
            public void onFailure(String error) {
                // The failure is reported first and null is delivered after it, so
                // onOtherAccountsLoaded follows both success and failure.
                view.onLoadFailed(error);
                view.onOtherAccountsLoaded(null);
            }
        }, version);
    }

    /**
     * 已绑定则解绑，未绑定则绑定
     */
    public void switchThirdPartyBinding(String provider, final Account account, final boolean bound, String oid, final String version) {
        if (account == null || account.getMember() == null) {
            view.showMessage("请先登录");
            return;
        }
        // The bound flag picks the endpoint: true unbinds and false binds. A null oid is sent as
        // an empty string, so the key is always present.
        LinkedHashMap<String, String> params = accountParams(account);
        params.put("provider", provider);
        params.put("oid", oid == null ? "" : oid);
        String url = bound ? MemberApi.getInstance().getUnbindUrl() : MemberApi.getInstance().getBindUrl();
        service().postParams(url, params, new ResultCallback<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                view.hideLoading();
                view.showMessage(bound ? "解绑成功" : "绑定成功");
                // After a successful change, the bound accounts are fetched again with the same
                // account and version, so the view gets the new list.
                loadOtherAccounts(account, version);
            }

            @Override
            public void onFailure(String error) {
                view.hideLoading();
                // Server error text is shown when present; only blank text falls back to the
                // failure message that matches the bound flag.
                view.showMessage(StringUtils.isBlank(error) ? (bound ? "解绑失败" : "绑定失败") : error);
            }
        }, version);
    }

    /** 修改昵称、性别、生日 */
    public void updateProfile(LinkedHashMap<String, String> params, String version) {
        // params are posted exactly as the caller built them; unlike the other requests, no uid or
        // token is added here.
        service().postParams(MemberApi.getInstance().getModifyUrl(), params, new ResultCallback<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                view.hideLoading();
                String msg = null;
                try {
                    // The reply's msg is shown when it is present and not blank. Unparseable JSON
                    // is only logged; msg then stays null and the fixed success text is used.
                    msg = new JSONObject(result).optString("msg", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.onUpdateProfileResult(StringUtils.isBlank(msg) ? "修改资料成功！" : msg);
            }

            @Override
            public void onFailure(String error) {
                view.hideLoading();
                view.onUpdateProfileResult(StringUtils.isBlank(error) ? "修改资料失败" : error);
            }
        }, version);
    }

    /** 退出登录，成功后由界面清除本地账号 */
    public void logout(Account account, String devid, String version) {
        // Without a logged-in member, no request is sent and the view is told at once that logout
        // succeeded.
        if (account == null || account.getMember() == null) {
            view.onLogoutSuccess();
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", account.getMember().getUid());
        // devid sits between uid and token in the posted map, and a null devid is sent as an empty
        // string.
        params.put("devid", devid == null ? "" : devid);
        params.put("token", account.getMember().getToken());
        service().postParams(MemberApi.getInstance().getLogoutUrl(), params, new ResultCallback<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                view.onLogoutSuccess();
            }

            @Override
            public void onFailure(String error) {
                // onLogoutSuccess is not called on failure, so the view's success path does not
                // run; only a message is shown.
                view.hideLoading();
                view.showMessage(StringUtils.isBlank(error) ? "退出失败" : error);
            }
        }, version);
    }
}
