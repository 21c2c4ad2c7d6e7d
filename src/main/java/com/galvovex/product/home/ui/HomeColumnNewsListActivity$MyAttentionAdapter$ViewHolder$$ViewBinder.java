/*
 * Fills one followed-column row holder. bind finds the title, abstract, publish-time,
 * followed-label and column-button views by id in the row and stores each one, cast to the
 * holder's field type. unbind nulls those five fields. The holder's constructor runs this through
 * ButterKnife.bind, so a missing id fails when the row is inflated rather than later in getView.
 */
package com.galvovex.product.home.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class HomeColumnNewsListActivity$MyAttentionAdapter$ViewHolder$$ViewBinder<T extends HomeColumnNewsListActivity.MyAttentionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_item_title, "field 'vTitle'");
    target.vTitle = finder.castView(view, R.id.news_item_title, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.news_item_abstract, "field 'vAbstract'");
    target.vAbstract = finder.castView(view, R.id.news_item_abstract, "field 'vAbstract'");
    view = finder.findRequiredView(source, R.id.publish_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.publish_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.tv_followed, "field 'tv_followed'");
    target.tv_followed = finder.castView(view, R.id.tv_followed, "field 'tv_followed'");
    view = finder.findRequiredView(source, R.id.columnBtn, "field 'columnBtn'");
    target.columnBtn = finder.castView(view, R.id.columnBtn, "field 'columnBtn'");
  }

  @Override public void unbind(T target) {
    target.vTitle = null;
    target.vAbstract = null;
    target.timeView = null;
    target.tv_followed = null;
    target.columnBtn = null;
  }
}
