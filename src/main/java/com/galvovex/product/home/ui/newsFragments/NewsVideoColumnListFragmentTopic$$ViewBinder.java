/*
 * Binds and clears the two extra fields of NewsVideoColumnListFragmentTopic on top of the parent
 * binder: the view with id myquiz_prepare_ll, cast to titleName's type, and the nodata view.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class NewsVideoColumnListFragmentTopic$$ViewBinder<T extends NewsVideoColumnListFragmentTopic> extends NewsColumnListFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws, naming the given field, when the layout lacks the id.
        view = finder.findRequiredView(source, R.id.myquiz_prepare_ll, "field 'titleName'");
        target.titleName = finder.castView(view, R.id.myquiz_prepare_ll, "field 'titleName'");
        view = finder.findRequiredView(source, R.id.nodata, "field 'nodata'");
        target.nodata = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.titleName = null;
        target.nodata = null;
    }
}
