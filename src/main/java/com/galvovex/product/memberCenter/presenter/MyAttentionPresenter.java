/*
 * Pages the followed columns held in memory on the application instead of calling the server, and
 * answers synchronously through callback.onSuccess; a null columnList is treated as empty.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.view.MemberCenterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注：已关注（订阅）的栏目，即 ReaderApplication.columnList，按页取出
 */
public class MyAttentionPresenter extends BaseListPresenter {

    public MyAttentionPresenter(Context context, MemberCenterView view, ReaderApplication application) {
        super(context, view, application);
    }

    @Override
    protected void loadPage(int page, ResultCallback callback) {
        List<Column> followed = application.columnList != null ? application.columnList : new ArrayList<Column>();
        // Both bounds are clamped to the list size, so a page past the end yields an empty list.
        // With 25 columns and a page size of 10, page 2 covers 20 to 25 and page 3 covers 25 to
        // 25, which is empty.
        int from = Math.min(page * PAGE_SIZE, followed.size());
        int to = Math.min(from + PAGE_SIZE, followed.size());
        // Copied into a new list because subList returns a view backed by columnList.
        callback.onSuccess(new ArrayList<Column>(followed.subList(from, to)));
    }
}
