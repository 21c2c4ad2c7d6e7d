/*
 * Shows a news item's comments in a pull-to-refresh list. Requests go through a CommentPresenter,
 * and results come back through the CommentView callbacks. initViewsAndEvents builds the footer,
 * adapter and both presenters, and loadData then starts the presenter and loads page 0. A refresh
 * resets paging and sends two requests. Load-more advances the page and offset while the presenter
 * reports more data. Results replace the list on refresh and are appended otherwise, and tapping a
 * comment opens the reply input for it.
 */
package com.galvovex.product.newsdetail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.CommentBaseFragment;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.view.CommentView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.adapter.LiveCommentAdapter;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LiveCommentListFragment extends CommentBaseFragment implements
        CommentView,
        LiveCommentAdapter.CommentClickListener,
        ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener {

    @Bind(R.id.comment_list)
    ListViewOfNews lvCommentList;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_no_data)
    TextView nodataTextView;

    private int newsId;
    /**
     * Stays "0" without an account, and is passed to the hot-comment URL.
     */
    private String uidText = "0";
    /**
     * Forced to 3 for the PDF edition in readArguments.
     */
    private int source = 0;
    private int pageIndex;
    /**
     * offset feeds the hot-comment URL, while pageIndex feeds the flat-view URL.
     */
    private int offset;
    private int pageSize = 20;
    private int commentType;
    private boolean canReply;
    private boolean isPdf;//是否是pdf版云报纸
    private Boolean isInput;
    
    private String imageUrl;
    private String title;
    /**
     * Passed to buildHotUrl next to offset.
     */
    private int initialPage = 3;
    private LiveCommentAdapter commentAdapter;
    
    private Account account;
    private CommentPresenter commentPresenter = null;
    private ArrayList<Comment> comments = new ArrayList<Comment>();

    private boolean isLoading = false;
    private boolean hasData = false;
    private boolean hasMore = false;
    /**
     * Starts true so that the first result replaces the list.
     */
    private boolean isRefreshing = true;
    private boolean isLoadingMore = false;
    private boolean showProgress = false;
    private FooterView footerView = null;
    /**
     * Taken from onLoadMoreState and reset to "0" on refresh.
     */
    private String lastReplyId = "0";

    @Override
    public void showLoading() {
        // showProgress is one-shot: loadData sets it, and it is cleared after the bar is first
        // shown, so later loads show only the footer's progress.
        if (showProgress) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
            showProgress = false;
        }
        // The footer text changes to "loading" only when the presenter has reported more pages.
        if (hasMore) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        }
        footerView.setProgressVisibility(View.VISIBLE);
    }
    
    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        newsId = bundle.getInt("newsid");
        canReply = bundle.getBoolean("canReply", true);
        isPdf = bundle.getBoolean("isPdf", false);
        source = bundle.getInt("source", 0);
        if (isPdf) {
            //云报纸的
            source = 3;
        }
        commentType = bundle.getInt("type");
        isInput = bundle.getBoolean("isInput", false);
        
        imageUrl = bundle.getString("imageUrl2");
        title = bundle.getString("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_comment_list;
    }

    @Override
    protected void loadData() {
        // commentPresenter comes from initViewsAndEvents, which must already have run.
        isRefreshing = true;
        commentPresenter.start();
        
        showProgress = true;
        loadNextPage();
    }

    //初始化View
    @Override
    protected void initViewsAndEvents() {
        account = getAccount();
        if(account!=null){
            // Requires the account to have a member, since getUid is called on it directly.
            uidText = "" + account.getMember().getUid();
        }
        footerView = new FooterView(context);
        footerView.setTextView(context.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

        // The adapter holds this same comments list, so each change to it is followed by
        // notifyDataSetChanged.
        commentAdapter = new LiveCommentAdapter(context,comments,this);
        lvCommentList.setAdapter(commentAdapter);

        lvCommentList.setonRefreshListener(this);
        lvCommentList.setOnGetBottomListener(this);
        
        submitPresenter = new CommentSubmitPresenter(this, hostActivity);
        commentPresenter = new CommentPresenter(this);
    }

    @Override
    public void onCommentsLoaded(ArrayList<Comment> listData) {
        lvCommentList.onRefreshComplete();//刷新完成
        hideLoading();

        if (listData != null && listData.size() > 0) {
            nodataTextView.setVisibility(View.GONE);
            // A refresh replaces the list and load-more appends to it. For example, 20 shown plus
            // 20 loaded gives 40.
            if (isRefreshing) {
                comments.clear();
            }
            comments.addAll(listData);
            hasData = true;
            if (hasData && isLoading) {
                LogUtil.logInfo(TAG, TAG + "AAA-getNomalCommentsData-0-" + comments.size());

                LogUtil.logInfo(TAG, TAG + "AAA-getNomalCommentsData-1-" + comments.size());
            }

            if (isLoadingMore) {
                isLoadingMore = false;
            }
        } else {

            //没有返回数据
            contentInitProgressbar.setVisibility(View.GONE);

            // An empty result keeps the comments already shown and shows the no-data text only
            // when the list is empty.
            if (comments == null || comments.size() == 0) {
                nodataTextView.setVisibility(View.VISIBLE);
            }
        }
        // Cleared in both branches so that onLoadMore can run again; showError also clears it.
        isLoadingMore = false;
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReplyListLoaded(ArrayList<Comment> relpyListData) {
        
    }

    @Override
    public void onLoadMoreState(boolean hasMore, String lastReplyID) {
        // hasMore controls both the footer and whether onLoadMore sends a request.
        this.hasMore = hasMore;
        this.lastReplyId = lastReplyID;
        showFooter(hasMore);
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onRefresh() {
        showProgress = false;
        isRefreshing = true;
        isLoadingMore = false;

        // Paging goes back to the start before the hot-comment request and the page-0 flat request
        // are sent.
        pageIndex = 0;
        offset = 0;
        lastReplyId = "0";
        loadFirstPage();
        loadNextPage();
    }

    @Override
    public void onLoadMore() {
        // Blocks overlapping loads. When hasMore is false the flag stays set with no request sent,
        // so further calls return here until a refresh, a load result or an error clears it.
        if (isLoadingMore) {
            return;
        }
        isRefreshing = false;
        isLoadingMore = true;

        if (hasMore) {
            // The offset grows by the current list size. For example, offset 0 with 20 comments
            // becomes 20, and pageIndex goes from 0 to 1.
            offset = offset + comments.size();
            
            pageIndex = pageIndex + 1;
            loadNextPage();
        }
    }

    /**
     * 控制"加载更多"footer的显示和隐藏
     *
     * @param hasMore 是否有下一页
     */
    private void showFooter(boolean hasMore) {
        if (hasMore) {//显示
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            // The footer is added only when the list does not have exactly one footer, so a single
            // copy is kept.
            if (lvCommentList.getFooterViewsCount() != 1) {
                lvCommentList.addFooterView(footerView);
            }
        } else {//隐藏
            lvCommentList.removeFooterView(footerView);
        }
    }

    @Override
    protected void loadComments() {
    }

    @Override
    protected void loadHotComments() {
    }

    /**
     * 加载第一页评论
     */
    private void loadFirstPage() {
        
        // The hot URL uses offset and initialPage; the flat URL below uses only pageIndex.
        commentPresenter.loadComments(CommentPresenter.buildHotUrl(newsId,commentType,uidText,offset,initialPage,source));
    }

    /**
     * 加载更多的评论
     */
    private void loadNextPage() {
        
        commentPresenter.loadMoreComments(commentPresenter.buildFlatViewUrl(newsId,commentType,source,pageIndex));
    }

    @Override
    public void onCommentClick(Object comment) {
        Comment c = (Comment) comment;
        onReplyCallback(c);
    }

    /**
     * 点击一条评论进行回复
     */
    private void onReplyCallback(Comment comment) {
        // The name goes through CommonUtil.identity before it is put into the "reply to" label.
        String commentName = CommonUtil.identity(comment.getUserName());
        String content = "回复 " + commentName;
        setReplyTarget(comment.getId(), "" + newsId, "0",content);

        // inputPanel comes from CommentBaseFragment and is shown after the reply target is set.
        showCommentInput(true);
        inputPanel.show();
    }

    @Override
    public void onHotCommentsLoaded(ArrayList<Comment> ctListData) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is detached and dropped with the fragment. A new view creates a new one.
        commentPresenter.detach();
        commentPresenter = null;
    }

    @Override
    public void showError(String message) {
        // Only the load-more flag is cleared; the progress bar and the refresh indicator keep
        // their state.
        isLoadingMore = false;
    }
    
}
