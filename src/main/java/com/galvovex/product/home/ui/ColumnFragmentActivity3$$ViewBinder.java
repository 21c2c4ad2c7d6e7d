/*
 * Binds and releases the four view fields of ColumnFragmentActivity3, with the same ids and the
 * same steps as ColumnFragmentActivity2's binder. Each lookup goes through findRequiredView, so a
 * layout missing any of these ids fails at bind time instead of leaving a field null.
 */
package com.galvovex.product.home.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class ColumnFragmentActivity3$$ViewBinder<T extends ColumnFragmentActivity3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.tvHomeTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'"), R.id.tv_home_title, "field 'tvHomeTitle'");
    target.rightBtn = finder.castView((View) finder.findRequiredView(source, R.id.title_submit, "field 'rightBtn'"), R.id.title_submit, "field 'rightBtn'");
    target.title_bar_layout = (View) finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
    target.bactT = finder.castView((View) finder.findRequiredView(source, R.id.view_btn_left, "field 'bactT'"), R.id.view_btn_left, "field 'bactT'");
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.tvHomeTitle = null;
    target.rightBtn = null;
    target.title_bar_layout = null;
    target.bactT = null;
  }
}
