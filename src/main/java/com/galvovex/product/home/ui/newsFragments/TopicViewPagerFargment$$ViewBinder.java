/*
 * Binds the fragment's views once its layout is inflated. Each required view is looked up by id in
 * the source, cast, and stored in the matching target field; a missing id fails inside
 * findRequiredView with the quoted field or method description. The back button gets a click
 * listener that forwards to target.onClick. unbind clears only the three view fields, because the
 * back button is never stored in a field.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.home.model.MarqueeLayout;

public class TopicViewPagerFargment$$ViewBinder<T extends TopicViewPagerFargment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
        target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
        view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.marqueelayout, "field 'marqueelayout'");
        target.marqueelayout = finder.castView(view, R.id.marqueelayout, "field 'marqueelayout'");
        view = finder.findRequiredView(source, R.id.back_bt, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view
            ) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mViewpager = null;
        target.mTabLayout = null;
        target.marqueelayout = null;
    }
}
