/*
 * Fills a SearchNewsActivity.ViewHolder's history text and delete views from a row: bind finds
 * each id in source and casts it to the field type, and unbind sets both back to null.
 */
package com.galvovex.product.search.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class SearchNewsActivity$ViewHolder$$ViewBinder<T extends SearchNewsActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when source lacks this id, so castView only gets
    // a view that was found.
    view = finder.findRequiredView(source, R.id.search_history_tv, "field 'searchHistoryTv'");
    target.searchHistoryTv = finder.castView(view, R.id.search_history_tv, "field 'searchHistoryTv'");
    view = finder.findRequiredView(source, R.id.del_search_history_item, "field 'delItem'");
    target.delItem = finder.castView(view, R.id.del_search_history_item, "field 'delItem'");
  }

  @Override public void unbind(T target) {
    target.searchHistoryTv = null;
    target.delItem = null;
  }
}
