/*
 * Shows the comments for one news item in a list with two sort tabs, hot (sortMode 0) and new
 * (sortMode 1). readArguments stores the news id, type and source. initData makes the presenter
 * and sends the first request through updateSortTabs, which colours the tabs and asks for hot or
 * new comments. The presenter answers through the CommentView callbacks. onFirstPageLoaded and
 * onNextPageLoaded replace or extend the list, and onPageStateChanged stores hasMore and lastId
 * and adds or removes the footer. The flags refreshing, loadingMore and showingProgress are set
 * before each request and read by those callbacks to decide whether results replace the list and
 * whether the progress bar is hidden.
 */
package com.galvovex.product.comment.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.CommentBaseFragment;
import com.galvovex.product.comment.adapter.CommentXzAdapter;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.view.CommentView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 评论列表
 */
public class CommentListFragmentXz extends CommentBaseFragment implements CommentXzAdapter.ReplyListener,CommentView,ListViewOfNews.OnRefreshListener,ListViewOfNews.OnGetBottomListener{
    private Boolean isInput;
    @Bind(R.id.comment_list)
    ListViewOfNews lvCommentList;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    // 没有评论时显示此View
    @Bind(R.id.tv_no_data)
    TextView nodataTextView;

    @Bind(R.id.tv_comment_hot)
    TextView tv_comment_hot;
    @Bind(R.id.tv_comment_new)
    TextView tv_comment_new;

    private CommentXzAdapter adapter;
    /**
     * Both come from the arguments and are passed into every request URL.
     */
    private int newsId,type;
    private Account account;
    /**
     * Stays "0" when no account is signed in; otherwise initViewsAndEvents sets it from the
     * account's member id.
     */
    private String userId = "0";
    /**当前加载的条数*/
    private int loadedCount;
    private boolean canReply,isPdf;
    /**
     * Defaults to 0, but readArguments forces it to 3 for PDF items, whatever the caller passed.
     */
    private int source = 0;
    /**
     * Holds the last id reported by onPageStateChanged; onRefresh puts it back to "0".
     */
    private String lastId = "0";
    private String newsImageUrl;
    private String newsTitle;
    private CommentPresenter presenter = null;

    /**
     * The adapter is built over this list, and both page callbacks clear it before the adapter is
     * given a new list.
     */
    private ArrayList<Comment> hotComments = new ArrayList<Comment>();
    /**
     * firstPageComments holds the latest answer of the first-page callback, while nextPageComments
     * grows by one page per load-more answer.
     */
    private ArrayList<Comment> firstPageComments = new ArrayList<Comment>(),nextPageComments = new ArrayList<Comment>();
    private boolean firstPageLoaded = false,nextPageLoaded = false;
    private boolean hasMore = false,refreshing = true,loadingMore = false,showingProgress = false;;
    private FooterView footer = null;

