/*
 * Routes columns and articles to screens and shapes list data for them. A column's style index
 * selects its icon, the activity that openColumn starts, or the fragment that createColumnFragment
 * builds with a shared set of arguments. insertAdsIntoList and insertAdsIntoItems splice ad
 * placeholder rows into article lists. The static counters adIndex, adCountdown and batchCount
 * carry ad placement from one batch to the next, and an isNew call resets them. openNews turns an
 * article map into a style with getArticleStyle and hands it to one open* helper; openArticle
 * routes on articleType and the baige flag directly. Both go through isFastClick, which shares
 * lastClickTime, so a tap through either one debounces the other.
 */
package com.galvovex.product.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.helper.ArticleReadHelper;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.askgov.ui.AskGovListFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.ui.SideNewsActivityFragment;
import com.galvovex.product.digital.epaper.ui.EpapaerActivity;
import com.galvovex.product.digital.epaper.ui.EpaperFragment;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.discovery.ui.NewsDiscoveryFragment;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.ColumnFragmentActivity4;
import com.galvovex.product.home.ui.HomeBaoliaoFragment;
import com.galvovex.product.home.ui.HomeColumnNewsListActivity;
import com.galvovex.product.home.ui.HomeServiceFragment;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.newsFragments.HotViewPagerFargment;
import com.galvovex.product.home.ui.newsFragments.InteractionListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragmentHot;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragmentOnly;
import com.galvovex.product.home.ui.newsFragments.NewsSubscribeFragment;
import com.galvovex.product.home.ui.newsFragments.NewsVideoColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsVideoColumnListFragment2;
import com.galvovex.product.home.ui.newsFragments.NewsVideoColumnListFragmentTopic;
import com.galvovex.product.home.ui.newsFragments.NewsVideoColumnListFragmentTuji;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.product.home.ui.newsFragments.NewsWebViewFragment;
import com.galvovex.product.home.ui.newsFragments.TabViewPagerFargment;
import com.galvovex.product.home.ui.newsFragments.TopicViewPagerFargment;
import com.galvovex.product.home.ui.newsFragments.WelfareWebViewFragment;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.AboutActivity;
import com.galvovex.product.memberCenter.ui.FeedBackActivity;
import com.galvovex.product.memberCenter.ui.GuanzhuActivity;
import com.galvovex.product.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.memberCenter.ui.fragments.MemberCenterFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyActivityFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyAskGovFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyCollectionFragmentXz;
import com.galvovex.product.memberCenter.ui.fragments.MyCommentListFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyFocusFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.galvovex.product.memberCenter.ui.fragments.OfflineDownloadFragment;
import com.galvovex.product.memberCenter.ui.fragments.ReplyToMeListFragment;
import com.galvovex.product.memberCenter.ui.fragments.SysMsgListFragment;
import com.galvovex.product.newsdetail.DetailVideoActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivityXzYhtk;
import com.galvovex.product.newsdetail.LinkWebViewBaigeActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.politicalSituation.fragment.PoliticalSituationFragment;
import com.galvovex.product.question.ui.QuestionColumnListFragment;
import com.galvovex.product.question.ui.QuestionMyAskFragment;
import com.galvovex.product.question.ui.QuestionMyFollowFragment;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.zxing.MipcaActivityCapture;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, so the mutable counters below are shared by all callers and all lists
 * for the life of the process.
 */
public class NewsNavigator {
	/** 广告计数 */
	public static int adIndex;
	/**
	 * insertAdsIntoItems picks an entry by adIndex, so the first six ads use entries 0 to 5 and
	 * every later ad reuses the last entry.
	 */
	private static String[] adUnitIds = { "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_1",
			"ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_2",
			"ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_3",
			"ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_4",
			"ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_5",
			"ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_6" };

	/**
	 * The first two ads (adIndex 0 and 1) get type "21" and later ones get "22"; getArticleStyle
	 * maps these strings to styles 21 and 22.
	 */
	private static String[] articleTypes = {"21", "22"};

	/** 首页广告间隔 */
	private static int adInterval = 4;
	/** 广告计数倒数 */
	private static int adCountdown = 4;

	/** 整个后台的列表数据分批次加载 */
	public static int batchCount = 0;

	/**
	 * 根据指定的栏目样式查找是否存在这样的栏目
	 */
	public static Column findColumnByStyle(List<Column> columns, int style) {
		// The scan runs in list order and stops at the first match, so when two columns share a
		// style the earlier one wins. The method returns null when nothing matches, and also for
		// an empty list.
		for (Column column : columns) {
			if (style == column.getColumnStyleIndex()) {
				return column;
			}
		}
		return null;
	}

	/**
	 * Only styles 101, 103, 107, 218 and the default case look at selected. Styles 313 and 301 to
	 * 304 return the same drawable either way. An unselected default column gets icon_follow_50x40
	 * rather than a news icon.
	 */
	public static Drawable getColumnIcon(Context context, Column column,
			boolean selected) {
		Drawable drawable = null;
		StateListDrawable res = new StateListDrawable();

		switch (column.getColumnStyleIndex()) {

		case 101:
			drawable = selected ? context.getResources().getDrawable(
					R.drawable.ico_column_epaper_selected) : context
					.getResources().getDrawable(R.drawable.ico_column_epaper);
			break;

		case 103:
			drawable = selected ? context.getResources().getDrawable(
					R.drawable.ico_column_service_selected) : context
					.getResources().getDrawable(R.drawable.ico_column_service);
			break;

		case 107:
			drawable = selected ? context.getResources().getDrawable(
					R.drawable.ico_column_wenba_selected) : context
					.getResources().getDrawable(R.drawable.ico_column_wenba);
			break;

		case 218:
			drawable = selected ? context.getResources().getDrawable(
					R.drawable.ico_column_membercenter_selected) : context
					.getResources().getDrawable(
							R.drawable.ico_column_membercenter);
			break;

		case 313:
			drawable = context.getResources().getDrawable(R.drawable.mainview_search);
			break;
		case 301:
			drawable = context.getResources().getDrawable(R.drawable.ico_column_message);
			break;
		case 302:
			drawable = context.getResources().getDrawable(R.drawable.ico_column_collect);
			break;
		case 303:
			drawable = context.getResources().getDrawable(R.drawable.ico_column_comment);
			break;
		case 304:
			drawable = context.getResources().getDrawable(R.drawable.ico_column_read);
			break;

		default:
			drawable = selected ? context.getResources().getDrawable(
					R.drawable.ico_column_news_selected) : context
					.getResources().getDrawable(R.drawable.icon_follow_50x40);
			break;
		}

		return drawable;

	}

