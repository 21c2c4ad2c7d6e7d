/*
 * Butter Knife binder for NewsActivityDetailActivity. bind looks up each required view by ID and
 * casts it into the matching field of the target: thirteen fields in all. It then puts a
 * debouncing click listener on seven of those views, and each listener forwards to target.OnClick.
 * unbind nulls the thirteen fields again. findRequiredView throws when an ID is missing from the
 * inflated layout, so every ID listed here must exist there.
 */
package com.galvovex.product.campaign.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class NewsActivityDetailActivity$$ViewBinder<T extends NewsActivityDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Strings such as "field 'backBtn'" are used only to describe the member in the error raised
   * when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'backBtn'");
    // castView casts to the declared field type, so changing a field's type in the activity must
    // match the view in the layout.
    target.backBtn = finder.castView(view, R.id.view_btn_left, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.comment_image, "field 'commentBtn'");
    target.commentBtn = finder.castView(view, R.id.comment_image, "field 'commentBtn'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.btn_share, "field 'shareBtn'");
    view = finder.findRequiredView(source, R.id.view_btn_collect, "field 'collectBtn'");
    target.collectBtn = finder.castView(view, R.id.view_btn_collect, "field 'collectBtn'");
    view = finder.findRequiredView(source, R.id.view_btn_collect_cancle, "field 'cancleCollectBtn'");
    target.cancleCollectBtn = finder.castView(view, R.id.view_btn_collect_cancle, "field 'cancleCollectBtn'");
    view = finder.findRequiredView(source, R.id.view_bottom_comment_num, "field 'commentNumText'");
    target.commentNumText = finder.castView(view, R.id.view_bottom_comment_num, "field 'commentNumText'");
    view = finder.findRequiredView(source, R.id.ll_webview, "field 'mLayoutNewDetal'");
    target.mLayoutNewDetal = finder.castView(view, R.id.ll_webview, "field 'mLayoutNewDetal'");
    view = finder.findRequiredView(source, R.id.content_init, "field 'webViewInit'");
    target.webViewInit = finder.castView(view, R.id.content_init, "field 'webViewInit'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar1, "field 'nfProgressBar'");
    target.nfProgressBar = finder.castView(view, R.id.content_init_progressbar1, "field 'nfProgressBar'");
    view = finder.findRequiredView(source, R.id.comment_activity, "field 'commentActivity'");
    target.commentActivity = finder.castView(view, R.id.comment_activity, "field 'commentActivity'");
    view = finder.findRequiredView(source, R.id.join_activity, "field 'joinActivity'");
    target.joinActivity = finder.castView(view, R.id.join_activity, "field 'joinActivity'");
    view = finder.findRequiredView(source, R.id.join_layout, "field 'joinLayout'");
    target.joinLayout = finder.castView(view, R.id.join_layout, "field 'joinLayout'");
    view = finder.findRequiredView(source, R.id.join_icon, "field 'joinIcon'");
    target.joinIcon = finder.castView(view, R.id.join_icon, "field 'joinIcon'");
    // The share button is looked up a second time for its click listener; both lookups use the
    // same ID and return the same view.
    view = finder.findRequiredView(source, R.id.btn_share, "method 'OnClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // pending one, so a quick double tap gives one OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All seven views call the same OnClick, which has to tell them apart by the view passed
        // in.
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_image, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.join_activity, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_btn_collect, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_btn_collect_cancle, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_btn_left, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_activity, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.commentBtn = null;
    target.shareBtn = null;
    target.collectBtn = null;
    target.cancleCollectBtn = null;
    target.commentNumText = null;
    target.mLayoutNewDetal = null;
    target.webViewInit = null;
    target.nfProgressBar = null;
    target.commentActivity = null;
    target.joinActivity = null;
    target.joinLayout = null;
    target.joinIcon = null;
  }
}
