/*
 * Base fragment for comment lists that builds a bottom-sheet reply box and submits its text
 * through a CommentSubmitPresenter. setReplyParams marks the next submit as a reply to a given
 * comment. initBottomSheet builds the sheet, whose send button calls submit. The presenter reports
 * back through onCommitResult, which re-enables sending and closes the sheet. A subclass must
 * assign commentPresenter or submitPresenter before the user sends.
 */
package com.galvovex.product.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.ui.bottomsheet.CommentBottomSheet;
import com.galvovex.product.comment.view.CommentPostView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.util.ToastUtil;

/**
 * 评论列表Fragment基类：底部弹出的回复框，回复通过CommentSubmitPresenter提交（同CommentBaseActivity的回复）。
 * 子类在提交前创建commentPresenter（或submitPresenter）。
 */
public abstract class CommentBaseFragment extends BaseFragment implements CommentPostView {

    /**
     * Same object as app, set in onAttach.
     */
    protected ReaderApplication hostActivity;
    protected CommentSubmitPresenter commentPresenter;
    protected CommentSubmitPresenter submitPresenter;
    protected CommentBottomSheet commentBottomSheet;
    protected CommentBottomSheet inputPanel;
    /**
     * Arguments at attach time or an empty bundle, so submit can read newsid, isPdf and
     * fullNodeName without null checks.
     */
    protected Bundle extras;
    /**
     * True only until the next submit, which resets it.
     */
    protected boolean isReply = false;
    protected int replyParentId;
    protected String replyNewsId;
    /**
     * Type sent with replies; plain comments always send "0".
     */
    protected String replyType = "0";
    private String sheetTitle;
    private EditText commentEdit;
    /**
     * Cleared when a submission starts and set again in onCommitResult, blocking a second send
     * while one is in flight.
     */
    private boolean canCommit = true;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        hostActivity = app;
        extras = getArguments() != null ? getArguments() : new Bundle();
    }

    /** 设置回复对象：被回复的评论id、稿件id、类型和标题 */
    public void setReplyParams(int commentId, String newsId, String type, String title) {
        // Reply state lasts for exactly one submit.
        isReply = true;
        replyParentId = commentId;
        replyNewsId = newsId;
        replyType = type;
        sheetTitle = title;
    }

    public void setReplyTarget(int commentId, String newsId, String type, String title) {
        setReplyParams(commentId, newsId, type, title);
    }

    /** 创建底部输入框，之后调用commentBottomSheet.show()显示 */
    public void initBottomSheet(boolean isNewsComment) {
        // Each call creates a new sheet and EditText, replacing the previous commentBottomSheet;
        // callers still need to show it.
        LinearLayout sheetView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_bottom_sheet_dialog, null);
        commentEdit = (EditText) sheetView.findViewById(R.id.comment_init_edit);
        TextView titleText = (TextView) sheetView.findViewById(R.id.comment_title_text);
        if (sheetTitle != null) {
            titleText.setText(sheetTitle);
        }
        // 回复不带图片
        sheetView.findViewById(R.id.commit_camera).setVisibility(View.GONE);
        sheetView.findViewById(R.id.commit_gallery).setVisibility(View.GONE);
        sheetView.findViewById(R.id.comment_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved at click time, by which point commentBottomSheet has been assigned
                // below.
                commentBottomSheet.dismiss();
            }
        });
        sheetView.findViewById(R.id.comment_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before validation, so whitespace-only input counts as empty.
                submit(commentEdit.getText().toString().trim());
            }
        });
        commentBottomSheet = new CommentBottomSheet(context, sheetView,
                (LinearLayout) sheetView.findViewById(R.id.bottom_sheet_dialog_layout));
        inputPanel = commentBottomSheet;
    }

    public void showCommentInput(boolean isNewsComment) {
        initBottomSheet(isNewsComment);
    }

    private void submit(String content) {
        if (!canCommit) {
            return;
        }
        if (content.equals("")) {
            ToastUtil.showToast(context, "不能发表空评论!");
            return;
        }
        // The limit is 140 characters: 140 passes, 141 is rejected before anything is sent.
        if (content.length() > 140) {
            ToastUtil.showToast(context, "评论字数不能超过140个字符");
            return;
        }
        canCommit = false;
        // Visitor defaults; a member's userid and nickname replace them, and an empty userid falls
        // back to the account uid.
        String userId = "0";
        String userName = "手机用户";
        Account account = getAccount();
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUserid();
            userName = account.getMember().getNickname();
            if (StringUtils2.isEmpty(userId))
                userId = account.getUid();
        }
        // Source type is "2" for a reply, "3" when the fragment was opened with isPdf true, else
        // "0".
        String sourceType = isReply ? "2" : (extras.getBoolean("isPdf", false) ? "3" : "0");
        int parentId = isReply ? replyParentId : 0;
        // Replies use the stored news id when present; otherwise the int newsid argument becomes a
        // string, e.g. 1024 gives "1024" and a missing key gives "0".
        String newsId = isReply && replyNewsId != null ? replyNewsId : extras.getInt("newsid") + "";
        String type = isReply ? replyType : "0";
        // Reset before sending so the next submit is a plain comment unless setReplyParams is
        // called again.
        isReply = false;
        ArticleClickStat.getInstance(app).submitArticleStat(newsId, extras.getString("fullNodeName"));
        // commentPresenter takes precedence when both presenters are set.
        CommentSubmitPresenter presenter = commentPresenter != null ? commentPresenter : submitPresenter;
        presenter.submitComment(presenter.buildCommentParams(parentId, newsId, content, sourceType, type, userId, userName));
    }

    @Override
    public void onCommitResult(boolean result) {
        canCommit = true;
        if (result) {
            ToastUtil.showToast(context, getResources().getString(R.string.commit_success));
        } else {
            ToastUtil.showToast(context, getResources().getString(R.string.commit_fail));
        }
        if (commentBottomSheet != null) {
            commentBottomSheet.dismiss();
        }
    }

    public void showLoading() { }

    public void hideLoading() { }

    // presenter的hideProgress也隐藏加载条
    public void hideProgress() {
        hideLoading();
    }

    // 子类钩子：加载评论、热门评论，列表为空时
    protected void loadComments() { }

    protected void loadHotComments() { }

    protected void onDataEmpty() { }

    protected void onEmptyState() { }
}
