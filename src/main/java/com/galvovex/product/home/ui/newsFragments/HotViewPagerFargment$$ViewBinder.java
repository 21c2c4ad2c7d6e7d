/*
 * Binds HotViewPagerFargment's pager, tab strip and marquee views by id and sends clicks on the
 * back button to its onClick through a debouncing listener; unbind clears the three fields again.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class HotViewPagerFargment$$ViewBinder<T extends HotViewPagerFargment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without any of these ids fails at bind time with the
    // quoted field name in the message.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.marqueelayout, "field 'marqueelayout'");
    target.marqueelayout = finder.castView(view, R.id.marqueelayout, "field 'marqueelayout'");
    // The back button is not kept in a field; it only receives the click listener.
    view = finder.findRequiredView(source, R.id.back_bt, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mViewpager = null;
    target.mTabLayout = null;
    target.marqueelayout = null;
  }
}
