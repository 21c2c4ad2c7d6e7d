/*
 * Fills a collection row's ViewHolder by looking up the icon and the title views by id in the
 * row's source view and storing them in the holder. unbind sets both fields back to null.
 */
package com.galvovex.product.memberCenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class CollectAdapter$ViewHolder$$ViewBinder<T extends com.galvovex.product.memberCenter.adapter.CollectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_mycollent_item_icon, "field 'imgMycollentItemIcon'");
        // There is no explicit cast here; the holder field's declared type decides the cast, so a
        // view of another type fails when it is assigned.
        target.imgMycollentItemIcon = finder.castView(view, R.id.img_mycollent_item_icon, "field 'imgMycollentItemIcon'");
        view = finder.findRequiredView(source, R.id.tv_mycollent_item_title, "field 'tvMycollentItemTitle'");
        target.tvMycollentItemTitle = finder.castView(view, R.id.tv_mycollent_item_title, "field 'tvMycollentItemTitle'");
    }

    @Override public void unbind(T target) {
        target.imgMycollentItemIcon = null;
        target.tvMycollentItemTitle = null;
    }
}
