/*
 * Binds a signed-in third-party account to an email and password by posting uid, email, hashed
 * password and token, then closes itself. Input is checked locally in this order: email format,
 * non-blank password, then a signed-in account with a member. The submit button stays disabled
 * from the moment of the request until a failure re-enables it, so only one bind request is in
 * flight per screen.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberApi;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.Md5Util;
import com.galvovex.product.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;

/**
 * 第三方登录的账号绑定到邮箱主账号
 */
public class BindMainAccountActivity extends BaseActivity {
    private EditText emailEdit;
    private EditText passwordEdit;
    private Button submitBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_main_account;
    }

    @Override
    protected String getTitleText() {
        return "绑定主账号";
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_home_title)).setText(getTitleText());
        emailEdit = (EditText) findViewById(R.id.bind_main_email);
        passwordEdit = (EditText) findViewById(R.id.bind_main_password);
        submitBtn = (Button) findViewById(R.id.bind_main_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String email = emailEdit.getText().toString().trim();
        // The password is not trimmed, unlike the email, so surrounding spaces count as part of
        // it.
        String password = passwordEdit.getText().toString();
        if (!NewLoginActivity2.isValidEmail(email)) {
            ToastUtil.showToast(this, "邮箱格式错误");
            return;
        }
        if (StringUtils.isBlank(password)) {
            ToastUtil.showToast(this, "请输入密码");
            return;
        }
        // Without a member there is no uid or token to send, so the screen closes instead of
        // submitting.
        Account account = ReaderApplication.getInstance().getAccount();
        if (account == null || account.getMember() == null) {
            ToastUtil.showToast(this, "请先登录");
            finish();
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", account.getMember().getUid());
        params.put("email", email);
        // The typed password is sent only as its Md5Util.encrypt value.
        params.put("password", Md5Util.encrypt(password));
        params.put("token", account.getMember().getToken());
        submitBtn.setEnabled(false);
        MemberCenterService.getInstance().postParams(MemberApi.getInstance().getBindFromOtherUrl(), params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // 返回绑定后的账号时，替换本地保存的登录信息
                Account bound = Account.objectFromData(result);
                // Stored login data is replaced only for a parsed response that has code "1" and a
                // member; the toast and finish below run for any success callback.
                if (bound != null && "1".equals(bound.getCode()) && bound.getMember() != null) {
                    // Saves the raw response under the same login_siteID_ key that
                    // BindPhoneActivity reads back, so the key format must match in both places.
                    OfflineDownloadStore.save("login_siteID_" + ReaderApplication.siteId, result);
                    // postSticky keeps the event on the bus, so subscribers that register later
                    // still receive the new account.
                    EventBus.getDefault().postSticky(new UserSession.AccountEvent(bound));
                }
                ToastUtil.showToast(BindMainAccountActivity.this, "绑定成功");
                finish();
            }

            @Override
            public void onFailure(String error) {
                // The button is re-enabled only on this path; on success the activity finishes
                // instead.
                submitBtn.setEnabled(true);
                ToastUtil.showToast(BindMainAccountActivity.this, StringUtils.isBlank(error) ? "绑定失败" : error);
            }
        }, ReaderApplication.versionName);
    }
}
