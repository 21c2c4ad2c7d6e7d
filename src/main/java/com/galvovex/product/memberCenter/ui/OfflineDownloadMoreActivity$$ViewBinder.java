/*
 * Copies the activity's list view and title text view from its layout into the target's fields. It
 * clears both fields on unbind, so the target no longer holds those views.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class OfflineDownloadMoreActivity$$ViewBinder<T extends com.galvovex.product.memberCenter.ui.OfflineDownloadMoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails the bind when the id is missing from the layout, and the quoted
        // field name is used in that error.
        view = finder.findRequiredView(source, R.id.offline_more_list, "field 'listView'");
        target.listView = finder.castView(view, R.id.offline_more_list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
        target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    }

    @Override public void unbind(T target) {
        target.listView = null;
        target.tvHomeTitle = null;
    }
}
