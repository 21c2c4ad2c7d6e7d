/*
 * Wires the news-category fragment's expandable list: bind finds the required view by its layout
 * id, casts it and stores it in the target's field, and unbind sets that field back to null so the
 * view is no longer held.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class CustomizedNewsFragmentXz$$ViewBinder<T extends CustomizedNewsFragmentXz> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_news_ell, "field 'fragment_news_ell'");
    target.fragment_news_ell = (ExpandableListView) finder.castView(view, R.id.fragment_news_ell, "field 'fragment_news_ell'");
  }

  @Override public void unbind(T target) {
    target.fragment_news_ell = null;
  }
}
