/*
 * Shows the replies under one parent comment and opens a reply sheet from the bottom bar. onCreate
 * registers with EventBus and onDestroy unregisters. initData reads the parent id, news id, type,
 * source and parent comment from the saved bundle, builds the adapter and presenter, and requests
 * page 0. Scrolling to the last row while canLoadMore is true asks for the next page.
 * appendReplies adds each answer to the shared replies list, and onPageStateChanged or
 * onErrorMessage opens the gate again. Any ReplyAdapter posted on the bus closes the screen.
 */
package com.galvovex.product.comment.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.adapter.ReplyAdapter;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.view.CommentView;
import com.galvovex.product.widget.FooterView;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回复列表
 */
public class CommentReplyListActivity extends CommentBaseActivity implements CommentView {

    @Bind(R.id.reply_list)
    ListView replyList;

    private int type;
    private int source;
    @Bind(R.id.comment_back)
    View backBtn;
    @Bind(R.id.comment_layout)
    RelativeLayout comment_layout;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    private ReplyAdapter adapter;
    private Comment parentComment;

    private CommentPresenter presenter;
    private ArrayList<Comment> replies = new ArrayList<Comment>();
    private String lastId;
    private FooterView footer;
    /**
     * Index of the last requested page, starting at 0; loadNextPage raises it before each further
     * request.
     */
    private int page;
    /**
     * Gate for paging: cleared when a page is asked for, and set again by the page-state or error
     * callback.
     */
    private boolean isPdf,canLoadMore = true;
    /**
     * initData reads all its arguments from this, so setupContent must have stored a non-null
     * bundle before initData runs.
     */
    private Bundle savedBundle;
    private String imageUrl;
    private String title;
    private String newsId2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }
    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_reply_list_activity;
    }

    @Override
    protected void initViews() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBottomSheet(true);
                commentBottomSheet.show();
            }
        });

        footer = new FooterView(this);
        footer.setTextView("查看更多");
        footer.setGravity(Gravity.CENTER);
        footer.setBackgroundResource(R.drawable.list_footer_view_bg);
        footer.setVisibility(View.GONE);
        replyList.addFooterView(footer);
        replyList.setHeaderDividersEnabled(false);
        replyList.setDivider(null);
        replyList.setDividerHeight(0);

        replyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is the idle scroll state. The count includes the footer row, so with 10
                // replies the count is 11 and loading starts when position 10 is visible.
                if (scrollState == 0 && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    if (canLoadMore)
                        loadNextPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        savedBundle = savedInstanceState;
    }

    @Override
    protected void initData() {
        // parentId, newsId and newsType are fields of the base class that the reply sheet relies
        // on; newsType holds the type as a string.
        parentId = savedBundle.getInt("parentId");
        isPdf = savedBundle.getBoolean("isPdf", false);
        source = savedBundle.getInt("source");
        newsId2 = savedBundle.getString("theNewsID");
        newsId = newsId2;
        type = savedBundle.getInt("type");
        newsType = "" + type;
        // PDF items always use source 3, overriding the stored source.
        if (isPdf) {
            source = 3;
        }
        imageUrl = savedBundle.getString("imageUrl");
        title = savedBundle.getString("title");
        parentComment = (Comment) savedBundle.getSerializable("parentComment");

        adapter = new ReplyAdapter(this, replies, parentComment,imageUrl,title);
        replyList.setAdapter(adapter);
        presenter = new CommentPresenter(this);
        presenter.start();

        commentPresenter = new CommentSubmitPresenter(this, readerApplication);
        requestReplies();
    }

    private void requestReplies(){
        // Every page, including the first, goes through refreshComments with the current page
        // index.
        presenter.refreshComments(presenter.buildReplyUrl(parentId,page,source));
    }
    private void loadNextPage(){
        page += 1;
        // No further page is asked for until this one answers.
        canLoadMore = false;
        requestReplies();
    }

    @Override
    public void showLoading() {
        contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onFirstPageLoaded(ArrayList<Comment> ret) {

    }

    @Override
    public void onErrorMessage(String message) {
        canLoadMore = true;
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onNextPageLoaded(ArrayList<Comment> ret) {

    }

    @Override
    public void appendReplies(ArrayList<Comment> ret) {
        if (ret != null) {
            replies.addAll(ret);
            adapter.updateComments(replies);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageStateChanged(boolean canLoadMore, String lastId) {
        this.canLoadMore = canLoadMore;
        this.lastId = lastId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Any ReplyAdapter posted on the bus closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishSelf(ReplyAdapter adapter) {
        finish();
    }
}
