/*
 * Loads topic groups for the current user through MemberCenterService and shows them in a
 * MemberCenterView. start only fetches the service and shows the loading indicator; the request
 * itself runs in refresh, which the caller must invoke. A null or empty result shows the empty
 * view; otherwise the groups are appended to what the view holds rather than replacing it.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.MemberCenterView;

import java.util.List;

/**
 * 定制-专题：按专题组取专题（topicsByGroup）
 */
public class CustomizedEventPresenter {
    private Context context;
    private MemberCenterView view;
    private ReaderApplication application;
    private MemberCenterService service;

    public CustomizedEventPresenter(Context context, MemberCenterView view, ReaderApplication application) {
        this.context = context;
        this.view = view;
        this.application = application;
    }

    public void start() {
        service = MemberCenterService.getInstance();
        view.showLoading();
    }

    public void refresh() {
        // The service is also fetched here, so refresh works even when start was never called.
        if (service == null) {
            service = MemberCenterService.getInstance();
        }
        // A guest, or an account without member data, sends uid "0", the same fallback as
        // Account.currentUid, but the account is read from this presenter's application.
        String uid = "0";
        Account account = application.getAccount();
        if (account != null && account.getMember() != null) {
            uid = account.getMember().getUid();
        }
        // Always asks for page 0; this presenter keeps no paging state.
        service.loadTopicGroups(0, uid, new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                view.hideLoading();
                List groups = (List) result;
                // Null and empty lists both count as no data and show the empty view.
                if (groups == null || groups.isEmpty()) {
                    view.showEmptyView();
                } else {
                    view.appendData(groups);
                }
            }

            @Override
            public void onFailure(Object error) {
                // The order matches BaseListPresenter: hide loading, mark the load as failed, then
                // show the error text or null.
                view.hideLoading();
                view.onLoadFailed();
                view.showError(error == null ? null : error.toString());
            }
        });
    }
}
