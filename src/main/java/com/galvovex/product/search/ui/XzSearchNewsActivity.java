/*
 * Runs a paged keyword search over news and keeps a saved search history. A search starts from the
 * search button, the keyboard's search action, a tapped history row or a keyword passed in the
 * extras. Each of these sets keyword and pageOffset and calls doSearch, which hands them to the
 * presenter. Results come back through showSearchResults: a first page replaces newsList, and
 * later pages from loadMore are appended to it. Tapping a result opens a different screen
 * depending on its articleType. The history list is shown by an inner adapter and stored under
 * "searchHistoryList" in historyCache after each change.
 */
package com.galvovex.product.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.base.NewsListBaseActivity;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.search.NewsListAdapter;
import com.galvovex.product.search.presenter.SearchPresenter;
import com.galvovex.product.search.view.SearchCallback;
import com.galvovex.product.util.KeyboardHelper;
import com.galvovex.product.util.KeywordHighlighter;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity passes itself to setupListView and to the presenter as their callback, so list
 * paging and search results come back through the overrides below.
 */
public class XzSearchNewsActivity extends NewsListBaseActivity implements TextView.OnEditorActionListener,
        NewsListBaseActivity.ListLoadCallback, SearchCallback {

    @Bind(R.id.bt_search_searchbt)
    ImageView btSearchSearchbt;
    @Bind(R.id.et_search_keyword)
    TypefaceEditText etSearchKeyword;
    @Bind(R.id.bt_search_clearbt)
    ImageView btSearchClearbt;
    @Bind(R.id.lv_search_searchresult)
    ListViewOfNews lvSearchSearchresult;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;
    @Bind(R.id.ll_search_loading_mask)
    LinearLayout llSearchLoadingMask;

    @Bind(R.id.search_cancle)
    TextView searchCancle;
    @Bind(R.id.del_search_history)
    ImageView delSearchHistory;
    @Bind(R.id.search_history_lv)
    ListView searchHistoryLv;

    /**
     * Searching resets to the first page. Clearing only empties the text box and leaves the
     * current results on screen.
     */
    @OnClick({R.id.bt_search_searchbt, R.id.bt_search_clearbt})
    public void onClick(View view) {
        switch (view.getId()) {
            // 查询按钮
            case R.id.bt_search_searchbt:
                // isRefresh makes the loading mask show and makes the next results replace the
                // list instead of adding to it.
                isRefresh = true;
                pageOffset = 0;
                keyword = etSearchKeyword.getText().toString().trim();
                doSearch();
                break;
            // 清除按钮
            case R.id.bt_search_clearbt:
                etSearchKeyword.setText(null);
                break;
        }
    }

    @Override
    public void showLoading() {
        // The mask shows only for a first page, so a load-more request runs without covering the
        // list.
        if (isRefresh) {
            llSearchLoadingMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (isRefresh) {
            llSearchLoadingMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String info) {
        ToastUtil.showLongToast(this.context, info);
    }

    // 查询关键字
    private String keyword;
    /**
     * Created in initData. onDestroy calls it without a null check, so initData must have run
     * before the activity is destroyed.
     */
    private SearchPresenter searchLoader = null;
    private KeyboardHelper keyboardHelper;
    private Bundle extras = null;
    private String columnId;
    private SearchHistoryAdapter historyAdapter;
    private NewsListAdapter resultAdapter;

    // 列表数据集合
    public ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String, String>>();
    /**
     * Index of the first result to request. It moves in steps of 20 per page.
     */
    protected int pageOffset = 0;

    /**
     * Replaced by the cached list in initData when one exists. It is written back to historyCache
     * after every add or remove.
     */
    private List<String> searchHistory = new ArrayList<>();

    @Override
    protected void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    protected void initViews() {
        keyboardHelper = KeyboardHelper.attach(etSearchKeyword);
        etSearchKeyword.setOnEditorActionListener(this);
        setupListView(lvSearchSearchresult, this);

        // The adapter is attached before the click listener that reads newsList.
        initAdapter();
        lvSearchSearchresult.setOnItemClickListener(new ResultItemClickListener());
        searchCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Deleting all history removes the cached key and empties the in-memory list, so both stay
        // in step.
        delSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyCache.remove("searchHistoryList");
                if (searchHistory != null) {
                    searchHistory.clear();
                }
                historyAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Falls back to "0" both when there are no extras and when the key is absent.
        columnId = extras != null ? extras.getString("columnId", "0") : "0";
        // Before the first saved search there is no list under the key; the empty one stays.
        List<String> saved = historyCache.getList("searchHistoryList");
        if (saved != null) searchHistory = saved;
        historyAdapter = new SearchHistoryAdapter();
        // owner must be set before setAdapter, because the adapter's getCount and getView read
        // owner.searchHistory.
        historyAdapter.owner = this;
        searchHistoryLv.setAdapter(historyAdapter);
        // The presenter has to exist before the doSearch call below.
        searchLoader = new SearchPresenter(this.context, this.application, this, columnId);
        // 如果关键字有值就进行查询
        if (extras != null) {
            keyword = extras.getString("keyWordsStr");
        }
        // A non-empty "keyWordsStr" extra starts a search as soon as the screen opens, using the
        // pageOffset of 0.
        if (!StringUtils2.isEmpty(keyword)) {
            etSearchKeyword.setText(keyword);
            doSearch();
        }
    }

    /**
     * Uses the current keyword and pageOffset fields, so callers set both before calling. Also
     * hides the keyboard and moves the keyword to the front of the saved history.
     */
    private void doSearch() {
        searchLoader.search(keyword, pageOffset);
        // The request is sent first; the keyboard is hidden afterwards.
        keyboardHelper.hide();
        // Empty keywords are still searched but are never saved to history.
        if (!StringUtils2.isEmpty(keyword)) {
            // Removing the keyword before inserting it keeps one copy of it at the front. For
            // example, [a, b, c] searched with c becomes [c, a, b].
            searchHistory.remove(keyword);
            searchHistory.add(0, keyword);
            historyCache.putList("searchHistoryList", searchHistory);
        }
    }

    @Override
    public void onSearchError(String error) {

    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class is torn down.
        searchLoader.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showSearchResults(ArrayList<HashMap<String, String>> newResults, boolean hasMore) {
        Log.i(logTag, logTag + "-loadSearchData-0-" + newResults.size() + "-mHasMore-" + hasMore);

        // Saved for loadMore, which requests another page only while this is true.
        this.hasMore = hasMore;
        if (this.isRefresh) {
            newsList.clear();
        }

        // An empty first page shows the no-data text. An empty later page leaves both the list and
        // that text unchanged.
        if (newResults.size() > 0) {
            newsList.addAll(newResults);
            resultAdapter.setArticles(newsList);
            // The keyword is split into words for highlighting. A failure here is only logged, so
            // the results still appear without highlighting.
            try {
                resultAdapter.setKeywords(KeywordHighlighter.extractWords(keyword));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvNoData.setVisibility(View.GONE);
        } else if (isRefresh) {
            tvNoData.setVisibility(View.VISIBLE);
        }
        resultAdapter.notifyDataSetChanged();

        // After the first page, isRefresh goes false, so later pages are appended and no mask is
        // shown.
        if (isRefresh) isRefresh = false;
        lvSearchSearchresult.onRefreshComplete();
        updateLoadMore(hasMore);
    }

    @Override
    public void loadMore() {
        if (hasMore) {
            // Pages follow each other 20 results apart. For example, offsets 0, 20 and 40 give the
            // first three pages.
            this.pageOffset = this.pageOffset + 20;
            searchLoader.search(keyword, pageOffset);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled. Returning false for any other action lets
        // the editor use its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            isRefresh = true;
            pageOffset = 0;
            // The list is emptied now, before the request; showSearchResults clears it again when
            // the results arrive.
            newsList.clear();

            keyword = etSearchKeyword.getText().toString().trim();

            doSearch();

            return true;
        }
        return false;
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onPageEnd() {

    }

    protected void initAdapter() {
        resultAdapter = new NewsListAdapter(this, newsList, 0, "", 0, 0, 0, null);
        lvSearchSearchresult.setAdapter(resultAdapter);
    }

    private class ResultItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // List rows are shifted down by one: row 1 maps to newsList index 0.
            HashMap<String, String> news = newsList.get(position - 1);

            String articleType = MapValueUtils.getString(news, "articleType");
            // Type 1 opens the image viewer, 3 the special page, 6 the live detail and 8 the web
            // view. For any other type, a contentUrl containing "getArticleContent" opens the
            // article detail, and everything else opens the web view.
            if (articleType.equalsIgnoreCase("1")) {
                openImageView(news);
            } else if (articleType.equalsIgnoreCase("3")) {
                openSpecialPage(news);
            } else if (articleType.equalsIgnoreCase("6")) {
                openLivingDetail(news);
            } else if (articleType.equalsIgnoreCase("8")) {
                openLinkWebView(news);
            } else {
                String url = MapValueUtils.getString(news, "contentUrl");
                if (url.contains("getArticleContent")) {
                    openNewsDetail(news);
                } else {
                    openLinkWebView(news);
                }
            }
        }
    }

    private void openNewsDetail(HashMap<String, String> news) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putInt("countPraise", MapValueUtils.getInt(news, "countPraise"));
        bundle.putInt("news_id", MapValueUtils.getInt(news, "fileId"));
        // A search result has no column of its own, so column 0 is passed.
        bundle.putInt("column_id", 0);
        bundle.putString("theTitle", MapValueUtils.getString(news, "title"));

        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    private void openImageView(HashMap<String, String> news) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", MapValueUtils.getInt(news, "fileId"));
        bundle.putInt("column_id", 0);
        bundle.putInt("countPraise", MapValueUtils.getInt(news, "countPraise"));
        intent.putExtras(bundle);
        intent.setClass(context, ImageViewActivity.class);
        context.startActivity(intent);

    }

    private void openLinkWebView(HashMap<String, String> news) {
        // contentUrl is passed both as the page to load and as the share link.
        String link = MapValueUtils.getString(news, "contentUrl");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("URL", link);
        bundle.putString("shareUrl", MapValueUtils.getString(news, "contentUrl"));
        bundle.putInt("fileId", MapValueUtils.getInt(news, "fileId"));
        bundle.putString("title", MapValueUtils.getString(news, "title"));
        bundle.putString("imageUrl2", MapValueUtils.getString(news, "picSmall"));
        bundle.putString("title", MapValueUtils.getString(news, "title"));
        bundle.putString("isHasShare", "true");

        intent.putExtras(bundle);
        intent.setClass(context, LinkWebViewActivity.class);
        context.startActivity(intent);
    }

    private void openSpecialPage(HashMap<String, String> news) {

        // linkID is passed on as the special page's node id.
        String columnId = MapValueUtils.getString(news, "linkID");

        Intent indent = new Intent(context, XHSpecialActivity.class);
        Bundle b = new Bundle();
        b.putString("specialnodeid", columnId);
        b.putInt("newsid", MapValueUtils.getInt(news, "fileId"));
        indent.putExtras(b);
        this.context.startActivity(indent);

    }

    private void openLivingDetail(HashMap<String, String> news) {
        SeeLiving mSeeLiving = new SeeLiving();
        mSeeLiving.countPraise = MapValueUtils.getInt(news, "countPraise");
        // The live item's fileId comes from linkID, while articleId and newsid come from the
        // result's fileId.
        mSeeLiving.fileId = MapValueUtils.getString(news, "linkID");
        mSeeLiving.title = MapValueUtils.getString(news, "title");
        mSeeLiving.publishtime = MapValueUtils.getString(news, "publishtime");
        mSeeLiving.url = MapValueUtils.getString(news, "url");
        mSeeLiving.multimediaLink = MapValueUtils.getString(news, "multimediaLink");
        mSeeLiving.articleId = MapValueUtils.getString(news, "fileId");
        Intent intent = new Intent(context, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", mSeeLiving);
        // Integer.valueOf throws NumberFormatException unless fileId holds a decimal integer.
        bundle.putInt("newsid", Integer.valueOf(MapValueUtils.getString(news, "fileId")));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xz_activity_search;
    }

    @Override
    protected void onBeforeLoad() {

    }

    @Override
    protected boolean showsBackButton() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "搜索";
    }

    @Override
    protected boolean hasPullRefresh() {
        return false;
    }

    @Override
    protected boolean isPullEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Reads and changes the owner's history list directly. getItem and getItemId are not used for
     * real data.
     */
    class SearchHistoryAdapter extends BaseAdapter {
        XzSearchNewsActivity owner;
        @Override
        public int getCount() {
            // A null history reads as zero rows.
            return owner.searchHistory != null ? owner.searchHistory.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row
            // is inflated and tagged.
            if (contentView == null || contentView.getTag() == null) {
                contentView = View.inflate(owner.context, R.layout.search_history_item, null);
                holder = new ViewHolder(contentView);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }
            holder.searchHistoryTv.setText(owner.searchHistory.get(position));

            // Listeners are set again on every getView, because a recycled row must act on its
            // current position.
            holder.delItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by index, redraws and then saves the shortened list to the cache.
                    owner.searchHistory.remove(position);
                    owner.historyAdapter.notifyDataSetChanged();
                    owner.historyCache.putList("searchHistoryList", owner.searchHistory);
                }
            });

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a history entry runs it as a new first-page search. Through
                    // doSearch, that also moves the entry to the front of the history.
                    owner.isRefresh = true;
                    owner.pageOffset = 0;
                    owner.keyword = owner.searchHistory.get(position);
                    owner.etSearchKeyword.setText(owner.keyword);
                    // Puts the cursor after the last character of the keyword.
                    owner.etSearchKeyword.setSelection(owner.keyword.length());
                    owner.doSearch();
                }
            });

            return contentView;
        }
    }

    class ViewHolder {
        @Bind(R.id.search_history_tv)
        TextView searchHistoryTv;
        @Bind(R.id.del_search_history_item)
        ImageView delItem;
        public ViewHolder(View view) {
            // Fills both fields from the row view through the ViewHolder binder.
            ButterKnife.bind(this, view);
        }
    }
}
