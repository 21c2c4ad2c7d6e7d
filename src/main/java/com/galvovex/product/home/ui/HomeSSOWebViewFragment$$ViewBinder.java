/*
 * Binds the views of a HomeSSOWebViewFragment. bind looks up four required views in the source by
 * id, casts each to its field type and stores it on the target, then routes the back button's
 * clicks to the target's onClick. unbind clears those four fields.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class HomeSSOWebViewFragment$$ViewBinder<T extends HomeSSOWebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not in the layout, so
    // every id listed here must exist.
    view = finder.findRequiredView(source, R.id.url, "field 'urlText'");
    target.urlText = (TextView) finder.castView(view, R.id.url, "field 'urlText'");
    view = finder.findRequiredView(source, R.id.fl_home_webview, "field 'flHomeWebview'");
    target.flHomeWebview = (FrameLayout) finder.castView(view, R.id.fl_home_webview, "field 'flHomeWebview'");
    view = finder.findRequiredView(source, R.id.imgbtn_webview_back, "field 'imgbtnWebviewBack'");
    target.imgbtnWebviewBack = (ImageButton) finder.castView(view, R.id.imgbtn_webview_back, "field 'imgbtnWebviewBack'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    // The back button is looked up a second time, by the same id, to attach the click handler;
    // DebouncingOnClickListener drops a repeat tap that arrives before the first has been handled.
    view = finder.findRequiredView(source, R.id.imgbtn_webview_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are nulled, so the target drops its view references; the click listener
   * stays on the button.
   */
  @Override public void unbind(T target) {
    target.urlText = null;
    target.flHomeWebview = null;
    target.imgbtnWebviewBack = null;
    target.proNewslist = null;
  }
}
