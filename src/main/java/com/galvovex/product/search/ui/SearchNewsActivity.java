/*
 * Search screen for news articles. A search starts from the keyboard's search action, the search
 * button, a tapped history entry or a keyword passed in the extras. doSearch asks SearchPresenter
 * for results from startIndex, moves the keyword to the front of a cached history list, and hides
 * the history list and the keyboard. The presenter calls back showLoading/hideLoading and
 * showSearchResults. showSearchResults fills searchResults, which NewsListAdapter shares, and
 * handles the empty state and the load-more footer. isSearching marks the first response of a new
 * search and is reset once that response is handled; loadMore then requests later pages 20 rows
 * apart. Tapping a result opens a detail screen chosen by its articleType.
 */
package com.galvovex.product.search.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.galvovex.mobile.common.StringUtils;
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
 * Listens for editor actions from the keyword field, for list load events registered in initViews,
 * and for SearchCallback events from the presenter.
 */
public class SearchNewsActivity extends
		NewsListBaseActivity implements TextView.OnEditorActionListener,NewsListBaseActivity.ListLoadCallback,SearchCallback {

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
	/**
	 * Set through setExtras and read in initData for "columnId" and "keyWordsStr".
	 */
	private Bundle extras;
	/**
	 * Created in initData; onDestroy calls into it, so it must exist by the time the activity is
	 * destroyed.
	 */
	private SearchPresenter searchLoader;


	@Bind(R.id.search_cancle)
	TextView searchCancle;

	@Bind(R.id.del_search_history)
	ImageView delSearchHistory;
	@Bind(R.id.search_history_lv)
	ListView searchHistoryLv;
	@Bind(R.id.searchHint)
	TextView searchHint;

	/**
	 * The ViewBinder sends clicks from both bound buttons here.
	 */
	@OnClick({R.id.bt_search_clearbt, R.id.bt_search_searchbt})
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.bt_search_clearbt:// 清除搜索输入框内容
				etSearchKeyword.setText(null);
				break;

			case R.id.bt_search_searchbt:// 开始搜索
				// A new search resets the offset and clears old results before reading the
				// keyword, so rows from the previous query never mix with the new ones.
				isSearching = true;
				startIndex = 0;
				searchResults.clear();
				// Trimming makes "  news " search for "news". An empty keyword still reaches
				// doSearch, which sends the query but does not record it in history.
				keyword = etSearchKeyword.getText().toString().trim();
                doSearch();
				break;

			default:
				break;
		}
	}

	// 搜索结果
	public ArrayList<HashMap<String, String>> searchResults = new ArrayList<HashMap<String, String>>();
    /**
     * Built in initAdapter on the same searchResults list; showSearchResults passes that list to
     * it again through setArticles.
     */
    private NewsListAdapter resultAdapter;
	private String keyword;
	private String columnId;

	// 用来控制搜索页面的键盘
	private KeyboardHelper inputHelper;
    /**
     * Offset sent to the presenter: 0 for a new search, then raised by 20 on each loadMore.
     */
    protected int startIndex = 0;
	private SearchHistoryAdapter historyAdapter;
	/**
	 * Keywords ordered most recent first and stored in cache under "searchHistoryList". initData
	 * replaces this list with whatever the cache returns, which may be null, so the code that uses
	 * it checks for null.
	 */
	private List<String> searchHistory = new ArrayList<>();

	@Override
	public void showLoading() {
        // The mask covers the list only while a new search runs, so loading another page does not
        // hide the rows already shown.
        if (isSearching) {
            llSearchLoadingMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (isSearching) {
            llSearchLoadingMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void saveKeyword(String keyword) {
        // Only shows the keyword in a long toast. The history is saved in doSearch.
        ToastUtil.showLongToast(activity, keyword);
    }

	@Override
	public void onTitleChanged(String newTitle) {

	}

	@Override
	protected void onPostInit() {

	}

	@Override
	protected void onDestroy() {
		// Releases the presenter before the base class tears the activity down.
		searchLoader.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void setExtras(Bundle extras) {
		this.extras = extras;
	}

	@Override
	protected void initViews() {

		inputHelper = KeyboardHelper.attach(etSearchKeyword);
		etSearchKeyword.setOnEditorActionListener(this);

        setListLoadCallback(lvSearchSearchresult, this);
		initAdapter();
		lvSearchSearchresult.setOnItemClickListener(new ResultItemClickListener());
		//取消搜索
		searchCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//清除搜索记录
		delSearchHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the cached history and empties the list in place; the adapter reads this
				// same field, so the refresh shows an empty history.
				cache.remove("searchHistoryList");
				if(searchHistory != null){
					searchHistory.clear();
				}
				historyAdapter.notifyDataSetChanged();
			}
		});
	}



	@Override
	protected void initData() {
		super.initData();
		// If the cache holds no list this may be null, and the history adapter then reports zero
		// rows.
		searchHistory = cache.getList("searchHistoryList");
		historyAdapter = new SearchHistoryAdapter();
		searchHistoryLv.setAdapter(historyAdapter);
		// 搜索时传递的栏目id，默认为0
		columnId = extras.getString("columnId","0");

		// The presenter gets the columnId from the extras, or "0" when the extras have none.
		searchLoader = new SearchPresenter(activity, application, this, columnId);

		if (extras != null) {
			keyword = extras.getString("keyWordsStr");
		}
		// A non-empty keyword passed by the caller is put into the field and searched right away,
		// using startIndex 0.
		if (!StringUtils2.isEmpty(keyword)) {
			etSearchKeyword.setText(keyword);
            doSearch();
		}
	}

    /**
     * Sends the request first, then updates the screen. History keeps each keyword once, newest
     * first. For example, history [b, a] and a search for "a": "a" is removed, giving [b], then
     * inserted at the front, giving [a, b], which is saved to the cache.
     */
    private void doSearch() {
        searchLoader.search(keyword, startIndex);
		searchHistoryLv.setVisibility(View.GONE);
		inputHelper.hide();
		if(searchHistory == null){
			searchHistory = new ArrayList<>();
		}
		if(!StringUtils.isBlank(keyword)){
			if(searchHistory.contains(keyword)){
				searchHistory.remove(keyword);
			}
			searchHistory.add(0,keyword);
			cache.putList("searchHistoryList", searchHistory);
		}
    }

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search;
	}



	// 获取搜索结果列表
	@Override
	public void showSearchResults(ArrayList<HashMap<String, String>> searchResultList,
                                boolean hasMore){
		Log.i(LOG_TAG, LOG_TAG
				+ "-loadSearchData-0-"
				+ searchResultList.size()
				+ "-mHasMore-"
				+ hasMore);

		// Stored for loadMore, which stops asking for pages once this is false.
		this.hasMore = hasMore;
		// On the first response of a new search, rows added since the request are dropped. Later
		// pages arrive with isSearching false and are appended.
		if (isSearching) {
			searchResults.clear();
		}
		// When there are results, the heading becomes "搜索结果" in black, the history-delete icon is
		// hidden, and the rows are appended and handed to the adapter.
		if (searchResultList.size() > 0) {
			searchHint.setText("搜索结果");
			searchHint.setTextColor(Color.parseColor("#000000"));
			delSearchHistory.setVisibility(View.GONE);
			searchResults.addAll(searchResultList);
            resultAdapter.setArticles(searchResults);
            try {
                // The keywords from extractWords are used for highlighting. Any exception is only
                // printed, so the results still show.
                resultAdapter.setKeywords(KeywordHighlighter.extractWords(keyword));
            } catch (Exception e) {
                e.printStackTrace();
            }

			tvNoData.setVisibility(View.GONE);

		} else {
			// The empty state appears only when a new search returns nothing; an empty later page
			// leaves the list as it is.
			if (isSearching) {
				if(loadMoreFooter.progressBar != null){
					loadMoreFooter.progressBar.setVisibility(View.GONE);
				}

				tvNoData.setVisibility(View.VISIBLE);
				tvNoData.setText("暂无搜索信息");
				Drawable topDrawable = getResources().getDrawable(R.drawable.empty_collect);
				// The drawable is sized in pixels; at density 2.0 it is 390 by 320.
				topDrawable.setBounds(0, 0, dpToPx(activity, 195f), dpToPx(activity, 160f));
				tvNoData.setCompoundDrawables(null, topDrawable, null, null);
				tvNoData.setVisibility(View.VISIBLE);
			}
		}
		resultAdapter.notifyDataSetChanged();

        // After this the search counts as started, so later responses append rows and leave the
        // loading mask alone.
        if (isSearching) {
            isSearching = false;
        }
		// With zero results the footer shows the "more search" text. It is added only when the
		// list does not already have exactly one footer, which keeps a repeated call from adding
		// it twice.
		if(searchResultList.size() <= 0){
			loadMoreFooter.setTextView(activity.getString(R.string.newslist_more_search_text));
			if(listView.getFooterViewsCount() != 1){
				listView.addFooterView(loadMoreFooter);
			}
		}
        // Ends the pull-to-refresh state, then updates the footer from hasMore.
        lvSearchSearchresult.onRefreshComplete();
        showLoadMoreFooter(hasMore);
	}

    @Override
    public void showLoadMoreFooter(boolean show) {
        // When show is false nothing changes, and a footer that was already added stays. When
        // true, the footer shows the loading text, is added if needed, and has its progress bar
        // hidden.
        if (show) {
			loadMoreFooter.setTextView(activity.getString(R.string.newslist_more_loading_text));
			if(listView.getFooterViewsCount() != 1){
				listView.addFooterView(loadMoreFooter);
			}
			if(loadMoreFooter.progressBar != null){
				loadMoreFooter.progressBar.setVisibility(View.GONE);
			}
        }
    }

	/**
	 * 根据手机分辨率从dp转成px
	 */
	private int dpToPx(Context context, float dpValue){
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 195 dp at density 1.5 gives
		// 292.5 + 0.5 = 293.
		return (int) (dpValue * scale + 0.5f);
	}

    @Override
    public void loadMore() {
        // Does nothing once the last response said there is no more. Otherwise the offset goes 0,
        // 20, 40 and so on, and the next page is requested.
        if (!hasMore) {
            return;
        }
        startIndex += 20;
        searchLoader.search(keyword, startIndex);
    }

	@Override
	public void onRefresh() {

	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	protected String getTitleText() {
		return "搜索";
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	protected boolean isRefreshEnabled() {
		return true;
	}

	@Override
	protected boolean isSwipeEnabled() {
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Follows the same steps as the search button in onClick.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 监听点击虚拟键盘搜索按钮
			isSearching = true;
			startIndex = 0;
			searchResults.clear();
			keyword = etSearchKeyword.getText().toString().trim();
            doSearch();
			return true;
		} else {
			// Any other action returns false, so the default editor handling still runs.
			return false;
		}
	}

	@Override
	public void onLoadComplete() {

	}

	protected void initAdapter() {
        // The adapter holds the same list instance that searchResults points to, so rows added
        // later show after notifyDataSetChanged.
        resultAdapter = new NewsListAdapter(this, searchResults, 0, "", 0, 0, 0, null);
        lvSearchSearchresult.setAdapter(resultAdapter);
	}

	private class ResultItemClickListener
			implements
				AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Rows are offset by one: list position 1 maps to searchResults index 0.
			HashMap<String, String> result = searchResults
					.get(position - 1);
			// Chooses the screen by articleType: "1" opens images, "3" a special, "6" live, "8" a
			// web link. Any other type opens the news detail screen when contentUrl contains
			// "getArticleContent", and a web link otherwise.
			String articleType = MapValueUtils.getString(result,
					"articleType");
			if (articleType.equalsIgnoreCase("1")) {
				openImageView(result);
			} else if (articleType.equalsIgnoreCase("3")) {
				openSpecial(result);
			} else if (articleType.equalsIgnoreCase("6")) {
				openLiving(result);
			} else if (articleType.equalsIgnoreCase("8")) {
				openWebLink(result);
			} else {
				String url = MapValueUtils.getString(result,
						"contentUrl");
				if (url.contains("getArticleContent")) {
					openNewsDetail(result);
				} else {
					openWebLink(result);
				}
			}
		}
	}

	/**
	 * Passes the praise count, fileId as "news_id", column 0 and the title to the news detail
	 * screen.
	 */
	private void openNewsDetail(HashMap<String, String> result) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("countPraise", MapValueUtils.getInt(result,
				"countPraise"));
		bundle.putInt("news_id", MapValueUtils.getInt(result,
				"fileId"));
		bundle.putInt("column_id", 0);
		bundle.putString("theTitle", MapValueUtils
				.getString(result, "title"));
		intent.putExtras(bundle);
		intent.setClass(activity,
                NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(intent);
	}

	// 调用图片视图
	private void openImageView(HashMap<String, String> result) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("news_id", MapValueUtils.getInt(result,
				"fileId"));
		bundle.putInt("column_id", 0);
		bundle.putInt("countPraise", MapValueUtils.getInt(result,
				"countPraise"));
		intent.putExtras(bundle);
		intent.setClass(activity, ImageViewActivity.class);

		activity.startActivity(intent);
	}

	// 调用外部链接
	private void openWebLink(HashMap<String, String> result) {
		String url = MapValueUtils.getString(result,
				"contentUrl");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The page URL comes from contentUrl. fileId, title and picSmall (as "imageUrl2") go
		// along, and sharing is turned on with "true".
		bundle.putString("URL", url);
		// 分享时，分享的链接是contentUrl，而不是shareUrl
		bundle.putString("shareUrl", MapValueUtils.getString(result,
				"contentUrl"));
		bundle.putInt("fileId", MapValueUtils.getInt(result,
				"fileId"));
		bundle.putString("title", MapValueUtils.getString(
				result, "title"));
		bundle.putString("imageUrl2", MapValueUtils
				.getString(result, "picSmall"));
		bundle.putString("title", MapValueUtils.getString(
				result, "title"));
		bundle.putString("isHasShare", "true");

		intent.putExtras(bundle);
		intent.setClass(activity, LinkWebViewActivity.class);
		activity.startActivity(intent);
	}

	// 调用专题列表
	private void openSpecial(HashMap<String, String> result) {
		String specialnodeid = MapValueUtils.getString(result,
				"linkID"); // 专题节点ID
		Intent intent = new Intent(activity,
				XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		// The special screen gets its node from linkID and the article id from fileId.
		bundle.putString("specialnodeid", specialnodeid);
		bundle.putInt("newsid", MapValueUtils.getInt(
				result, "fileId"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	// 调用直播详情
	private void openLiving(HashMap<String, String> result) {

		// The SeeLiving fileId is taken from linkID, while articleId and "newsid" come from the
		// result's fileId. Integer.valueOf throws if that value is not numeric.
		SeeLiving seeLiving = new SeeLiving();
		seeLiving.countPraise = MapValueUtils.getInt(result,
				"countPraise");
		seeLiving.fileId = MapValueUtils.getString(result, "linkID");
		seeLiving.title = MapValueUtils
				.getString(result, "title");
		seeLiving.publishtime = MapValueUtils.getString(result,
						"publishtime");
		seeLiving.url = MapValueUtils.getString(result, "url");
		seeLiving.multimediaLink = MapValueUtils.getString(
				result, "multimediaLink");
		seeLiving.articleId = MapValueUtils.getString(result,
				"fileId");

		Intent intent = new Intent(activity,
				LivingListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		bundle.putInt("newsid",
				Integer.valueOf(MapValueUtils.getString(result,
						"fileId")));
		intent.putExtras(bundle);

		activity.startActivity(intent);
	}

	/**
	 * Reads the searchHistory field each time it is called, so a list put into that field later is
	 * used on the next refresh. Only getCount and getView are relied on here.
	 */
	class SearchHistoryAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(searchHistory != null){
				return searchHistory.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row that already has its tag reuses its holder; otherwise a new row is
			// inflated and tagged.
			if(convertView != null && convertView.getTag() != null){
				holder = (ViewHolder) convertView.getTag();
			}else{
				convertView = View.inflate(activity, R.layout.search_history_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			holder.searchHistoryTv.setText(searchHistory.get(position));
			// Listeners are set again on every getView and capture this row's position. Deleting
			// removes that index, refreshes the list and saves the shorter list to the cache.
			holder.delItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchHistory.remove(position);
					historyAdapter.notifyDataSetChanged();
					cache.putList("searchHistoryList", searchHistory);
				}
			});
			// Tapping an entry fills the field, puts the cursor at the end and starts a new
			// search; doSearch then moves that entry to the front.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					keyword = searchHistory.get(position);
					etSearchKeyword.setText(keyword);
					etSearchKeyword.setSelection(keyword.length());
					isSearching = true;
					startIndex = 0;
					searchResults.clear();
					doSearch();
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds one history row's text and delete icon, bound once by ButterKnife when the row is
	 * inflated.
	 */
	class ViewHolder {
		@Bind(R.id.search_history_tv)
		TextView searchHistoryTv ;
		@Bind(R.id.del_search_history_item)
		ImageView delItem;
		public ViewHolder(View view){
			ButterKnife.bind(this,view);
		}
	}

}
