/*
 * Drives a paged list screen through a MemberCenterView. start, loadData, refresh and loadMore all
 * go through request, which asks the subclass's loadPage for one page. request then routes the
 * callback either to onPageLoaded or to the view's error methods. The page field is the only
 * shared state: it is reset on page 0 and advanced only when a later page brings items.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.view.MemberCenterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心分页列表的Presenter：第一页（页码从0开始）替换列表，之后的页追加到列表。
 * 子类只负责按页码请求数据。
 */
public abstract class BaseListPresenter {
    /** 每页条数，与列表界面判断是否还有下一页的条数一致 */
    public static final int PAGE_SIZE = 20;

    protected Context context;
    protected MemberCenterView view;
    protected ReaderApplication application;
    /** 已加载的最后一页 */
    protected int page = 0;

    public BaseListPresenter(Context context, MemberCenterView view, ReaderApplication application) {
        this.context = context;
        this.view = view;
        // A null application falls back to the shared ReaderApplication instance, so subclasses
        // can read application without checking it.
        this.application = application != null ? application : ReaderApplication.getInstance();
    }

    /**
     * 请求第 page 页，结果（List，可能为 null）交给 callback
     */
    protected abstract void loadPage(int page, ResultCallback callback);

    /** 首次进入：显示加载进度并取第一页 */
    public void start() {
        view.showLoading();
        loadData();
    }

    /** 取第一页 */
    public void loadData() {
        request(0);
    }

    /** 下拉刷新 */
    public void refresh() {
        request(0);
    }

    /** 上拉加载下一页 */
    public void loadMore() {
        // page moves only in onPageLoaded, so after a failed or empty next page the next loadMore
        // asks for the same number again. For example, with page 2 loaded and page 3 empty,
        // loadMore requests 3 again.
        request(page + 1);
    }

    private void request(final int pageNo) {
        loadPage(pageNo, new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                // The result is cast to List without a check, so a non-list result throws here.
                onPageLoaded(pageNo, (List) result);
            }

            @Override
            public void onFailure(Object error) {
                // On failure the view first hides loading, then marks the load as failed, then
                // gets the error text or null.
                view.hideLoading();
                view.onLoadFailed();
                view.showError(error == null ? null : error.toString());
            }
        });
    }

    protected void onPageLoaded(int pageNo, List list) {
        view.hideLoading();
        // Page 0 replaces the whole list, and null becomes an empty list, so a refresh always
        // clears the old rows.
        if (pageNo == 0) {
            page = 0;
            view.replaceData(list != null ? list : new ArrayList());
        } else {
            // A later page counts only when it has items, so an empty or null page leaves page
            // unchanged; the list, even if null, is still passed to appendData.
            if (list != null && list.size() > 0) {
                page = pageNo;
            }
            view.appendData(list);
        }
    }
}
