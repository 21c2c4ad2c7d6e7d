/*
 * Binds four views of a CommentReplyListActivity to its fields by resource id and clears them
 * again. bind fails through findRequiredView if any of the ids is missing from the layout. unbind
 * nulls the same four fields, so the activity no longer holds those views after unbinding.
 */
package com.galvovex.product.comment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class CommentReplyListActivity$$ViewBinder<T extends CommentReplyListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reply_list, "field 'replyList'");
    target.replyList = finder.castView(view, R.id.reply_list, "field 'replyList'");
    view = finder.findRequiredView(source, R.id.comment_back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.comment_back, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'comment_layout'");
    target.comment_layout = finder.castView(view, R.id.comment_layout, "field 'comment_layout'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
  }

  @Override public void unbind(T target) {
    target.replyList = null;
    target.backBtn = null;
    target.comment_layout = null;
    target.contentInitProgressbar = null;
  }
}
