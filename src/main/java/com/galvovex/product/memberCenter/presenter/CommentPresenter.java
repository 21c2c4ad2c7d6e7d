/*
 * Loads the current user's comments page by page, using BaseListPresenter for the paging and the
 * list updates. loadPage asks MemberCenterService for a page with the uid from Account.currentUid,
 * so a guest sends "0". onPageLoaded first re-reads that page's raw reply from the cache, parses
 * it onto the fragment, and then lets the base class update the list.
 */
package com.galvovex.product.memberCenter.presenter;

import android.app.Activity;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.memberCenter.ui.fragments.MyCommentListFragment;
import com.galvovex.product.memberCenter.view.MemberCenterView;
import com.galvovex.product.memberCenter.beans.Account;

import java.util.List;

/**
 * 我的评论（myDiscuss）
 */
public class CommentPresenter extends BaseListPresenter {

    public CommentPresenter(Activity context, MemberCenterView view, ReaderApplication application) {
        super(context, view, application);
    }

    @Override
    protected void loadPage(int page, ResultCallback callback) {
        // The uid is read again on every page request, so a login change between pages takes
        // effect on the next page.
        MemberCenterService.getInstance().loadComments(page, Account.currentUid(), callback);
    }

    @Override
    protected void onPageLoaded(int pageNo, List list) {
        // 评论者信息在返回内容的 member 中，MemberCenterService 按页缓存了原始返回内容
        String body = CacheManager.getInstance(application).get("my_comment" + pageNo + "_siteID_" + ReaderApplication.siteId);
        // The cache key combines the page number and the site id, so page 1 on site 3 reads
        // "my_comment1_siteID_3". Nothing is set when the entry is missing or the view is not a
        // MyCommentListFragment.
        if (body != null && view instanceof MyCommentListFragment) {
            try {
                ((MyCommentListFragment) view).myComment = MyComment.objectFromData(body);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs last, so myComment is already set when the fragment's rows are replaced or
        // appended.
        super.onPageLoaded(pageNo, list);
    }
}
