/*
 * Copies five views from the inflated layout into the comment list fragment's fields, looking each
 * one up by id as a required view and casting it to the field's type; unbind sets the same five
 * fields back to null.
 */
package com.galvovex.product.comment.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CommentListFragmentXz$$ViewBinder<T extends CommentListFragmentXz> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field label, which the finder can use in its error if the id is absent or
   * the view has the wrong type. So the layout must hold all five ids before the fragment can
   * bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list, "field 'lvCommentList'");
    target.lvCommentList = finder.castView(view, R.id.comment_list, "field 'lvCommentList'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'nodataTextView'");
    target.nodataTextView = finder.castView(view, R.id.tv_no_data, "field 'nodataTextView'");
    view = finder.findRequiredView(source, R.id.tv_comment_hot, "field 'tv_comment_hot'");
    target.tv_comment_hot = finder.castView(view, R.id.tv_comment_hot, "field 'tv_comment_hot'");
    view = finder.findRequiredView(source, R.id.tv_comment_new, "field 'tv_comment_new'");
    target.tv_comment_new = finder.castView(view, R.id.tv_comment_new, "field 'tv_comment_new'");
  }

  /**
   * Clears every reference that bind set, so the fragment keeps no view after teardown.
   */
  @Override public void unbind(T target) {
    target.lvCommentList = null;
    target.contentInitProgressbar = null;
    target.nodataTextView = null;
    target.tv_comment_hot = null;
    target.tv_comment_new = null;
  }
}
