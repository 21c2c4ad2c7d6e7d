/*
 * ButterKnife view binder for SplashActivity. bind looks up seven required views in source by id
 * and casts each into the activity's matching field. It gives the skip button, the splash image
 * and the error layout a debouncing click listener that forwards to target.onClick. unbind sets
 * the same seven fields to null so the activity stops holding the views. A missing view makes
 * findRequiredView fail, and its description string names the field and method involved.
 */
package com.galvovex.product.welcome.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * Binds the splash views and wires the image, the skip button and the error view to onClick.
 */
public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.layout = finder.castView(finder.findRequiredView(source, R.id.layout_splash, "field 'layout'"), R.id.layout_splash, "field 'layout'");
    view = finder.findRequiredView(source, R.id.btnSplashSkip, "field 'btnSplashSkip' and method 'onClick'");
    target.btnSplashSkip = finder.castView(view, R.id.btnSplashSkip, "field 'btnSplashSkip'");
    // DebouncingOnClickListener ignores a click that arrives right after an accepted one, so a
    // rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All three clickable views share target.onClick, which has to tell them apart by the
        // view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivSpash, "field 'ivSpash' and method 'onClick'");
    target.ivSpash = finder.castView(view, R.id.ivSpash, "field 'ivSpash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutContent = finder.castView(finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'"), R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
    target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flSplashWebview = finder.castView(finder.findRequiredView(source, R.id.flSplashWebview, "field 'flSplashWebview'"), R.id.flSplashWebview, "field 'flSplashWebview'");
    target.vdoViSpash = finder.castView(finder.findRequiredView(source, R.id.vdoViSpash, "field 'vdoViSpash'"), R.id.vdoViSpash, "field 'vdoViSpash'");
  }

  /**
   * The click listeners set in bind stay on the views; only the activity's field references are
   * cleared.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.btnSplashSkip = null;
    target.ivSpash = null;
    target.layoutContent = null;
    target.layoutError = null;
    target.flSplashWebview = null;
    target.vdoViSpash = null;
  }
}