    /**
     * pageNum and pageSize reach the adapter only, as 0. nextPage counts the new-comment pages
     * loaded so far and is the page index sent by requestNewComments.
     */
    private int pageNum = 0,pageSize = 0,nextPage = 0, sortMode = 0;// sortMode == 0 热门评论.  sortMode == 1 最新评论.
    /**
     * The full-screen progress bar appears only when showingProgress is set, that is on the first
     * load or a tab switch. The footer text changes to the loading text only while more pages
     * exist, but the footer's own spinner is shown on every call.
     */
    @Override
    public void showLoading() {
        if (showingProgress)
            contentInitProgressbar.setVisibility(View.VISIBLE);
        if (hasMore)
            footer.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footer.setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    protected void onEmptyState() {

    }

    @Override
    protected void readArguments(Bundle bundle) {
        newsId = bundle.getInt("newsid");
        canReply = bundle.getBoolean("canReply", true);
        isPdf = bundle.getBoolean("isPdf", false);
        source = bundle.getInt("source", 0);
        if (isPdf) {
            source = 3;
        }
        type = bundle.getInt("type");
        isInput = bundle.getBoolean("isInput", false);
        newsImageUrl = bundle.getString("imageUrl2");
        newsTitle = bundle.getString("title");
    }

    @Override
    protected void initData() {
        sortMode = 0;
        refreshing = true;

        presenter = new CommentPresenter(this);
        presenter.start();
        showingProgress = true;
        updateSortTabs();
    }

    /**
     * Highlights the active tab with the theme colour and greys the other, then sends the request
     * for that mode. Hot comments go through loadComments with loadedCount as the offset; new
     * comments go through loadMoreComments with the page index nextPage.
     */
    private void updateSortTabs(){
        if(sortMode == 0){
            tv_comment_hot.setTextColor(getResources().getColor(R.color.theme_color_day));
            tv_comment_new.setTextColor(getResources().getColor(R.color.bottom_bar_text));
            requestHotComments();
        }else{
            tv_comment_hot.setTextColor(getResources().getColor(R.color.bottom_bar_text));
            tv_comment_new.setTextColor(getResources().getColor(R.color.theme_color_day));
            requestNewComments();
        }
    }

    @Override
    protected void onDataEmpty() {
    }

    @Override
    protected void initViewsAndEvents() {
        account = getAccountInfo();
        if (account != null)
            userId = "" + account.getMember().getUserid();

        footer = new FooterView(mContext);
        footer.setTextView(mContext.getString(R.string.newslist_more_text));
        footer.setGravity(Gravity.CENTER);
        footer.setBackgroundResource(R.drawable.list_footer_view_bg);

        adapter = new CommentXzAdapter(mContext,hotComments, pageNum, pageSize, userId, this,newsImageUrl,newsTitle);
        lvCommentList.setAdapter(adapter);
        lvCommentList.setonRefreshListener(this);
        lvCommentList.setOnGetBottomListener(this);

        commentPresenter = new CommentSubmitPresenter(this, readerApplication);
        tv_comment_hot.setOnClickListener(new View.OnClickListener() {
            // Switching to hot resets both the new-comment page index and loadedCount, so the hot
            // request starts from offset 0.
            @Override
            public void onClick(View v) {
                refreshing = true;
                sortMode = 0;
                showingProgress = true;
                nextPage = 0;
                loadedCount = 0;
                updateSortTabs();;
            }
        });
        tv_comment_new.setOnClickListener(new View.OnClickListener() {
            // Switching to new resets only nextPage; loadedCount keeps its current value.
            @Override
            public void onClick(View v) {
                refreshing = true;
                sortMode = 1;
                showingProgress = true;
                nextPage = 0;
                updateSortTabs();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.comment_list_xz;
    }
    @Override
    public void onLoadFinished() {

    }

    @Override
    public void appendReplies(ArrayList<Comment> ret) {

    }

    @Override
    public void onFirstPageLoaded(ArrayList<Comment> ret) {
        firstPageLoaded = true;
        firstPageComments.clear();
        hotComments.clear();
        if(ret != null)
            firstPageComments.addAll(ret);
        adapter.updateComments(firstPageComments);
        if(firstPageComments!=null && firstPageComments.size()>0){
            nodataTextView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }else{
            lvCommentList.setVisibility(View.VISIBLE);
            contentInitProgressbar.setVisibility(View.GONE);
            nodataTextView.setVisibility(View.VISIBLE);
        }
        if (refreshing) {
            lvCommentList.onRefreshComplete();
        }
    }

    @Override
    public void onNextPageLoaded(ArrayList<Comment> ret) {
        nextPageLoaded = true;
        lvCommentList.onRefreshComplete();
        if (refreshing) {
            nextPage = 0;
            nextPageComments.clear();
            hotComments.clear();
        }
        if(ret!=null && ret.size()>0){
            nodataTextView.setVisibility(View.GONE);
            nextPage += 1;
            nextPageComments.addAll(ret);
            if (loadingMore) {
                loadingMore = false;
                adapter.updateComments(nextPageComments);
            }
        }else{
            nextPage = 0;
            contentInitProgressbar.setVisibility(View.GONE);
            nodataTextView.setVisibility(View.VISIBLE);
        }
        // nextPageLoaded is set at the top of this method and nothing clears it before here, so
        // this block runs on every call. It ends the refresh state and hands the accumulated pages
        // to the adapter.
        if (nextPageLoaded) {
            nextPageLoaded = false;
            firstPageLoaded = false;
            if (showingProgress) {
                lvCommentList.setVisibility(View.VISIBLE);
                contentInitProgressbar.setVisibility(View.GONE);
                nodataTextView.setVisibility(View.GONE);
                showingProgress = false;
            }
            if (refreshing) {
                lvCommentList.onRefreshComplete();
            }
            nextPageLoaded = false;
            firstPageLoaded = false;
            refreshing = false;
            adapter.updateComments(nextPageComments);
            if(nextPageComments!=null && nextPageComments.size()>0){
                adapter.notifyDataSetChanged();
            }else{
                lvCommentList.setVisibility(View.VISIBLE);
                contentInitProgressbar.setVisibility(View.GONE);
                nodataTextView.setVisibility(View.VISIBLE);
            }
        }
        // After every page answer the progress bar and the footer are hidden again, whatever the
        // result.
        hideLoading();
        footer.setVisibility(View.GONE);
    }
    @Override
    public void onErrorMessage(String msg) {
        loadingMore = false;
    }

    @Override
    public void onPageStateChanged(boolean hasMore, String lastId) {
        this.hasMore = hasMore;
        this.lastId = lastId;
        updateFooter(hasMore);
    }

    @Override
    public void onReply(Object itemView) {
        Comment comment = (Comment) itemView;
        String title;
        title = "回复 " + CommonUtil.identity(comment.getUserName());
        setReplyParams(comment.getId(), ""+newsId, "0", title);
        initBottomSheet(true);
        commentBottomSheet.show();
    }

    @Override
    public void onLoadMore() {
        // Marks the coming result as an append. When hasMore is false, no request is sent but the
        // flags stay set. While a page is loading, no second request is sent.
        if (loadingMore && hasMore)
            return;
        refreshing = false;
        loadingMore = true;
        if (hasMore) {
            footer.setVisibility(View.VISIBLE);
            // Records how many new comments are already shown; only the hot request reads it, as
            // its offset.
            loadedCount = nextPageComments.size();
            requestNewComments();
        }
    }
    /**更新“加载更多”视图*/
    private void updateFooter(boolean show) {
        // The footer is attached only when the list does not already report exactly one footer, so
        // repeated calls do not add it twice. With false, it is removed.
        if (show) {
            footer.setTextView(mContext.getString(R.string.newslist_more_loading_text));
            if (lvCommentList.getFooterViewsCount() != 1) {
                lvCommentList.addFooterView(footer);
            }
        } else {
            lvCommentList.removeFooterView(footer);
        }
    }
    @Override
    public void onRefresh() {
        refreshing = true;
        loadingMore = false;
        loadedCount = 0;
        nextPage = 0;
        lastId = "0";
        updateSortTabs();
    }

    /**请求热门评论*/
    private void requestHotComments() {
        presenter.loadComments(CommentPresenter.buildHotUrl(newsId,type,userId,loadedCount,3,source));
    }
    /**请求最新评论*/
    private void requestNewComments() {
        presenter.loadMoreComments(presenter.buildViewUrl(newsId,type,source,nextPage));
    }
    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
        presenter = null;
    }
}
