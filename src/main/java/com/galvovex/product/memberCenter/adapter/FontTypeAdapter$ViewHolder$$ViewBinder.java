/*
 * Fills a font list row's ViewHolder with three views looked up by id: name, size and status. bind
 * stores each one in the matching holder field, and unbind nulls all three.
 */
package com.galvovex.product.memberCenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class FontTypeAdapter$ViewHolder$$ViewBinder<T extends com.galvovex.product.memberCenter.adapter.FontTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.type_name, "field 'name'");
        // As in the other holders, the field's declared type drives the cast, and any missing id
        // stops the whole bind.
        target.name = finder.castView(view, R.id.type_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.type_size, "field 'size'");
        target.size = finder.castView(view, R.id.type_size, "field 'size'");
        view = finder.findRequiredView(source, R.id.type_status, "field 'status'");
        target.status = finder.castView(view, R.id.type_status, "field 'status'");
    }

    @Override public void unbind(T target) {
        target.name = null;
        target.size = null;
        target.status = null;
    }
}
