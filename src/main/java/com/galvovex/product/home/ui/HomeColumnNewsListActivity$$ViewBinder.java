/*
 * Binds the activity's toolbar button, subscribe frame, add and cancel icons, news list, progress
 * bar, attend button and empty-state text from a layout source onto the target's fields, and
 * clears them again. bind looks up each id as a required view and casts it to the field's declared
 * type. The add, cancel and attend views also get a click listener that forwards the clicked view
 * to target.onClick, which tells them apart by id. unbind nulls the same eight fields, so they
 * read as null until bind runs again.
 */
package com.galvovex.product.home.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class HomeColumnNewsListActivity$$ViewBinder<T extends HomeColumnNewsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the finder's error when the id is missing or has
    // the wrong type; a required lookup fails instead of returning null.
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'bactT'");
    target.bactT = finder.castView(view, R.id.view_btn_left, "field 'bactT'");
    view = finder.findRequiredView(source, R.id.fr_right_subscribe, "field 'fr_subscribe'");
    target.fr_subscribe = finder.castView(view, R.id.fr_right_subscribe, "field 'fr_subscribe'");
    view = finder.findRequiredView(source, R.id.img_right_add, "field 'imgAddSubscirbe' and method 'onClick'");
    target.imgAddSubscirbe = finder.castView(view, R.id.img_right_add, "field 'imgAddSubscirbe'");
    // A debouncing listener ignores a click that comes right after another one, so a fast double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_right_cancel, "field 'imgCancleSubscribe' and method 'onClick'");
    target.imgCancleSubscribe = finder.castView(view, R.id.img_right_cancel, "field 'imgCancleSubscribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_home_service_newlist, "field 'lvHomeColumnNewlist'");
    target.lvHomeColumnNewlist = finder.castView(view, R.id.lv_home_service_newlist, "field 'lvHomeColumnNewlist'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.attendBtn, "field 'attentBtn' and method 'onClick'");
    target.attentBtn = finder.castView(view, R.id.attendBtn, "field 'attentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_follow_add_islast, "field 'tv_follow_add_islast'");
    target.tv_follow_add_islast = finder.castView(view, R.id.tv_follow_add_islast, "field 'tv_follow_add_islast'");
  }

  @Override public void unbind(T target) {
    target.bactT = null;
    target.fr_subscribe = null;
    target.imgAddSubscirbe = null;
    target.imgCancleSubscribe = null;
    target.lvHomeColumnNewlist = null;
    target.contentInitProgressbar = null;
    target.attentBtn = null;
    target.tv_follow_add_islast = null;
  }
}
