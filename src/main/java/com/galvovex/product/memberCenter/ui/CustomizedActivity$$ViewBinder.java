/*
 * Connects the views of CustomizedActivity's layout to its eight view fields, and clears them
 * again. bind looks up each id in the source with findRequiredView, which fails with the quoted
 * field description if the id is absent. castView then casts the view to the field's declared
 * type. unbind sets the same eight fields to null so the activity no longer holds its views. Ids
 * and field names match pair by pair, except that the id guanzhuwomen fills the field
 * guanzhuwomenLayout.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class CustomizedActivity$$ViewBinder<T extends CustomizedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is stored in its field right after it
    // is found.
    View view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tv_home_title'");
    target.tv_home_title = finder.castView(view, R.id.tv_home_title, "field 'tv_home_title'");
    view = finder.findRequiredView(source, R.id.customized_vp, "field 'customized_vp'");
    target.customized_vp = finder.castView(view, R.id.customized_vp, "field 'customized_vp'");
    view = finder.findRequiredView(source, R.id.tv_customized_news, "field 'tv_customized_news'");
    target.tv_customized_news = finder.castView(view, R.id.tv_customized_news, "field 'tv_customized_news'");
    view = finder.findRequiredView(source, R.id.tv_customized_event, "field 'tv_customized_event'");
    target.tv_customized_event = finder.castView(view, R.id.tv_customized_event, "field 'tv_customized_event'");
    view = finder.findRequiredView(source, R.id.tv_customized_news_heng, "field 'tv_customized_news_heng'");
    target.tv_customized_news_heng = finder.castView(view, R.id.tv_customized_news_heng, "field 'tv_customized_news_heng'");
    view = finder.findRequiredView(source, R.id.tv_customized_event_heng, "field 'tv_customized_event_heng'");
    target.tv_customized_event_heng = finder.castView(view, R.id.tv_customized_event_heng, "field 'tv_customized_event_heng'");
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'view_btn_left'");
    target.view_btn_left = finder.castView(view, R.id.view_btn_left, "field 'view_btn_left'");
    // The id and the field name differ here; the quoted text names the field, so a missing view is
    // reported as guanzhuwomenLayout.
    view = finder.findRequiredView(source, R.id.guanzhuwomen, "field 'guanzhuwomenLayout'");
    target.guanzhuwomenLayout = finder.castView(view, R.id.guanzhuwomen, "field 'guanzhuwomenLayout'");
  }

  /**
   * After this runs, any access to these fields from the activity returns null, so it must not
   * touch its views again.
   */
  @Override public void unbind(T target) {
    target.tv_home_title = null;
    target.customized_vp = null;
    target.tv_customized_news = null;
    target.tv_customized_event = null;
    target.tv_customized_news_heng = null;
    target.tv_customized_event_heng = null;
    target.view_btn_left = null;
    target.guanzhuwomenLayout = null;
  }
}
