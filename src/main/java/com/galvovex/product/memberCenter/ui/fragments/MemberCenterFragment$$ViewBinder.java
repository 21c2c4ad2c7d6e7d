/*
 * Binds the member center fragment's header, name, title, member view, root layout and four group
 * views into fields. It then attaches click listeners to five more views, and each listener
 * forwards to the fragment's single onClick(View). Every lookup is required, so bind needs the
 * full layout to be present. unbind nulls only the nine fields and leaves the listeners on their
 * views.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class MemberCenterFragment$$ViewBinder<T extends com.galvovex.product.memberCenter.ui.fragments.MemberCenterFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.membercenter_login, "field 'loginHeader'");
        target.loginHeader = finder.castView(view, R.id.membercenter_login, "field 'loginHeader'");
        view = finder.findRequiredView(source, R.id.membercenter_name, "field 'name'");
        target.name = finder.castView(view, R.id.membercenter_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.membercenter_title, "field 'membercenter_title'");
        target.membercenter_title = finder.castView(view, R.id.membercenter_title, "field 'membercenter_title'");
        view = finder.findRequiredView(source, R.id.membercenter_member, "field 'member'");
        target.member = finder.castView(view, R.id.membercenter_member, "field 'member'");
        view = finder.findRequiredView(source, R.id.layout_member, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.layout_member, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.membercenter_group1, "field 'vMember_group1'");
        target.vMember_group1 = finder.castView(view, R.id.membercenter_group1, "field 'vMember_group1'");
        view = finder.findRequiredView(source, R.id.membercenter_group2, "field 'vMember_group2'");
        target.vMember_group2 = finder.castView(view, R.id.membercenter_group2, "field 'vMember_group2'");
        view = finder.findRequiredView(source, R.id.membercenter_group3, "field 'vMember_group3'");
        target.vMember_group3 = finder.castView(view, R.id.membercenter_group3, "field 'vMember_group3'");
        view = finder.findRequiredView(source, R.id.membercenter_group4, "field 'vMember_group4'");
        target.vMember_group4 = finder.castView(view, R.id.membercenter_group4, "field 'vMember_group4'");
        // The five click sources are given as raw resource ids and are not kept in fields. Each is
        // looked up only to receive a listener.
        view = finder.findRequiredView(source, 2131297185, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            // DebouncingOnClickListener passes one click through to doClick and drops further
            // clicks that arrive before it re-enables, so a quick double tap reaches onClick once.
            @Override public void doClick(
              android.view.View p0
            ) {
              // All five sources call the same method with the clicked view, so the fragment has
              // to tell them apart from that argument.
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, 2131297189, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, 2131297186, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, 2131297190, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        // Last of the five listeners. Another click source would need one more lookup-and-listener
        // block with the same forwarding.
        view = finder.findRequiredView(source, 2131296992, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
    }

    /**
     * Listeners set in bind stay attached to their views; only the nine field references are
     * cleared.
     */
    @Override public void unbind(T target) {
        target.loginHeader = null;
        target.name = null;
        target.membercenter_title = null;
        target.member = null;
        target.rootView = null;
        target.vMember_group1 = null;
        target.vMember_group2 = null;
        target.vMember_group3 = null;
        target.vMember_group4 = null;
    }
}
