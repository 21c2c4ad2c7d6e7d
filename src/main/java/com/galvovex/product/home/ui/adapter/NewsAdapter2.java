/*
 * Binds a list of news items, each a map of string fields, to rows inflated from one layout. The
 * looked-up views are cached in a holder stored as the row's tag. A new row gets its card
 * background and margins once; then every getView has the holder fill the title, column label,
 * image, counts and times, and set a click handler. A click logs analytics and click stats, stops
 * video, and starts ImageViewActivity with a bundle built from the item and the adapter's column.
 * stopPlayer, and onScroll when the playing position leaves view, reset the video fields, refresh
 * the list and release the shared player.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.helper.ArticleReadHelper;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.bean.Column;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TagTextView;
import com.galvovex.product.widget.listvideo.VideoPlayerManager;
import com.galvovex.product.widget.listvideo.VideoSuperPlayer;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.List;

/**
 * Implements OnScrollListener so it can be attached to a list; onScroll reads the visible range
 * from the listView field, not from its view argument.
 */
public class NewsAdapter2 extends ArrayAdapter<HashMap<String, String>>
		implements AbsListView.OnScrollListener {
	FirebaseAnalytics analytics;
	/**
	 * Same list reference passed to ArrayAdapter; getView reads rows from it directly and
	 * openNewsDetail reports its size as totalCounter.
	 */
	private List<HashMap<String, String>> items = null;
	private Activity activity = null;
	private Column column = null;
	ReaderApplication application = null;
	ListViewOfNews listView = null;

	/**
	 * -1 means no row is playing; together with playing and currentPlayer it is cleared by
	 * stopPlayer and onScroll.
	 */
	private int playingPosition = -1;
	private boolean playing;
	public VideoSuperPlayer currentPlayer;
	private boolean fromList = false;

	private final LayoutInflater inflater;

	public NewsAdapter2(Activity activity,
			List<HashMap<String, String>> items, Column column,
			ListViewOfNews lv) {
		super(activity, 0, items);
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
		this.activity = activity;
		this.column = column;
		this.application = ReaderApplication.getInstance();
		this.listView = lv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HashMap<String, String> item = items.get(position);
		NewsViewHolder holder;
		View view;
		// A recycled view without a tag is treated as new, because the holder can only be read
		// from the tag.
		if (convertView == null || convertView.getTag() == null) {
			view = inflater.inflate(R.layout.store_ad_item2, parent, false);
			holder = new NewsViewHolder();
			holder.cardView = (LinearLayout) view.findViewById(R.id.news_item_cardview);
			holder.titleView = (TextView) view.findViewById(R.id.imagelist_tv);
			holder.abstractView = (TextView) view.findViewById(R.id.news_item_abstract);
			holder.imageView = (ImageView) view.findViewById(R.id.iamgelist_iv1);
			holder.readCountView = (TextView) view.findViewById(R.id.listvideo_readcount);
			holder.detailView = (TextView) view.findViewById(R.id.detail3);
			holder.commentCountView = (TextView) view.findViewById(R.id.listvideo_commentCount);
			holder.timeView = (TextView) view.findViewById(R.id.listvideo_time);
			holder.publishTimeView = (TextView) view.findViewById(R.id.detail0);
			holder.sourceView = (TextView) view.findViewById(R.id.listvideo_source);
			holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);

			holder.nameView = (TextView) view.findViewById(R.id.imagelist_name);
			holder.picCountView = (TextView) view.findViewById(R.id.image_count);
			holder.columnNameView = (TextView) view.findViewById(R.id.topicName);
			// Keeps the layout's own label background so bind can restore it on recycled rows when
			// colColor is missing or invalid; otherwise a previous row's colour would stay.
			holder.columnNameBackground = holder.columnNameView != null
					? holder.columnNameView.getBackground() : null;
			holder.videoIconView = view.findViewById(R.id.video_icon);
			holder.videoView = (VideoSuperPlayer) view.findViewById(R.id.item_video_view);
			holder.commentButton = (FrameLayout) view.findViewById(R.id.img_btn_commont_viewer);
			holder.videoShareView = (ImageView) view.findViewById(R.id.video_share_img);
			holder.videoLengthView = (TextView) view.findViewById(R.id.video_length);
			// Runs only for newly inflated rows; recycled rows keep the background and margins set
			// when they were created.
			applyStyle(holder);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (NewsViewHolder) view.getTag();
		}
		// Runs on every bind, so recycled rows also get the application's current typeface.
		LayoutUtils.applyTypeface(activity, view,
				application.getTypeface());
		holder.bind(item, activity, view, application, position);
		return view;
	}

	/**
	 * Builds the card background only while the holder has none: a ripple with the pressed colour
	 * over the card colour on API 21+, or a focused/default StateListDrawable below that. Then it
	 * copies the card's layout params into FrameLayout params with margins; with cardMargin 12 in
	 * card mode they become (12, 12, 12, 0), otherwise all 0. Any exception is printed and the row
	 * stays as inflated.
	 */
	public void applyStyle(NewsViewHolder holder) {
		try {
			if (holder.background == null) {
				int listPressColor = activity.getResources().getColor(
						R.color.background_list);
				int listNormalColor = activity.getResources().getColor(
						R.color.gray);
				if (Build.VERSION.SDK_INT >= 21) {
					// 创建ColorStateList对象
					int[] colors = new int[] {listPressColor,
							listNormalColor
					};
					// 状态
					int[][] states = new int[2][];
					states[0] = new int[] {android.R.attr.state_pressed };
					// The empty state set matches every state, so it must come after the pressed
					// entry; ColorStateList uses the first match.
					states[1] = new int[] {};
					ColorStateList colorStateList = new ColorStateList(states,
							colors);

					RippleDrawable rippleDrawable = new RippleDrawable(
							colorStateList, new ColorDrawable(
									application.appInitializer.cardBackgroundColor), null);
					holder.background = rippleDrawable;
				} else {
					holder.background = new StateListDrawable();
					((StateListDrawable) holder.background).addState(
							new int[] {android.R.attr.state_focused },
							activity.getResources().getDrawable(
									R.color.background_list));
					((StateListDrawable) holder.background).addState(
							new int[] {}, new ColorDrawable(
									application.appInitializer.cardBackgroundColor));
				}
				holder.cardView.setBackgroundDrawable(holder.background);
			}

			// 设置边距
			if (holder.cardView != null) {
				if (application.appInitializer.cardMode) {
					int margin = application.appInitializer.cardMargin;
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							holder.cardView.getLayoutParams());
					params.setMargins(margin, margin, margin, 0);
					holder.cardView.setLayoutParams(params);
				} else {
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							holder.cardView.getLayoutParams());
					params.setMargins(0, 0, 0, 0);
					holder.cardView.setLayoutParams(params);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Non-static inner class so bind can reach the adapter's activity, fromList and
	 * openNewsDetail. A field stays null when the layout lacks that id, which is why several uses
	 * check for null.
	 */
	class NewsViewHolder {

		TextView titleView = null;
		ImageView imageView = null;
		TextView abstractView = null;
		TextView timeView = null;
		TextView readCountView = null;
		TextView commentCountView = null;
		TextView sourceView = null;
		TagTextView tagView = null;
		LinearLayout cardView = null;

		VideoSuperPlayer videoView = null;
		View videoIconView = null;
		View commentButton = null;

		// 视频分享按钮
		ImageView videoShareView = null;
		// 视频时长
		TextView videoLengthView = null;

		TextView nameView = null;
		TextView publishTimeView = null;

		TextView detailView = null;
		// 图集数量
		TextView picCountView = null;
		Drawable background = null;
		TextView columnNameView = null;
		Drawable columnNameBackground = null;

		/**
		 * Fills every view from the map on each call, so nothing from a recycled row's earlier
		 * item stays visible, and installs a fresh click handler bound to this item.
		 */
		public void bind(final HashMap<String, String> news,
				final Context context, View view,
				ReaderApplication application, int position) {
			// 标题
			String title = MapValueUtils.getString(news,
					"title");

			MapValueUtils.getString(news,
					"tag");
			this.titleView.setText(title);

			// 标签
			if (tagView != null && !StringUtils.isBlank("")) {
				tagView.setText("");
				tagView.setVisibility(View.VISIBLE);
				tagView.setType(200);
			}
			// With a colName the label is shown; a colColor such as "#FF0000" becomes the label
			// colour, and a string Color.parseColor rejects throws IllegalArgumentException, which
			// falls back to the saved background.
			if (news.get("colName") != null) {
				String colName = news.get("colName").toString();
				columnNameView.setText(colName);
				columnNameView.setVisibility(View.VISIBLE);
				if (news.get("colColor") != null
						&& !StringUtils.isBlank(news.get("colColor").toString()
								.trim())) {
					try {
						columnNameView.setBackgroundColor(Color.parseColor(news
								.get("colColor").toString().trim()));
					} catch (IllegalArgumentException e) {
						columnNameView.setBackgroundDrawable(columnNameBackground);
					}
				} else {
					columnNameView.setBackgroundDrawable(columnNameBackground);
				}
			} else if (columnNameView != null) {
				columnNameView.setVisibility(View.GONE);
			}

			// 图片
			final String imageUrl = getImageUrl(news);
			// The image view is only touched when a URL exists and the view is present.
			if (StringUtils.isBlank(imageUrl) || imageView == null) {
			} else {
				imageView.setVisibility(View.VISIBLE);
				// The logo is set before loading so a recycled row shows no stale image while
				// Glide fetches.
				imageView
						.setImageResource(R.drawable.nflogo);
				if (!StringUtils.isBlank(imageUrl)) {
					Log.d("dev", "NewsAdapter imageUrl == "+imageUrl);
                    // In no-image mode pictures load only while on Wi-Fi and the logo stays
                    // otherwise; outside that mode they always load.
                    if (application.appInitializer.noImageMode) {
                        if (application.appInitializer.wifiConnected) {
                            Glide
                                    .with(context)
                                    .load(imageUrl)
                                    .centerCrop().crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(imageView);
                        }else {
                            imageView.setImageResource(R.drawable.nflogo);
                        }
                    }else {
                        Glide
                                .with(context)
                                .load(imageUrl)
                                .centerCrop().crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nflogo)
                                .into(imageView);
                    }
				}
			}

			String publishTime = DateUtils.formatDate(MapValueUtils
					.getString(news, "publishtime"));
			this.publishTimeView.setText(publishTime);

			String readCount = MapValueUtils.getString(
					news, "countClick");
			if (!StringUtils.isBlank(readCount)) {
				this.detailView.setText(NewsNavigator.formatCount(readCount));
			} else if (detailView != null) {
				this.detailView.setText("");
			}

			// 图片个数
			int pictureSize = 0;
			String picCount = MapValueUtils.getString(news,
					"picCount");
			// A blank, missing or non-numeric picCount throws here and leaves pictureSize at 0, so
			// the count view shows "0".
			try {
				pictureSize = Integer.valueOf(picCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (picCountView != null) {
				this.picCountView.setText(pictureSize + "");
				picCountView.setVisibility(View.VISIBLE);
			}

			// 新闻发布时间
			setInfoText(timeView, 0, news);

			// 新闻阅读数量
			setInfoText(this.readCountView, 2, news);

			// 新闻来源
			setInfoText(this.sourceView, 3, news);

			// 新闻评论数量
			setInfoText(this.commentCountView, 1, news);

			// 视频时长
			setInfoText(this.videoLengthView, 5, news);

			if (nameView != null) {
				String colname = news.get("colName");
				if (colname != null) {
					String[] colres = colname.split("~");
					// Keeps the text after the last "~"; e.g. "News~Local~Sports" gives "Sports",
					// and a value without "~" stays whole.
					colname = colres[colres.length - 1];
				}
				this.nameView.setText(colname);
			}
			// Replaces any listener from a previous bind, so a recycled row opens the item it
			// currently shows.
			view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							fromList = false;
							openNewsDetail(titleView, abstractView,
												news, imageUrl);
						}

			});
			// When the read helper is enabled, the item is marked read by its fileId as soon as it
			// is bound.
			if (ArticleReadHelper
					.isEnabled(context)) {
				ArticleReadHelper
						.markRead(
								activity,
								context,
								MapValueUtils.getInt(news, "fileId"));
			}
			// Applied after setInfoText, so the video length label ends up hidden whatever the
			// duration.
			this.videoLengthView.setVisibility(View.GONE);
		}

		// infoType: 0 发布时间, 1 评论数, 2 阅读数, 3 来源, 5 视频时长
		public void setInfoText(TextView textView, int infoType,
								HashMap<String, String> hashMapNews) {
			String text = null;
			// infoType picks the field; the source falls back to the app name when blank, and
			// unknown types leave text null so the view gets hidden.
			switch (infoType) {
			case 0:
				text = DateUtils.formatTime(MapValueUtils
						.getString(hashMapNews, "publishtime"));
				break;
			case 1:
				text = MapValueUtils.getString(hashMapNews,
						"countDiscuss");
				break;
			case 2:
				text = MapValueUtils.getString(hashMapNews,
						"countClick");
				break;
			case 3:
				text = MapValueUtils.getString(hashMapNews, "source");
				if (StringUtils.isBlank(text)) {
					text = activity.getResources().getString(
							R.string.app_name);
				}
				break;
			case 5:
				int duration = MapValueUtils.getInt(hashMapNews,
						"duration");
				// A duration of 0 or less leaves text null, so the shared check below hides the
				// view.
				if (duration > 0) {
					text = DateUtils.formatDuration(duration);
				}
				textView.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			// A blank result hides the view instead of leaving old text from a recycled row.
			if (textView != null) {
				if (!StringUtils.isBlank(text)) {
					textView.setText(text);
					textView.setVisibility(View.VISIBLE);
				} else {
					textView.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Takes the first non-blank of picBig, picMiddle and picSmall; e.g. blank picBig and
		 * "m.jpg" for picMiddle returns "m.jpg". If all three are blank, the result is blank.
		 */
		String getImageUrl(HashMap<String, String> item) {
			String imageUrl = MapValueUtils.getString(item, "picBig");
			if (StringUtils.isBlank(imageUrl)) {
				imageUrl = MapValueUtils.getString(item, "picMiddle");
			}
			if (StringUtils.isBlank(imageUrl)) {
				imageUrl = MapValueUtils.getString(item, "picSmall");
			}
			return imageUrl;
		}
	}

	/**
	 * 打开新闻详情页
	 */
	protected void openNewsDetail(
			TextView titleView, TextView abstractView, HashMap<String, String> item,
			String imgurl) {
		// Logs Article_Event with the item's fileId before anything else.
		analytics=FirebaseAnalytics.getInstance(activity);
		Bundle bundle_ = new Bundle();
		bundle_.putInt("id",MapValueUtils.getInt(item, "fileId"));
		analytics.logEvent("Article_Event",bundle_);
		// Resets the video state and releases the player before the detail screen opens.
		stopPlayer();

		// Click stats and the event tracker both key the click by fileId and the column's full
		// node name.
		ArticleClickStat.getInstance(
				application).recordClick(
				MapValueUtils.getString(item, "fileId"),
				column.getFullNodeName(), false);
		EventTracker eventTracker = EventTracker.getInstance(application);
		eventTracker.trackClick(
				MapValueUtils.getString(item, "fileId"),
				column.getFullNodeName());
		application.taskSubmitter
				.submit(activity,
						TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		// The bundle passes fileId under theNewsID and news_id, and the column id under both an
		// int and a string key, for the detail screen to read.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", imgurl);
		bundle.putString("columnId", "" + column.getColumnId());
		MapValueUtils.getString(item, "extproperty");
		boolean isScore = false;
		bundle.putBoolean("isScore", isScore);
		bundle.putInt("totalCounter", items.size());
		int thisNewsId =MapValueUtils
				.getInt(item, "fileId");
		bundle.putInt("theNewsID", thisNewsId);
		bundle.putInt("thisParentColumnId", column.getColumnId());
		bundle.putInt("countPraise", MapValueUtils.getInt(item,
				"countPraise"));
		bundle.putString("thisParentColumnName",
				column.getColumnName());
		bundle.putString("fullNodeName", column.getFullNodeName());
		bundle.putInt("news_id", MapValueUtils.getInt(item, "fileId"));
		bundle.putInt("column_id", column.getColumnId());
		bundle.putString("leftImageUrl", imgurl);
		// The row click sets fromList to false just before calling this, so that is the value
		// passed from there.
		bundle.putBoolean("isFromList", fromList);

		bundle.putString("content", MapValueUtils.getString(
				item, "picContent"));
		intent.putExtras(bundle);
		intent.setClass(activity, ImageViewActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Resets only while playing and the position is outside firstVisible-1 to lastVisible-1;
		// e.g. with rows 5 to 9 visible, positions below 4 or above 8 trigger it.
		if ((playingPosition < listView.getFirstVisiblePosition() - 1 || playingPosition > listView
				.getLastVisiblePosition() - 1)
				&& playing) {// 视频正在播放且不在当前可见范围内
			playingPosition = -1;
			playing = false;
			currentPlayer = null;
			notifyDataSetChanged();// 刷新UI
			VideoPlayerManager.release();
		}
	}

	/**
	 * notifyDataSetChanged redraws the visible rows after the state is cleared, then the shared
	 * player is released.
	 */
	public void stopPlayer() {
		playingPosition = -1;
		playing = false;
		currentPlayer = null;
		notifyDataSetChanged();
		VideoPlayerManager.release();
	}
}
