/*
 * Reads one page of locally stored reading records, newest first by ID, from the Sugar ORM table
 * and hands the page to the callback synchronously.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.sugar.ReadRecord;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.view.MemberCenterView;
import com.orm.SugarRecord;

/**
 * 阅读历史：本地数据库中的阅读记录，最近的在前
 */
public class ReadRecordPresenter extends BaseListPresenter {

    public ReadRecordPresenter(Context context, MemberCenterView view, ReaderApplication application) {
        super(context, view, application);
    }

    @Override
    protected void loadPage(int page, ResultCallback callback) {
        // The limit string is offset,count with a zero-based page: with a page size of 10, page 2
        // gives "20,10" and skips the first 20 rows.
        callback.onSuccess(SugarRecord.find(ReadRecord.class, null, null, null, "ID DESC",
                page * PAGE_SIZE + "," + PAGE_SIZE));
    }
}
