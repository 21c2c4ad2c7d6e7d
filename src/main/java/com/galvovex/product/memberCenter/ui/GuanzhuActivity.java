/*
 * Runs the settings screen: initData reads stored preferences, the per-site font size and the
 * Glide cache size into the views, then attaches switch listeners that write each change back at
 * once. Taps on rows arrive in onClick, which opens dialogs or other screens. Clearing the cache
 * is a round trip over EventBus: the confirm dialog posts ClearCacheEvent, this activity's own
 * subscriber clears Glide's disk cache and the offline-download entries on a background thread,
 * then updates the size label on the UI thread. registerBus and onDestroy pair the EventBus
 * registration with its removal.
 */
package com.galvovex.product.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.FileSizeUtil;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.HomeServiceWebViewActivity;
import com.galvovex.product.memberCenter.api.ClearCacheEvent;
import com.galvovex.product.memberCenter.api.AdapterRefreshEvent;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.nightmode.manager.NightModeManager;
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.ShSwitchView;
import com.galvovex.product.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuanzhuActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 清空缓存
	 */
	@Bind(R.id.mysetting_clear_tv)
	TextView mysettingClearTv;
	/**
	 * 推送开关
	 */
	@Bind(R.id.push_wiperswitch)
	ShSwitchView pushWiperswitch;
	/**
	 * 省流量，连接开关；
	 */
	@Bind(R.id.conn_wiperswitch)
	ShSwitchView connWiperSwitch;

	@Bind(R.id.fonstsize)
	TextView fonstsize;
	@Bind(R.id.tv_home_title)
	TextView tvtile;
	@Bind(R.id.btn_setting_fontsize)
	RelativeLayout btnSettingFontsize;
	@Bind(R.id.btn_setting_push)
	RelativeLayout btnSettingPush;
	@Bind(R.id.btn_setting_conn)
	RelativeLayout btnSettingConn;
	@Bind(R.id.btn_setting_clean)
	RelativeLayout btnSettingClean;
	@Bind(R.id.btn_setting_feedback)
	RelativeLayout btnSettingFeedback;
	@Bind(R.id.btn_setting_zxing)
	RelativeLayout btnSettingZxing;
	@Bind(R.id.btn_setting_invitation)
	RelativeLayout btnSettingInvitation;
	@Bind(R.id.setting_version)
	TextView settingVersion;
	@Bind(R.id.btn_setting_mine)
	RelativeLayout btnSettingMine;
	@Bind(R.id.btn_night_mode)
	RelativeLayout btnNightMode;
	@Bind(R.id.btn_setting_font_type)
	RelativeLayout btnFontType;
	@Bind(R.id.setting_layout)
	LinearLayout rootView;
	@Bind(R.id.night_wiperswitch)
	ShSwitchView nightMode;
	@Bind(R.id.font_type)
	TextView fontType;


	/**
	 * The "readerMsg" file. loadSettings reads contentViewFontSize from it, and clearCacheEvent
	 * sets isClearCache in it.
	 */
	protected SharedPreferences readerPrefs;
	/**
	 * The "checkStateMsg" file, holding the pushState and connState flags.
	 */
	private SharedPreferences statePrefs;

	private String logTag = "SettingActivity";

	private boolean pushEnabled;//推送

	private boolean connEnabled;		//省流量

	private boolean nightModeEnabled;
	private String cacheSizeText;
	/**
	 * Positions must line up with fontSizeIndex: 0 小, 1 中, 2 大, 3 超大. The list is filled at the
	 * end of initData.
	 */
	private ArrayList<String> fontSizeNames = new ArrayList<>();
	private SharedPreferences fontPrefs;

	@Override
	protected void onPrepare(Bundle savedInstanceState) {

	}

	@Override
	protected boolean isTitleBarShown() {
		return false;
	}
	@Override
	protected void registerBus() {
		EventBus.getDefault().register(this);
	}

	@Override
	protected boolean isSwipeEnabled() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initData() {
		// Both preference files must be open before loadSettings reads them.
		readerPrefs = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		statePrefs = getSharedPreferences("checkStateMsg",Context.MODE_PRIVATE);
		tvtile.setText(getTitleText());
		// loadSettings must run before the switches are set. The data-saving flag it loads is then
		// written back by saveConnState, which also copies it to appInitializer.noImageMode.
		loadSettings();
		loadCacheSize();
		loadFontType();

		// cacheSizeText was just filled by loadCacheSize.
		mysettingClearTv.setText(cacheSizeText);
		// 流量监测
		saveConnState(connEnabled);
		// The font size is kept per site as a string. Only null, an empty string or the text
		// "null" fall back to 0; any other value goes straight to parseInt.
		String curSizeTmpStr = CacheManager.get(this).getAsString("detailFontSize_siteID_" + ReaderApplication.siteId);//detailFontSize
		if (curSizeTmpStr != null && !"".equalsIgnoreCase(curSizeTmpStr) && !"null".equalsIgnoreCase(curSizeTmpStr)) {
			fontSize = Integer.parseInt(curSizeTmpStr);
		}else{
			fontSize = 0;
		}
		// Ranges: 0 gives 中 (index 1), any negative value 小 (0), 1 to 5 大 (2), 7 to 10 超大 (3).
		if(fontSize == 0){
			fonstsize.setText("中");
			fontSizeIndex = 1;
		}else if(fontSize < 0){
			fonstsize.setText("小");
			fontSizeIndex = 0;
		}else if(fontSize > 0 && fontSize < 6){
			fonstsize.setText("大");
			fontSizeIndex = 2;
		}else if(6 < fontSize && fontSize < 11){
			fonstsize.setText("超大");
			fontSizeIndex = 3;
		}

		// 推送
		pushWiperswitch.setOn(pushEnabled);
		// Each toggle writes pushState straight away.
		pushWiperswitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {
				savePushState(isOn);
			}
		});

		// 省流量
		connWiperSwitch.setOn(connEnabled);
		// Each toggle writes connState and updates noImageMode in the same call.
		connWiperSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {
				saveConnState(isOn);
			}
		});

		// 夜间模式
		nightMode.setOn(nightModeEnabled);
		// Passing this activity lets setNightMode restyle the screen that is showing.
		nightMode.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {
				setNightMode(GuanzhuActivity.this, isOn);
			}
		});

		// 获取当前版本号
		try {
			String pkName = this.getPackageName();
			// If the lookup throws, versionName stays "" and the label below reads just "V".
			versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
			// The version is also copied to the static field on ReaderApplication.
			ReaderApplication.versionName = versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The order matters: showFontSizeDialog maps the dialog's chosen position to a label
		// through this list.
		fontSizeNames.add("小");
		fontSizeNames.add("中");
		fontSizeNames.add("大");
		fontSizeNames.add("超大");
		settingVersion.setText("V" + versionName);
	}

	@Override
	protected String getTitleText() {
		return "设置";
	}
	@Override
	protected void initView() {
		// 共用设置页布局，位置服务一行只由设置页绑定
		findViewById(R.id.btn_setting_location).setVisibility(View.GONE);
	}

	private int fontSize = 0;// 详情页字号大小
	private String versionName = "";// APP版本号

	/**
	 * One handler serves all the listed rows, switching on the view id. The push row itself does
	 * nothing, because its switch saves the state.
	 */
	@Override
	@OnClick({R.id.btn_setting_fontsize, R.id.btn_setting_clean, R.id.btn_setting_push,
			R.id.btn_setting_feedback, R.id.btn_setting_invitation,
			R.id.btn_setting_font_type,R.id.btn_setting_zxing, R.id.btn_setting_mine,R.id.btn_setting_offline
	, R.id.btn_setting_userinfo,R.id.btn_setting_splash,R.id.view_btn_left})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_setting_fontsize:		// 设置字号大小
				showFontSizeDialog();
				break;
			case R.id.btn_setting_clean: 		// 清空缓存
				showClearCacheDialog();
				break;

			case R.id.btn_setting_push:	// 消息推送
				break;

			case R.id.btn_setting_font_type://字体样式
				startActivity(new Intent(GuanzhuActivity.this,FontTypeActivity.class));
				break;

			case R.id.btn_setting_feedback:
				Intent feedBackIntent = new Intent(GuanzhuActivity.this, FeedBackActivity.class);
				Bundle bdl = new Bundle();
				feedBackIntent.putExtras(bdl);
				startActivity(feedBackIntent);

				break;

			case R.id.btn_setting_invitation:// 输入邀请码
				Intent intent = new Intent(GuanzhuActivity.this, HomeServiceWebViewActivity.class);
				bdl = new Bundle();
				// The invite page's address keeps globalAddress up to the first "amuc" and appends
				// the page path, so "a/b/amuc/x" becomes "a/b/amucsite/invite/invite.html". If
				// "amuc" is absent, indexOf returns -1 and substring throws.
				bdl.putString("url", this.app.globalAddress.substring(0,this.app.globalAddress.indexOf("amuc")) + "amucsite/invite/invite.html");
				bdl.putString("title", "输入邀请码");
				intent.putExtras(bdl);
				this.startActivity(intent);
				break;

			case R.id.btn_setting_mine:		// 我的
				startActivity(new Intent(GuanzhuActivity.this, AboutActivity.class));
				break;

			case R.id.view_btn_left:	//返回
				this.finish();
				break;
			case R.id.btn_setting_zxing:	//二维码扫描
				startActivity(new Intent(GuanzhuActivity.this,MipcaActivityCapture.class));
				break;

			case R.id.btn_setting_offline://离线下载
				ColumnFragmentActivity.start(activity , 308 ,"离线下载");
				break;
			case R.id.btn_setting_userinfo://个人中心
				Intent intent1 = new Intent();
				// isUpgraded chooses between the personal-info screen and the login screen.
				if(ReaderApplication.isUpgraded){
					intent1.setClass(activity,PersonalInfoActivity.class);

				}else {
					intent1.setClass(activity,NewLoginActivity2.class);

				}
				activity.startActivity(intent1);
				break;
			case R.id.btn_setting_splash://启动图
				startActivity(new Intent(activity,CoverNewsActivity.class));
				break;
        }
	}
	/**
	 * This is the preselected position in the font dialog. initData derives it from the stored
	 * size, and each selection updates it.
	 */
	int fontSizeIndex = 0;
	/**
	 * saveFontSize branches on this label, and only the four texts in fontSizeNames match.
	 */
	String fontSizeLabel = "中";
	/**
	 * 显示选择字号对话框
	 */
	private void showFontSizeDialog() {
		Log.e("setFontSize : ",fontSizeNames.toString() + ":" + fontSizeIndex + fontSizeLabel);
		new MaterialDialog.Builder(this)
				.title("正文字号")
				.items(R.array.preference_values)
				.itemsCallbackSingleChoice(fontSizeIndex , new MaterialDialog.ListCallbackSingleChoice() {
					@Override
					public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
						fontSizeIndex = which;
						fontSizeLabel = fontSizeNames.get(which);
						Log.i(activityTag, activityTag + "-fontsize-" + fontSizeLabel);
						saveFontSize();
						// Returning true accepts the selection.
						return true;
				}
		})
				.positiveText("确定")
				.show();
}
	/**
	 * 清理缓存对话框
	 */
	private void showClearCacheDialog() {
		new MaterialDialog.Builder(this).content("您需要清除缓存吗?")
				.negativeText("取消")
				.positiveText("确定")

				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						// The event is received by this activity's own clearCacheEvent, since
						// registerBus subscribed it.
						EventBus.getDefault().post(new ClearCacheEvent(1, "清理缓存"));
					}
				}).show();
	}

	private void loadSettings() {
		fontSize = readerPrefs.getInt("contentViewFontSize", 0);
		// Push defaults to on and data-saving to off when nothing has been stored yet.
		pushEnabled = statePrefs.getBoolean("pushState", true);
		pushEnabled = statePrefs.getBoolean("pushState",true);
		connEnabled = statePrefs.getBoolean("connState",false);
		// This is the same file and key that setNightMode writes.
		SharedPreferences nightModePrefs = app.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
		nightModeEnabled = nightModePrefs.getBoolean("nightState", false);
	}

	/**
	 * Turns the chosen label into a signed multiple of defaultCount and stores it per site. With a
	 * step of s: 小 is -s, 中 is 0, 大 is s, 超大 is 2s. A label matching none of the four keeps the
	 * previous fontSize.
	 */
	private void saveFontSize() {
		// This is the same view that the binder stores in fonstsize.
		TextView tv_fontSize = (TextView) this
				.findViewById(R.id.fonstsize);
		if ("小".equals(fontSizeLabel)) {
			fontSize = -1 * NewsDetailService.NewsDetailActivity.defaultCount;
			tv_fontSize.setText("小");
		} else if ("中".equals(fontSizeLabel)) {
			fontSize = 0;
			tv_fontSize.setText("中");
		} else if ("大".equals(fontSizeLabel)) {
			fontSize = 1 * NewsDetailService.NewsDetailActivity.defaultCount;
			tv_fontSize.setText("大");
		} else if ("超大".equals(fontSizeLabel)) {
			fontSize = 2 * NewsDetailService.NewsDetailActivity.defaultCount;
			tv_fontSize.setText("超大");
		}
		Log.i(logTag, "Setting:saveSetting: contentSize:" + fontSize);
		// applyFontSize stores the number, and initData reads it back under the same key on the
		// next visit.
		applyFontSize(fontSize);
	}

	@Override
	protected void applyFontSize(int fontSize) {
		// The value is stored as decimal text, including a leading minus for 小.
		CacheManager.get(this).put("detailFontSize_siteID_" + ReaderApplication.siteId, "" + fontSize);//detailFontSize
	}

	/**
	 *
	 * @param isNight  设置日夜间模式
	 * */
	public static void setNightMode(BaseActivity activity, boolean isNight) {
		// The method is static, so any BaseActivity can toggle the mode. It sets the in-memory
		// flag first, then the stored flag, then the theme and card color.
		ReaderApplication application = (ReaderApplication) activity.getApplication();
		application.isNightMode = isNight;
		SharedPreferences prefs = application.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("nightState", isNight);
		// apply writes asynchronously, and the in-memory flag above is already current.
		editor.apply();
		if (isNight) {
			NightModeManager.getInstance().changeToNight(activity);
			application.appInitializer.setCardColor(activity.getResources().getColor(R.color.card_bg_night));
		} else {
			application.appInitializer.setCardColor(activity.getResources().getColor(R.color.card_bg_day));
			NightModeManager.getInstance().changeToDay(activity);
		}
	}

	/**
	 * This only stores the flag. Nothing else in this class acts on it.
	 */
	protected void savePushState(boolean isOn) {
		SharedPreferences.Editor editor = statePrefs.edit();
		editor.putBoolean("pushState",isOn);
		editor.apply();
	}

	/**
	 * Besides storing the preference, keeps appInitializer.noImageMode equal to the saved value.
	 */
	protected void saveConnState(boolean isOn) {
		SharedPreferences.Editor editor = statePrefs.edit();
		editor.putBoolean("connState",isOn);
		editor.apply();
		if(isOn) {
			this.app.appInitializer.noImageMode = true;
		}else {
			this.app.appInitializer.noImageMode = false;
		}
	}

	private void loadCacheSize() {
		// Only Glide's photo cache directory is measured, not the offline-download entries removed
		// when clearing.
		cacheSizeText = FileSizeUtil.formatSize(FileSizeUtil.calculateSize(Glide.getPhotoCacheDir(activity)));
	}

	/**
	 * BACKGROUND delivery keeps this handler off the main thread, where Glide's clearDiskCache may
	 * not run.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void clearCacheEvent(ClearCacheEvent event){
		// Only type 1 clears anything, but the UI block below runs for every event, including its
		// success toast.
		if (event.type == 1){	//清除缓存
			Glide.get(activity).clearDiskCache();
			// The offline list is stored per site. A null result means nothing was downloaded, so
			// there is nothing to remove.
			List<String> offlineDownloadIds = OfflineDownloadStore.getList("offlineDownloadKey" + ReaderApplication.siteId);
			if(offlineDownloadIds != null){
				for(String docId:offlineDownloadIds){
					OfflineDownloadStore.remove(docId);
				}
			}
		}

		// The toast and the view update need the UI thread. loadCacheSize is repeated here, so the
		// label shows the size left after clearing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				ToastUtil.showToast(activity,"缓存清理成功");
				loadCacheSize();
				SharedPreferences.Editor editor = readerPrefs.edit();
				editor.putBoolean("isClearCache", true);
				editor.apply();
				// The field is null once the binder's unbind has run, for example if the activity
				// was destroyed while clearing was still running.
				if (mysettingClearTv != null) {
					mysettingClearTv.setText(cacheSizeText);
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This matches registerBus, so no further events reach a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	public void loadFontType(){
		fontPrefs = getSharedPreferences("changeFontMsg", Context.MODE_PRIVATE);
		// When no font has been picked, the label shows 系统默认.
		String fontName = fontPrefs.getString("fontName","系统默认");
		fontType.setText(fontName);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshType(AdapterRefreshEvent event){
		// Only type 2 events act here. They re-apply the application's typeface to the whole
		// settings tree and show the new font name.
		if (event.type == 2){
			if (rootView != null) {
				LayoutUtils.applyTypeface(GuanzhuActivity.this, rootView, app.getTypeface());
				fontType.setText(event.text);
			}
		}
	}

}
