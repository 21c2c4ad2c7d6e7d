/*
 * Shows a column's article list under a title bar with a follow toggle. The list is a
 * NewsDiscoveryFragment that receives this activity's extras unchanged as its arguments. Follow
 * state is read from the application's in-memory column list. A toggle posts topicSub or
 * topicSubCancel. Only when the server replies with the text true does it add or remove the column
 * there and refresh the label. The requesting flag stops a second tap from sending another request
 * while one is pending.
 */
package com.galvovex.product.discovery.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.SubscribeNewsRepository;
import com.galvovex.product.home.model.SubscribeService;
import com.galvovex.product.question.util.QuestionSubscribeHelper;

/**
 * 自媒体栏目页（栏目样式 216）：标题栏（栏目名、关注/取消关注）下显示该栏目的文章列表。
 * 附加参数：thisAttID(String)、column、theParentColumnID、columnName、isFromSubscribe。
 */
public class NewsDiscoveryDetailActivity extends AppCompatActivity {
    private Column column;
    private TextView followButton;
    private boolean requesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc_fragment_screen);
        // Missing extras become an empty bundle, so the lookups below return null instead of
        // failing.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        column = (Column) extras.getSerializable("column");
        ((TextView) findViewById(R.id.misc_detail_title)).setText(extras.getString("columnName"));
        findViewById(R.id.misc_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        followButton = (TextView) findViewById(R.id.misc_detail_subscribe);
        // Without a column there is nothing to follow, so the button keeps its layout state and
        // gets no click handler.
        if (column != null) {
            followButton.setVisibility(View.VISIBLE);
            updateFollowButton();
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow();
                }
            });
        }
        // When the activity is recreated the fragment manager restores the fragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            NewsDiscoveryFragment fragment = new NewsDiscoveryFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.misc_container, fragment).commit();
        }
    }

    private void updateFollowButton() {
        // Reflects only the local list, not the server; it is refreshed after each successful
        // toggle.
        followButton.setText(ReaderApplication.getInstance().isColumnSubscribed(column) ? "已关注" : "关注");
    }

    private void toggleFollow() {
        String userId = QuestionSubscribeHelper.currentUserId();
        // The login check comes before the requesting guard, so a tap while logged out only shows
        // the prompt.
        if (userId.length() == 0) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (requesting) return;
        requesting = true;
        final ReaderApplication app = ReaderApplication.getInstance();
        // The direction is fixed when the tap happens and captured for the callback.
        final boolean follow = !app.isColumnSubscribed(column);
        String url = app.globalAddress + (follow ? "topicSub" : "topicSubCancel");
        SubscribeNewsRepository.getInstance().loadUrlWithParams(url,
                SubscribeService.buildSubscribeBaseParams(String.valueOf(ReaderApplication.siteId), column.getColumnId(), userId, app.userOtherId),
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        requesting = false;
                        // The reply is trimmed, so text like " true" with a trailing line break
                        // still counts as success. Any other reply, including null, goes through
                        // onFail as a failure.
                        if (result != null && result.trim().equals("true")) {
                            if (follow) {
                                // add does not check for an existing entry; it relies on the
                                // direction having been taken from isColumnSubscribed just before.
                                app.columnList.add(column);
                            } else {
                                // Walks backwards so each removal does not shift indexes still to
                                // be visited. Every entry with this column id is removed,
                                // including duplicates.
                                for (int i = app.columnList.size() - 1; i >= 0; i--) {
                                    if (app.columnList.get(i).getColumnId() == column.getColumnId()) app.columnList.remove(i);
                                }
                            }
                            updateFollowButton();
                        } else {
                            onFail(null);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // requesting is cleared on both paths, so the button works again after a
                        // failed request.
                        requesting = false;
                        Toast.makeText(NewsDiscoveryDetailActivity.this, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
