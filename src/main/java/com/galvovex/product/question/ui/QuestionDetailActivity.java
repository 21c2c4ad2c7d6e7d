/*
 * Shows one Q&A topic: its title, a subscribe toggle and the first page of its answers. start
 * packs the topic's file id and title into the Intent, and onCreate reads them back, wiring the
 * back button, the subscribe button and the RecyclerView before loadAnswers runs. Subscription
 * state lives in QuestionSubscribeHelper's preferences; the button label is read from there on
 * creation and rewritten only after the server confirms a toggle. The answers list belongs to the
 * activity and is shared with the adapter, so each reload clears and refills it before
 * notifyDataSetChanged.
 */
package com.galvovex.product.question.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.data.QuestionRepository;
import com.galvovex.product.question.ui.adapter.QuestionAnswerAdapter;
import com.galvovex.product.question.util.QuestionSubscribeHelper;
import com.galvovex.product.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 问答主题详情：主题标题、订阅/取消订阅按钮，以及该主题下的问答列表。
 */
public class QuestionDetailActivity extends AppCompatActivity {
    /**
     * Only the first page of this size is requested; loadAnswers always asks for page 0.
     */
    private static final int PAGE_SIZE = 20;
    private int questionId;
    private TextView subscribeButton;
    private TextView emptyView;
    private final ArrayList<QuestionAnwserBean> answers = new ArrayList<>();
    private QuestionAnswerAdapter adapter;

    /**
     * The extras keys must match those read in onCreate: "questionId" carries the topic's file id
     * and "title" its title.
     */
    public static void start(Activity activity, QuestionListBean question) {
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        intent.putExtra("questionId", question.getFileId());
        intent.putExtra("title", question.getTitle());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc_question_detail);
        // A missing extra yields 0, and that value then drives both the subscription lookup and
        // the answers request.
        questionId = getIntent().getIntExtra("questionId", 0);
        ((TextView) findViewById(R.id.misc_detail_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.misc_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        subscribeButton = (TextView) findViewById(R.id.misc_detail_subscribe);
        subscribeButton.setVisibility(View.VISIBLE);
        // Labels the button from the locally stored subscription list before any network call, so
        // it shows the last confirmed state.
        updateSubscribeButton();
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubscribe();
            }
        });
        emptyView = (TextView) findViewById(R.id.misc_list_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.misc_detail_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this same list instance and the current user id, which is empty
        // when no one is logged in.
        adapter = new QuestionAnswerAdapter(this, answers, QuestionSubscribeHelper.currentUserId());
        list.setAdapter(adapter);
        loadAnswers();
    }

    private void updateSubscribeButton() {
        subscribeButton.setText(QuestionSubscribeHelper.isSubscribed(questionId) ? "已订阅" : "订阅");
    }

    private void loadAnswers() {
        // Requests page 0 with PAGE_SIZE items for this topic, using the application's global
        // address and site id.
        QuestionRepository.getInstance().loadQuestions(ReaderApplication.getInstance().globalAddress, ReaderApplication.siteId,
                questionId, 0, PAGE_SIZE, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The callback result is turned into text and parsed by Gson; a null
                        // result leaves response null, so the list ends up empty.
                        QuestionAnwserBean.QuestionAnwserResponse response = result == null ? null
                                : GsonUtil.fromJson(result.toString(), QuestionAnwserBean.QuestionAnwserResponse.class);
                        answers.clear();
                        if (response != null && response.list != null) answers.addAll(response.list);
                        adapter.notifyDataSetChanged();
                        // The placeholder text is always set, but it is shown only when no answers
                        // arrived.
                        emptyView.setText("暂无问答");
                        emptyView.setVisibility(answers.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(Object error) {
                        // On failure the current answers stay in place; the "加载失败" notice appears
                        // only if the list is already empty.
                        emptyView.setText("加载失败");
                        emptyView.setVisibility(answers.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void toggleSubscribe() {
        String userId = QuestionSubscribeHelper.currentUserId();
        // An empty id means no logged-in user, so the request is not sent and only a login prompt
        // is shown.
        if (userId.length() == 0) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // The direction comes from the local record and is captured as final, so a success stores
        // exactly this intended state rather than toggling again.
        final boolean subscribe = !QuestionSubscribeHelper.isSubscribed(questionId);
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        params.put("id", String.valueOf(questionId));
        params.put("userID", userId);
        // device carries the application's userOtherId alongside the user id.
        params.put("device", String.valueOf(ReaderApplication.getInstance().userOtherId));
        ResultCallback<Object> callback = new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Success means the trimmed response text is exactly "true"; any other body,
                // including a null result turned into "null", is handled like a failure.
                if ("true".equals(String.valueOf(result).trim())) {
                    QuestionSubscribeHelper.setSubscribed(questionId, subscribe);
                    updateSubscribeButton();
                } else {
                    onFail(null);
                }
            }

            @Override
            public void onFail(Object error) {
                Toast.makeText(QuestionDetailActivity.this, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
            }
        };
        String base = ReaderApplication.getInstance().globalAddress;
        // Both endpoints get the same params and callback; only the repository method differs.
        if (subscribe) {
            QuestionRepository.getInstance().subscribeTopic(base, params, callback);
        } else {
            QuestionRepository.getInstance().unsubscribeTopic(base, params, callback);
        }
    }
}
