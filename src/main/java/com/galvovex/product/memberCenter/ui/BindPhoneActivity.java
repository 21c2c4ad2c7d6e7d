/*
 * Changes the signed-in member's phone number. It validates the number, posts uid, phone and
 * token, and on success writes the number into the stored login JSON and announces the updated
 * account. The screen closes on success or when nobody is signed in; on failure it stays open with
 * the button enabled again.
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
import com.galvovex.product.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 绑定（更换）手机号
 */
public class BindPhoneActivity extends BaseActivity {
    private EditText phoneEdit;
    private Button submitBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected String getTitleText() {
        return "绑定手机号";
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_home_title)).setText(getTitleText());
        phoneEdit = (EditText) findViewById(R.id.bind_phone_number);
        submitBtn = (Button) findViewById(R.id.bind_phone_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        final String phone = phoneEdit.getText().toString().trim();
        // matches requires the whole string to fit: eleven digits starting with 1. So 13800000000
        // passes, while a 10-digit number or one starting with 2 fails.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.showToast(this, "手机号码格式错误");
            return;
        }
        Account account = ReaderApplication.getInstance().getAccount();
        // Without a member there is no uid or token to send, so the screen closes.
        if (account == null || account.getMember() == null) {
            ToastUtil.showToast(this, "请先登录");
            finish();
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", account.getMember().getUid());
        params.put("phone", phone);
        params.put("token", account.getMember().getToken());
        submitBtn.setEnabled(false);
        MemberCenterService.getInstance().postParams(MemberApi.getInstance().getChangePhoneUrl(), params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // The saved number comes from the local input, not from the server result.
                savePhone(phone);
                ToastUtil.showToast(BindPhoneActivity.this, "绑定成功");
                finish();
            }

            @Override
            public void onFailure(String error) {
                submitBtn.setEnabled(true);
                ToastUtil.showToast(BindPhoneActivity.this, StringUtils.isBlank(error) ? "绑定失败" : error);
            }
        }, ReaderApplication.versionName);
    }

    /** 把新手机号写入本地保存的账号并通知刷新 */
    private void savePhone(String phone) {
        // This is the same key under which BindMainAccountActivity saves the login response.
        String key = "login_siteID_" + ReaderApplication.siteId;
        try {
            // Edits the stored JSON in place rather than rebuilding it, so every other field of
            // the saved login is kept. The stored object must contain a member object.
            JSONObject json = new JSONObject(OfflineDownloadStore.getAsString(key));
            json.getJSONObject("member").put("phone", phone);
            OfflineDownloadStore.save(key, json.toString());
            EventBus.getDefault().postSticky(new UserSession.AccountEvent(Account.objectFromData(json.toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
