/*
 * Connects a NewsViewPagerFragment to its inflated layout. bind looks up each view by resource id
 * in source, casts it to the field's type where that field is narrower than View, and stores it on
 * the target. It also sends clicks from five views to the target's single onClick(View) through
 * debouncing listeners. unbind later sets every field that bind filled back to null. bind must run
 * after the layout exists, because findRequiredView raises an error when an id is absent and
 * binding stops there.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * Typed on T so the same binder also works for subclasses of NewsViewPagerFragment; every field it
 * writes must be visible within this package.
 */
public class NewsViewPagerFragment$$ViewBinder<T extends NewsViewPagerFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is what the Finder searches for each id; each description string is used only in the
     * error raised when a required view is absent or has the wrong type.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tv_home_title'");
        target.tv_home_title = finder.castView(view, R.id.tv_home_title, "field 'tv_home_title'");
        view = finder.findRequiredView(source, R.id.img_home_title, "field 'img_home_title'");
        target.img_home_title = finder.castView(view, R.id.img_home_title, "field 'img_home_title'");
        view = finder.findRequiredView(source, R.id.vp_news, "field 'vpNews'");
        target.vpNews = finder.castView(view, R.id.vp_news, "field 'vpNews'");
        view = finder.findRequiredView(source, R.id.main_column_indicator, "field 'mIndicator'");
        target.mIndicator = finder.castView(view, R.id.main_column_indicator, "field 'mIndicator'");
        // This view both fills a field and gets a click listener, so its description names both
        // the field and the method.
        view = finder.findRequiredView(source, R.id.home_top_right, "field 'homeTopRightBtn' and method 'onClick'");
        target.homeTopRightBtn = finder.castView(view, R.id.home_top_right, "field 'homeTopRightBtn'");
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled; every listener here funnels into onClick, which tells the buttons apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.home_column_right, "field 'columnBarRightBtn' and method 'onClick'");
        target.columnBarRightBtn = finder.castView(view, R.id.home_column_right, "field 'columnBarRightBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Fields declared as plain View are assigned directly, without a castView step.
        view = finder.findRequiredView(source, R.id.iv_news_subcribe, "field 'newsSubcribe'");
        target.newsSubcribe = view;
        view = finder.findRequiredView(source, R.id.column_bar_layout, "field 'column_bar_layout'");
        target.column_bar_layout = finder.castView(view, R.id.column_bar_layout, "field 'column_bar_layout'");
        view = finder.findRequiredView(source, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        target.home_toolbar_layout = finder.castView(view, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        view = finder.findRequiredView(source, R.id.popwindow_anchor, "field 'popwindow_anchor'");
        target.popwindow_anchor = view;
        view = finder.findRequiredView(source, R.id.column_red_dot, "field 'columnRedDot'");
        target.columnRedDot = view;
        view = finder.findRequiredView(source, R.id.home_column_left_layout, "field 'columnBarLeftLayout'");
        target.columnBarLeftLayout = view;
        view = finder.findRequiredView(source, R.id.home_column_left, "field 'columnBarLeftBtn' and method 'onClick'");
        target.columnBarLeftBtn = finder.castView(view, R.id.home_column_left, "field 'columnBarLeftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.home_column_left_reddoc, "field 'homeColumnLeftReddoc'");
        target.homeColumnLeftReddoc = view;
        view = finder.findRequiredView(source, R.id.home_top_left, "field 'homeTopLeftBtn' and method 'onClick'");
        target.homeTopLeftBtn = finder.castView(view, R.id.home_top_left, "field 'homeTopLeftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.home_top_left_reddoc, "field 'homeTopLeftReddoc'");
        target.homeTopLeftReddoc = view;
        view = finder.findRequiredView(source, R.id.home_top_left_layout, "field 'homeTopLeftLayout'");
        target.homeTopLeftLayout = view;
        // This view is bound only for clicks and has no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.rl_news_subcribe, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears exactly the seventeen fields that bind assigned, so the fragment holds no views once
     * its layout is gone; the click listeners stay on the views themselves.
     */
    @Override public void unbind(T target) {
        target.tv_home_title = null;
        target.img_home_title = null;
        target.vpNews = null;
        target.mIndicator = null;
        target.homeTopRightBtn = null;
        target.columnBarRightBtn = null;
        target.newsSubcribe = null;
        target.column_bar_layout = null;
        target.home_toolbar_layout = null;
        target.popwindow_anchor = null;
        target.columnRedDot = null;
        target.columnBarLeftLayout = null;
        target.columnBarLeftBtn = null;
        target.homeColumnLeftReddoc = null;
        target.homeTopLeftBtn = null;
        target.homeTopLeftReddoc = null;
        target.homeTopLeftLayout = null;
    }
}
