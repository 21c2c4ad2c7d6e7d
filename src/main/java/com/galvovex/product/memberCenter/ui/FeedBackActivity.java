package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ToastUtil;

import java.util.LinkedHashMap;

/**
 * 意见反馈：提交反馈内容和联系方式
 */
public class FeedBackActivity extends AppCompatActivity {
    private EditText contentEdit;
    private EditText contactEdit;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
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
        if (StringUtils.isBlank(content)) {
            ToastUtil.showToast(this, "请输入反馈内容");
            return;
        }
        ReaderApplication app = ReaderApplication.getInstance();
        Account account = app.getAccount();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        params.put("userID", account != null && account.getMember() != null ? account.getMember().getUid() : "0");
        params.put("content", content);
        params.put("contact", contactEdit.getText().toString().trim());
        params.put("devid", app.cityCode == null ? "" : app.cityCode);
        submitBtn.setEnabled(false);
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
                ToastUtil.showToast(FeedBackActivity.this, "提交失败，请稍后再试");
            }
        }, ReaderApplication.versionName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
