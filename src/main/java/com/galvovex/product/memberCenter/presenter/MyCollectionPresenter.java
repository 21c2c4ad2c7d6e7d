/*
 * Loads one page of the user's myFav list for the list presenter base class by passing the page
 * number, Account.currentUid() and the callback to MemberCenterService.loadCollections.
 */
package com.galvovex.product.memberCenter.presenter;

import android.app.Activity;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.view.MemberCenterView;
import com.galvovex.product.memberCenter.beans.Account;

/**
 * 我的收藏（myFav）
 */
public class MyCollectionPresenter extends BaseListPresenter {

    public MyCollectionPresenter(Activity context, MemberCenterView view, ReaderApplication application) {
        super(context, view, application);
    }

    @Override
    protected void loadPage(int page, ResultCallback callback) {
        MemberCenterService.getInstance().loadCollections(page, Account.currentUid(), callback);
    }
}
