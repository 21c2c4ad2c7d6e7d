/*
 * Connects CoverNewsActivity's fields to the views in its layout. bind looks up each required view
 * by id, casts it into the matching field and routes back-button clicks to target.onClick; unbind
 * clears the same four fields. findRequiredView fails with the quoted description when an id is
 * missing from the layout.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class CoverNewsActivity$$ViewBinder<T extends com.galvovex.product.memberCenter.ui.CoverNewsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.covernews_back, "field 'back' and method 'onClick'");
        target.back = finder.castView(view, R.id.covernews_back, "field 'back'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession and passes one of
        // them on to doClick.
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.covernews_video, "field 'videoView'");
        target.videoView = finder.castView(view, R.id.covernews_video, "field 'videoView'");
        view = finder.findRequiredView(source, R.id.covernews_image, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.covernews_image, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.covernews_webview, "field 'webViewFrameLayout'");
        target.webViewFrameLayout = finder.castView(view, R.id.covernews_webview, "field 'webViewFrameLayout'");
    }

    /**
     * Nulls exactly the fields that bind set, so the activity no longer holds references to its
     * views.
     */
    @Override public void unbind(T target) {
        target.back = null;
        target.videoView = null;
        target.imageView = null;
        target.webViewFrameLayout = null;
    }
}
