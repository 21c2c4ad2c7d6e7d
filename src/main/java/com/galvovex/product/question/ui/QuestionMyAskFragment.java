/*
 * Lists the logged-in user's own questions with their answers, reusing the topic detail layout
 * with its title bar hidden. onCreateView builds the list and adapter around a list the fragment
 * owns, then either shows a login prompt or asks QuestionRepository for the user's questions. The
 * callback refills that list, and show decides whether the empty notice is visible.
 */
package com.galvovex.product.question.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.question.data.QuestionRepository;
import com.galvovex.product.question.ui.adapter.QuestionAnswerAdapter;
import com.galvovex.product.question.util.QuestionSubscribeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问（栏目 2000002）：我提出的问题及其回答，需登录。
 */
public class QuestionMyAskFragment extends Fragment {
    private final ArrayList<QuestionAnwserBean> answers = new ArrayList<>();
    private QuestionAnswerAdapter adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.misc_question_detail, container, false);
        view.findViewById(R.id.misc_detail_bar).setVisibility(View.GONE);
        emptyView = (TextView) view.findViewById(R.id.misc_list_empty);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.misc_detail_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        String userId = QuestionSubscribeHelper.currentUserId();
        adapter = new QuestionAnswerAdapter(getActivity(), answers, userId);
        list.setAdapter(adapter);
        // With no logged-in user nothing is requested and the notice stays visible.
        if (userId.length() == 0) {
            emptyView.setText("请先登录");
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Only page 0 is requested; the user id selects whose questions come back.
            QuestionRepository.getInstance().loadMyQuestions(0, userId, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    answers.clear();
                    // Anything that is not a List, including null, leaves the list empty.
                    if (result instanceof List) answers.addAll((List<QuestionAnwserBean>) result);
                    adapter.notifyDataSetChanged();
                    show("您还没有提问");
                }

                @Override
                public void onFail(Object error) {
                    show("加载失败");
                }
            });
        }
        return view;
    }

    private void show(String emptyText) {
        // The response can arrive after the fragment has left its activity; this check skips
        // touching the views then.
        if (getActivity() == null) return;
        emptyView.setText(emptyText);
        emptyView.setVisibility(answers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
