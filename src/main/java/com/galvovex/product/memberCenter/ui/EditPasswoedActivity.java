/*
 * Changes the user's password. ButterKnife binds three text fields and a submit button. onClick
 * validates the input, passes the old and repeated new passwords through Md5Util.encrypt, and
 * hands them to EditPasswordPresenter with the app version name. The result arrives later as a
 * UserSession.StatusEvent on EventBus; the handler hides the progress dialog and then either
 * toasts and closes the screen or shows the error. Registration happens in registerEventBus and is
 * undone in onDestroy.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.presenter.EditPasswordPresenter;
import com.galvovex.product.memberCenter.view.EditPasswordView;
import com.galvovex.product.util.Md5Util;
import com.galvovex.product.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 修改密码
 */

public class EditPasswoedActivity extends BaseActivity implements EditPasswordView {
    @Bind(R.id.personal_info_oldpassword)
    EditText personal_info_oldpassword;//旧密码
    @Bind(R.id.personal_info_et_newpassword)
    EditText personal_info_et_newpassword;//新密码
    @Bind(R.id.personal_info_et_repeat_password)
    EditText personal_info_et_repeat_password;//确认密码
    @Bind(R.id.editpassword_confirm)
    Button submit;//确认修改密码
    /**
     * Created in initPresenter with this activity as its EditPasswordView.
     */
    private EditPasswordPresenter presenter;
    /**
     * Holds the most recent dialog from showProgressDialog. It is null until showLoading first
     * runs, which is why hideLoading and showMessage check it.
     */
    private MaterialDialog progressDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.setting_password_update;
    }

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new EditPasswordPresenter(this);
    }
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "修改密码";
    }

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void showLoading() {
        showProgressDialog("请稍候");
    }

    /**
     * Only dismisses; the field keeps its reference, so a later call dismisses the same dialog
     * again.
     */
    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses any open progress dialog before toasting, so the error is not left behind a
     * non-cancelable spinner.
     */
    @Override
    public void showMessage(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * cancelable(false) stops back or outside taps from closing the dialog, so only hideLoading or
     * showMessage can. progress(true, 0) makes it an indeterminate spinner. Each call builds a new
     * dialog and overwrites the field.
     */
    private void showProgressDialog(String msg) {
        progressDialog = new MaterialDialog.Builder(this)
                .content(msg)
                .cancelable(false)
                .progress(true, 0)
                .show();
    }
    /**
     * On success the toast shows the event message and finish() closes the screen. On failure
     * showMessage shows it and the user stays on the screen to retry.
     */
    @Subscribe
    public void onEventMainThread(UserSession.StatusEvent event) {
        hideLoading();
        if (event.success) {
            Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showMessage(event.message);
        }
    }

    /**
     * Nothing is sent to the presenter unless every check in validateInput passes.
     */
    @OnClick(R.id.editpassword_confirm)
    public void onClick(View view){
        if(validateInput()){
            Account account = getAccount();
            // The repeat field is hashed as the new password. validateInput has already required
            // it to equal the new-password field, so either field gives the same text.
            String String_personal_info_et_repeat_password = Md5Util.encrypt(personal_info_et_repeat_password.getText().toString());
            String String_personal_info_oldpassword = Md5Util.encrypt(personal_info_oldpassword.getText().toString());
            presenter.updatePassword(account,String_personal_info_oldpassword,String_personal_info_et_repeat_password, application.versionName);
        }


    }
    @OnClick(R.id.view_btn_left)
    public void onClickLeft(View view){
        finish();
    }

    /**
     * 对输入的信息进行判断校验
     */
    private boolean validateInput() {
        // 密码的信息获取
        String passed = personal_info_oldpassword.getText().toString();
        String newPassword = personal_info_et_newpassword.getText().toString();
        String twicePassword = personal_info_et_repeat_password.getText().toString();

        // Checks run in order and stop at the first failure. Each failure toasts a message and
        // moves focus to the field to correct, and some also select that field's text.
        if (null != passed && passed.length() <= 0) {
            ToastUtil.showToast(this, "旧密码不能为空");
            personal_info_oldpassword.requestFocus();
            personal_info_oldpassword.selectAll();
            return false;
        } else if (newPassword == null || newPassword.length() <= 0) {
            ToastUtil.showToast(this, "新密码不能为空");
            personal_info_et_newpassword.requestFocus();
            return false;
        } else if (passed != null && passed.length() <= 0) {
            ToastUtil.showToast(this, "请输入旧密码");
            personal_info_oldpassword.requestFocus();
            personal_info_oldpassword.selectAll();
            return false;
        } else if (newPassword.length() < 6 || newPassword.length() > 18) {
            // 密码长度
            ToastUtil.showToast(this, "密码长度为6-18位");
            // Reached when the new password is under 6 or over 18 characters. For example "abc12"
            // (5) fails and "abc123" (6) passes. Only the new field's length is checked here; the
            // repeat field must later match it exactly.
            personal_info_et_newpassword.requestFocus();
            personal_info_et_newpassword.selectAll();
            return false;
        } else if (twicePassword == null || twicePassword.length() <= 0) {
            // 密码重复
            ToastUtil.showToast(this, "确认密码不能为空");
            personal_info_et_repeat_password.requestFocus();
            return false;
        } else if (!newPassword.equals(twicePassword)) {
            // 密码不匹配
            ToastUtil.showToast(this, "两次输入的新密码不一致");
            // Reached when the two fields differ by even one character. equals is case-sensitive,
            // so "Abc123" against "abc123" lands here.
            personal_info_et_repeat_password.requestFocus();
            personal_info_et_repeat_password.selectAll();
            return false;
        } else {
            return true;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus. Without it, EventBus would keep a reference to the
        // destroyed activity and keep delivering StatusEvents to it.
        EventBus.getDefault().unregister(this);
    }


}
