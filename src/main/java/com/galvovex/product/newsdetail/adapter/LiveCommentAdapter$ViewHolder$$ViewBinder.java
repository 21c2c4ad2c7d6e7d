/*
 * ButterKnife view binder for LiveCommentAdapter.ViewHolder: bind looks up a comment row's views
 * by id and assigns them to the holder's fields, and unbind nulls those same 13 fields. The views
 * form three groups: the comment's header, time, date, time icon, name and content; an "original"
 * block with its own layout, header, name, time and content; and an image grid for each.
 */
package com.galvovex.product.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * The ViewHolder bound here is reused per list row, so bind runs once per inflated row view.
 */
public class LiveCommentAdapter$ViewHolder$$ViewBinder<T extends LiveCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * No click listeners are bound; the fields are only filled in.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Primary comment views: header image, time and date texts, time icon, author name and
    // content.
    view = finder.findRequiredView(source, R.id.comment_list_item_head, "field 'header'");
    target.header = finder.castView(view, R.id.comment_list_item_head, "field 'header'");
    view = finder.findRequiredView(source, R.id.comment_list_item_comment_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.comment_list_item_comment_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.comment_list_item_comment_date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.comment_list_item_comment_date, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.comment_list_item_time_icon, "field 'timeIcon'");
    target.timeIcon = finder.castView(view, R.id.comment_list_item_time_icon, "field 'timeIcon'");
    view = finder.findRequiredView(source, R.id.comment_list_item_name, "field 'name'");
    target.name = finder.castView(view, R.id.comment_list_item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.comment_list_item_content, "field 'content'");
    target.content = finder.castView(view, R.id.comment_list_item_content, "field 'content'");
    // The "original" block is grouped under one layout, which gives the adapter a single view to
    // show or hide.
    view = finder.findRequiredView(source, R.id.comment_list_item_original_layout, "field 'originalLayout'");
    target.originalLayout = finder.castView(view, R.id.comment_list_item_original_layout, "field 'originalLayout'");
    view = finder.findRequiredView(source, R.id.comment_list_item_original_head, "field 'originalHeader'");
    target.originalHeader = finder.castView(view, R.id.comment_list_item_original_head, "field 'originalHeader'");
    view = finder.findRequiredView(source, R.id.comment_list_item_original_name, "field 'originalName'");
    target.originalName = finder.castView(view, R.id.comment_list_item_original_name, "field 'originalName'");
    view = finder.findRequiredView(source, R.id.comment_list_item_original_time, "field 'originalTime'");
    target.originalTime = finder.castView(view, R.id.comment_list_item_original_time, "field 'originalTime'");
    view = finder.findRequiredView(source, R.id.comment_list_item_original_content, "field 'originalContent'");
    target.originalContent = finder.castView(view, R.id.comment_list_item_original_content, "field 'originalContent'");
    // Separate image grids for the comment and for its original block.
    view = finder.findRequiredView(source, R.id.comment_img_grid, "field 'imgGrid'");
    target.imgGrid = finder.castView(view, R.id.comment_img_grid, "field 'imgGrid'");
    view = finder.findRequiredView(source, R.id.comment_original_img_grid, "field 'originalImgGrid'");
    target.originalImgGrid = finder.castView(view, R.id.comment_original_img_grid, "field 'originalImgGrid'");
  }

  /**
   * Clears every field bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.header = null;
    target.timeView = null;
    target.dateView = null;
    target.timeIcon = null;
    target.name = null;
    target.content = null;
    target.originalLayout = null;
    target.originalHeader = null;
    target.originalName = null;
    target.originalTime = null;
    target.originalContent = null;
    target.imgGrid = null;
    target.originalImgGrid = null;
  }
}
