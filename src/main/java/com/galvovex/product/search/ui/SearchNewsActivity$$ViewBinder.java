/*
 * Connects a SearchNewsActivity's view fields to the views of its layout, and later clears them.
 * bind finds each required view in source by resource id, casts it to the field's type and stores
 * it on the target. The search and clear buttons also get click listeners that forward to
 * target.onClick. unbind sets the same ten fields back to null, so the activity keeps no view
 * references after unbinding.
 */
package com.galvovex.product.search.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class SearchNewsActivity$$ViewBinder<T extends SearchNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is held in a local because it is used twice: once for the field and once for the
    // click listener. The description names both uses, so an error about a missing view says what
    // needed it.
    view = finder.findRequiredView(source, R.id.bt_search_searchbt, "field 'btSearchSearchbt' and method 'onClick'");
    target.btSearchSearchbt = finder.castView(view, R.id.bt_search_searchbt, "field 'btSearchSearchbt'");
    // DebouncingOnClickListener drops repeat clicks until it re-enables, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSearchKeyword = finder.castView(finder.findRequiredView(source, R.id.et_search_keyword, "field 'etSearchKeyword'"), R.id.et_search_keyword, "field 'etSearchKeyword'");
    view = finder.findRequiredView(source, R.id.bt_search_clearbt, "field 'btSearchClearbt' and method 'onClick'");
    target.btSearchClearbt = finder.castView(view, R.id.bt_search_clearbt, "field 'btSearchClearbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvSearchSearchresult = finder.castView(finder.findRequiredView(source, R.id.lv_search_searchresult, "field 'lvSearchSearchresult'"), R.id.lv_search_searchresult, "field 'lvSearchSearchresult'");
    target.tvNoData = finder.castView(finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'"), R.id.tv_no_data, "field 'tvNoData'");
    target.llSearchLoadingMask = finder.castView(finder.findRequiredView(source, R.id.ll_search_loading_mask, "field 'llSearchLoadingMask'"), R.id.ll_search_loading_mask, "field 'llSearchLoadingMask'");
    target.searchCancle = finder.castView(finder.findRequiredView(source, R.id.search_cancle, "field 'searchCancle'"), R.id.search_cancle, "field 'searchCancle'");
    target.delSearchHistory = finder.castView(finder.findRequiredView(source, R.id.del_search_history, "field 'delSearchHistory'"), R.id.del_search_history, "field 'delSearchHistory'");
    target.searchHistoryLv = finder.castView(finder.findRequiredView(source, R.id.search_history_lv, "field 'searchHistoryLv'"), R.id.search_history_lv, "field 'searchHistoryLv'");
    target.searchHint = finder.castView(finder.findRequiredView(source, R.id.searchHint, "field 'searchHint'"), R.id.searchHint, "field 'searchHint'");
  }

  /**
   * Only the field references are cleared; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.btSearchSearchbt = null;
    target.etSearchKeyword = null;
    target.btSearchClearbt = null;
    target.lvSearchSearchresult = null;
    target.tvNoData = null;
    target.llSearchLoadingMask = null;
    target.searchCancle = null;
    target.delSearchHistory = null;
    target.searchHistoryLv = null;
    target.searchHint = null;
  }
}
