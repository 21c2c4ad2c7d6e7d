/*
 * Keeps one growing topic list that the adapter shares. load requests a page and showList merges
 * it, replacing the list for page 0 and appending for later pages. The loading flag and hasMore
 * gate bottom-of-list requests, so only one runs at a time and paging stops after an empty page.
 * Subscribed topics are fetched by page number, and other topics by offset and size.
 */
package com.galvovex.product.question.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.data.QuestionRepository;
import com.galvovex.product.question.ui.adapter.QuestionRecommendAdapter;
import com.galvovex.product.question.util.QuestionSubscribeHelper;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 问吧（栏目样式 107）：问答主题列表，下拉刷新、滚到底加载下一页；参数 isMyFollow 为 true 时
 * 只列出我订阅的主题（需登录）。showTitle 为 true 时显示栏目名标题栏。
 */
public class QuestionColumnListFragment extends Fragment implements ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener {
    protected static final int PAGE_SIZE = 20;
    protected ListViewOfNews listView;
    protected TextView emptyView;
    protected View progressView;
    protected Column column;
    protected boolean myFollow;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private final ArrayList<QuestionListBean> questions = new ArrayList<>();
    private QuestionRecommendAdapter adapter;
    /**
     * Index of the last page merged; a failed load leaves it unchanged, so the next scroll asks
     * for the same page again.
     */
    private int page;
    private boolean hasMore = true;
    private boolean loading;

    protected boolean isMyFollow() {
        return myFollow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.misc_list_screen, container, false);
        // Missing arguments behave like an empty bundle: null column, no title and the full topic
        // list.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        column = (Column) args.getSerializable("column");
        myFollow = args.getBoolean("isMyFollow", false);
        TextView title = (TextView) view.findViewById(R.id.misc_list_title);
        if (args.getBoolean("showTitle", false) && column != null) {
            title.setText(column.getColumnName());
            title.setVisibility(View.VISIBLE);
        }
        listView = (ListViewOfNews) view.findViewById(R.id.misc_list_view);
        emptyView = (TextView) view.findViewById(R.id.misc_list_empty);
        progressView = view.findViewById(R.id.misc_list_progress);
        adapter = new QuestionRecommendAdapter(getActivity(), questions);
        listView.setAdapter(adapter);
        listView.setonRefreshListener(this);
        listView.setOnGetBottomListener(this);
        // The first page loads as soon as the view exists.
        load(0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        load(0);
    }

    @Override
    public void onLoadMore() {
        // Skipped while a request is out or after an empty page; a refresh resets hasMore through
        // page 0.
        if (hasMore && !loading) load(page + 1);
    }

    private void load(final int newPage) {
        String userId = QuestionSubscribeHelper.currentUserId();
        // A follow list with no logged-in user shows an empty list; the login hint is set after
        // showList because showList writes its own empty text.
        if (isMyFollow() && userId.length() == 0) {
            showList(newPage, new ArrayList<QuestionListBean>());
            emptyView.setText("请先登录");
            return;
        }
        loading = true;
        // The progress view appears only on a first load with nothing on screen; later loads keep
        // the current rows visible.
        if (newPage == 0 && questions.isEmpty()) progressView.setVisibility(View.VISIBLE);
        ResultCallback<Object> callback = new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                List<QuestionListBean> list = null;
                // The repository may hand back either a parsed list or a body whose text is
                // {"list":[...]} JSON; a null parse result leaves list null, which counts as a
                // failure.
                if (result instanceof List) {
                    list = (List<QuestionListBean>) result;
                } else if (result != null) {
                    QuestionListBean.QuestionResponse response = GsonUtil.fromJson(result.toString(), QuestionListBean.QuestionResponse.class);
                    if (response != null) list = response.list;
                }
                showList(newPage, list);
            }

            @Override
            public void onFail(Object error) {
                showList(newPage, null);
            }
        };
        if (isMyFollow()) {
            QuestionRepository.getInstance().loadMySubscribes(newPage, userId, callback);
        } else {
            // Offset paging: page 2 asks for items from 40 onward, 20 at a time.
            QuestionRepository.getInstance().loadSubjects(ReaderApplication.getInstance().globalAddress, ReaderApplication.siteId,
                    newPage * PAGE_SIZE, PAGE_SIZE, callback, null, userId);
        }
    }

    private void showList(int newPage, List<QuestionListBean> list) {
        // Cleared first so a later scroll can load even when the fragment has left its activity.
        loading = false;
        // After detach the views may no longer exist, so none are touched.
        if (getActivity() == null) return;
        progressView.setVisibility(View.GONE);
        listView.onRefreshComplete();
        if (list != null) {
            // Page 0 replaces the list and other pages append, so a page delivered twice would
            // show its rows twice.
            if (newPage == 0) questions.clear();
            questions.addAll(list);
            page = newPage;
            // Any non-empty page allows another, so paging ends only on an empty reply, not a
            // short one; a page of 7 items still allows page + 1.
            hasMore = list.size() > 0;
            adapter.notifyDataSetChanged();
        }
        // The failure hint "加载失败，下拉重试" appears only when the request failed and no rows are shown;
        // a failed later page keeps the old rows and hides the empty view.
        emptyView.setText(list == null && questions.isEmpty() ? "加载失败，下拉重试" : "暂无内容");
        emptyView.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
