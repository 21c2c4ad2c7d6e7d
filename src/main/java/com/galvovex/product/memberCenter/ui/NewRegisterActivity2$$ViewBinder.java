/*
 * Wires the registration screen's views to their fields and routes clicks to the screen's single
 * click handler. bind looks up each view by resource id, casts it to the field's type and stores
 * it on the target. Four of the views (the register button, the get-code button, the login text
 * and the left header area) also get a click listener that forwards to target.onClick. unbind
 * clears those same fields afterwards, so bind must run before the fields are read and unbind only
 * once the views are no longer needed.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class NewRegisterActivity2$$ViewBinder<T extends NewRegisterActivity2> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each findRequiredView call fails if the id is absent from the inflated layout, and the
	 * quoted description names the field in that error. castView then checks the found view
	 * against the field's declared type, so changing a widget's class in the layout means changing
	 * the field type to match.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.edt_regist_pwd_one, "field 'edtRegistPwdOne'");
		target.edtRegistPwdOne = (EditText) finder.castView(view, R.id.edt_regist_pwd_one, "field 'edtRegistPwdOne'");
		view = finder.findRequiredView(source, R.id.edt_regist_pwd_two, "field 'edtRegistPwdTwo'");
		target.edtRegistPwdTwo = (EditText) finder.castView(view, R.id.edt_regist_pwd_two, "field 'edtRegistPwdTwo'");
		view = finder.findRequiredView(source, R.id.btn_regist2, "field 'btnRegist2' and method 'onClick'");
		target.btnRegist2 = (Button) finder.castView(view, R.id.btn_regist2, "field 'btnRegist2'");
		// DebouncingOnClickListener drops repeated clicks that arrive in quick succession. Each
		// forwarded click passes the clicked view, so onClick tells the four sources apart by view
		// id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.regist_phone, "field 'registPhone'");
		target.registPhone = (EditText) finder.castView(view, R.id.regist_phone, "field 'registPhone'");
		view = finder.findRequiredView(source, R.id.register_sms_code, "field 'registerSmsCode'");
		target.registerSmsCode = (EditText) finder.castView(view, R.id.register_sms_code, "field 'registerSmsCode'");
		view = finder.findRequiredView(source, R.id.register_username, "field 'registerUsername'");
		target.registerUsername = (EditText) finder.castView(view, R.id.register_username, "field 'registerUsername'");
		view = finder.findRequiredView(source, R.id.register_nickname, "field 'registerNickname'");
		target.registerNickname = (EditText) finder.castView(view, R.id.register_nickname, "field 'registerNickname'");
		view = finder.findRequiredView(source, R.id.register_region, "field 'registerRegion'");
		target.registerRegion = (EditText) finder.castView(view, R.id.register_region, "field 'registerRegion'");
		view = finder.findRequiredView(source, R.id.register_org, "field 'registerOrg'");
		target.registerOrg = (EditText) finder.castView(view, R.id.register_org, "field 'registerOrg'");
		view = finder.findRequiredView(source, R.id.register_position, "field 'registerPosition'");
		target.registerPosition = (EditText) finder.castView(view, R.id.register_position, "field 'registerPosition'");
		view = finder.findRequiredView(source, R.id.regist_get_sms, "field 'registGetSms' and method 'onClick'");
		target.registGetSms = (Button) finder.castView(view, R.id.regist_get_sms, "field 'registGetSms'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The divider is stored as a plain View, so it needs no cast.
		view = finder.findRequiredView(source, R.id.home_mainview_split, "field 'split'");
		target.split = view;
		view = finder.findRequiredView(source, R.id.tv_home_title, "field 'title'");
		target.title = (TextView) finder.castView(view, R.id.tv_home_title, "field 'title'");
		view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
		target.btn_login = (TextView) finder.castView(view, R.id.btn_login, "field 'btn_login'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.view_btn_left, "field 'btnleft' and method 'onClick'");
		target.btnleft = (LinearLayout) finder.castView(view, R.id.view_btn_left, "field 'btnleft'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	/**
	 * Nulls every field set in bind so the target holds no view references after teardown. The
	 * click listeners stay attached to their views.
	 */
	@Override public void unbind(T target) {
		target.edtRegistPwdOne = null;
		target.edtRegistPwdTwo = null;
		target.btnRegist2 = null;
		target.registPhone = null;
		target.registerSmsCode = null;
		target.registerUsername = null;
		target.registerNickname = null;
		target.registerRegion = null;
		target.registerOrg = null;
		target.registerPosition = null;
		target.registGetSms = null;
		target.split = null;
		target.title = null;
		target.btn_login = null;
		target.btnleft = null;
	}
}
