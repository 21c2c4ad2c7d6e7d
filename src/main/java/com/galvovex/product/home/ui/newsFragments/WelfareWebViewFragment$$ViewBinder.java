package com.galvovex.product.home.ui.newsFragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * Connects a WelfareWebViewFragment to its layout. bind fills the container, the error image and
 * the progress bar from their ids, then routes clicks on the error image to the target's OnClick.
 * unbind clears the three view fields; it does not remove the click listener.
 */
public class WelfareWebViewFragment$$ViewBinder<T extends WelfareWebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welfare_webview, "field 'welfareFrameLayout'");
    target.welfareFrameLayout = (FrameLayout) finder.castView(view, R.id.welfare_webview, "field 'welfareFrameLayout'");
    view = finder.findRequiredView(source, R.id.welfare_error, "field 'error_btn'");
    target.error_btn = (ImageView) finder.castView(view, R.id.welfare_error, "field 'error_btn'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressBar'");
    target.progressBar = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'progressBar'");
    // The error image is looked up a second time here, so one view both fills error_btn and
    // delivers its clicks to OnClick.
    view = finder.findRequiredView(source, R.id.welfare_error, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The view that was clicked is passed through, so OnClick can tell its sources apart.
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.welfareFrameLayout = null;
    target.error_btn = null;
    target.progressBar = null;
  }
}