	public static void openColumn(Context context, Column column,
			ReaderApplication app) {
		// When column or context is null the method does nothing. Otherwise each case picks the
		// target class and fills mBundle, and the steps after the switch attach the bundle and
		// start the activity.
		if (column != null && context != null) {
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			switch (column.getColumnStyleIndex()) {
			case 102:
				intent.setClass(context, EpapaerActivity.class);
				break;
			case 106:
			case 206:// 外链

				// These six column names open in LinkWebViewActivityXzYhtk with a title extra. Any
				// other external-link column opens in LinkWebViewActivity and passes only the URL.
				if ("用户条款".equals(column.getColumnName())
						|| "隐私政策声明".equals(column.getColumnName())
						|| "星洲网".equals(column.getColumnName())
						|| "电子报".equals(column.getColumnName())
						|| "我的积分".equals(column.getColumnName())
						|| "订阅Newsletter".equals(column.getColumnName())) {
					intent.setClass(context, LinkWebViewActivityXzYhtk.class);
					intent.putExtra("URL", column.getLinkUrl());

					// This column shows a fixed title in place of its own name.
					if ("我的积分".equals(column.getColumnName())){
						intent.putExtra("title","APP积分规则说明");
					}else{
						intent.putExtra("title", column.getColumnName());
					}
				} else {
					intent.setClass(context, LinkWebViewActivity.class);
					intent.putExtra("URL", column.getLinkUrl());
				}
				break;
			case 305:// 扫码
				intent.setClass(context, MipcaActivityCapture.class);
				break;
			case 304:// 我的阅读历史
				// While ReaderApplication.isUpgraded is false, the member-only entries open
				// NewLoginActivity2 with an empty bundle. Only the else branch fills mctype or
				// columns.
				if (!ReaderApplication.isUpgraded) {
					intent.setClass(context, NewLoginActivity2.class);
				} else {
					intent.setClass(context, MyMemberCenterActivity.class);
					// mctype tells MyMemberCenterActivity which list to show: 100 here for reading
					// history and 4 below for collections.
					mBundle.putInt("mctype", 100);
				}

				break;
			case 302:// 我的收藏
				if (!ReaderApplication.isUpgraded) {
					intent.setClass(context, NewLoginActivity2.class);
				} else {
					intent.setClass(context, MyMemberCenterActivity.class);
					mBundle.putInt("mctype", 4);
				}

				break;
			case 303:// 我评论的
				if (!ReaderApplication.isUpgraded) {
					intent.setClass(context, NewLoginActivity2.class);
				} else {
					mBundle.putSerializable("column", column);
					intent.setClass(context, ColumnFragmentActivity.class);
				}
				break;
			case 310:// 消息中心（包括关注和提问）

				if (!ReaderApplication.isUpgraded) {
					intent.setClass(context, NewLoginActivity2.class);
				} else {
					// Builds two synthetic child columns and passes them under "columns".
					// createColumnFragment maps styles 2000001 and 2000002 to
					// QuestionMyFollowFragment and QuestionMyAskFragment.
					ArrayList<Column> columnQuestionMessages = new ArrayList<>();
					Column column1 = new Column();
					column1.setColumnStyle(2000001);
					column1.setColumnName("关注");

					Column column2 = new Column();
					column2.setColumnStyle(2000002);
					column2.setColumnName("提问");

					columnQuestionMessages.add(column1);
					columnQuestionMessages.add(column2);
					mBundle.putSerializable("column", column);
					mBundle.putSerializable("columns", columnQuestionMessages);
					intent.setClass(context, ColumnFragmentActivity.class);
				}
				break;
			case 301:// 消息中心（包括系统消息和评论我的）
				if (!ReaderApplication.isUpgraded) {
					intent.setClass(context, NewLoginActivity2.class);
				} else {
					// Styles 1000003 and 1000002 on these synthetic columns map in
					// createColumnFragment to ReplyToMeListFragment and SysMsgListFragment.
					ArrayList<Column> columnReadMessages = new ArrayList<>();
					Column column1 = new Column();
					column1.setColumnStyle(1000003);
					column1.setColumnName("评论我的");

					Column column2 = new Column();
					column2.setColumnStyle(1000002);
					column2.setColumnName("通知");

					columnReadMessages.add(column1);
					columnReadMessages.add(column2);
					mBundle.putSerializable("column", column);
					mBundle.putSerializable("columns", columnReadMessages);
					intent.setClass(context, ColumnFragmentActivity.class);
				}
				break;
			case 307:// 意见反馈
				intent.setClass(context, FeedBackActivity.class);
				break;
			case 308:// 离线下载
				intent.setClass(context, ColumnFragmentActivity.class);
				// A new column stands in for the clicked one. Its style is set as the string
				// "308", which createColumnFragment maps to OfflineDownloadFragment.
				Column column1 = new Column();
				column1.setColumnName("离线下载");
				column1.setColumnStyle(308 + "");
				mBundle.putSerializable("column", column1);

				break;
			case 306:// 设置
				intent.setClass(context, SettingActivity.class);
				break;
			case 316:// 关于我们
				intent.setClass(context, AboutActivity.class);
				break;
			case 201:// 一般栏目或频道
				// thisAttID is stored as an int here but as a String in the 216 case, so the
				// receiving screen has to read it with the getter that matches the case.
				mBundle.putInt("thisAttID", column.getColumnId());
				mBundle.putString("columnName", "" + column.getColumnName());
				mBundle.putSerializable("column", column);
				intent.setClass(context, ColumnFragmentActivity.class);
				break;
			case 309:// 关注
				if (!ReaderApplication.isUpgraded) {
					intent.setClass(context, NewLoginActivity2.class);
				} else {
					intent.setClass(context, HomeColumnNewsListActivity.class);
				}
				break;
			case 216:// 自媒体
				mBundle.putString("thisAttID", column.getColumnId() + "");
				mBundle.putSerializable("column", column);
				mBundle.putInt("theParentColumnID", column.columnId);
				mBundle.putString("columnName", column.getColumnName());
				mBundle.putBoolean("isFromSubscribe", true);
				intent.setClass(context, NewsDiscoveryDetailActivity.class);
				// A short toast appears on every open of this column type.
				Toast.makeText(context, "自媒体", Toast.LENGTH_SHORT).show();
				break;
			case 222:// 建言挂政
				mBundle.putSerializable("column", column);
				intent.setClass(context, ColumnFragmentActivity.class);
				break;
			case 601:// 关注
				intent.setClass(context, GuanzhuActivity.class);
				break;
			case 390:
				mBundle.putSerializable("column", column);
				intent.setClass(context, ColumnFragmentActivity4.class);
				break;
			case 313:// 搜索
				// The search screen receives columnId as the string "0", not as an int.
				intent.putExtra("columnId", "0");
				intent.setClass(context, SearchNewsActivity.class);
				break;
			default:
				// Only the reporter-follow, 311 and my-activity styles need a login. Every other
				// unknown style, logged in or not, opens ColumnFragmentActivity with the column.
				if (!ReaderApplication.isUpgraded && (column.getColumnStyleIndex() == Column.TYPE_COLUMN_MEMBER_FOLLOW_REPORTER
						|| column.getColumnStyleIndex() == 311 || column.getColumnStyleIndex() == Column.TYPE_COLUMN_MEMBER_MY_ACTIVITY)) {
					intent.setClass(context, NewLoginActivity2.class);
				} else {

					mBundle.putSerializable("column", column);
					intent.setClass(context, ColumnFragmentActivity.class);
				}

				break;
			}
			// Extras are attached once after the switch, so whatever any case put into mBundle
			// goes with the intent.
			intent.putExtras(mBundle);
			context.startActivity(intent);
		}

	}

