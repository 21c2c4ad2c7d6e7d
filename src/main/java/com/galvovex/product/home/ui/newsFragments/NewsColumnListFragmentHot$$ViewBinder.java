/*
 * Binds the hot-list fragment's view fields to views looked up by id in the inflated layout, after
 * the parent binder has bound the fields it handles. Six of these views (the three time-range
 * texts and the three ranking icons) also get a click listener that forwards to the fragment's
 * single onClick method. unbind clears every field that bind set, again after the parent binder,
 * so the fragment keeps no reference to a destroyed view tree.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class NewsColumnListFragmentHot$$ViewBinder<T extends NewsColumnListFragmentHot> extends NewsColumnListFragment$$ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The parent binder runs first, so the fields declared by NewsColumnListFragment are set
		// before the ones below; the two binders together cover the whole layout.
		super.bind(finder, target, source);
		// findRequiredView fails with an error that includes the description string when the id is
		// absent from the layout, so a renamed or removed view shows up as a bind failure rather
		// than a null field.
		target.titleBar = finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBar'");
		target.titleName = finder.castView(finder.findRequiredView(source, R.id.tv_home_title, "field 'titleName'"), R.id.tv_home_title, "field 'titleName'");
		target.newsListFragment = finder.castView(finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'"), R.id.newslist_fragment, "field 'newsListFragment'");
		target.proNewslist = finder.castView(finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'"), R.id.pro_newslist, "field 'proNewslist'");
		target.addBtn = finder.castView(finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'"), R.id.add_btn, "field 'addBtn'");
		target.thirdColummBg = finder.castView(finder.findRequiredView(source, R.id.third_column_bg, "field 'thirdColummBg'"), R.id.third_column_bg, "field 'thirdColummBg'");
		target.thirdColumnView = finder.castView(finder.findRequiredView(source, R.id.news_third_column, "field 'thirdColumnView'"), R.id.news_third_column, "field 'thirdColumnView'");
		target.layout = finder.castView(finder.findRequiredView(source, R.id.main_news, "field 'layout'"), R.id.main_news, "field 'layout'");
		target.home_toolbar_layout = finder.castView(finder.findRequiredView(source, R.id.home_toolbar_layout, "field 'home_toolbar_layout'"), R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
		target.news_home_add_im = finder.castView(finder.findRequiredView(source, R.id.news_home_add_im, "field 'news_home_add_im'"), R.id.news_home_add_im, "field 'news_home_add_im'");
		target.news_column_fl = finder.castView(finder.findRequiredView(source, R.id.news_column_fl, "field 'news_column_fl'"), R.id.news_column_fl, "field 'news_column_fl'");
		View view;
		// One lookup serves both the field and the listener, and the description names both so a
		// missing view reports which binding needed it.
		view = finder.findRequiredView(source, R.id.ersishi, "field 'ersishiTxt' and method 'onClick'");
		target.ersishiTxt = finder.castView(view, R.id.ersishi, "field 'ersishiTxt'");
		// DebouncingOnClickListener drops a second click that arrives before the first one has
		// finished being handled, so a fast double tap calls onClick only once and does not
		// trigger two refreshes.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.liuxiaoshi, "field 'liuxiaoshiTxt' and method 'onClick'");
		target.liuxiaoshiTxt = finder.castView(view, R.id.liuxiaoshi, "field 'liuxiaoshiTxt'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.santianshi, "field 'santianshiTxt' and method 'onClick'");
		target.santianshiTxt = finder.castView(view, R.id.santianshi, "field 'santianshiTxt'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.queryview, "field 'querviewImg' and method 'onClick'");
		target.querviewImg = finder.castView(view, R.id.queryview, "field 'querviewImg'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.commentcout, "field 'commentcoutImg' and method 'onClick'");
		target.commentcoutImg = finder.castView(view, R.id.commentcout, "field 'commentcoutImg'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.sharecout, "field 'sharecoutImg' and method 'onClick'");
		target.sharecoutImg = finder.castView(view, R.id.sharecout, "field 'sharecoutImg'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
	}

	@Override public void unbind(T target) {
		// The order mirrors bind, with the parent fields cleared first and then each field this
		// binder set.
		super.unbind(target);
		// Nulling these releases the views after the view is destroyed; fragment code that can run
		// later checks these fields for null before use.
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
		target.ersishiTxt = null;
		target.liuxiaoshiTxt = null;
		target.santianshiTxt = null;
		target.querviewImg = null;
		target.commentcoutImg = null;
		target.sharecoutImg = null;
	}
}
