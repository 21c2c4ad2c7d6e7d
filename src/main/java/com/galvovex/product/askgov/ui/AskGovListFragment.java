/*
 * Shows the question list of one column with pull-to-refresh and paging on scroll. onCreateView
 * resolves the column from the arguments and calls load(0); onRefresh reloads page 0, and
 * onLoadMore asks for page + 1 while more may exist and no request is running. load builds the
 * list url with the last item's fileId as cursor and passes the parsed reply to show, which
 * replaces or appends items, records the page and sets the empty text. loading, page and hasMore
 * are shared state that keeps onLoadMore from starting a page while a request is in flight.
 */
package com.galvovex.product.askgov.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.adapter.AskGovListAdapter;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.ArticleService;
import com.galvovex.product.home.model.NewsRepository;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政栏目（样式 222）：问答列表 qaList（{"list":[...]}），下拉刷新、滚到底翻页；
 * 参数 isShowTitleBar 为 true 时显示栏目名标题。
 */
public class AskGovListFragment extends Fragment implements ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener {
    private Column column;
    private ListViewOfNews listView;
    private TextView emptyView;
    private View progressView;
    /**
     * Owned here and shared by reference with the adapter, so changes become visible after
     * notifyDataSetChanged.
     */
    private final ArrayList<AskGovBean> askGovs = new ArrayList<>();
    private AskGovListAdapter adapter;
    /**
     * Index of the last page shown successfully; it is 0 after a refresh.
     */
    private int page;
    /**
     * Becomes false after an empty page; a refresh that returns items sets it back to true.
     */
    private boolean hasMore = true;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.misc_list_screen, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        column = (Column) args.getSerializable("column");
        if (column == null) {
            column = new Column();
            // Without a serialized column, one is built from the thisAttID argument, defaulting to
            // 0; only columnId is set on it.
            column.columnId = args.getInt("thisAttID", 0);
        }
        if (args.getBoolean("isShowTitleBar", false)) {
            TextView title = (TextView) view.findViewById(R.id.misc_list_title);
            title.setText(column.getColumnName());
            title.setVisibility(View.VISIBLE);
        }
        listView = (ListViewOfNews) view.findViewById(R.id.misc_list_view);
        emptyView = (TextView) view.findViewById(R.id.misc_list_empty);
        progressView = view.findViewById(R.id.misc_list_progress);
        adapter = new AskGovListAdapter(getActivity(), askGovs, column);
        listView.setAdapter(adapter);
        listView.setDateByColumnId(column.getColumnId());
        listView.setonRefreshListener(this);
        listView.setOnGetBottomListener(this);
        progressView.setVisibility(View.VISIBLE);
        load(0);
        return view;
    }

    @Override
    public void onRefresh() {
        load(0);
    }

    @Override
    public void onLoadMore() {
        // Ignored while a request is running or after an empty page, so repeated scrolls to the
        // bottom do not send duplicate page requests.
        if (hasMore && !loading) load(page + 1);
    }

    private void load(final int newPage) {
        loading = true;
        // Page 0 sends 0; later pages send the fileId of the last item already held, so after
        // items with fileIds 31, 30 and 29 the next request carries 29.
        int lastFileId = newPage > 0 && !askGovs.isEmpty() ? askGovs.get(askGovs.size() - 1).getFileId() : 0;
        String url = ArticleService.buildQaListUrl(ReaderApplication.getInstance().globalAddress, ReaderApplication.siteId,
                column.getColumnId(), newPage, "", lastFileId);
        NewsRepository.getInstance().requestNewsList(newPage == 0, url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or literal "null" reply counts as a failure (null list), not an empty
                // page, so the paging state stays as it was.
                if (result.length() == 0 || "null".equalsIgnoreCase(result)) {
                    show(newPage, null);
                    return;
                }
                AskGovBean.AskGovResponse response = null;
                try {
                    response = GsonUtil.fromJson(result, AskGovBean.AskGovResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unparsable JSON gives null (a failure), a reply without list gives an empty
                // page, and otherwise the parsed items are used.
                show(newPage, response == null ? null : response.list != null ? response.list : new ArrayList<AskGovBean>());
            }

            @Override
            public void onFail(String error) {
                show(newPage, null);
            }
        }, newPage == 0);
    }

    private void show(int newPage, List<AskGovBean> list) {
        // loading is cleared before the detach check, so the flag cannot stay set when the view
        // update is skipped.
        loading = false;
        if (getActivity() == null) return;
        progressView.setVisibility(View.GONE);
        listView.onRefreshComplete();
        if (list != null) {
            // Page 0 replaces the list; later pages append to it.
            if (newPage == 0) askGovs.clear();
            askGovs.addAll(list);
            page = newPage;
            // An empty page stops further onLoadMore requests until a refresh returns items.
            hasMore = list.size() > 0;
            adapter.notifyDataSetChanged();
        }
        // The text tells failure apart from no data, but it shows only while no items are held, so
        // a failed next page keeps the existing list visible.
        emptyView.setText(list == null ? "加载失败，下拉重试" : "暂无内容");
        emptyView.setVisibility(askGovs.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
