/*
 * Wires the password-change screen's views to the activity. bind looks up four required views by
 * resource id and casts each into the matching target field. It also attaches debounced click
 * listeners that forward to target.onClick and target.onClickLeft. unbind clears the four fields
 * so the activity no longer holds them.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class EditPasswoedActivity$$ViewBinder<T extends com.galvovex.product.memberCenter.ui.EditPasswoedActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent from source, so a
        // layout lacking any of these views stops binding at that view.
        view = finder.findRequiredView(source, R.id.personal_info_oldpassword, "field 'personal_info_oldpassword'");
        target.personal_info_oldpassword = finder.castView(view, R.id.personal_info_oldpassword, "field 'personal_info_oldpassword'");
        view = finder.findRequiredView(source, R.id.personal_info_et_newpassword, "field 'personal_info_et_newpassword'");
        target.personal_info_et_newpassword = finder.castView(view, R.id.personal_info_et_newpassword, "field 'personal_info_et_newpassword'");
        view = finder.findRequiredView(source, R.id.personal_info_et_repeat_password, "field 'personal_info_et_repeat_password'");
        target.personal_info_et_repeat_password = finder.castView(view, R.id.personal_info_et_repeat_password, "field 'personal_info_et_repeat_password'");
        // The confirm view is looked up once, stored as submit, and given the click listener, so
        // one view instance serves both.
        view = finder.findRequiredView(source, R.id.editpassword_confirm, "field 'submit' and method 'onClick'");
        target.submit = finder.castView(view, R.id.editpassword_confirm, "field 'submit'");
        // DebouncingOnClickListener ignores rapid repeat clicks, which keeps a double tap from
        // starting two updates.
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        // The back button only gets a listener and is not stored in a field, so unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.view_btn_left, "method 'onClickLeft'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClickLeft(p0);
            }
          });
    }

    /**
     * Only the field references are nulled; the listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.personal_info_oldpassword = null;
        target.personal_info_et_newpassword = null;
        target.personal_info_et_repeat_password = null;
        target.submit = null;
    }
}
