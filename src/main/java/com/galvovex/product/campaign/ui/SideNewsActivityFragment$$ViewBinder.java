/*
 * Binds the progress bar, the news list and the add button from the fragment's layout to its
 * fields by resource id. Each bind looks the view up with findRequiredView, which in Butter Knife
 * throws when the id is absent, then casts it to the field's type. unbind sets all three fields
 * back to null.
 */
package com.galvovex.product.campaign.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class SideNewsActivityFragment$$ViewBinder<T extends SideNewsActivityFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressView'");
        target.progressView = finder.castView(view, R.id.pro_newslist, "field 'progressView'");
        view = finder.findRequiredView(source, R.id.activitylist_fragment, "field 'dataView'");
        target.dataView = finder.castView(view, R.id.activitylist_fragment, "field 'dataView'");
        view = finder.findRequiredView(source, R.id.news_home_add_im, "field 'news_home_add_im'");
        target.news_home_add_im = finder.castView(view, R.id.news_home_add_im, "field 'news_home_add_im'");

    }

    @Override
    public void unbind(T target) {
        target.progressView = null;
        target.dataView = null;
        target.news_home_add_im = null;
    }
}
