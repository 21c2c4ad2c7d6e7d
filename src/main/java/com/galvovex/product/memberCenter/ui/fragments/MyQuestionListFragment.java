/*
 * Lists the signed-in user's questions in a RecyclerView, loading page 0 when the view is created
 * and the next page when the user scrolls down to the last row. The scroll listener and load share
 * three pieces of state: loading blocks overlapping requests, hasMore stops paging after a short
 * page, and page holds the last page that returned data.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.question.data.QuestionRepository;
import com.galvovex.product.question.ui.adapter.QuestionAnswerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问：当前用户提过的问题（myQuestion），滑到底部时加载下一页
 */
public class MyQuestionListFragment extends Fragment {
    /**
     * Expected page size. Only a page of exactly 20 items suggests that another page may follow.
     */
    private static final int PAGE_SIZE = 20;
    private List<QuestionAnwserBean> questions = new ArrayList<QuestionAnwserBean>();
    private QuestionAnswerAdapter adapter;
    private TextView emptyText;
    private View progress;
    /**
     * Kept unchanged when no account with a member is found.
     */
    private String userId = "0";
    private int page = 0;
    private boolean loading = false;
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_question, container, false);
        emptyText = (TextView) root.findViewById(R.id.my_question_empty);
        progress = root.findViewById(R.id.my_question_progress);
        Account account = ReaderApplication.getInstance().getAccount();
        // Both the account and its member are checked, so a signed-out state keeps the default
        // userId.
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUid();
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.my_question_list);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same questions list that load fills, so notifyDataSetChanged is
        // enough to show new pages.
        adapter = new QuestionAnswerAdapter(getActivity(), questions, userId);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads only on a downward scroll, while more pages are expected, with no request
                // in flight, and once the last visible position reaches the final item. For
                // example, with 20 questions, position 19 becoming visible calls load(page + 1).
                if (dy > 0 && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() >= questions.size() - 1) {
                    load(page + 1);
                }
            }
        });
        load(0);
        return root;
    }

    /**
     * loading is set before the request, so scroll events that arrive during it do not start a
     * second one.
     */
    private void load(final int pageNo) {
        loading = true;
        progress.setVisibility(View.VISIBLE);
        QuestionRepository.getInstance().loadMyQuestions(pageNo, userId, new ResultCallback<List<QuestionAnwserBean>>() {
            @Override
            public void onSuccess(List<QuestionAnwserBean> list) {
                loading = false;
                progress.setVisibility(View.GONE);
                // Page 0 replaces the list instead of appending, which also covers reloading from
                // the start.
                if (pageNo == 0) {
                    questions.clear();
                }
                if (list != null) {
                    questions.addAll(list);
                    // page advances only when data arrives. With a null list page stays unchanged,
                    // and hasMore becomes false below, so scrolling stops requesting.
                    page = pageNo;
                }
                // A short page, such as 7 items, or an empty one sets hasMore to false. Exactly 20
                // keeps paging on, so a total that is a multiple of 20 costs one extra request
                // that comes back short.
                hasMore = list != null && list.size() == PAGE_SIZE;
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(List<QuestionAnwserBean> error) {
                // Failure clears loading but leaves page and hasMore as they were, so the next
                // qualifying scroll requests the same next page again.
                loading = false;
                progress.setVisibility(View.GONE);
                emptyText.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
