/*
 * Author detail screen: shows the FocusData passed in the intent, asks FocusPresenter whether the
 * current user follows this author, and lets a logged-in user follow or unfollow. Presenter calls
 * come back through CollectView callbacks, which clear the busy flag and update isSubAuthor, the
 * button text and the FocusData. Every finish with data returns RESULT_FOCUS_CHANGED plus the
 * final follow state, so the caller can refresh its list.
 */
package com.galvovex.product.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.focus.FocusPresenter;
import com.galvovex.product.newsdetail.view.CollectView;

import java.util.HashMap;

/**
 * 作者页：显示作者信息，可关注 / 取消关注（需登录）。关闭时以结果码 1005 带回 isSubAuthorInt（是否已关注）。
 */
public class MyFocusDetaileActivity extends AppCompatActivity implements CollectView {
    /**
     * Returned on every finish once focusData was present, whether or not the follow state
     * changed.
     */
    public static final int RESULT_FOCUS_CHANGED = 1005;
    private FocusData focusData;
    private FocusPresenter focusPresenter;
    private TextView followBtn;
    private boolean isSubAuthor = false;
    /**
     * Set by the *Start callbacks and cleared by the *Result callbacks; while true, follow-button
     * taps are ignored to avoid overlapping requests.
     */
    private boolean busy = false;
    /**
     * "0" is what the follow check sends when no logged-in member is available.
     */
    private String userId = "0";
    private String userName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_focus_detail_activity);
        focusData = (FocusData) getIntent().getSerializableExtra("current_focus_data");
        // Without data there is nothing to show; finish() then skips setResult because focusData
        // is null.
        if (focusData == null) {
            finish();
            return;
        }
        followBtn = (TextView) findViewById(R.id.focus_detail_follow);
        ((TextView) findViewById(R.id.focus_detail_name)).setText(focusData.getName());
        ((TextView) findViewById(R.id.focus_detail_duty)).setText(focusData.getDuty());
        ((TextView) findViewById(R.id.focus_detail_description)).setText(focusData.getDescription());
        Glide.with(this).load(focusData.getUrl()).placeholder(R.drawable.comment_icon_head)
                .error(R.drawable.comment_icon_head).into((ImageView) findViewById(R.id.focus_detail_photo));
        findViewById(R.id.focus_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The member may be missing, in which case userId stays "0" and userName "".
        Account account = ((ReaderApplication) getApplication()).getAccount();
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUid();
            userName = account.getMember().getUsername();
        }
        focusPresenter = new FocusPresenter();
        focusPresenter.attach(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userID", userId);
        params.put("authorID", "" + focusData.getId());
        // The check result is expected through setSubAuthorState; until then the button shows the
        // not-followed text.
        focusPresenter.checkFollow(ReaderApplication.getInstance().globalAddress, params);
        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
        showFollowState();
    }

    private void toggleFollow() {
        // Not-upgraded users are sent to login instead; nothing is requested.
        if (!ReaderApplication.isUpgraded) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, NewLoginActivity2.class));
            return;
        }
        if (busy) {
            return;
        }
        // Account is read again because the user may have logged in after onCreate.
        Account account = ((ReaderApplication) getApplication()).getAccount();
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUid();
            userName = account.getMember().getUsername();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("siteID", "" + ReaderApplication.siteId);
        params.put("userID", userId);
        params.put("authorID", "" + focusData.getId());
        // Unfollow needs only site, user and author ids; follow additionally sends both display
        // names.
        if (isSubAuthor) {
            focusPresenter.unfollow(ReaderApplication.getInstance().globalAddress, params);
        } else {
            // A null username is sent as an empty string.
            params.put("userName", userName == null ? "" : userName);
            params.put("authorName", focusData.getName());
            focusPresenter.follow(ReaderApplication.getInstance().globalAddress, params);
        }
    }

    private void showFollowState() {
        followBtn.setText(isSubAuthor ? R.string.detail_unfollow : R.string.detail_follow);
    }

    @Override
    public void onFollowStart() {
        busy = true;
    }

    @Override
    public void onFollowResult(HashMap<String, String> resultMap) {
        busy = false;
        // Success means the map holds exactly the string "true"; a missing key counts as failure.
        if ("true".equals(resultMap.get("success"))) {
            setSubAuthorState(true);
        } else {
            Toast.makeText(this, "添加关注失败,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUnfollowStart() {
        busy = true;
    }

    @Override
    public void onUnfollowResult(HashMap<String, String> resultMap) {
        busy = false;
        if ("true".equals(resultMap.get("success"))) {
            setSubAuthorState(false);
        } else {
            Toast.makeText(this, "取消失败,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setSubAuthorState(Boolean subAuthor) {
        // A null Boolean is treated as not following.
        isSubAuthor = subAuthor != null && subAuthor;
        // Kept in focusData so the object stays in step with the button.
        focusData.setIsSubAuthor(isSubAuthor);
        showFollowState();
    }

    @Override
    public void finish() {
        // Guard matters because onCreate may call finish() before any data exists.
        if (focusData != null) {
            Intent data = new Intent();
            data.putExtra("isSubAuthorInt", isSubAuthor);
            setResult(RESULT_FOCUS_CHANGED, data);
        }
        super.finish();
    }
}
