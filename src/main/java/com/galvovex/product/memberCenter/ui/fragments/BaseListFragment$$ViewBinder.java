/*
 * Binds four views of the list fragment's layout into its fields, with each lookup required, and
 * nulls the same four fields on unbind.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class BaseListFragment$$ViewBinder<T extends com.galvovex.product.memberCenter.ui.fragments.BaseListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
        target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
        // title_bar_layout is stored as a plain View with no castView call, so any view type under
        // that id fits.
        view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
        target.title_bar_layout = view;
        view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
        target.newsListFragment = finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
        // The field named text is bound from the myquiz_prepare_ll id, and castView checks that
        // the view fits the field's declared type.
        view = finder.findRequiredView(source, R.id.myquiz_prepare_ll, "field 'text'");
        target.text = finder.castView(view, R.id.myquiz_prepare_ll, "field 'text'");
    }

    /**
     * Clears exactly the fields set in bind, so the fragment no longer keeps references to the
     * bound views.
     */
    @Override public void unbind(T target) {
        target.proNewslist = null;
        target.title_bar_layout = null;
        target.newsListFragment = null;
        target.text = null;
    }
}
