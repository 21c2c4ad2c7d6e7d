/*
 * Connects XzNewsHomeListFragment's view fields to an inflated layout through ButterKnife. bind
 * looks up each view id in the source, casts the view to the field's type, and assigns it straight
 * into the fragment's package-visible field. Every lookup is required, so a layout missing one of
 * these ids makes bind fail with a message naming the field. unbind sets the same twelve fields
 * back to null. The fragment calls ButterKnife.bind in onCreateView and ButterKnife.unbind in
 * onDestroyView, which is why its later callbacks test these fields for null.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.view.ThirdTabBarView;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.xingzhou.zmd.view.SlideShowView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * T may be the fragment or a subclass of it, so one binder serves both.
 */
public class XzNewsHomeListFragment$$ViewBinder<T extends XzNewsHomeListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // titleBar is a plain View and needs no cast. Every other field goes through castView,
        // which gets the same id and field name so that a type mismatch is reported against that
        // field.
        target.titleBar = (View) finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBar'");
        target.titleName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_home_title, "field 'titleName'"), R.id.tv_home_title, "field 'titleName'");
        target.newsListFragment = (ListViewOfNews) finder.castView((View) finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'"), R.id.newslist_fragment, "field 'newsListFragment'");
        target.proNewslist = (MaterialProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'"), R.id.pro_newslist, "field 'proNewslist'");
        target.addBtn = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'"), R.id.add_btn, "field 'addBtn'");
        target.thirdColummBg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.third_column_bg, "field 'thirdColummBg'"), R.id.third_column_bg, "field 'thirdColummBg'");
        target.thirdColumnView = (ThirdTabBarView) finder.castView((View) finder.findRequiredView(source, R.id.news_third_column, "field 'thirdColumnView'"), R.id.news_third_column, "field 'thirdColumnView'");
        target.layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.main_news, "field 'layout'"), R.id.main_news, "field 'layout'");
        target.home_toolbar_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.home_toolbar_layout, "field 'home_toolbar_layout'"), R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        target.news_home_add_im = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.news_home_add_im, "field 'news_home_add_im'"), R.id.news_home_add_im, "field 'news_home_add_im'");
        target.news_column_fl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.news_column_fl, "field 'news_column_fl'"), R.id.news_column_fl, "field 'news_column_fl'");
        target.slideView = (SlideShowView) finder.castView((View) finder.findRequiredView(source, R.id.slideView, "field 'slideView'"), R.id.slideView, "field 'slideView'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields that bind set, dropping the fragment's references to the
        // destroyed view tree.
        target.titleBar = null;
        target.titleName = null;
        target.newsListFragment = null;
        target.proNewslist = null;
        target.addBtn = null;
        target.thirdColummBg = null;
        target.thirdColumnView = null;
        target.layout = null;
        target.home_toolbar_layout = null;
        target.news_home_add_im = null;
        target.news_column_fl = null;
        target.slideView = null;
    }
}
