/*
 * Downloads selected news columns and their article pages into the cache for offline reading, one
 * column at a time. Each constructor filters the columns by style index and creates a handler that
 * applies progress updates to the progress bar. downloadNext drives a chain: it fetches the next
 * column's article list and caches it. It then starts an ArticleParseTask, which fetches and
 * caches each article on a background thread and posts progress messages. When that task finishes,
 * it calls downloadNext again. At the end, or after cancel, the collected cache keys are saved
 * under a per-site key and the callback is told the outcome.
 */
package com.galvovex.product.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.common.ApiClient;
import com.galvovex.product.common.HtmlFetcher;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.ArticleService;
import com.galvovex.product.view.updateversionprogress.NumberProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineDownloader {
	private final String tag = getClass().getSimpleName();
	private final ReaderApplication app;
	AlertDialog.Builder dialogBuilder;
	private Context context;
	private NumberProgressBar progressBar;
	private final int MSG_MAX = 10;
	private final int MSG_PROGRESS = 11;
	private final int MSG_RESET = 12;
	private final int MSG_DONE = 13;
	public boolean cancelled = false;

	private Handler handler;
	/**
	 * Position of the next column to fetch. Only downloadNext advances it.
	 */
	int index = 0;
	List<Column> columns = new ArrayList<Column>();
	private HtmlFetcher contentLoader = new HtmlFetcher();
	public CacheManager cache;

	/**
	 * 离线缓存进度百分比、栏目数量显示
	 */
	private TextView percentText, countText, statusText;

	public OfflineDownloader(Context context, NumberProgressBar progressBar, AlertDialog.Builder dialogBuilder,
							 List<Column> columnList, ResultCallback callback) {
		this.context = context;
		this.progressBar = progressBar;

		this.columns.clear();
		this.columns.addAll(columnList);
		
		// 只对指定样式的栏目做离线阅读
		this.dialogBuilder = dialogBuilder;
		for (ListIterator<Column> iterator = columns.listIterator(); iterator.hasNext();) {
			int columnStyleIndex = iterator.next().getColumnStyleIndex();
			// This constructor keeps only style 101 columns. The text-view constructor also keeps
			// style 201.
			if (columnStyleIndex != 101) {
				iterator.remove();
			}
		}

		this.app = (ReaderApplication) this.context.getApplicationContext();
		this.currentCount = 0;

		this.cache = CacheManager.getInstance(ReaderApplication.instance);
		this.callback = callback;

		// A Handler built with no looper argument binds to the thread running the constructor.
		// Construction must therefore happen on a thread with a looper, normally the main thread,
		// for progress updates to reach the views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_MAX:
					progressBar.setMax(msg.arg1);
					break;
				case MSG_PROGRESS:
					progressBar.setProgress(msg.arg1);
					break;
				case MSG_RESET:
					progressBar.setProgress(0);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 带进度百分比和栏目数量显示的离线下载
	 *
	 * @param context
	 * @param progressBar
	 * @param percentText 进度百分比
	 * @param countText 栏目数量
	 * @param statusText
	 * @param columnList
	 * @param callback
	 */
	public OfflineDownloader(Context context, NumberProgressBar progressBar, TextView percentText, TextView countText,
							 TextView statusText, List<Column> columnList, ResultCallback callback) {
		this.context = context;
		this.progressBar = progressBar;

		this.columns.clear();
		this.columns.addAll(columnList);

		this.percentText = percentText;
		this.countText = countText;
		this.statusText = statusText;

		// 只对指定样式的栏目做离线阅读
		for (ListIterator<Column> iterator = columns.listIterator(); iterator.hasNext();) {
			Column column = iterator.next();
			int columnStyleIndex = column.getColumnStyleIndex();
			if (columnStyleIndex != 201 && columnStyleIndex != 101) {
				iterator.remove();
			}
		}

		// Shows the count after filtering, so excluded columns are not counted.
		this.countText.setText(String.valueOf(columns.size()));

		this.app = (ReaderApplication) this.context.getApplicationContext();
		this.currentCount = 0;

		this.cache = CacheManager.getInstance(ReaderApplication.instance);
		this.callback = callback;

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_MAX:
					progressBar.setMax(msg.arg1);
					// Kept so that MSG_PROGRESS can turn the one-based article position into a
					// percentage. The guard below avoids dividing by zero for a column with no
					// articles.
					totalCount = msg.arg1;
					break;
				case MSG_PROGRESS:
					progressBar.setProgress(msg.arg1);
					if (totalCount > 0) {
						// Integer division on a one-based count. With 8 articles, the fourth shows
						// 50% and the last shows 100%.
						String percent = String.format("%d", msg.arg1 * 100 / totalCount);
						percentText.setText(percent + "%");
					}
					break;
				case MSG_RESET:
					progressBar.setProgress(0);
					break;
				default:
					break;
				}
			}
		};
	}

	int currentCount;
	public void downloadNext() {
		// The flag is checked only between columns, so cancel takes effect only after all of the
		// current column's articles have been fetched.
		if (cancelled) {
			// 保存离线记录
			cache.putList("offlineDownloadKey" + ReaderApplication.siteId, savedKeys);
			savedKeys.clear();
			callback.onFailure("已取消");
		} else if (index < columns.size()) {

			progressBar.setProgress(0);
			downloadColumn(columns.get(index));
			// Incremented right after the asynchronous request is queued, before its response
			// arrives.
			index++;
		} else {
			// 保存离线记录
			cache.putList("offlineDownloadKey" + ReaderApplication.siteId, savedKeys);
			savedKeys.clear();
			callback.onSuccess("完成");
		}
	}

	private ResultCallback callback;

	int totalCount = 0;
	private void downloadColumn(final Column column) {
		Log.d(tag, "download--columnlist--" + column.getColumnName());
		// The same URL forms part of the list cache key below, so the two must stay in step.
		final String url = ArticleService.buildArticlesUrl(app.globalAddress, column.getColumnId(), 0L, 0, 0);
		ArticleService.getInstance().fetchUrl(url).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				// An unsuccessful response reports failure and ends the chain without saving the
				// collected keys. An empty body instead skips this column and moves on.
				if (response == null || !response.isSuccess()) {
					if (callback != null) {
						callback.onFailure(null);
					}
					return;
				}
				if (response.body() == null || response.body().toString() == null) {
					downloadNext();
					return;
				}
				Log.d(tag, "download--columnlist--success");
				final String json = StringUtils2.normalize(response.body().toString());
				final String articleListJsonCacheKey = "news_list_" + url + "_siteID_" + ReaderApplication.siteId;
				cache.put(articleListJsonCacheKey, json);
				savedKeys.add(articleListJsonCacheKey);
				downloadNewsList(json);
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				if (callback != null) {
					callback.onFailure(null);
				}
			}
		});

	}

	class ArticleParseTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			return parseArticleList(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onParseFinished(result);
		}

		/**
		 * Runs on the background thread. Articles are put in the map only when the text contains
		 * list and its list field is non-empty. A JSON error returns null before any progress
		 * message is sent, and onPostExecute still continues the chain.
		 */
		protected Void parseArticleList(String... params) {
			String result = params[0];
			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				if (!StringUtils2.isEmpty(result) && result.contains("list")) {
					JSONObject obj = new JSONObject(result);
					String list = obj.getString("list");
					if (!StringUtils2.isEmpty(list)) {
						map.put("version", "0");
						map.put("hasMore", true);
						map.put("articles", list);
					}
				}
			} catch (Exception ex) {
				return null;
			}
			ArrayList<HashMap<String, String>> maps = ApiClient.parseArticles(map);
			for (ListIterator<HashMap<String, String>> iterator = maps.listIterator(); iterator.hasNext();) {
				HashMap<String, String> next = iterator.next();
				// Only articles of type 0 are downloaded, and the bar's maximum is set from this
				// filtered count.
				if (MapValueUtils.getInt(next, "articleType") != 0) {
					iterator.remove();
					continue;
				}
			}
			Message msg = handler.obtainMessage();
			msg.what = MSG_MAX;
			msg.arg1 = maps.size();
			msg.sendToTarget();

			for (int i = 0; i < maps.size(); i++) {
				HashMap<String, String> map2 = maps.get(i);
				downloadArticle(map2);
				Message msg1 = handler.obtainMessage();
				msg1.what = MSG_PROGRESS;
				// One-based, so the last article brings the bar to its maximum.
				msg1.arg1 = i + 1;
				msg1.sendToTarget();
			}
			return null;
		}

		protected void onParseFinished(Void result) {
			super.onPostExecute(result);
			Log.d(tag, "download--allarticles--success");
			// Continuing from onPostExecute keeps the columns strictly sequential.
			downloadNext();
		}
	}

	/**
	 * Every list and article cache key written during this run. The list is persisted and cleared
	 * when the chain ends.
	 */
	ArrayList<String> savedKeys = new ArrayList<String>();

	private void downloadNewsList(String json) {
		new ArticleParseTask().execute(json);
	}

	public void cancel() {
		cancelled = true;
	}

	private void downloadArticle(HashMap<String, String> map) {
		Log.d(tag, "download--articlecontent--" + map.get("title"));
		// The fetch runs synchronously on the parse task's background thread, one article after
		// another.
		String content = contentLoader.fetch(map.get("contentUrl"));
		// Keyed by column id, file id and site id, so fetching the same article again overwrites
		// its cached page.
		String articleDetailJsonCacheKey = "news_detail_" + map.get("colID") + "_" + map.get("fileId") + "_siteID_"
				+ ReaderApplication.siteId;
		cache.put(articleDetailJsonCacheKey, content);
		savedKeys.add(articleDetailJsonCacheKey);
		Log.d(tag, "download--articlecontent--success");
	}

}