	/** 创建频道或栏目对应的Fragment */
	public static Fragment createColumnFragment(Column column, FragmentTransaction ft) {
		// Every fragment gets the same four arguments: the column id twice, the column name and
		// the column itself. Some cases then add flags. A non-null ft adds the fragment to
		// R.id.container, and it also sets the title flags for 107, 225 and 5003 and changes the
		// default fragment type.
		Fragment fragment;

		Bundle mBundle = new Bundle();
		mBundle.putInt("thisAttID", column.getColumnId());
		mBundle.putString("theParentColumnName", column.getColumnName());
		mBundle.putInt("theParentColumnID", column.getColumnId());
		mBundle.putSerializable("column", column);

		switch (column.getColumnStyleIndex()) {
		// Styles 301, 310 and 1000001 share the tabbed pager, which receives its tab columns from
		// openColumn's "columns" extra.
		case 301:
		case 310:// 消息中心
		case 1000001:
			fragment = new TabViewPagerFargment();
			break;
		case 302:
			fragment = new MyCollectionFragmentXz();
			break;
		case 303:
			fragment = new MyCommentListFragment();
			break;
		case 111:// 会员中心
			fragment = new MemberCenterFragment();
			break;
		case 108:// 时政
			fragment = new PoliticalSituationFragment();
			break;
		case 110:
			fragment = new NewsVideoColumnListFragment();
			break;

		case 221: // 侧边栏新闻
			fragment = new SideNewsActivityFragment();
			break;
		case 308:// 离线下载
			fragment = new OfflineDownloadFragment();
			break;
		case 309:// 关注
			fragment = new MyFocusFragment();
			break;
		case 1000003://通知-评论
			fragment = new ReplyToMeListFragment();
			break;
		case 5001:// 活动
		case 5002:// 活动列表
			fragment = new InteractionListFragment();
			break;
		case 2000001: // 我的关注
			fragment = new QuestionMyFollowFragment();
			break;
		case 2000002: // 我的提问
			fragment = new QuestionMyAskFragment();
			break;
		case 103:// 服务频道
			fragment = new HomeServiceFragment();
			break;
		case 107:// 问吧
			fragment = new QuestionColumnListFragment();
			mBundle.putBoolean("isMyFollow", false);
			// showTitle is set only when this method adds the fragment itself through ft. A
			// fragment returned to a caller that embeds it gets no flag.
			if (ft != null) {
				mBundle.putBoolean("showTitle", true);
			}
			break;
		case 205: // 标准频道列表
		case 201:
			fragment = new NewsColumnListFragment();
			break;
		case 225: // 标准频道列表 有标题栏
			fragment = new NewsColumnListFragment();
			if (ft != null) {
				mBundle.putBoolean("showTitleBar", true);
			}
			break;
		case 5003:// 爆料
			fragment = new HomeBaoliaoFragment();
			if (ft != null) {
				mBundle.putBoolean("showTitle", true);
			}
			break;
		case 1000002://通知
			fragment = new SysMsgListFragment();
			break;
		case 30000:
			fragment = new NewsColumnListFragmentHot();
			break;
		case 30001:
			fragment = new NewsColumnListFragmentOnly();
			break;
		case 215:
			fragment = new NewsSubscribeFragment();
			break;
		case 207:// 综合频道列表
			fragment = new HotViewPagerFargment();
			break;
		case 237:// 视频列表
			fragment = new NewsVideoColumnListFragment();
			break;
		case 40001:
			fragment = new NewsVideoColumnListFragmentTopic();
			break;
		case 40002:// 视频组图列表
			fragment = new NewsVideoColumnListFragmentTuji();
			break;
		case 204:// 发现
			fragment = new NewsDiscoveryFragment();
			break;
		case 203:
			fragment = new NewsVideoColumnListFragment();
			break;
		case 222:// 栏目显示title bar
			fragment = new AskGovListFragment();
			mBundle.putBoolean("isShowTitleBar", true);
			break;
		// Style 106 loads a fixed URL, while 206 below uses the column's own link. Both put it
		// under the key "URL".
		case 106:
			fragment = new NewsWebViewFragment();
			mBundle.putString("URL", "http://m.toutiao.com/?W2atIF=1");
			break;
		case 206:// 外链
			fragment = new NewsWebViewFragment();
			mBundle.putString("URL", column.getLinkUrl());
			break;
		case 224:// 外链
			fragment = new WelfareWebViewFragment();
			// WelfareWebViewFragment reads the link under the lowercase key "url", not "URL".
			mBundle.putString("url", column.getLinkUrl());
			break;
		case 311:// 我参与的政务
			fragment = new MyAskGovFragment();
			break;
		case 314:// 我的活动
			fragment = new MyActivityFragment();
			break;
		case 218: // 会员中心
			fragment = new MemberCenterFragment();
			break;
		case 1000004: // 阅读历史
			// The bundle already holds the column's old name under theParentColumnName from the
			// top of the method. That is why the name is put again after the column is renamed.
			// The passed-in column object is changed too.
			column.setColumnName("阅读历史");
			mBundle.putString("theParentColumnName", "阅读历史");
			fragment = new MyReadRecordListFragment();
			break;
		case 102:// 电子报
			fragment = new EpaperFragment();
			break;
		default:
			// An unknown style becomes a NewsViewPagerFragment when it is added here through ft,
			// and a plain NewsColumnListFragment when only returned.
			if (ft != null) {
				fragment = new NewsViewPagerFragment();
			} else {
				fragment = new NewsColumnListFragment();
			}

			break;
		}

		// Arguments are set before the fragment is added, because Android does not allow
		// setArguments once the fragment is attached to a manager.
		fragment.setArguments(mBundle);

		if (ft != null) {
			// The tag is the column id as a string, so the caller can find the fragment again by
			// that id. The caller still has to commit ft.
			ft.add(R.id.container, fragment, "" + column.getColumnId());
		}

		return fragment;
	}

