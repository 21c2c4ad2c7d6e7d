/*
 * Supplies one page of the user's activity list for the list presenter base class by passing the
 * page number, Account.currentUid() and the caller's callback straight to
 * MemberCenterService.loadActivities.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.view.MemberCenterView;
import com.galvovex.product.memberCenter.beans.Account;

/**
 * 我的活动（myActivityList）
 */
public class MyActivityPresenter extends BaseListPresenter {

    public MyActivityPresenter(Context context, MemberCenterView view, ReaderApplication application) {
        super(context, view, application);
    }

    @Override
    protected void loadPage(int page, ResultCallback callback) {
        MemberCenterService.getInstance().loadActivities(page, Account.currentUid(), callback);
    }
}
