/*
 * Binds the navigation drawer's top and weather areas, the weather icon, city and text, the login
 * head and nickname views, the drawer list and a progress view into fields. The login head and
 * nickname also get debounced listeners that forward to the fragment's onClick(View). unbind
 * clears all nine fields but leaves those listeners in place.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class MemberCenterNavigationDrawerFragment$$ViewBinder<T extends com.galvovex.product.memberCenter.ui.fragments.MemberCenterNavigationDrawerFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.draw_top, "field 'draw_top'");
        target.draw_top = finder.castView(view, R.id.draw_top, "field 'draw_top'");
        view = finder.findRequiredView(source, R.id.drawer_weather, "field 'draw_weather'");
        target.draw_weather = finder.castView(view, R.id.drawer_weather, "field 'draw_weather'");
        // The error text names both a field and a method because this view is stored and also
        // given a listener. The cast happens before the listener is attached.
        view = finder.findRequiredView(source, R.id.login_head_left, "field 'loginHeadLeft' and method 'onClick'");
        target.loginHeadLeft = finder.castView(view, R.id.login_head_left, "field 'loginHeadLeft'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        // Same pattern as the login head, so tapping either the head or the nickname reaches the
        // same onClick, with that view as the argument.
        view = finder.findRequiredView(source, R.id.title_nickname_left, "field 'titleNicknameLeft' and method 'onClick'");
        target.titleNicknameLeft = finder.castView(view, R.id.title_nickname_left, "field 'titleNicknameLeft'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.left_weather_icon, "field 'weatherIcon'");
        target.weatherIcon = finder.castView(view, R.id.left_weather_icon, "field 'weatherIcon'");
        view = finder.findRequiredView(source, R.id.left_weather_city, "field 'weatherCity'");
        target.weatherCity = finder.castView(view, R.id.left_weather_city, "field 'weatherCity'");
        view = finder.findRequiredView(source, R.id.left_weather_text, "field 'weatherText'");
        target.weatherText = finder.castView(view, R.id.left_weather_text, "field 'weatherText'");
        view = finder.findRequiredView(source, R.id.list_left_drawer, "field 'listLeftDrawer'");
        target.listLeftDrawer = finder.castView(view, R.id.list_left_drawer, "field 'listLeftDrawer'");
        // mProgressBar is assigned without castView, so the field takes the view as a plain View.
        view = finder.findRequiredView(source, R.id.pg_left_drawer, "field 'mProgressBar'");
        target.mProgressBar = view;
    }

    /**
     * The two click-bound fields are cleared here too, but their listeners stay set on the views.
     */
    @Override public void unbind(T target) {
        target.draw_top = null;
        target.draw_weather = null;
        target.loginHeadLeft = null;
        target.titleNicknameLeft = null;
        target.weatherIcon = null;
        target.weatherCity = null;
        target.weatherText = null;
        target.listLeftDrawer = null;
        target.mProgressBar = null;
    }
}