	/** 创建视频栏目对应的Fragment */
	public static Fragment createVideoColumnFragment(Column column, FragmentTransaction ft) {
		// Builds the same four arguments as createColumnFragment, but always creates
		// NewsVideoColumnListFragment2 whatever the column's style.
		Fragment fragment;

		Bundle mBundle = new Bundle();
		mBundle.putInt("thisAttID", column.getColumnId());
		mBundle.putString("theParentColumnName", column.getColumnName());
		mBundle.putInt("theParentColumnID", column.getColumnId());
		mBundle.putSerializable("column", column);

		fragment = new NewsVideoColumnListFragment2();

		fragment.setArguments(mBundle);

		if (ft != null) {
			ft.add(R.id.container, fragment, "" + column.getColumnId());
		}

		return fragment;
	}

	/** 创建专题 */
	public static Fragment createTopicFragment(Column column, FragmentTransaction ft) {
		// Same arguments and ft handling as createColumnFragment, but the fragment is always a
		// TopicViewPagerFargment.
		Fragment fragment;

		Bundle mBundle = new Bundle();
		mBundle.putInt("thisAttID", column.getColumnId());
		mBundle.putString("theParentColumnName", column.getColumnName());
		mBundle.putInt("theParentColumnID", column.getColumnId());
		mBundle.putSerializable("column", column);

		fragment = new TopicViewPagerFargment();

		fragment.setArguments(mBundle);

		if (ft != null) {
			ft.add(R.id.container, fragment, "" + column.getColumnId());
		}

		return fragment;
	}

	/** 在栏目列表中插入广告 */
	public static ArrayList<HashMap<String, String>> insertAdsIntoList(Column column, ArrayList<HashMap<String, String>> listItems, boolean isNew) {
		// Columns 10000 and 10001, style 238 and the picture-topic detail style never get ads, and
		// their list comes back unchanged.
		if (column != null &&
				(column.getColumnId() == 10001 || column.getColumnId() == 10000 || column.getColumnStyleIndex() == 238 || column.getColumnStyleIndex() == Column.TOPIC_TUJI_DETAIL)) {
			return listItems;
		}

		// A null column always goes through insertAdsIntoItems, which turns a null or empty list
		// into a new empty list. A known column is processed only with a non-empty list and an id
		// other than 1 or 27; otherwise the list comes back as given, and a null list stays null.
		if (column == null || (listItems != null && column.getColumnId() != 1 && column.getColumnId() != 27 && listItems.size() > 0))
			listItems = insertAdsIntoItems(listItems, column == null ? 0 : column.getColumnTopNum(), isNew);
		return listItems;
	}

	/** 在直接调用新闻详情接口时，在数据集中插入广告 */
	public static ArrayList<HashMap<String, String>> insertAdsIntoItems(ArrayList<HashMap<String, String>> listItems, int newsCount, boolean isNew) {
		// isNew marks the first batch of a fresh list. It restarts the ad ids at entry 0 and the
		// countdown at adInterval, so placement does not continue from an earlier list.
		if (isNew) {
			batchCount = 0; // 重置批次
			adIndex = 0; // 重置广告ID的起始位置
			adCountdown = adInterval; // 重置广告计数器
		}

		// An empty or null input returns a new empty list without advancing batchCount, though an
		// isNew reset above has already happened.
		if (listItems == null || listItems.size() == 0)
			return new ArrayList<>();

		ArrayList<HashMap<String, String>> listItemsWithAds = new ArrayList<>();

		// Each source item is copied in order, and an ad row may follow it. The result is a new
		// list, and the caller's list is not changed.
		for (int i = 0; i < listItems.size(); i++) {
			listItemsWithAds.add(listItems.get(i));

			if (batchCount == 0) {
				if (isBeforeLast(i, 0)) {
					continue;
				}
			}

			// With adCountdown starting at 4, items 0, 1 and 2 lower it to 3, 2 and 1, and an ad
			// follows item 3. The countdown then resets, so ads follow items 3, 7, 11 and so on.
			// The countdown carries across batches: if one batch ends at 2, the next batch's ad
			// follows its second item.
			if (adCountdown == 1) {
				// adIndex is read before it is incremented: ad 0 uses entry 0 with type "21", ad 2
				// uses entry 2 with type "22", and ad 7 uses entry 5.
				String unitId = adIndex > 5 ? adUnitIds[5] : adUnitIds[adIndex];
				String type = adIndex > 1 ? articleTypes[1] : articleTypes[0];
				adIndex++;

				HashMap<String, String> item = new HashMap<String, String>();

				// The placeholder fills the keys an article row carries, with articleType "21" or
				// "22" so that getArticleStyle gives it an ad style, and it holds the chosen unit
				// id under adUnitId.
				item.put("arthorName", type);

				item.put("countClick", type);
				item.put("source", "0");
				item.put("title", type);
				item.put("topicColor", type);
				item.put("linkName", "0");

				item.put("topicID", type);
				item.put("linkID", type);
				item.put("picCount", "0");
				item.put("columnStyle", type);
				item.put("articleType", type);
				item.put("textTitle", "0");
				item.put("colName", "0");
				item.put("countDiscuss", "0");
				item.put("columnStyle", "0");
				item.put("colName", "0");
				item.put("adUnitId", unitId);

				// 自定义生成唯一ID
				String currTimeStamp = String.valueOf(System.currentTimeMillis());
				// The id is the last five digits of the current time in milliseconds followed by the
				// ad count, so a time ending in ...12345 with adIndex 1 gives "123451".
				item.put("fileId", String.valueOf(currTimeStamp.substring(currTimeStamp.length() - 5)) + adIndex);
				// The ad is added after the item that brought the countdown to 1, so it sits
				// directly below that item.
				listItemsWithAds.add(item);

				adCountdown = adInterval; // 重置计数器
			} else {
				adCountdown--;
			}
		}
		// batchCount goes up once per non-empty call, so only the first batch after a reset sees
		// batchCount 0.
		batchCount++; // 增加批次
		return listItemsWithAds;
	}

	private static boolean isBeforeLast(int index, int topNum){
		// True when index falls in the first topNum positions (index at most topNum minus 1); with
		// topNum 0 no non-negative index qualifies.
		if(index <= topNum - 1){
			return true;
		}
		return false;
	}

	/**
	 * 格式化文章计数，例如阅读数10000变成10K
	 * 
	 * @param count
	 *            （字符串）
	 * @return 格式化后的计数（字符串）
	 */
	public static String formatCount(String count) {
		// Null or empty input is returned as is, and so is anything under 10000. Larger counts are
		// shown in thousands. "12000" is exactly 12.0 and gives "12K". "12345" is 12.345, rounds
		// half up to 12.3 and gives "12.3K". "12960" rounds to 13.0, and the second whole-number
		// check turns it into "13K". Text that is not a number throws NumberFormatException from
		// Integer.valueOf.
		if (!StringUtils2.isEmpty(count)) {
			int int_count = Integer.valueOf(count);
			if (int_count >= 10000) {
				BigDecimal bigDecimal = new BigDecimal(Double.valueOf(int_count) / 1000);
				if ((bigDecimal.doubleValue() - bigDecimal.intValue()) == 0) {
					return bigDecimal.intValue() + "K";
				} else {
					bigDecimal = new BigDecimal(Double.valueOf(int_count) / 1000).setScale(1,
							RoundingMode.HALF_UP);
					if ((bigDecimal.doubleValue() - bigDecimal.intValue()) == 0) {
						return bigDecimal.intValue() + "K";
					} else {
						return bigDecimal.toString() + "K";
					}
				}
			} else {
				return count;
			}
		} else {
			return count;
		}
	}

