/*
 * Wires MyAttentionListFragment's two "add more" views. It runs the base list binder first, then
 * looks up each view, stores it in its field and sends its clicks through a debouncing listener to
 * target.onClick. unbind clears the base fields and then these two.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class MyAttentionListFragment$$ViewBinder<T extends MyAttentionListFragment> extends BaseListFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws if the layout lacks the view, with a message naming the field
        // and the click method.
        view = finder.findRequiredView(source, R.id.iv_follow_add_more, "field 'iv_follow_add_more' and method 'onClick'");
        target.iv_follow_add_more = finder.castView(view, R.id.iv_follow_add_more, "field 'iv_follow_add_more'");
        // DebouncingOnClickListener filters out rapid repeated taps before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_follow_add_more, "field 'tv_follow_add_more' and method 'onClick'");
        target.tv_follow_add_more = finder.castView(view, R.id.tv_follow_add_more, "field 'tv_follow_add_more'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // The base fields are cleared by super.unbind first, then these two are nulled so the
        // fragment releases its views.
        target.iv_follow_add_more = null;
        target.tv_follow_add_more = null;
    }
}
