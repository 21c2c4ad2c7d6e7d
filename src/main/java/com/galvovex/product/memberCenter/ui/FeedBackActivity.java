/*
 * Sends user feedback to the server's feedback endpoint and closes on success. Only the content is
 * required. The contact may be empty, and the site id, user id and device id are attached
 * automatically.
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
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ToastUtil;

import java.util.LinkedHashMap;

/**
 * 意见反馈：提交反馈内容和联系方式
 */
public class FeedBackActivity extends BaseActivity {
    private EditText contentEdit;
    private EditText contactEdit;
    private Button submitBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected String getTitleText() {
        return "意见反馈";
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_home_title)).setText(getTitleText());
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        contactEdit = (EditText) findViewById(R.id.feedback_contact);
        submitBtn = (Button) findViewById(R.id.feedback_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        // Content is trimmed first, so input made only of spaces is rejected here.
        if (StringUtils.isBlank(content)) {
            ToastUtil.showToast(this, "请输入反馈内容");
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        params.put("userID", Account.currentUid());
        params.put("content", content);
        params.put("contact", contactEdit.getText().toString().trim());
        // Sent as an empty string rather than null when no other-user id is known.
        params.put("devid", app.userOtherId == null ? "" : app.userOtherId);
        // Disabled for the request so one tap sends one feedback; only the failure path turns it
        // back on.
        submitBtn.setEnabled(false);
        // The endpoint is built by appending feedback directly to app.globalAddress, with no
        // separator added.
        MemberCenterService.getInstance().postParams(app.globalAddress + "feedback", params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(FeedBackActivity.this, "提交成功，感谢您的反馈");
                finish();
            }

            @Override
            public void onFailure(String error) {
                submitBtn.setEnabled(true);
                // The server's error text is dropped, so the user always sees the same retry
                // message.
                ToastUtil.showToast(FeedBackActivity.this, "提交失败，请稍后再试");
            }
        }, ReaderApplication.versionName);
    }
}
