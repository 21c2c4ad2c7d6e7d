/*
 * Loads one page of the user's myQA entries for the list presenter base class, passing the page
 * number, Account.currentUid() and the caller's callback straight to
 * MemberCenterService.loadAskGov.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.view.MemberCenterView;
import com.galvovex.product.memberCenter.beans.Account;

/**
 * 我的问政（myQA）
 */
public class MyAskGovPresenter extends BaseListPresenter {

    public MyAskGovPresenter(Context context, MemberCenterView view, ReaderApplication application) {
        super(context, view, application);
    }

    @Override
    protected void loadPage(int page, ResultCallback callback) {
        MemberCenterService.getInstance().loadAskGov(page, Account.currentUid(), callback);
    }
}
