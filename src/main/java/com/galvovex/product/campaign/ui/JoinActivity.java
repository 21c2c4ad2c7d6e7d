/*
 * Sign-up form for an activity. onCreate reads the extras, falling back to an empty Bundle, shows
 * a title and wires the back and submit buttons. submit checks the name and phone, builds the form
 * fields with the signed-in member's ID and name, disables the button and passes the fields to
 * ActivityPresenter. onSubmitResult re-enables the button and closes the screen only when the
 * reply is exactly "true".
 */
package com.galvovex.product.campaign.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.presenter.ActivityPresenter;
import com.galvovex.product.campaign.view.ActivityDetailView;
import com.galvovex.product.memberCenter.beans.Account;

import java.util.HashMap;

/**
 * 活动报名：填写姓名和手机号，提交到 join（ActivityPresenter），成功后关闭。
 */
public class JoinActivity extends AppCompatActivity implements ActivityDetailView {
    private EditText nameEdit;
    private EditText phoneEdit;
    private View submitBtn;
    private ActivityPresenter presenter;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_activity);
        // With an empty Bundle, later getInt and getString calls return 0 or null instead of
        // failing on missing extras.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        nameEdit = (EditText) findViewById(R.id.join_name);
        phoneEdit = (EditText) findViewById(R.id.join_phone);
        submitBtn = findViewById(R.id.join_submit);
        ActivityBean bean = (ActivityBean) extras.getSerializable("data");
        String title = extras.getString("articleTitle");
        ((TextView) findViewById(R.id.join_title)).setText(title != null ? title : (bean != null ? bean.getTitle() : ""));
        findViewById(R.id.join_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter = new ActivityPresenter(this, (ReaderApplication) getApplication());
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() == 0) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // After trimming, the phone must be an optional leading + followed by 7 to 15 digits. A
        // 6-digit entry fails, an 11-digit entry passes, and any space or hyphen fails.
        if (!phone.matches("\\+?\\d{7,15}")) {
            Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // A visitor with no account, or no member, is sent as userID "0" with an empty userName.
        String userId = "0";
        String userName = "";
        Account account = ((ReaderApplication) getApplication()).getAccount();
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUid();
            userName = account.getMember().getUsername();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("siteID", "" + ReaderApplication.siteId);
        // A missing articleId extra reads as 0 and is sent as "0".
        params.put("articleId", "" + extras.getInt("articleId"));
        params.put("userID", userId);
        params.put("userName", userName == null ? "" : userName);
        params.put("name", name);
        params.put("phone", phone);
        // A missing deviceId or articleUrl extra is null, and the string concatenation sends it as
        // the text "null".
        params.put("deviceId", "" + extras.getString("deviceId"));
        params.put("articleUrl", "" + extras.getString("articleUrl"));
        // The title is read from the screen, so it is the same fallback text the user saw.
        params.put("articleTitle", ((TextView) findViewById(R.id.join_title)).getText().toString());
        // Disabled until onSubmitResult re-enables it, which blocks a second submit while the
        // request is pending.
        submitBtn.setEnabled(false);
        presenter.join(params);
    }

    @Override
    public void showProgress(boolean visible) {
        findViewById(R.id.join_progress).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showContent(boolean visible) {
        findViewById(R.id.join_form).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSubmitResult(String result) {
        submitBtn.setEnabled(true);
        // "true" means success and closes the screen. "false" shows a system error. null, from a
        // network failure, or any other text shows a generic failure, and the form stays open.
        if ("true".equals(result)) {
            Toast.makeText(getApplicationContext(), "成功参加活动", Toast.LENGTH_SHORT).show();
            finish();
        } else if ("false".equals(result)) {
            Toast.makeText(getApplicationContext(), "系统错误，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
