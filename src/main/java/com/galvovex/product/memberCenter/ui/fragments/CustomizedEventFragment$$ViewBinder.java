/*
 * Binds CustomizedEventFragment's expandable list field to the view with id fragment_event_ell,
 * and clears that field on unbind.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class CustomizedEventFragment$$ViewBinder<T extends CustomizedEventFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the field description, when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.fragment_event_ell, "field 'fragment_event_ell'");
    target.fragment_event_ell = finder.castView(view, R.id.fragment_event_ell, "field 'fragment_event_ell'");
  }

  @Override public void unbind(T target) {
    // Dropping the reference keeps the fragment from holding the view after unbinding.
    target.fragment_event_ell = null;
  }
}