	private static long lastClickTime;

	/**
	 * 判断是否快速点击
	 */
	public static boolean isFastClick() {
		// The first call sees the full time since zero and returns false. A click is fast when it
		// comes 1 to 999 ms after the last accepted click. A fast click does not update
		// lastClickTime, so a burst of taps is measured from its first tap. A zero or negative gap
		// counts as not fast and becomes the new reference.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		Log.d("fastclick", "xxxxxxx====" + timeD);
		Log.d("fastclick", "xxxxxxx====" + timeD);
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static void openArticle(Activity activity, ReaderApplication app, HashMap map, Column column, String parentColName,
								   int col_id, final String parentColumnName) {
		// A fast repeat tap returns at once, with no statistics and no navigation.
		if (isFastClick())
			return;

		// 判断open时使用的parentColumnName
		String fullNodeName = parentColName;

		// When baige is absent, map must hold articleType, since equals is called on it. Items
		// without baige and not of type "2" open the native detail screen. Type "2", or baige "1",
		// opens the web view. A baige value other than "1" on a type that is not "2" opens
		// nothing.
		if (map.get("baige")==null&&!map.get("articleType").equals("2")) {
			// When a column is given, its full node name replaces parentColName for both the
			// statistics and the extras.
			if(column!=null){
				fullNodeName=column.getFullNodeName();
			}
			// 参数准备
			String fileId = MapValueUtils.getString(map, "fileId");
			// The image is the first non-blank of picBig, picMiddle, picSmall and colIcon, largest
			// first, which is the reverse of getCoverImage.
			String imageUrl = MapValueUtils.getString(map, "picBig");
			if (StringUtils.isBlank(imageUrl)) {
				imageUrl = MapValueUtils.getString(map, "picMiddle");
			}
			if (StringUtils.isBlank(imageUrl)) {
				imageUrl = MapValueUtils.getString(map, "picSmall");
			}
			if (StringUtils.isBlank(imageUrl)) {
				imageUrl = MapValueUtils.getString(map, "colIcon");
			}

			// 栏目参数
			String columnId = "&columnId=" + col_id;
			String extproperty = MapValueUtils.getString(map, "extproperty");
			if (extproperty != null && !StringUtils.isBlank(extproperty)) {
				extproperty.contains("integral");
			}

			// 统计点击; 和任务统计
			ArticleClickStat.getInstance(app).recordClick(fileId, fullNodeName, false);
			EventTracker.getInstance(app).trackClick(fileId, fullNodeName);
			app.taskSubmitter.submitTask(activity, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("imageUrl2", imageUrl);
			mBundle.putString("columnId", columnId);
			mBundle.putBoolean("isScore", false);
			mBundle.putBoolean("isMyFocus", false);
			mBundle.putInt("totalCounter", 27);
			// The same fileId is passed as both theNewsID and news_id, and totalCounter is always
			// 27.
			mBundle.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
			mBundle.putInt("thisParentColumnId", col_id);
			mBundle.putInt("countPraise", MapValueUtils.getInt(map, "countPraise"));
			mBundle.putString("thisParentColumnName", parentColumnName);
			mBundle.putString("fullNodeName", fullNodeName);
			mBundle.putInt("news_id", MapValueUtils.getInt(map, "fileId"));
			mBundle.putInt("column_id", col_id);
			mBundle.putString("leftImageUrl", imageUrl);
			mBundle.putString("theTitle", MapValueUtils.getString(map, "title"));
			mBundle.putBoolean("scribeArticle", false);
			intent.putExtras(mBundle);
			String articleType = MapValueUtils.getString(map, "articleType");
			// Column style 238 and articleType "8" both open the image viewer; any other article opens
			// the news detail screen.
			if (column != null && column.getColumnStyleIndex() == 238) {
				intent.setClass(activity, ImageViewActivity.class);
			} else if ("8".equals(articleType)) {
				intent.setClass(activity, ImageViewActivity.class);
			} else {
				intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
			}

			// Bypasses openNews, so this path neither saves reading history nor marks the article
			// read.
			activity.startActivity(intent);
		}  else if (map.get("articleType").equals("2")||"1".equals(map.get("baige"))) {

			// The URL joins baigeUrl, fileId and defaultColumnId with "/" and appends "?xingzhou".
			// openBaigeShare and openBaigeLink build it the same way.
			String url = app.baigeUrl + "/" + MapValueUtils.getInt(map, "fileId") + "/" + app.defaultColumnId + "?xingzhou";


			// Builds the same URL and extras as openBaigeShare and opens the same
			// LinkWebViewBaigeActivity.
			Intent intent = new Intent();

			Bundle mBundle = new Bundle();

			intent.putExtra("URL", url);
			mBundle.putString("shareUrl", MapValueUtils.getString(map, "shareUrl"));
			mBundle.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
			mBundle.putString("title", MapValueUtils.getString(map, "title"));
			mBundle.putString("imageUrl2", MapValueUtils.getString(map, "picSmall"));
			mBundle.putString("title", MapValueUtils.getString(map, "title"));
			mBundle.putString("fullNodeName", "");
			mBundle.putString("isHasShare", "true");
			intent.putExtra("columnId", MapValueUtils.getString(map, "colID"));
			intent.putExtras(mBundle);
			// If no activity matches, the failure is only logged and the user sees nothing.
			try {
				intent.setClass(activity, LinkWebViewBaigeActivity.class);
				intent.putExtras(mBundle);
				activity.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Log.w("", "Nothing available to handle " + intent);
			}
		}
	}

	/**
	 * articleType is compared as a string, and bigPic is read as a picture count, blank meaning 0.
	 * The base style comes from the type, and later steps refine it. For example, type "6" with
	 * bigPic "1" in a live column goes 7, then 8, then 19. Types "21" and "22" are the ad
	 * placeholders, and any unknown type becomes style 1.
	 */
	public static int getArticleStyle(Column column, HashMap<String, String> item) {
		int style;
		int picCount = 0;

		String articleType = MapValueUtils.getString(item, "articleType");
		if (!StringUtils.isBlank(MapValueUtils.getString(item, "bigPic"))) {
			picCount = Integer.parseInt(MapValueUtils.getString(item, "bigPic"));
		}

		if (articleType.equals(String.valueOf(21))) {
			style = 21;
		} else if (articleType.equals(String.valueOf(22))) {
			style = 22;
		} else if ("7".equals(articleType)) {
			style = 11;
		} else if ("8".equals(articleType)) {
			style = 9;
		} else if ("1".equals(articleType)) {
			style = 3;
		} else if ("3".equals(articleType)) {
			// 专题
			style = 5;
		} else if ("72".equals(articleType)) {
			style = 11;
		} else if ("6".equals(articleType)) {
			// 直播
			style = 7;
		} else if ("2".equals(articleType)) {
			// 百格文章类型
			style = 12;
		} else {
			style = 1;
		}

		// A picture count of exactly 1 switches each base style to its single-image form: 1 to 2,
		// 7 to 8, 3 to 4, 5 to 6 and, below, 12 to 20.
		if (style == 1 && picCount == 1) {
			style = 2;
		}
		if (style == 7 && picCount == 1) {
			style = 8;
		}
		if (style == 3 && picCount == 1) {
			style = 4;
		}
		if (style == 5 && picCount == 1) {
			// 单图专题
			style = 6;
		}

		// This runs after the picture step, so both 7 and 8 become 19 inside a live column.
		if ((style == 7 || style == 8) && column != null && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
			style = 19;
		}
		if (style == 12 && picCount == 1) {
			// 单图百格文章
			style = 20;
		}
		return style;
	}

	public static final void openNews(Activity activity, TextView titleName, TextView summaryName,
									  HashMap<String, String> map, String imageUrl, Column column) {

		// The shared debounce means a tap here that follows a tap in openArticle within a second
		// is ignored.
		if (isFastClick())
			return;

		// Logs an Article_Event to Firebase Analytics carrying the article id.
		Bundle bundle = new Bundle();
		bundle.putInt("id",MapValueUtils.getInt(map, "fileId"));
		FirebaseAnalytics.getInstance(activity).logEvent("Article_Event",bundle);

		// 记录阅读历史
		ReadRecordUtil.saveRecord(map);
		ArticleReadHelper.markAsRead(activity, activity, MapValueUtils.getInt(map, "fileId"));
		// Styles 1, 2, 11, 21 and 22 fall to the default case. Style 20, the single-image baige
		// article, goes through openVideoDetail, which ends in openBaigeLink.
		switch (getArticleStyle(column, map)) {
			case 3:
			case 4:
				// 图片样式
				openImageDetail(activity, titleName, summaryName, map, column);
				break;
			case 12:
				// 百格文章
				openBaigeShare(activity, titleName, summaryName, map, imageUrl, column);
				break;
			case 20:
				openVideoDetail(activity, titleName, summaryName, map, imageUrl);
				break;
			case 5:
			case 6:
				// 专题样式
				openSpecialPage(activity, map, "");
				break;
			case 7:
			case 8:
			case 19:
				openLivingDetail(activity, map);
				break;
			case 9:
				openVideoOrLink(activity, titleName, summaryName, map);
				break;

			default:
				// 标准文章
				if (MapValueUtils.getInt(map, "articleType") == 4 ||
						MapValueUtils.getInt(map, "articleType") == 12) {
					openVideoOrLink(activity, titleName, summaryName, map);
				} else {
					openNewsDetail(activity, titleName, summaryName, map, imageUrl, column);
				}
				break;
		}
	}

	/**
	 * 弹出分享页面
	 */
	public static void openBaigeShare(Activity activity, TextView titleName, TextView summaryName, HashMap<String, String> map, String imageUrl, Column column) {
		// The URL joins baigeUrl, the item's fileId and defaultColumnId, as openArticle does.
		// Unlike openBaigeLink, this takes shareUrl from the item's own shareUrl and opens
		// LinkWebViewBaigeActivity.
		String url = ReaderApplication.getInstance().baigeUrl + "/" + MapValueUtils.getInt(map, "fileId") + "/" + ReaderApplication.getInstance().defaultColumnId + "?xingzhou";


		Intent intent = new Intent();

		Bundle mBundle = new Bundle();

		intent.putExtra("URL", url);
		mBundle.putString("shareUrl", MapValueUtils.getString(map, "shareUrl"));
		mBundle.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
		mBundle.putString("title", MapValueUtils.getString(map, "title"));
		mBundle.putString("imageUrl2", MapValueUtils.getString(map, "picSmall"));
		mBundle.putString("title", MapValueUtils.getString(map, "title"));
		mBundle.putString("fullNodeName", "");
		mBundle.putString("isHasShare", "true");
		intent.putExtra("columnId", MapValueUtils.getString(map, "colID"));
		intent.putExtras(mBundle);
		try {
			intent.setClass(activity, LinkWebViewBaigeActivity.class);
			intent.putExtras(mBundle);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Log.w("", "Nothing available to handle " + intent);
		}

	}

	protected static void openNewsDetail(Activity activity, TextView titleName, TextView summaryName, HashMap<String, String> map,
										 String imageUrl, Column column) {

		ReaderApplication application = ReaderApplication.getInstance();
		// Live articles (type "6") open LivingListItemDetailActivity with linkID as the live id.
		// openLivingDetail instead falls back to fileId when linkID is blank. A fileId that is not
		// a number throws NumberFormatException at the newsid parse.
		if ("6".equals((String) map.get("articleType"))) {

			EventTracker.getInstance(ReaderApplication.getInstance()).trackClick(MapValueUtils.getString(map, "fileId"), "");
			application.taskSubmitter.submitTask(activity, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
			SeeLiving livingbean = new SeeLiving();
			livingbean.countPraise = MapValueUtils.getInt(map, "countPraise");
			livingbean.fileId = MapValueUtils.getString(map, "linkID");
			livingbean.title = MapValueUtils.getString(map, "title");
			livingbean.publishtime = MapValueUtils.getString(map, "publishtime");
			livingbean.content = MapValueUtils.getString(map, "attAbstract");
			livingbean.url = MapValueUtils.getString(map, "url");
			livingbean.multimediaLink = MapValueUtils.getString(map, "multimediaLink");
			livingbean.articleId = MapValueUtils.getString(map, "fileId");
			Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("seeLiving", livingbean);
			b.putString("sourceType", "1");
			int newsid =Integer.valueOf(MapValueUtils.getString(map, "fileId"));
			b.putInt("newsid",newsid);
			b.putString("fullNodeName", "");
			b.putString("titleImageUrl", MapValueUtils.getString(map, "picMiddle"));
			intent.putExtras(b);
			activity.startActivity(intent);
		} else {
			// 统计点击
			ArticleClickStat.getInstance(ReaderApplication.getInstance()).recordClick(MapValueUtils.getString(map, "fileId"), "", false);
			EventTracker.getInstance(ReaderApplication.getInstance()).trackClick(MapValueUtils.getString(map, "fileId"), "");

			application.taskSubmitter.submitTask(activity, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

			Intent intent = new Intent();

			Bundle mBundle = new Bundle();
			mBundle.putString("imageUrl", imageUrl);
			if (column != null)
				mBundle.putString("columnId", String.valueOf(column.getColumnId()));

			String extproperty = MapValueUtils.getString(map, "extproperty");
			if (extproperty != null) {
				StringUtils.isBlank(extproperty);
			}
			mBundle.putBoolean("isScore", false);

			mBundle.putBoolean("isMyFocus", false);
			mBundle.putInt("totalCounter", 27);
			mBundle.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
			mBundle.putInt("thisParentColumnId", 0);
			mBundle.putInt("countPraise", MapValueUtils.getInt(map, "countPraise"));
			mBundle.putString("thisParentColumnName", "");
			mBundle.putString("fullNodeName", "");
			mBundle.putInt("news_id", MapValueUtils.getInt(map, "fileId"));
			mBundle.putInt("column_id", 0);
			mBundle.putString("leftImageUrl", imageUrl);
			mBundle.putString("theTitle", MapValueUtils.getString(map, "title"));
			mBundle.putBoolean("scribeArticle", false);

			intent.putExtras(mBundle);
			intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);

			activity.startActivity(intent);
		}
	}

	protected static void openVideoDetail(Activity activity, TextView titleName, TextView summaryName, HashMap<String, String> map,
										  String imageUrl) {
		// 统计点击
		ArticleClickStat.getInstance(ReaderApplication.getInstance()).recordClick(MapValueUtils.getString(map, "fileId"), "", false);
		// The same statistics and browse task as the other openers are recorded first, and the
		// article is then shown as a web page through openBaigeLink.
		EventTracker.getInstance(ReaderApplication.getInstance()).trackClick(MapValueUtils.getString(map, "fileId"), "");
		ReaderApplication.getInstance().taskSubmitter.submitTask(activity, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

		Intent intent = new Intent();

		Bundle mBundle = new Bundle();

		mBundle.putString("imageUrl2", imageUrl);
		mBundle.putString("columnId", "");

		String extproperty = MapValueUtils.getString(map, "extproperty");
		if (extproperty != null) {
			StringUtils.isBlank(extproperty);
		}
		mBundle.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
		mBundle.putInt("thisParentColumnId", 0);
		mBundle.putInt("countPraise", MapValueUtils.getInt(map, "countPraise"));
		mBundle.putString("thisParentColumnName", "");
		mBundle.putString("fullNodeName", "");
		mBundle.putInt("news_id", MapValueUtils.getInt(map, "fileId"));
		mBundle.putInt("column_id", 0);
		mBundle.putString("leftImageUrl", imageUrl);

		intent.putExtras(mBundle);
		intent.setClass(activity, DetailVideoActivity.class);


		// Setting baige to "1" when it is absent lets openBaigeLink's check pass and avoids
		// calling toString on null. An existing value other than "1" is left alone, and
		// openBaigeLink then opens nothing. The caller's map is changed.
		if (map.get("baige") == null) {
			map.put("baige", "1");
		}
		openBaigeLink(activity, map);

	}

	/**
	 * 进入直播页面
	 * 
	 * @param activity
	 * @param map
	 */
	protected static void openLivingDetail(Activity activity, HashMap<String, String> map) {
		EventTracker.getInstance(ReaderApplication.getInstance()).trackClick(MapValueUtils.getString(map, "fileId"), "");
		ReaderApplication.getInstance().taskSubmitter.submitTask(activity, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		SeeLiving livingbean = new SeeLiving();
		livingbean.countPraise = MapValueUtils.getInt(map, "countPraise");
		// The live id is linkID when present and fileId otherwise; articleId is always fileId.
		if (StringUtils.isBlank(MapValueUtils.getString(map, "linkID"))) {
			livingbean.fileId = MapValueUtils.getString(map, "fileId");
		} else {
			livingbean.fileId = MapValueUtils.getString(map, "linkID");
		}
		livingbean.articleId = MapValueUtils.getString(map, "fileId");
		livingbean.title = MapValueUtils.getString(map, "title");
		livingbean.publishtime = MapValueUtils.getString(map, "publishtime");
		livingbean.content = MapValueUtils.getString(map, "attAbstract");
		livingbean.url = MapValueUtils.getString(map, "url");
		livingbean.multimediaLink = MapValueUtils.getString(map, "multimediaLink");
		livingbean.articleId = MapValueUtils.getString(map, "fileId");
		livingbean.shareUrl = MapValueUtils.getString(map, "shareUrl");
		// colID is read as an int for the live item's column.
		livingbean.columnId = MapValueUtils.getInt(map, "colID");
		Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("seeLiving", livingbean);
		b.putString("sourceType", "1");
		int newsid =Integer.valueOf(MapValueUtils.getString(map, "fileId"));
		b.putInt("newsid",newsid);
		b.putString("fullNodeName", "");
		b.putString("titleImageUrl", MapValueUtils.getString(map, "picMiddle"));
		intent.putExtras(b);
		activity.startActivity(intent);

	}

	/**
	 * 获取详情展式图片
	 */
	public static String getCoverImage(HashMap<String, String> item) {
		// Tries the smallest image first, picSmall then picMiddle then picBig, and returns the
		// last one read when all are blank.
		String imageUrl = "";
		imageUrl = MapValueUtils.getString(item, "picSmall");
		if (StringUtils.isBlank(imageUrl)) {
			imageUrl = MapValueUtils.getString(item, "picMiddle");
		}
		if (StringUtils.isBlank(imageUrl)) {
			imageUrl = MapValueUtils.getString(item, "picBig");
		}
		return imageUrl;
	}

	protected static void openSpecialPage(Activity activity, HashMap<String, String> map, String fullNodeName) {
		EventTracker.getInstance(ReaderApplication.getInstance()).trackClick(MapValueUtils.getString(map, "fileId"), "");
		ReaderApplication.getInstance().taskSubmitter.submitTask(activity, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		// The topic is opened by its linkID, which becomes specialnodeid, while newsid carries the
		// fileId for the topic item itself.
		String specialnodeid = MapValueUtils.getString(map, "linkID");
		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle b = new Bundle();
		b.putString("specialnodeid", specialnodeid);
		b.putString("title", MapValueUtils.getString(map, "title"));
		String imageUrl = getCoverImage(map);
		b.putString("imageUrl2", imageUrl);
		b.putString("fullNodeName", "");
		int newsId = MapValueUtils.getInt(map, "fileId");
		b.putInt("newsid", newsId);
		b.putString("shareUrl", MapValueUtils.getString(map, "shareUrl"));
		intent.putExtras(b);
		activity.startActivity(intent);
	}

	/**
	 * 打开图片类型的文章
	 * 
	 * @param titleName
	 * @param summaryName
	 * @param map
	 * @param column
	 *            （可空）
	 */
	protected static void openImageDetail(Activity activity, TextView titleName, TextView summaryName, HashMap<String, String> map,
										  Column column) {
		// 统计点击
		ArticleClickStat.getInstance(ReaderApplication.getInstance()).recordClick(MapValueUtils.getString(map, "fileId"), "", false);
		EventTracker.getInstance(ReaderApplication.getInstance()).trackClick(MapValueUtils.getString(map, "fileId"), "");
		ReaderApplication.getInstance().taskSubmitter.submitTask(activity, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

		Intent intent = new Intent();

		Bundle mBundle = new Bundle();

		// The image viewer gets the content URL, the picture content and the version from the map,
		// with the parent column fields fixed at empty values.
		mBundle.putString("shareUrl", MapValueUtils.getString(map, "shareUrl"));
		mBundle.putString("theContentUrl", MapValueUtils.getString(map, "contentUrl"));
		mBundle.putBoolean("isCollect", false);
		mBundle.putString("fileId", MapValueUtils.getString(map, "fileId"));
		mBundle.putString("columnId", "");
		mBundle.putInt("theParentColumnId", 0);
		mBundle.putInt("countPraise", MapValueUtils.getInt(map, "countPraise"));
		mBundle.putString("theParentColumnName", "");
		mBundle.putString("version", MapValueUtils.getString(map, "version"));
		mBundle.putString("content", MapValueUtils.getString(map, "picContent"));
		mBundle.putString("title", MapValueUtils.getString(map, "title"));
		mBundle.putString("articleType", MapValueUtils.getString(map, "articleType"));

		// fullNodeName is passed only when a column is given, since column may be null.
		if (column != null)
			mBundle.putString("fullNodeName", column.getFullNodeName());

		mBundle.putInt("news_id", MapValueUtils.getInt(map, "fileId"));
		mBundle.putInt("column_id", 0);
		intent.putExtras(mBundle);
		intent.setClass(activity, ImageViewActivity.class);

		activity.startActivity(intent);
	}

	protected static void openVideoOrLink(Activity activity, TextView titleName, TextView summaryName, HashMap<String, String> map) {
		// 统计点击
		ArticleClickStat.getInstance(ReaderApplication.getInstance()).recordClick(MapValueUtils.getString(map, "fileId"), "", false);
		EventTracker.getInstance(ReaderApplication.getInstance()).trackClick(MapValueUtils.getString(map, "fileId"), "");
		ReaderApplication.getInstance().taskSubmitter.submitTask(activity, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

		String url = MapValueUtils.getString(map, "contentUrl");
		String videoUrl = MapValueUtils.getString(map, "videoUrl");

		// A non-empty videoUrl is handed to an external player, and only when the network is
		// available; any other item opens its contentUrl in LinkWebViewActivity.
		if (videoUrl != null && !videoUrl.equals("")) {

			if (InfoHelper.checkNetWork(activity)) {
				// 处理跳转逻辑
				Uri uri_path = Uri.parse(videoUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setType("video/*");
				// setDataAndType sets the URI and the MIME type together. setType alone clears the
				// data, so this second call is what keeps the video URI.
				intent.setDataAndType(uri_path, "video/*");
				try {
					// Request code 202 lets the calling activity tell this result apart in
					// onActivityResult. If no player exists, a toast says the video cannot play.
					activity.startActivityForResult(intent, 202);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(activity, "该视频无法播放", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			// 将大写的协议头转为小写
			if (url.startsWith("HTTP://")) {
				url = "http" + url.substring(4);
			} else if (url.startsWith("HTTPS://")) {
				url = "https" + url.substring(5);
			}
			Intent intent = new Intent(activity, LinkWebViewActivity.class);
			intent.putExtra("URL", url);

			Bundle bundle = new Bundle();
			// vType is the text after the last "vType=", up to the last "&uid" or the end of the
			// URL. For ".../vote.html?id=5&vType=0&uid=9" it is "0".
			if (url.contains("vote.html?")) {
				// 判断是来自投票详情，还是来自投票列表
				int uidIndex = url.lastIndexOf("&uid");
				String vType = url.substring(url.lastIndexOf("vType=") + "vType=".length(), uidIndex < 0 ? url.length() : uidIndex);
				if (vType != null) {
					// 只有来自投票详情，需要验证是否登录
					if (vType.equals("0")) {
						if (!ReaderApplication.isUpgraded) {
							activity.startActivity(new Intent(activity, NewLoginActivity2.class));
							return;
						}

						Account account = ReaderApplication.getInstance().getAccount();
						if (account != null) {
							if (account.getMember() != null) {
								bundle.putString("uid", account.getMember().getUserid());
							}
						}
					}
				}
			}
			// shareUrl here is the item's contentUrl, the same as the URL being loaded.
			bundle.putString("shareUrl", MapValueUtils.getString(map, "contentUrl"));
			bundle.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
			bundle.putString("title", MapValueUtils.getString(map, "title"));
			bundle.putString("imageUrl2", MapValueUtils.getString(map, "picSmall"));
			bundle.putString("title", MapValueUtils.getString(map, "title"));
			bundle.putString("fullNodeName", "");
			bundle.putString("isHasShare", "true");
			intent.putExtras(bundle);
			// A missing handler is swallowed without a log or a toast.
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
			}
		}
	}

	/**
	 * 百格文章内嵌链接
	 *
	 * @param context
	 *            上下文
	 * @param item
	 *            文章
	 */
	public static void openBaigeLink(Context context, HashMap<String, String> item) {

		// Acts only when baige is exactly "1", and the key must be present because toString is
		// called on its value. Unlike openBaigeShare, this opens LinkWebViewActivity and takes
		// shareUrl from contentUrl.
		if (item.get("baige").toString().equals("1") ) {
			String url = ReaderApplication.getInstance().baigeUrl + "/" + MapValueUtils.getInt(item, "fileId") + "/" + ReaderApplication.getInstance().defaultColumnId + "?xingzhou";


			Intent intent = new Intent();

			Bundle mBundle = new Bundle();

			intent.putExtra("URL", url);
			mBundle.putString("shareUrl", MapValueUtils.getString(item, "contentUrl"));
			mBundle.putInt("theNewsID", MapValueUtils.getInt(item, "fileId"));
			mBundle.putString("title", MapValueUtils.getString(item, "title"));
			mBundle.putString("imageUrl2", MapValueUtils.getString(item, "picSmall"));
			mBundle.putString("title", MapValueUtils.getString(item, "title"));
			mBundle.putString("fullNodeName", "");
			mBundle.putString("isHasShare", "true");
			intent.putExtras(mBundle);
			try {
				intent.setClass(context, LinkWebViewActivity.class);
				intent.putExtras(mBundle);
				context.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Log.w("", "Nothing available to handle " + intent);
			}
		}


	}




}
