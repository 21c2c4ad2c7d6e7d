/*
 * Shows one column's articles as a list of string maps held in articles, which the adapter reads
 * directly. load builds the getArticles URL for a page, and show merges the parsed result into the
 * list. Page 0 replaces the list, later pages append to it, and page, hasMore and loading track
 * where paging stands. A failed or unparsable response leaves the current items in place and only
 * changes the empty notice. Taps map the list position back to an article, skipping header rows,
 * and hand that article to NewsNavigator to open.
 */
package com.galvovex.product.discovery.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.common.ApiClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.ArticleService;
import com.galvovex.product.home.model.NewsRepository;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.widget.ListViewOfNews;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发现（栏目样式 204）：栏目的文章列表（getArticles，{"list":[...]}），下拉刷新、滚到底翻页，
 * 点击按文章类型打开详情。参数 column。
 */
public class NewsDiscoveryFragment extends Fragment implements ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener {
    /**
     * protected, so a subclass can read it. Built from thisAttID when no column argument is given.
     */
    protected Column column;
    private ListViewOfNews listView;
    private TextView emptyView;
    private View progressView;
    private final ArrayList<HashMap<String, String>> articles = new ArrayList<>();
    private ArticleAdapter adapter;
    /**
     * The last page that was shown successfully; a successful load(0) resets it to 0.
     */
    private int page;
    /**
     * Cleared when a page comes back empty. That stops onLoadMore from asking again until a load
     * returns items.
     */
    private boolean hasMore = true;
    /**
     * Set while a request is in flight, so reaching the bottom does not start a second page load.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.misc_list_screen, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        column = (Column) args.getSerializable("column");
        // Only the id is filled in, from thisAttID or else 0; other fields stay as new Column
        // leaves them.
        if (column == null) {
            column = new Column();
            column.columnId = args.getInt("thisAttID", 0);
        }
        listView = (ListViewOfNews) view.findViewById(R.id.misc_list_view);
        emptyView = (TextView) view.findViewById(R.id.misc_list_empty);
        progressView = view.findViewById(R.id.misc_list_progress);
        adapter = new ArticleAdapter();
        listView.setAdapter(adapter);
        listView.setDateByColumnId(column.getColumnId());
        listView.setonRefreshListener(this);
        listView.setOnGetBottomListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions include header rows; for example, with one header the first article is
                // at position 1, which is index 0.
                int index = position - listView.getHeaderViewsCount();
                // Header and footer rows map outside the list and are ignored.
                if (index < 0 || index >= articles.size()) return;
                HashMap<String, String> item = articles.get(index);
                NewsNavigator.openNews(getActivity(), (TextView) v.findViewById(R.id.misc_article_title), null,
                        item, NewsNavigator.getCoverImage(item), column);
            }
        });
        // Shown only here; show hides it after the first result of any kind.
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
        // The next page is requested only after the last page returned items and while no request
        // is pending.
        if (hasMore && !loading) load(page + 1);
    }

    private void load(final int newPage) {
        loading = true;
        int lastFileId = 0;
        // Later pages send the fileId of the last article shown. For example, if the list ends at
        // fileId 5120, page 2 is requested with lastFileId 5120. A non-numeric id leaves 0.
        if (newPage > 0 && !articles.isEmpty()) {
            try {
                lastFileId = Integer.parseInt(articles.get(articles.size() - 1).get("fileId"));
            } catch (NumberFormatException ignored) {
            }
        }
        String url = ArticleService.buildArticlesUrl(ReaderApplication.getInstance().globalAddress, column.getColumnId(), 0, lastFileId, newPage);
        NewsRepository.getInstance().requestNewsList(newPage == 0, url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body, or the literal text null, is treated as a failure, so the current
                // items are kept.
                if (result.length() == 0 || "null".equalsIgnoreCase(result)) {
                    show(newPage, null);
                    return;
                }
                ArrayList<HashMap<String, String>> list;
                try {
                    JSONArray array = new JSONObject(result).optJSONArray("list");
                    // A body with no list array counts as an empty page and ends paging. A JSON
                    // error counts as a failure.
                    list = array == null ? new ArrayList<HashMap<String, String>>() : ApiClient.parseNewsList(array.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    list = null;
                }
                show(newPage, list);
            }

            @Override
            public void onFail(String error) {
                show(newPage, null);
            }
        }, newPage == 0);
    }

    private void show(int newPage, ArrayList<HashMap<String, String>> list) {
        loading = false;
        // loading is cleared before this check, so a result that arrives after the fragment has
        // left its activity does not block later loads; the views are left alone in that case.
        if (getActivity() == null) return;
        progressView.setVisibility(View.GONE);
        listView.onRefreshComplete();
        if (list != null) {
            // Page 0 is cleared only when a result arrives. Old items stay visible during a
            // refresh and after a failed one.
            if (newPage == 0) articles.clear();
            articles.addAll(list);
            // page advances only on success, so a failed page is retried with the same number next
            // time.
            page = newPage;
            hasMore = list.size() > 0;
            adapter.notifyDataSetChanged();
        }
        // Both texts are set every time but appear only when no article is listed. For example, a
        // failed refresh with items already listed keeps those items and hides the notice.
        emptyView.setText(list == null ? "加载失败，下拉重试" : "暂无内容");
        emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads articles directly, so every change to that list must be followed by
     * notifyDataSetChanged, as show does.
     */
    private class ArticleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Object getItem(int position) {
            return articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every child is set on each call, image visibility included; a
            // reused row never keeps the previous article's cover state.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.misc_article_item, parent, false);
            }
            HashMap<String, String> item = articles.get(position);
            ((TextView) convertView.findViewById(R.id.misc_article_title)).setText(item.get("title"));
            ((TextView) convertView.findViewById(R.id.misc_article_time)).setText(item.get("publishtime"));
            ImageView image = (ImageView) convertView.findViewById(R.id.misc_article_image);
            String cover = NewsNavigator.getCoverImage(item);
            if (cover == null || cover.length() == 0) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                Glide.with(parent.getContext()).load(cover).into(image);
            }
            return convertView;
        }
    }
}
