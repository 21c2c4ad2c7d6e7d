/*
 * Settings screen that shows and stores reader preferences: push, no-image (connection) and
 * night-mode switches, article font size, font type, cache size and app version, plus rows that
 * open other screens. initData reads the stored values from SharedPreferences and CacheManager and
 * puts them into the switches and labels. Switch listeners and dialog callbacks then write changes
 * back. The activity registers with EventBus in initViews and unregisters in onDestroy. Cache
 * clearing goes through its own ClearCacheEvent, handled on a background thread, and font-type
 * changes arrive as AdapterRefreshEvent on the main thread. Logout posts to the member service,
 * then clears the stored login and reloads column permissions.
 */
package com.galvovex.product.memberCenter.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.HomeServiceWebViewActivity;
import com.galvovex.product.memberCenter.api.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.api.ClearCacheEvent;
import com.galvovex.product.memberCenter.api.MemberApi;
import com.galvovex.product.memberCenter.api.MemberCenterEvents;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.nightmode.manager.NightModeManager;
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.api.ColumnApi;
import com.galvovex.product.widget.ShSwitchView;
import com.galvovex.product.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 设置页面
* */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private String logTag = "SettingActivity";

    /**
     * The view fields below are filled by SettingActivity$$ViewBinder.bind and nulled by its
     * unbind, so they are usable only between those calls.
     */
    @Bind(R.id.mysetting_clear_tv)
    TextView mysettingClearTv;
    @Bind(R.id.push_wiperswitch)
    ShSwitchView pushWiperswitch;
    @Bind(R.id.location_text_wiperswitch)
    ShSwitchView location_text_wiperswitch;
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
    @Bind(R.id.tv_setting_version)
    TextView settingVersion;
    @Bind(R.id.btn_setting_mine)
    RelativeLayout btnSettingMine;
    @Bind(R.id.btn_night_mode)
    RelativeLayout btnNightMode;
    @Bind(R.id.night_wiperswitch)
    ShSwitchView nightMode;
    @Bind(R.id.btn_setting_font_type)
    RelativeLayout btnFontType;
    @Bind(R.id.setting_layout)
    LinearLayout rootView;
    @Bind(R.id.font_type)
    TextView fontType;
    @Bind(R.id.btn_setting_exit_text)
    LinearLayout btn_setting_exit_text;

    /**
     * Created anew by showLoading and set to null by hideLoading, so null means no dialog is
     * showing.
     */
    private ProgressDialog loadingDialog;

    /**
     * readerMsg preferences, opened in initData; loadSettings reads contentViewFontSize from them
     * and clearCacheEvent writes isClearCache to them.
     */
    protected SharedPreferences appPrefs;
    /**
     * checkStateMsg preferences holding pushState and connState; both must be opened before
     * loadSettings runs.
     */
    private SharedPreferences checkStatePrefs;
    /**
     * Opened in loadFontType; source of the fontName label.
     */
    private SharedPreferences fontPrefs;
    /**
     * Filled at the end of initData as 小, 中, 大, 超大. The dialog's selected index looks up this list
     * directly, so its order and size must match R.array.preference_values.
     */
    private ArrayList<String> fontSizeLabels = new ArrayList<>();

    private boolean pushEnabled;
    private boolean connEnabled;
    private boolean nightModeEnabled;
    private String cacheSize;
    /**
     * Starts empty, so if the package lookup fails the version label reads just "V".
     */
    private String versionName = "";
    /**
     * Current article font level: 0 is medium, negative is small, positive is larger. loadSettings
     * sets it first, initData then replaces it from CacheManager, and saveFontSize updates it.
     */
    private int fontSizeLevel = 0;
    String fontSizeText = "中";
    /**
     * Preselected item in showFontSizeDialog: 小 0, 中 1, 大 2, 超大 3.
     */
    int  fontSizeIndex = 0;
    /**
     * Requested together, always with request code 100, wherever this screen asks for location
     * access.
     */
    static final String[] LOCATION_PERMISSIONS = new String[]{
            //获取大概精度的权限（获取经纬度的权限）
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            //获取精准位置的权限
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            //读取电话状态权限
            android.Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    /**
     * Because hasTitleBar is false, initData shows this text in the layout's own title view.
     */
    @Override
    protected String getTitleText() {
        return "设置";
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        if (ReaderApplication.isUpgraded) {
            btn_setting_exit_text.setVisibility(View.VISIBLE);
        } else {
            btn_setting_exit_text.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {

    }

    /**
     * Order matters: the preference files must be opened before loadSettings reads them, and
     * loadCacheSize must run before cacheSize is shown.
     */
    @Override
    protected void initData() {
        appPrefs = getSharedPreferences("readerMsg", MODE_PRIVATE);
        checkStatePrefs =  getSharedPreferences("checkStateMsg", MODE_PRIVATE);

        tvtile.setText(getTitleText());

        loadSettings();
        loadCacheSize();
        loadFontType();
        mysettingClearTv.setText(cacheSize);
        // Writes the stored connection flag back, so appInitializer.noImageMode matches the
        // saved value as soon as the screen opens.
        saveConnState(connEnabled);
        //正文页字体设置
        String strSize = CacheManager.get(this).getString("detailFontSize_siteID_" + ReaderApplication.siteId);
        // An empty, null or "null" string means no stored size and falls back to level 0. Any
        // other non-numeric text makes parseInt throw.
        if (strSize != null && !"".equalsIgnoreCase(strSize) && !"null".equalsIgnoreCase(strSize) ) {
            fontSizeLevel = Integer.parseInt(strSize);
        } else {
            fontSizeLevel = 0;
        }
        // Level to label and index: 0 gives 中 (1), below 0 gives 小 (0), 1 to 5 gives 大 (2), and 7
        // to 10 gives 超大 (3). For example, a stored "10" shows 超大 and preselects the fourth dialog
        // item.
        if(fontSizeLevel==0){
            fonstsize.setText("中");
            fontSizeIndex = 1;
        }else if(fontSizeLevel<0){
            fonstsize.setText("小");
            fontSizeIndex = 0;
        }else if(fontSizeLevel>0&&fontSizeLevel<6){
            fonstsize.setText("大");
            fontSizeIndex = 2;
        }else if(6<fontSizeLevel&&fontSizeLevel<11){
            fonstsize.setText("超大");
            fontSizeIndex = 3;
        }
        //位置服务
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            location_text_wiperswitch.setOn(false);
        }
        else{
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, 100);
            location_text_wiperswitch.setOn(true);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            location_text_wiperswitch.setOn(false);
        }
        else{
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, 100);
            location_text_wiperswitch.setOn(true);
        }
        //GPS
        location_text_wiperswitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                if (on){
                    checkLocationSettings();
                }
            }
        });

        // The saved state is applied before the listener is attached, so restoring it does not
        // call savePushState.
        pushWiperswitch.setOn(pushEnabled);
        pushWiperswitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                savePushState(on);
            }
        });
        // Same order as for push, so restoring the switch does not call saveConnState a second
        // time.
        connWiperSwitch.setOn(connEnabled);
        connWiperSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                saveConnState(on);
            }
        });

        // setNightMode both stores nightState and changes the theme at once through
        // NightModeManager.
        nightMode.setOn(nightModeEnabled);
        nightMode.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                setNightMode(SettingActivity.this, on);
            }
        });


        // A failed package lookup is only logged; versionName stays empty and
        // ReaderApplication.versionName keeps its previous value.
        try {
            String pkName = this.getPackageName();
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            ReaderApplication.versionName = versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        fontSizeLabels.add("小");
        fontSizeLabels.add("中");
        fontSizeLabels.add("大");
        fontSizeLabels.add("超大");
        settingVersion.setText("V"+versionName);
    }
    //判断 GPS
    public void checkLocationSettings() {
        //判断GPS是否正常启动
        LocationManager locationManager = (LocationManager) SettingActivity.this.getSystemService(Context.LOCATION_SERVICE);
        // With GPS on, it asks for permissions only on API 23 and above when fine location is not
        // granted, then returns. With GPS off, it opens the system location-source settings screen
        // for a result.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, 100);
                }
            }
            return;
        }
        //返回开启GPS导航设置界面
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 1315);
    }
    @Override
    @OnClick({R.id.btn_setting_fontsize, R.id.btn_setting_push, R.id.btn_setting_clean,R.id.btn_setting_exit_text,
            R.id.btn_setting_feedback, R.id.btn_setting_zxing, R.id.btn_setting_invitation,
            R.id.btn_setting_mine, R.id.btn_setting_font_type, R.id.view_btn_left,
            R.id.btn_setting_userinfo,R.id.btn_setting_offline,R.id.btn_setting_splash})
    public void onClick(View v) {
        // One handler serves every row bound by the ViewBinder. btn_setting_push is routed here
        // but has no case, so its click reaches default and does nothing; the push switch stores
        // the state itself.
        switch (v.getId()) {
            case R.id.btn_setting_fontsize:
                showFontSizeDialog();
                break;
            case R.id.btn_setting_exit_text:
                exitAccount();
                break;
            case R.id.btn_setting_userinfo:
                Intent intent = new Intent();
                // When ReaderApplication.isUpgraded is set the profile screen opens; otherwise
                // NewLoginActivity2 opens.
                if (ReaderApplication.isUpgraded) {
                    intent.setClass(activity, PersonalInfoActivity.class);
                } else {
                    intent.setClass(activity, NewLoginActivity2.class);
                }
                activity.startActivity(intent);
                break;
            case R.id.btn_setting_clean:
                showClearCacheDialog();
                break;
            case R.id.btn_setting_splash:
                startActivity(new Intent(activity, CoverNewsActivity.class));
                break;
            case R.id.btn_setting_offline:
                ColumnFragmentActivity.start(activity,308,"离线下载");
                break;
            case R.id.btn_setting_feedback:
                Intent intent2 = new Intent(this, FeedBackActivity.class);
                Bundle bundle2 = new Bundle();
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.btn_setting_zxing:
                startActivity(new Intent(this, MipcaActivityCapture.class));
                break;
            case R.id.btn_setting_invitation:
                Intent inviteIntent = new Intent(SettingActivity.this, HomeServiceWebViewActivity.class);
                Bundle inviteBundle = new Bundle();
                // The page address keeps globalAddress up to its first "amuc" and appends
                // amucsite/invite/invite.html. globalAddress must contain "amuc", or indexOf
                // returns -1 and substring throws.
                inviteBundle.putString("url", application.globalAddress.substring(0, application.globalAddress.indexOf("amuc")) + "amucsite/invite/invite.html");
                inviteBundle.putString("title", "输入邀请码");
                inviteIntent.putExtras(inviteBundle);
                startActivity(inviteIntent);
                break;
            case R.id.view_btn_left:
                finish();
                break;
            case R.id.btn_setting_mine:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.btn_setting_font_type:
                Intent fontIntent = new Intent(this, FontTypeActivity.class);
                startActivity(fontIntent);
                break;
            default:
                break;
        }
    }
    /**
     * onStart shows the progress dialog. Both onSuccess and onFailure run logout, so the local
     * sign-out happens whether or not the server call succeeds. Only on success are column
     * permissions fetched again.
     */
    ResultCallback<String> exitCallback = new ResultCallback<String>() {
        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onSuccess(String data) {
            // logout already dismisses the dialog and nulls the field, so the later hideLoading
            // calls in the nested callback do nothing unless showLoading ran again in between.
            logout();
            //退出后重新获取栏目权限
            ColumnApi.getInstance().loadColumnPermission(-1, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only code "0001" stores the new ColumnId for this site and posts the
                        // event; any other code leaves the cached value as it was.
                        if (object.optString("code").equals("0001")) {
                            ColumnApi.getInstance().cacheManager.put("cache_Permission_Column_Id__siteID_" + ReaderApplication.siteId, object.optString("ColumnId"));
                            // Posted sticky, so subscribers that register later still receive the
                            // latest permission change.
                            EventBus.getDefault().postSticky(new MemberCenterEvents.ColumnPermissionEvent());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideLoading();
                }

                @Override
                public void onFail(String error) {
                    Log.i(logTag, logTag + " Column Permission failed");
                    hideLoading();
                }

                @Override
                public void onStart() {
                }
            });
        }

        @Override
        public void onFailure(String error) {
            logout();
            hideLoading();
        }
    };
    /**
     * Sends the current member's uid and token along with the device id to the logout URL;
     * exitCallback handles everything after that. Requires application.getAccount() and its member
     * to be non-null.
     */
    private void exitAccount() {
        Account mAccount = application.getAccount();
        String devId = application.deviceId;
        String version = ReaderApplication.versionName;

        // LinkedHashMap keeps the parameters in insertion order: uid, devid, token.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", mAccount.getMember().getUid());
        params.put("devid", devId);
        params.put("token", mAccount.getMember().getToken());
        MemberCenterService.getInstance().postParams(MemberApi.getInstance().getLogoutUrl(), params, exitCallback,version);
    }
    /**
     * Builds a new dialog on each call and replaces the field. Touching outside does not close it,
     * so it stays until hideLoading.
     */
    public void showLoading() {
        Log.e("TAG", "showLoading~~~~~~~~~~~<><><><<><><><~~~~~~~~~~~~");
        loadingDialog = new ProgressDialog(SettingActivity.this);
        loadingDialog.setMessage("正在提交...请稍后");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * The null check plus reset mean a second call does nothing.
     */
    public void hideLoading() {
        Log.e("TAG", "hideLoading~~~~~~~~~~~~~~~~~~~~~~~");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    /**
     * Removes this site's stored login, clears isUpgraded, and posts a sticky AccountEvent
     * carrying no account so later subscribers also see the sign-out. It then hides the logout
     * row.
     */
    public void logout() {
        OfflineDownloadStore.remove("login_siteID_" + ReaderApplication.siteId);
        ReaderApplication.isUpgraded = false;
        EventBus.getDefault().postSticky(new UserSession.AccountEvent(null));
        hideLoading();
        btn_setting_exit_text.setVisibility(View.GONE);
    }

    /**
     * 设置正文字号
     */
    private void showFontSizeDialog() {
        // The selected index both updates fontSizeIndex and picks the label from fontSizeLabels.
        // saveFontSize then turns that label into a level and stores it. Returning true accepts
        // the selection.
        Log.e("setFontSize : ", fontSizeLabels.toString() + ":" + fontSizeIndex + fontSizeText);
        new MaterialDialog.Builder(this)
                .title("正文字号")
                .items(R.array.preference_values)
                .itemsCallbackSingleChoice(fontSizeIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        fontSizeIndex = which;
                        fontSizeText = fontSizeLabels.get(which);
                        Log.i(TAG, TAG + "-fontsize-" + fontSizeText);
                        saveFontSize();

                        return true;
                    }
                })
                .positiveText("确定")
                .show();
    }


    private void showClearCacheDialog() {
        // The dialog itself clears nothing: confirming posts ClearCacheEvent type 1, and
        // clearCacheEvent does the work.
        new MaterialDialog.Builder(this)
                .content("您需要清除缓存吗?")
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        EventBus.getDefault().post(new ClearCacheEvent(1,"清理缓存"));
                    }
                })
                .show();
    }

    /**
     * Defaults when nothing is stored: push on, no-image off, night off. Night state is read from
     * NightModeMsg, the same file setNightMode writes, and the font level read here is replaced in
     * initData.
     */
    private void loadSettings() {
        fontSizeLevel = appPrefs.getInt("contentViewFontSize", 0);
        pushEnabled = checkStatePrefs.getBoolean("pushState", true);
        pushEnabled = checkStatePrefs.getBoolean("pushState", true);
        connEnabled = checkStatePrefs.getBoolean("connState", false);
        SharedPreferences nightPer = application.getSharedPreferences("NightModeMsg", MODE_PRIVATE);
        nightModeEnabled = nightPer.getBoolean("nightState", false);
    }

    /**
     * Stored levels are multiples of defaultCount. With defaultCount 5, the saved values are -5, 0,
     * 5 and 10, which initData reads back as 小, 中, 大 and 超大. An unknown label leaves the level
     * unchanged but still saves it.
     */
    private void saveFontSize() {
        // This local shadows the bound field but finds the same view by id.
        TextView fonstsize = (TextView) this.findViewById(R.id.fonstsize);
        if ("小".equals(fontSizeText)) {
            fontSizeLevel = -1 * NewsDetailService.NewsDetailActivity.defaultCount;
            fonstsize.setText("小");
        } else if ("中".equals(fontSizeText)) {
            fontSizeLevel = 0;
            fonstsize.setText("中");
        } else if ("大".equals(fontSizeText)) {
            fontSizeLevel = 1 * NewsDetailService.NewsDetailActivity.defaultCount;
            fonstsize.setText("大");
        } else if ("超大".equals(fontSizeText)) {
            fontSizeLevel = 2 * NewsDetailService.NewsDetailActivity.defaultCount;
            fonstsize.setText("超大");
        }
        Log.i(logTag,"Setting:saveSetting: contentSize:" +  fontSizeLevel);
        // Each known label maps to a multiple of defaultCount: 小 -1, 中 0, 大 1, 超大 2.
        saveDetailFontSize(fontSizeLevel);
    }
    /**
     * Stores the level as text under a per-site key. initData reads it back with Integer.parseInt,
     * so the key and the format must stay in step.
     */
    @Override
    protected void saveDetailFontSize(int fontSize){
        CacheManager.get(this).put("detailFontSize_siteID_" + ReaderApplication.siteId,""+fontSize);
    }

    /**
     * Static and given the activity as a parameter, so it needs no SettingActivity instance. It
     * sets the in-memory flag, stores nightState with apply (written asynchronously), and then
     * switches the theme and card colour. The card colour is set after changeToNight but before
     * changeToDay.
     */
    public static void setNightMode(BaseActivity activity, boolean b) {
        ReaderApplication application = (ReaderApplication) activity.getApplication();
        application.isNightMode = b;
        SharedPreferences appPreferences = application.getSharedPreferences("NightModeMsg", MODE_PRIVATE);
        SharedPreferences.Editor nightSettings = appPreferences.edit();
        nightSettings.putBoolean("nightState", b);
        nightSettings.apply();
        if (b) {
            NightModeManager.getInstance().changeToNight(activity);
            application.appInitializer.setCardColor(activity.getResources().getColor(R.color.card_bg_night));
        } else {
            application.appInitializer.setCardColor(activity.getResources().getColor(R.color.card_bg_day));
            NightModeManager.getInstance().changeToDay(activity);
        }
    }


    /**
     * loadSettings reads the same pushState key, defaulting to true when it is absent.
     */
    protected void savePushState(boolean checked) {
        SharedPreferences.Editor editor = checkStatePrefs.edit();
        editor.putBoolean("pushState", checked);
        editor.apply();
    }

    /**
     * Keeps appInitializer.noImageMode in step with the stored connState.
     */
    protected void saveConnState(boolean checked) {
        SharedPreferences.Editor editor = checkStatePrefs.edit();
        editor.putBoolean("connState", checked);
        editor.apply();
        // The flag and noImageMode are set together, so a caller never has to update the two
        // separately.
        if (checked) {
            application.appInitializer.noImageMode = true;
        } else {
            application.appInitializer.noImageMode = false;
        }
    }

    private void loadCacheSize() {
        // Measures only Glide's photo cache folder; offline downloads are not part of the shown
        // size.
        cacheSize = FileSizeUtil.formatSize(FileSizeUtil.getFolderSize(Glide.getPhotoCacheDir(activity)));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void clearCacheEvent(ClearCacheEvent clearEvent) {
        // BACKGROUND mode runs this off the main thread, which Glide's clearDiskCache requires.
        // Every event reaches the UI update below, but only type 1 clears Glide's disk cache and
        // removes each path listed under this site's offline-download key.
        if (clearEvent.type == 1) {
            //清除glide缓存
            Glide.get(activity).clearDiskCache();
            //清除离线下载
            List<String> mFileList = OfflineDownloadStore.getList("offlineDownloadKey" + ReaderApplication.siteId);
            if (mFileList != null) {
                for (String path : mFileList) {
                    OfflineDownloadStore.remove(path);
                }
            }
        }

        //更新显示
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(activity,"缓存清理成功");
                //重新获取缓存大小
                loadCacheSize();
                //清除缓存标志
                SharedPreferences.Editor editor = appPrefs.edit();
                editor.putBoolean("isClearCache", true);
                editor.apply();

                if (mysettingClearTv != null)
                    mysettingClearTv.setText(cacheSize);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews; without it the bus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    public void loadFontType() {
        // Shows fontName from changeFontMsg, or 系统默认 when nothing is stored; refreshType later
        // updates the same label.
        fontPrefs =  getSharedPreferences("changeFontMsg", MODE_PRIVATE);
        String font = fontPrefs.getString("fontName", "系统默认");
        fontType.setText(font);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent refresh) {
        // Only type 2 events apply the application's typeface to the whole settings layout and
        // show the event's text as the font name. The rootView check skips events that arrive
        // after unbind.
        if (refresh.type == 2 && rootView != null) {
            LayoutUtils.applyTypeface(this, rootView, application.getTypeface());
            fontType.setText(refresh.text);
        }
    }

    @Override
    protected void initEvents() {
    }
}
