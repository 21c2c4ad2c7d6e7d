/*
 * Binds the comment view holder. Each listed view id is looked up in source, cast and stored in
 * the matching field of target. A group of ids gets a click listener that forwards to
 * target.onClick. unbind clears the same fields so the holder no longer keeps the views, while the
 * click listeners stay on the views.
 */
package com.galvovex.product.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class CommentBaseActivity$ViewHolder$$ViewBinder<T extends CommentBaseActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the quoted field, when an id is missing from source, so every
   * id here must exist in the layout being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_btn_left, "field 'commentBtnLeft'");
    target.commentBtnLeft = finder.castView(view, R.id.comment_btn_left, "field 'commentBtnLeft'");
    view = finder.findRequiredView(source, R.id.comment_title_text, "field 'commentTitleText'");
    target.commentTitleText = finder.castView(view, R.id.comment_title_text, "field 'commentTitleText'");
    view = finder.findRequiredView(source, R.id.comment_btn_right, "field 'commentBtnRight'");
    target.commentBtnRight = finder.castView(view, R.id.comment_btn_right, "field 'commentBtnRight'");
    view = finder.findRequiredView(source, R.id.comment_init_edit, "field 'commentInitEdit'");
    target.commentInitEdit = finder.castView(view, R.id.comment_init_edit, "field 'commentInitEdit'");
    view = finder.findRequiredView(source, R.id.commit_camera, "field 'commitCamera'");
    target.commitCamera = finder.castView(view, R.id.commit_camera, "field 'commitCamera'");
    view = finder.findRequiredView(source, R.id.commit_gallery, "field 'commitGallery'");
    target.commitGallery = finder.castView(view, R.id.commit_gallery, "field 'commitGallery'");
    view = finder.findRequiredView(source, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'");
    target.bottom_sheet_dialog_layout = finder.castView(view, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'");
    view = finder.findRequiredView(source, R.id.commit_photo, "field 'commitPhoto'");
    target.commitPhoto = finder.castView(view, R.id.commit_photo, "field 'commitPhoto'");
    view = finder.findRequiredView(source, R.id.commite_photo_remove, "field 'commitePhotoRemove'");
    target.commitePhotoRemove = finder.castView(view, R.id.commite_photo_remove, "field 'commitePhotoRemove'");
    view = finder.findRequiredView(source, R.id.photo_layout, "field 'photoLayout'");
    target.photoLayout = finder.castView(view, R.id.photo_layout, "field 'photoLayout'");
    // onClick's @OnClick ids, by number as ButterKnife binds them (public.xml pins the names to these numbers).
    for (int id : new int[]{2131296497, 2131296525, 2131296498, 2131296503, 2131296529, 2131296531, 2131296527,
        2131296528, 2131296530, 2131297350}) {
      // Each click id is required too; the string names the target method in the error.
      view = finder.findRequiredView(source, id, "method 'onClick'");
      // DebouncingOnClickListener drops clicks that arrive before the previous one has been
      // handled, so a fast double tap gives a single onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  /**
   * Only fields are cleared; the listeners set in bind remain attached to the views.
   */
  @Override public void unbind(T target) {
    target.commentBtnLeft = null;
    target.commentTitleText = null;
    target.commentBtnRight = null;
    target.commentInitEdit = null;
    target.commitCamera = null;
    target.commitGallery = null;
    target.bottom_sheet_dialog_layout = null;
    target.commitPhoto = null;
    target.commitePhotoRemove = null;
    target.photoLayout = null;
  }
}
