/*
 * Binds the four views of NewsSubscribeFragment's layout to its annotated fields by resource id,
 * and clears those fields again on unbind.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsSubscribeFragment$$ViewBinder<T extends NewsSubscribeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the layout lacks this id, so all four ids must
    // exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.subscribe_main_newslist, "field 'subscribeListFragment'");
    target.subscribeListFragment = (ListViewOfNews) finder.castView(view, R.id.subscribe_main_newslist, "field 'subscribeListFragment'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = finder.findRequiredView(source, R.id.news_column_fl, "field 'news_column_fl'");
    target.news_column_fl = (FrameLayout) finder.castView(view, R.id.news_column_fl, "field 'news_column_fl'");
    view = finder.findRequiredView(source, R.id.news_home_add_im, "field 'news_home_add_im'");
    target.news_home_add_im = (ImageView) finder.castView(view, R.id.news_home_add_im, "field 'news_home_add_im'");
  }

  /**
   * Nulls each bound field so the fragment keeps no references to the old views.
   */
  @Override public void unbind(T target) {
    target.subscribeListFragment = null;
    target.proNewslist = null;
    target.news_column_fl = null;
    target.news_home_add_im = null;
  }
}
