/*
 * Binds and releases the view fields of NewsColumnListFragmentOnly for ButterKnife. bind runs the
 * parent binder first, then finds each required view by id in the source and stores it in the
 * matching field. unbind runs the parent unbind and then sets the same fields to null, so the
 * fragment must not use them after unbinding.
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

public class NewsColumnListFragmentOnly$$ViewBinder<T extends NewsColumnListFragmentOnly> extends NewsColumnListFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so its fields are set before these. Each findRequiredView call
    // fails with the quoted field description when the id is not in the view tree.
    super.bind(finder, target, source);

    View view;
    // titleBar and nodata are typed as plain View, so they skip castView. Every other field goes
    // through castView, which checks the found view against the field's type.
    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBar'");
    target.titleBar = (View) view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'titleName'");
    target.titleName = (TextView) finder.castView(view, R.id.tv_home_title, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
    target.newsListFragment = (ListViewOfNews) finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = (FloatingActionButton) finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.third_column_bg, "field 'thirdColummBg'");
    target.thirdColummBg = (LinearLayout) finder.castView(view, R.id.third_column_bg, "field 'thirdColummBg'");
    view = finder.findRequiredView(source, R.id.news_third_column, "field 'thirdColumnView'");
    target.thirdColumnView = (ThirdTabBarView) finder.castView(view, R.id.news_third_column, "field 'thirdColumnView'");
    view = finder.findRequiredView(source, R.id.main_news, "field 'layout'");
    target.layout = (LinearLayout) finder.castView(view, R.id.main_news, "field 'layout'");
    view = finder.findRequiredView(source, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
    target.home_toolbar_layout = (LinearLayout) finder.castView(view, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
    view = finder.findRequiredView(source, R.id.news_home_add_im, "field 'news_home_add_im'");
    target.news_home_add_im = (ImageView) finder.castView(view, R.id.news_home_add_im, "field 'news_home_add_im'");
    // The fragment uses titleName2 as the empty-list text, shown or hidden together with nodata.
    view = finder.findRequiredView(source, R.id.myquiz_prepare_ll, "field 'titleName2'");
    target.titleName2 = (TextView) finder.castView(view, R.id.myquiz_prepare_ll, "field 'titleName2'");
    view = finder.findRequiredView(source, R.id.nodata, "field 'nodata'");
    target.nodata = (View) view;
    view = finder.findRequiredView(source, R.id.news_column_fl, "field 'news_column_fl'");
    target.news_column_fl = (FrameLayout) finder.castView(view, R.id.news_column_fl, "field 'news_column_fl'");
    view = finder.findRequiredView(source, R.id.slideView, "field 'slideView'");
    target.slideView = (SlideShowView) finder.castView(view, R.id.slideView, "field 'slideView'");
  }

  @Override
  public void unbind(T target) {
    // Parent fields are released first, then these. After this the fragment sees null views, which
    // is what its null checks on views guard against.
    super.unbind(target);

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
    target.titleName2 = null;
    target.nodata = null;
    target.news_column_fl = null;
    target.slideView = null;
  }
}
