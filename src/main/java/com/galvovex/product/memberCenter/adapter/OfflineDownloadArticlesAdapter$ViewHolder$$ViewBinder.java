/*
 * Fills an offline article row's ViewHolder with its single title view, looked up by id in bind
 * and cleared in unbind.
 */
package com.galvovex.product.memberCenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class OfflineDownloadArticlesAdapter$ViewHolder$$ViewBinder<T extends com.galvovex.product.memberCenter.adapter.OfflineDownloadArticlesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.offline_article_title, "field 'articleTitle'");
        target.articleTitle = finder.castView(view, R.id.offline_article_title, "field 'articleTitle'");
    }

    @Override public void unbind(T target) {
        target.articleTitle = null;
    }
}
