/*
 * Fills a MyAttentionAdapter row holder's four text views from one row view. Each lookup goes
 * through findRequiredView, so a row layout missing any of these ids fails at bind time. unbind
 * nulls all four fields.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class MyAttentionListFragment$MyAttentionAdapter$ViewHolder$$ViewBinder<T extends MyAttentionListFragment.MyAttentionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws with the named field if the id is absent from the row view passed in.
        view = finder.findRequiredView(source, R.id.news_item_title, "field 'vTitle'");
        target.vTitle = finder.castView(view, R.id.news_item_title, "field 'vTitle'");
        view = finder.findRequiredView(source, R.id.news_item_abstract, "field 'vAbstract'");
        target.vAbstract = finder.castView(view, R.id.news_item_abstract, "field 'vAbstract'");
        view = finder.findRequiredView(source, R.id.publish_time, "field 'timeView'");
        target.timeView = finder.castView(view, R.id.publish_time, "field 'timeView'");
        view = finder.findRequiredView(source, R.id.tv_followed, "field 'tv_followed'");
        target.tv_followed = finder.castView(view, R.id.tv_followed, "field 'tv_followed'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the holder stop referencing the row's views.
        target.vTitle = null;
        target.vAbstract = null;
        target.timeView = null;
        target.tv_followed = null;
    }
}
