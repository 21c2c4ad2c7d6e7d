/*
 * Connects the layout views of NewsColumnListFragment to its fields. ButterKnife.bind in the
 * fragment's onCreateView runs bind here, and ButterKnife.unbind in onDestroyView runs unbind. The
 * fragment's fields therefore point at live views only between those two calls.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class NewsColumnListFragment$$ViewBinder<T extends com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Looks up each id with findRequiredView, which throws an error naming the quoted field when
     * the layout lacks that id. castView then converts the view to the field's declared type.
     * titleBar is a plain View and needs no cast.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBar'");
        target.titleBar = view;
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'titleName'");
        target.titleName = finder.castView(view, R.id.tv_home_title, "field 'titleName'");
        view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
        target.newsListFragment = finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
        target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
        view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
        target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
        view = finder.findRequiredView(source, R.id.third_column_bg, "field 'thirdColummBg'");
        target.thirdColummBg = finder.castView(view, R.id.third_column_bg, "field 'thirdColummBg'");
        view = finder.findRequiredView(source, R.id.news_third_column, "field 'thirdColumnView'");
        target.thirdColumnView = finder.castView(view, R.id.news_third_column, "field 'thirdColumnView'");
        view = finder.findRequiredView(source, R.id.main_news, "field 'layout'");
        target.layout = finder.castView(view, R.id.main_news, "field 'layout'");
        view = finder.findRequiredView(source, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        target.home_toolbar_layout = finder.castView(view, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        view = finder.findRequiredView(source, R.id.news_home_add_im, "field 'news_home_add_im'");
        target.news_home_add_im = finder.castView(view, R.id.news_home_add_im, "field 'news_home_add_im'");
        view = finder.findRequiredView(source, R.id.news_column_fl, "field 'news_column_fl'");
        target.news_column_fl = finder.castView(view, R.id.news_column_fl, "field 'news_column_fl'");
    }

    /**
     * Nulls all eleven fields set in bind so the fragment keeps no reference to a destroyed view
     * hierarchy. Code running after this must expect these fields to be null.
     */
    @Override public void unbind(T target) {
        target.titleBar = null;
        target.titleName = null;
        target.newsListFragment = null;
        target.proNewslist = null;
        target.addBtn = null;
        target.thirdColummBg = null;
        target.thirdColumnView = null;
        target.layout = null;
        target.home_toolbar_layout = null;
        target.news_home_add_im = null;
        target.news_column_fl = null;
    }
}
