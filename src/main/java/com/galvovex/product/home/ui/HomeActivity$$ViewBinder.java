/*
 * Connects the eight view fields of HomeActivity to the views of its layout, and lets go of them
 * again. bind finds each view by its id inside source and casts it to the field's type, so the
 * layout must already be in place in source. unbind sets the same eight fields back to null, after
 * which the activity holds none of these views.
 */
package com.galvovex.product.home.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class HomeActivity$$ViewBinder<T extends com.galvovex.product.home.ui.HomeActivity> implements ButterKnife.ViewBinder<T>
{

  /**
   * Each field takes two steps. findRequiredView looks the id up in source and fails, naming the
   * quoted field, when the view is missing. castView then casts it to the field's declared type,
   * so a view of the wrong class also fails here instead of at first use.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
    target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
    view = finder.findRequiredView(source, R.id.container, "field 'layoutContainer'");
    target.layoutContainer = finder.castView(view, R.id.container, "field 'layoutContainer'");
    view = finder.findRequiredView(source, R.id.help_image, "field 'help_image'");
    target.help_image = finder.castView(view, R.id.help_image, "field 'help_image'");
    view = finder.findRequiredView(source, R.id.gv_home_bottom, "field 'bottomGridView'");
    target.bottomGridView = finder.castView(view, R.id.gv_home_bottom, "field 'bottomGridView'");
    view = finder.findRequiredView(source, R.id.ll_search_list, "field 'll_search_list'");
    target.ll_search_list = finder.castView(view, R.id.ll_search_list, "field 'll_search_list'");
    view = finder.findRequiredView(source, R.id.xz_home_search_list, "field 'xz_home_search_list'");
    target.xz_home_search_list = finder.castView(view, R.id.xz_home_search_list, "field 'xz_home_search_list'");
    view = finder.findRequiredView(source, R.id.xz_home_search_search, "field 'xz_home_search_search'");
    target.xz_home_search_search = finder.castView(view, R.id.xz_home_search_search, "field 'xz_home_search_search'");
    view = finder.findRequiredView(source, R.id.xz_home_search_more, "field 'xz_home_search_more'");
    target.xz_home_search_more = finder.castView(view, R.id.xz_home_search_more, "field 'xz_home_search_more'");
  }

  @Override
  public void unbind(T target)
  {
    target.layoutError = null;
    target.layoutContainer = null;
    target.help_image = null;
    target.bottomGridView = null;
    target.ll_search_list = null;
    target.xz_home_search_list = null;
    target.xz_home_search_search = null;
    target.xz_home_search_more = null;
  }
}
