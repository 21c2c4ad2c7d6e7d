/*
 * A header banner for a news column: a looping pager of headline items with page dots, a
 * "current/total" counter and a vignette overlay, measured to a fixed width-to-height ratio. The
 * constructor picks one of two layouts; columns of the local style get the local layout, which
 * shows only a change-city header when there are no pages and otherwise adds a trailing city page
 * after the items. Callers feed items through setHeaderInfo, and the same list backs both the
 * adapter and the click listener. Each page change updates the dots and counter and records the
 * selected index, which the click listener uses to pick the item and open the screen matching its
 * article type.
 */
package com.galvovex.product.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.SwitchLocationActivity;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.ReadRecordUtil;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.view.DynamicHeightImageView;
import com.galvovex.product.widget.RollViewPager.LoopPagerAdapter;
import com.galvovex.product.widget.RollViewPager.RollPagerView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewHeaderView extends LinearLayout implements
		ViewPager.OnPageChangeListener {
	private View rootView;
	private DynamicHeightImageView vignetteImage;
	private LinearLayout dotsContainer;
	private TypefaceTextView currentIndexText;
	private TypefaceTextView totalCountText;
	private HeaderPagerAdapter pagerAdapter;

	/**
	 * Measured height is the measured width divided by this ratio; the constructor replaces the
	 * default with 1.78.
	 */
	private double heightRatio = USHALLRATIO;
	private static final double USHALLRATIO = 1.73f;

	/**
	 * Self reference used as the parent when inflating, so the layout's children attach directly
	 * to this view.
	 */
	private NewHeaderView headerView = null;
	private Context context = null;
	/**
	 * The constructor casts its context to Activity, so it must be given an Activity context or
	 * the cast throws ClassCastException.
	 */
	public Activity activity = null;

	/**
	 * Fixed at construction; it sets the number of dots, the counter total and the modulus used to
	 * map pager positions to dot indexes, independently of the item list's size.
	 */
	private int pageCount = 0;
	private ArrayList<HashMap<String, String>> headerItems = new ArrayList<HashMap<String, String>>();

	public RollPagerView rollPager;
	private int columnId = 0;
	private String columnName = "";
	private String columnIdText = "";

	private ArrayList<View> dots = null;
	/**
	 * Index of the selected dot, kept by onPageSelected and read by the click listener to choose
	 * the clicked item.
	 */
	private int currentPosition = 0;
	/**
	 * Dot focused before the current selection, so onPageSelected can reset it to the normal
	 * drawable.
	 */
	private int lastPosition = 0;
	LayoutInflater inflater;
	private Column column;

	/**
	 * Layout setup runs before initDots because initDots looks up the dot container inside
	 * rootView, which is set only by initView or initLocView.
	 */
	public NewHeaderView(Context context, int columnId, String columnName,
			String imageIndex, int pageCount, Column mColumn) {
		super(context);
		this.heightRatio = 1.78f;
		this.columnId = columnId;
		this.columnName = columnName;
		this.columnIdText = "" + mColumn.getColumnId();
		this.pageCount = pageCount;
		column = mColumn;
		if (this.column != null && this.column.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {
			initLocView(context);
		} else {
			initView(context);
		}
		initDots();
	}

	private void initView(Context context) {
		headerView = this;
		this.context = context;
		this.activity = (Activity) this.context;
		inflater = LayoutInflater.from(this.context);
		// The layout is attached to this view rather than returned standalone, so rootView is this
		// view itself and the lookups below search its new children.
		rootView = inflater.inflate(R.layout.new_headerview, headerView);
		rollPager = (RollPagerView) rootView.findViewById(R.id.viewpager);
		pagerAdapter = new HeaderPagerAdapter(this.rollPager, headerItems);
		rollPager.setAdapter(pagerAdapter);
		rollPager.getViewPager().addOnPageChangeListener(this);

		vignetteImage = (DynamicHeightImageView) rootView
				.findViewById(R.id.vignetting);
		// The vignette gets the reciprocal of the pager's ratio, so a pager ratio of 2.0 gives the
		// vignette a height ratio of 0.5.
		vignetteImage.setHeightRatio(1.0 / rollPager.getRatio());

		currentIndexText = (TypefaceTextView) rootView
				.findViewById(R.id.header_chosetag_firstnum);
		totalCountText = (TypefaceTextView) rootView
				.findViewById(R.id.header_chosetag_secondtnum);
		// The counter starts at the first page; with pageCount 5 it reads "1" and "/5".
		currentIndexText.setText("1");
		totalCountText.setText("/" + this.pageCount);

	}

	/**
	 * Both targets are null-checked because the local layout with zero pages builds neither the
	 * pager nor the vignette.
	 */
	public void setRatio(double ratio) {
		if (rollPager != null) {
			rollPager.setRatio(ratio);
		}
		if (vignetteImage != null) {
			vignetteImage.setHeightRatio(1.0 / ratio);
		}
	}

	/**
	 * The vignette is only looked up when a pager is built, so with the local layout and zero
	 * pages it is null here.
	 */
	public void setVignetResource(int reourceId) {
		vignetteImage.setBackgroundResource(reourceId);
	}

	private void initDots() {
		dots = new ArrayList<View>();
		dotsContainer = (LinearLayout) rootView
				.findViewById(R.id.header_ll_dots);
		addDots();
	}

	/**
	 * With pageCount 0 the loop adds nothing and the dot list stays empty.
	 */
	private void addDots() {
		for (int i = 0; i < pageCount; i++) {
			View dotView = new View(context);
			int width, height;
			// Each dot is a 5 dp square converted to pixels for the current screen density.
			width = height = CommonUtil.dpToPx(context, 5.0F);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);
			// Margins are raw pixels, not density-scaled like the dot size.
			params.setMargins(10, 6, 10, 6);

			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.focused);

			} else {
				dotView.setBackgroundResource(R.drawable.normal);
			}

			dotsContainer.addView(dotView, params);
			dots.add(dotView);

		}

		// A lone dot carries no paging information, so the container is hidden; INVISIBLE still
		// keeps its space in the layout.
		if (dots.size() == 1) {
			dotsContainer.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * The field and the adapter receive the same list reference, so the page a user sees and the
	 * item the click listener fetches come from one list; the adapter is refreshed only if a pager
	 * exists.
	 */
	public void setHeaderInfo(ArrayList<HashMap<String, String>> items) {
		Log.i("NewHeaderViewForNew", "NewHeaderViewForNew-initHeaderInfo-"
				+ items.toString());
		this.headerItems = items;
		if (this.pagerAdapter != null) {
			pagerAdapter.setItems(items);
		}
	}

	/**
	 * Turns a click count string into display text: null or blank gives "0", values up to 9999 are
	 * returned as given, larger ones become thousands with a "K" suffix.
	 */
	private String formatCount(String countText) {
		String re = "0";
		if (countText == null || countText.trim().length() < 1) {
			re = "0";
			return re;
		}
		try {
			long count = Long.parseLong(countText);
			if (count > 9999) { // 10K以上
				// Integer division truncates, so 12345 becomes 12 and then "12K", and 10000
				// becomes "10K".
				count = count / 1000;
				re = count + "K";
			} else {
				re = countText;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return re;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Maps the looping pager position back to a dot index, moves the focus highlight, updates the
	 * counter and, in the local style, hides the counter on the trailing city page.
	 */
	@Override
	public void onPageSelected(int arg0) {

		// The pager may report positions beyond the item count while looping; with pageCount 4,
		// position 9 gives index 1 and the counter shows "2".
		int selectIndex = arg0 % pageCount;
		currentPosition = selectIndex;

		// The new dot is focused first and the previous one reset afterwards, then lastPosition is
		// advanced so the next call resets the right dot.
		dots.get(currentPosition).setBackgroundResource(R.drawable.focused);
		dots.get(lastPosition).setBackgroundResource(R.drawable.normal);

		if (currentIndexText != null) {
			currentIndexText.setText("" + (selectIndex + 1));
		}
		lastPosition = currentPosition;

		// In the local style, position pageCount is the city page appended after the items, where
		// the "n/total" counter is hidden.
		if (column.getColumnStyleIndex()==Column.TYPE_COLUMN_LOCAL && arg0 == pageCount) {
			currentIndexText.setVisibility(GONE);
			totalCountText.setVisibility(GONE);
		} else {
			currentIndexText.setVisibility(VISIBLE);
			totalCountText.setVisibility(VISIBLE);
			
		}
		

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		View.MeasureSpec.toString(widthMeasureSpec);
		View.MeasureSpec.toString(heightMeasureSpec);

		int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		// Height follows width alone, whatever height the parent offers; a width of 1080 with the
		// ratio 1.78 gives a height of 606 after truncation.
		int measuredHeight = (int) (measuredWidth / heightRatio);
		MeasureSpec.getMode(heightMeasureSpec);

		View.MeasureSpec.toString(MeasureSpec.getMode(widthMeasureSpec));

		View.MeasureSpec.toString(measuredHeight);

		setMeasuredDimension(measuredWidth, measuredHeight);
		// Children are measured to exactly this view's size, so each fills the banner area.
		measureChildren(
				MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));

	}

	/**
	 * Supplies banner pages to the looping pager, adding a city page after the items for
	 * local-style columns.
	 */
	private class HeaderPagerAdapter extends LoopPagerAdapter {
		ArrayList<HashMap<String, String>> items = new ArrayList<>();

		public HeaderPagerAdapter(RollPagerView viewPager,
				ArrayList<HashMap<String, String>> items) {
			super(viewPager);
			// Keeps the caller's list reference, so later changes to that list show up after the
			// next data-change notice.
			this.items = items;
		}

		/**
		 * Swaps the list and notifies the pager so the pages are rebuilt from the new items.
		 */
		public void setItems(ArrayList<HashMap<String, String>> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list gives no pages. Style 205 gives one page per item plus the city page,
			// or 1 when empty. A single item is not looped. Any other count uses the looping
			// parent count.
			if (items == null) {
				return 0;
			} else {
				if (column.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {
					if (items.size() > 0) {
						return items.size() + 1;
					} else {
						return 1;
					}
				} else if (items.size() == 1) {
					return this.items.size();
				}
			}
			return super.getCount();
		}

		/**
		 * Builds the view for one page: in the local style the position right after the last item
		 * gets the change-city page, every other position gets a headline view filled from its
		 * item.
		 */
		@Override
		public View createItemView(ViewGroup container, int position) {
			View view = null;
			if (column.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {
				// The city page sits at index items.size(), one past the last item, matching the
				// extra page counted for the local style.
				if (position == items.size()) {
					view = LayoutInflater.from(context).inflate(
							R.layout.news_loc_header_view, container, false);
					ImageView changeCity = (ImageView) view
							.findViewById(R.id.news_loc_header_changecity);
					changeCity.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The switch-location screen opens only when the application has a
							// current column, whose id is passed as the parent column id.
							if (ReaderApplication.getInstance().currentColumn != null) {
								Intent intent = new Intent(activity,
										SwitchLocationActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt(
										"theParentColumnId",
										ReaderApplication.getInstance().currentColumn
												.getColumnId());
								intent.putExtras(bundle);
								activity.startActivity(intent);
							}
						}
					});
					return view;
				}
			}

			view = LayoutInflater.from(context).inflate(
					R.layout.top_new_viewpager_item, container, false);

			// The holder is stored as the view's tag so its looked-up child views travel with the
			// view.
			ItemViewHolder holder = new ItemViewHolder(view);
			view.setTag(holder);
			// 为view设置数据
			HashMap<String, String> item = items.get(position);
			String imageUrl = null;

			// The banner prefers the largest picture: picBig, then picMiddle, then picSmall when
			// the earlier ones are blank.
			imageUrl = MapValueUtils.getString(item, "picBig");
			if (StringUtils.isBlank(imageUrl)) {
				imageUrl = MapValueUtils.getString(item, "picMiddle");
			}

			if (StringUtils.isBlank(imageUrl)) {
				imageUrl = MapValueUtils.getString(item, "picSmall");
			}

			String time = MapValueUtils.getString(item, "publishtime");
			time = DateUtils.formatTime(time);

			// A blank isRel counts as 0; a non-numeric value makes Integer.parseInt throw
			// NumberFormatException.
			int isRel = 0;
			if (!StringUtils.isBlank(MapValueUtils.getString(item, "isRel"))) {
				isRel = Integer.parseInt(MapValueUtils.getString(item, "isRel"));
			}

			String mark = "";
			if (isRel == 0) {
				mark = MapValueUtils.getString(item, "mark");
			} else if (isRel == 1) {
				// The mark is the text after the last "~"; "News~Local" gives "Local", and a name
				// without "~" is kept whole because lastIndexOf returns -1.
				String colName = MapValueUtils.getString(item, "colName");
				mark = colName
						.substring(colName.lastIndexOf("~") + 1);
			}

			String colName = MapValueUtils.getString(item, "colName");
			String nTitle = MapValueUtils.getString(item, "title");
			String dTitle = MapValueUtils.getString(item, "textTitle");
			String tag;
			tag = MapValueUtils.getString(item, "mark");
			String titleWithColname = colName + "/";
			titleWithColname += nTitle + dTitle;

			// The headline text is spanned white over its full length.
			SpannableString ssTitle = new SpannableString(nTitle);
			ForegroundColorSpan blackSpan = new ForegroundColorSpan(
					Color.parseColor("#FFFFFF"));
			ssTitle.setSpan(blackSpan, 0, nTitle.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			String readCount = "";
			readCount = MapValueUtils.getString(item, "countClick");
			readCount = formatCount(readCount);

			String discussCount = "";
			discussCount = MapValueUtils.getString(item, "countDiscuss");

			// In no-image mode, pictures are loaded only while Wi-Fi is connected; otherwise the
			// default big image is shown and nothing is fetched.
			if (ReaderApplication.getInstance().appInitializer.noImageMode) {
				if (ReaderApplication.getInstance().appInitializer.wifiConnected) {
					Glide.with(context)
							.load(imageUrl)
							.centerCrop()
							.placeholder(R.drawable.list_image_default_big)
							.crossFade()
							.into(holder.image);
				} else {
					holder.image
							.setImageResource(R.drawable.list_image_default_big);
				}
			} else {
				Glide.with(context).load(imageUrl).centerCrop()
						.placeholder(R.drawable.list_image_default_big)
						.crossFade()
						.into(holder.image);
			}
			holder.title.setText(ssTitle);
			// The tag view is given the headline text but then hidden.
			holder.tag.setText(nTitle);
			holder.tag.setVisibility(View.GONE);
			holder.time.setText(time);
			holder.readCount.setText(readCount);
			holder.colName.setText(colName);
			String colColor = MapValueUtils.getString(item, "colColor");
			StringUtils.isBlank(colColor);
			// The discuss count view is written only when it was found in the inflated layout.
			if (holder.discussCount != null) {
				holder.discussCount.setText(discussCount);
			}
			// The listener does not know this page's position; it looks the item up by the
			// selected index in the header view.
			view.setOnClickListener(new ItemClickListener());
			return view;
		}

		/**
		 * Total of real pages for the looping parent: the items, plus one city page in the local
		 * style.
		 */
		@Override
		public int getItemTotal() {
			if (column.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {
				return items.size() + 1;
			} else {
				return items.size();
			}
		}
	}

	/**
	 * Opens the screen for the item on the currently selected page, choosing it by article type:
	 * "1" images, "3" special topic, "6" live, "8" link page.
	 */
	private class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The item comes from the selected index, not the clicked view, so it relies on
			// onPageSelected having run for the page shown.
			HashMap<String, String> tempInfo = headerItems
					.get(currentPosition);
			// The item is recorded as read before any screen is opened, whichever branch follows.
			ReadRecordUtil.saveRecord(tempInfo);
			LogUtil.logInfo("NewHeaderViewForNew", "NewHeaderViewForNew" + "onClick: "
					+ tempInfo.toString());
			String articleType = MapValueUtils.getString(tempInfo, "articleType");
			if (articleType.equalsIgnoreCase("1")) {
				startImageDetail(tempInfo);
			} else if (articleType.equalsIgnoreCase("3")) {
				startSpecialPage(tempInfo);
			} else if (articleType.equalsIgnoreCase("6")) {
				startLivingDetail(tempInfo);
			} else if (articleType.equalsIgnoreCase("8")) {
				startLinkPage(tempInfo);
			} else {

				String url = MapValueUtils.getString(tempInfo, "contentUrl");
				// Other article types open the native news detail only when the content URL points
				// at the article-content service; any other URL opens in the link web page.
				if (url.contains("getArticleContent")) {
					startNewsDetail(tempInfo);
				} else {
					startLinkPage(tempInfo);
				}

			}
		}
	}

	/**
	 * Passes the article id, praise count, title, type and this header's column id to the news
	 * detail screen.
	 */
	private void startNewsDetail(HashMap<String, String> hashMap) {

		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putInt("countPraise",
				MapValueUtils.getInt(hashMap, "countPraise"));
		mBundle.putInt("news_id", MapValueUtils.getInt(hashMap, "fileId"));
		mBundle.putInt("column_id", columnId);
		mBundle.putString("theTitle", MapValueUtils.getString(hashMap, "title"));
		mBundle.putString("articleType",
				MapValueUtils.getString(hashMap, "articleType"));
		mIntent.putExtras(mBundle);
		mIntent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(mIntent);
	}

	/**
	 * Like the news detail launch, but the picture caption from picContent also travels to the
	 * image viewer.
	 */
	private void startImageDetail(HashMap<String, String> dataItem) {

		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putInt("news_id", MapValueUtils.getInt(dataItem, "fileId"));
		mBundle.putInt("column_id", columnId);
		mBundle.putInt("countPraise", MapValueUtils.getInt(dataItem, "countPraise"));
		mBundle.putString("title", MapValueUtils.getString(dataItem, "title"));
		mBundle.putString("content", MapValueUtils.getString(dataItem, "picContent"));
		mBundle.putString("articleType",
				MapValueUtils.getString(dataItem, "articleType"));
		mIntent.putExtras(mBundle);
		mIntent.setClass(activity, ImageViewActivity.class);
		activity.startActivity(mIntent);
	}

	/**
	 * 外链页面
	 */
	private void startLinkPage(HashMap<String, String> dataItem) {
		String url = MapValueUtils.getString(dataItem, "contentUrl");
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("URL", url);
		// vType is the text between the last "vType=" and the last "&uid". For example,
		// "vote.html?vType=0&uid=7" gives "0". Without "&uid" after it, vType runs to the end;
		// without "vType=" it is null.
		if (url.contains("vote.html?")) {// 投票
			int vTypeStart = url.lastIndexOf("vType=");
			int vTypeEnd = url.lastIndexOf("&uid");
			String vType = vTypeStart < 0 ? null : url.substring(vTypeStart + "vType=".length(),
					vTypeEnd < vTypeStart ? url.length() : vTypeEnd);
			Log.i("NewHeaderViewForNew", "NewHeaderViewForNew" + "--vType--" + vType);
			// A vote of type "0" needs a logged-in user: without one, a login prompt is shown, the
			// login screen opens and the link page is not opened; with one, the member's user id
			// is added as "uid".
			if (null != vType && vType.equals("0")) {
				if (!ReaderApplication.isUpgraded) {// 未登录
					Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT)
							.show();
					activity.startActivity(new Intent(activity,
							NewLoginActivity2.class));
					return;
				} else {// 已登录
					Account account = ReaderApplication.getInstance()
							.getAccount();
					if (account != null && account.getMember() != null) {
						mBundle.putString("uid", account.getMember()
								.getUserid());
					}
				}
			}
		}
		// The share URL is the same content URL opened in the web view.
		mBundle.putString("shareUrl",
				MapValueUtils.getString(dataItem, "contentUrl"));
		mBundle.putInt("fileId", MapValueUtils.getInt(dataItem, "fileId"));
		mBundle.putString("title", MapValueUtils.getString(dataItem, "title"));
		mBundle.putString("imageUrl2",
				MapValueUtils.getString(dataItem, "picSmall"));
		mBundle.putString("title", MapValueUtils.getString(dataItem, "title"));
		mBundle.putString("fullNodeName", column.getFullNodeName());
		mBundle.putString("isHasShare", "true");
		mIntent.putExtras(mBundle);
		mIntent.setClass(activity, LinkWebViewActivity.class);
		activity.startActivity(mIntent);
	}

	/**
	 * 专题页面
	 */
	private void startSpecialPage(HashMap<String, String> dataItem) {
		// The item's linkID is passed as the special topic's node id, with the smallest available
		// picture as its share image.
		String url = MapValueUtils.getString(dataItem, "linkID");
		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("specialnodeid", url);
		mBundle.putString("title", MapValueUtils.getString(dataItem, "title"));
		mBundle.putString("imageUrl2", getImageUrl(dataItem));
		mBundle.putString("fullNodeName", column.getFullNodeName());
		mBundle.putInt("newsid", MapValueUtils.getInt(dataItem, "fileId"));
		intent.putExtras(mBundle);
		activity.startActivity(intent);
	}

	/**
	 * 获取一条item的缩略图
	 */
	String getImageUrl(HashMap<String, String> dataItem) {
		// Prefers the smallest picture, the reverse of the banner order: picSmall, then picMiddle,
		// then picBig.
		String picUrl = MapValueUtils.getString(dataItem, "picSmall");
		if (StringUtils.isBlank(picUrl)) {
			picUrl = MapValueUtils.getString(dataItem, "picMiddle");
		}
		if (StringUtils.isBlank(picUrl)) {
			picUrl = MapValueUtils.getString(dataItem, "picBig");
		}
		return picUrl;
	}

	/**
	 * 直播页面
	 */
	private void startLivingDetail(HashMap<String, String> dataItem) {
		// The live screen takes its file id from the item's linkID, while the article id and the
		// "newsid" extra come from fileId.
		SeeLiving items = new SeeLiving();
		items.countPraise = MapValueUtils.getInt(dataItem, "countPraise");
		items.fileId = MapValueUtils.getString(dataItem, "linkID");
		items.title = MapValueUtils.getString(dataItem, "title");
		items.publishtime = MapValueUtils.getString(dataItem, "publishtime");
		items.url = MapValueUtils.getString(dataItem, "url");
		items.multimediaLink = MapValueUtils.getString(dataItem, "multimediaLink");
		items.articleId = MapValueUtils.getString(dataItem, "fileId");
		Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("seeLiving", items);
		// fileId must be an integer string here; otherwise Integer.valueOf throws
		// NumberFormatException before the screen opens.
		b.putInt("newsid", Integer.valueOf(MapValueUtils.getString(dataItem, "fileId")));
		intent.putExtras(b);
		activity.startActivity(intent);
	}

	/**
	 * Caches a banner page's child views so they are looked up once, when the page is created.
	 */
	static class ItemViewHolder {
		ImageView image;
		TextView title;
		TextView tag;
		TextView time;
		TextView discussCount;
		TextView readCount;
		TextView colName;

		ItemViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.img_top_news_image);
			title = (TextView) view.findViewById(R.id.title);
			tag = (TextView) view.findViewById(R.id.header_tag);
			time = (TextView) view.findViewById(R.id.time);
			readCount = (TextView) view.findViewById(R.id.read_count);
			discussCount = (TextView) view.findViewById(R.id.discuss_count);
			colName = (TextView) view.findViewById(R.id.colName);
		}
	}

	// //////////定位 Loc
	private LinearLayout locHeader;
	/**
	 * Wraps the pager in the local layout; it is hidden when there are no pages.
	 */
	private LinearLayout pagerBg;
	private TypefaceTextView locationButton;

	/**
	 * Local-style counterpart of initView: with no pages it shows only the change-city header and
	 * leaves the pager, vignette and counter fields null; otherwise it builds the pager exactly as
	 * initView does.
	 */
	private void initLocView(Context context) {
		headerView = this;
		this.context = context;
		this.activity = (Activity) this.context;
		inflater = LayoutInflater.from(this.context);

		rootView = inflater.inflate(R.layout.new_loc_headerview, headerView);

		locHeader = (LinearLayout) rootView.findViewById(R.id.news_loc_header);
		pagerBg = (LinearLayout) rootView
				.findViewById(R.id.news_loc_viewpager_bg);

		// Zero pages means no items to show, so the city header takes the pager's place and no
		// adapter or page listener is set up.
		if (pageCount == 0) {
			locHeader.setVisibility(VISIBLE);
			pagerBg.setVisibility(GONE);
			ImageView changeCity = (ImageView) rootView
					.findViewById(R.id.news_loc_header_changecity);
			changeCity.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (ReaderApplication.getInstance().currentColumn != null) {
						Intent intent = new Intent(activity,
								SwitchLocationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("theParentColumnId",
								ReaderApplication.getInstance().currentColumn
										.getColumnId());
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
				}
			});
		} else {
			locHeader.setVisibility(GONE);
			pagerBg.setVisibility(VISIBLE);
			rollPager = (RollPagerView) rootView.findViewById(R.id.viewpager);
			pagerAdapter = new HeaderPagerAdapter(this.rollPager, headerItems);
			rollPager.setAdapter(pagerAdapter);
			rollPager.getViewPager().addOnPageChangeListener(this);

			vignetteImage = (DynamicHeightImageView) rootView
					.findViewById(R.id.vignetting);
			vignetteImage.setHeightRatio(1.0 / rollPager.getRatio());

			currentIndexText = (TypefaceTextView) rootView
					.findViewById(R.id.header_chosetag_firstnum);
			totalCountText = (TypefaceTextView) rootView
					.findViewById(R.id.header_chosetag_secondtnum);
			currentIndexText.setText("1");
			totalCountText.setText("/" + this.pageCount);
		}
		// The location button sits in the local layout in both cases and opens the same
		// switch-location screen as the city header.
		locationButton = (TypefaceTextView) rootView
				.findViewById(R.id.imgLocation);
		if (column != null && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {
			locationButton.setVisibility(VISIBLE);
			locationButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rapid repeat taps are dropped so the switch-location screen is not opened
					// twice.
					if (NewsNavigator.isFastClick()) {
						return;
					}

					if (ReaderApplication.getInstance().currentColumn != null) {
						Intent intent = new Intent(activity, SwitchLocationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt(
								"theParentColumnId",
								ReaderApplication.getInstance().currentColumn
										.getColumnId());
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
				}
			});
		}
	}

}
