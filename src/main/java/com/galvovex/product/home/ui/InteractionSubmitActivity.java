/*
 * Submits a user's title and content to an interaction column. onCreate picks the target from the
 * "column" extra (its id and style index) or from the "type" extra, sets the screen title from the
 * type, and wires the button to submit. submit checks that both fields are filled and builds the
 * form parameters, using the logged-in member or anonymous values. It then posts them to the
 * submitInteraction endpoint, with the button disabled until the reply arrives.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.SubscribeNewsRepository;
import com.galvovex.product.memberCenter.beans.Account;

import java.util.HashMap;

/**
 * 提交拍客 / 爆料：标题和内容提交到互动栏目（column 或 type 指定，都没有时为爆料 5002）。
 */
public class InteractionSubmitActivity extends AppCompatActivity {
    private EditText titleEdit;
    private EditText contentEdit;
    private View submitButton;
    /**
     * Stays 0 unless a column extra is given, and is still sent as "columnId".
     */
    private int columnId;
    /**
     * The type used when there is neither a column extra nor a "type" extra.
     */
    private int type = 5002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_interaction_submit_activity);
        // An absent extras bundle is replaced by an empty one, so the lookups below simply find
        // nothing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        Column column = (Column) extras.getSerializable("column");
        // A column extra takes priority over a "type" extra; the column's style index becomes the
        // type.
        if (column != null) {
            columnId = column.getColumnId();
            type = column.getColumnStyleIndex();
        } else if (extras.containsKey("type")) {
            type = extras.getInt("type");
        }
        ((TextView) findViewById(R.id.home_title_text)).setText(type == 5001 ? "我要拍客" : "我要爆料");
        findViewById(R.id.home_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleEdit = (EditText) findViewById(R.id.interaction_submit_title);
        contentEdit = (EditText) findViewById(R.id.interaction_submit_content);
        submitButton = findViewById(R.id.interaction_submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // The fields are trimmed first, so input of only whitespace counts as empty and nothing is
        // sent.
        if (StringUtils.isBlank(title) || StringUtils.isBlank(content)) {
            Toast.makeText(this, "请填写标题和内容", Toast.LENGTH_SHORT).show();
            return;
        }
        ReaderApplication app = ReaderApplication.getInstance();
        Account account = app.getAccount();
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID", "" + ReaderApplication.siteId);
        params.put("columnId", "" + columnId);
        params.put("type", "" + type);
        params.put("title", title);
        params.put("content", content);
        // Without a logged-in member the post is still sent, with userID "0" and an empty
        // userName.
        if (account != null && account.getMember() != null) {
            params.put("userID", account.getMember().getUid());
            params.put("userName", account.getMember().getNickname());
        } else {
            params.put("userID", "0");
            params.put("userName", "");
        }
        // The button is disabled to stop duplicate submissions while the request runs; both
        // callbacks turn it back on.
        submitButton.setEnabled(false);
        SubscribeNewsRepository.getInstance().loadUrlWithParams(app.globalAddress + "submitInteraction", params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                submitButton.setEnabled(true);
                // Success means the reply text contains "true" anywhere in it; a null reply counts
                // as a failure.
                if (result != null && result.contains("true")) {
                    Toast.makeText(InteractionSubmitActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // Only a successful submission closes the screen; after a failure the typed
                    // text stays for another try.
                    finish();
                } else {
                    Toast.makeText(InteractionSubmitActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                submitButton.setEnabled(true);
                Toast.makeText(InteractionSubmitActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
