/*
 * Process-wide singleton that starts the app's libraries and holds state shared by all screens:
 * server addresses, column lists, reading position, user data, the chosen font and the night-mode
 * flag. onCreate sets the static instance, loads the saved font and reads stored preferences. It
 * then starts the image loader, local database, downloader, sharing and crash-reporting libraries,
 * and other classes reach the same object through getInstance. Helper methods switch fonts and
 * night mode and persist each choice in SharedPreferences, read the cached login account and end
 * the process.
 */
package com.galvovex.product;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.galvovex.product.base.AppStatusManager;
import com.galvovex.product.bean.Column;
import com.galvovex.product.common.ColumnLoader;
import com.galvovex.product.common.FileSizeUtil;
import com.galvovex.product.common.PrefsHelper;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.core.glide.GlideConfig;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.nightmode.manager.NightModeManager;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.LocationUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.liulishuo.filedownloader.FileDownloader;
import com.mob.MobApplication;
import com.mob.MobSDK;
import com.orm.SugarContext;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ReaderApplication extends MobApplication {
    /**
     * Assigned in onCreate and null before that, so getInstance cannot be relied on earlier in
     * process start.
     */
    public static ReaderApplication instance;
    public static long lastUpdateTime;
    public ConfigResponse.SiteConfig siteConfig;//全局配置
    public static boolean isFirstLaunch = false;
    public static boolean isInitialized = false;

    public int pageNo = 0;
    public Column currentColumn;//当前栏目
    public Column selectedColumn;
    public static boolean isReloading = false;
    public Column tabColumn;
    public static String selectedColumnId = "0";
    public HashSet<Integer> selectedIds = new HashSet<Integer>();
    public HashSet<Integer> readIds = new HashSet<Integer>();
    private SharedPreferences fontPrefs;
    private SharedPreferences changeFontPrefs;
    private String fontFileName;
    
    public LocationUtil locationUtil;
    public ArrayList<Column> homeColumns = new ArrayList<Column>();
    public ArrayList<Column> columnList = new ArrayList<Column>();// 栏目列表
    public String appId;

    public String appKey;
    public String appName;
    public String siteName;
    private Typeface typeface;
    public String shareUrl;
    public String deviceId;
    public String deviceModel;
    public String buildType;
    public String defaultColumnId;
    public String newHeadUrl;
    public String subColumnId;
    public int screenWidth;
    public int screenHeight;
    /**
     * Site id that forms the login cache key read by getAccount; the value 1 gives login_siteID_1.
     */
    public static int siteId = 1;

    private static String TAG = "ReaderApplication";//Log过滤
    public static String sessionId = "";
    public static String versionName;  // 客户端版本名
    public boolean isLoading = false;
    public boolean isSubscribed = false;
    public static ArrayList<Column> subscribedColumns;
    public ArrayList<Column> subscribeColumns;// 订阅栏目
    public boolean subscribeChanged = false;// 订阅栏目有变动
    public String serverAddress;
    public String globalAddress;
    public static String defaultUrl = "";

    public static int fontSize; //字体大小

    public static boolean isUpgraded = false;
    public String fontSizeSetting = "1";
    public int currentIndex = 0;
    public String userOtherId;
    public String apiUrl = null;
    public String lastSummary = null;
    public String lastImage = null;
    public String lastAuthor = null;
    public String lastDate = "";
    public String lastSource = "";
    public ArrayList<View> nightViews = null;
    public String nightOpacity = "0";
    public static String userId = "";
    public static String cityName;
    public static String provinceName;
    public Column homeColumn;
    public String resolution = "";
    public int loadStep = 0;
    public int retryCount = 0;
    public String lastError = "";
    public boolean isNightMode = false;

    public String userName;
    public String baigeUrl;
    public String userAvatar;
    public String userPassword;
    public String userEmail;
    public String postShareUrl;
    public String memberApiUrl;

    public Map<String, String> extras = new HashMap<String, String>();
    public String startPage = "1";
    public String endPage = "1";
    public boolean isAdShown = false;
    public String extraInfo = "";
    public TaskSubmitUtil taskSubmitter;
    /**
     * Created in onCreate and filled by AuthorCache, keyed by the list index written as a string.
     */
    public HashMap<String, ArrayList<HashMap<String, String>>> columnArticles = null;
    public HashMap<String, ArrayList<HashMap<String, String>>> authorArticles = null;

    @Override
    public void onCreate() {
        super.onCreate();
        taskSubmitter = new TaskSubmitUtil();
        //解决多包问题
        MultiDex.install(this);
        initGlide();
        try {
            String pkName = this.getPackageName();
            // Reads the installed version name; if the lookup throws, the stack trace is printed
            // and versionName keeps its prior value, which is null on a fresh start.
            versionName = this.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            versionName = versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The static instance must be set before loadSavedFont, which reaches the assets through
        // getInstance.
        instance = (ReaderApplication) getApplicationContext();
        loadSavedFont();//加载字体
        Log.e("ReaderApplication", "AAA" + "--" + "ReaderApplication" + "--" + "time");
        columnArticles = new HashMap<String, ArrayList<HashMap<String, String>>>();
        nightViews = new ArrayList<View>();


        locationUtil = new LocationUtil(this);
        // The saved city falls back to the literal default when nothing is stored yet.
        SharedPreferences readerPref = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        cityName = readerPref.getString("savedCity", "北京");
        fontPrefs = getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
        HashMap<String, Object> fontMap = new HashMap<String, Object>();
        fontMap.put("fontSytle", 1);
        // Writes fontSytle = 1 on every launch, replacing whatever that preference file held.
        PrefsHelper.saveMap(fontPrefs, fontMap);
        apiUrl = serverAddress = getString(R.string.app_global_address);
        // apiUrl, serverAddress and globalAddress all start from the same string resource; the
        // member API (memberApiUrl) lies under it, userOtherId is this device's id.
        globalAddress = getString(R.string.app_global_address);
        memberApiUrl = globalAddress + "api/member";
        userOtherId = CommonUtil.getUserOtherId(this);
        appInitializer = new ColumnLoader(this);
        // 初始状态切换到夜间或普通模式
        NightModeManager.getInstance().init(this);

        //SugarOrm数据库
        SugarContext.init(this);
        FileDownloader.setup(getApplicationContext());

        // ShareSDK 初始化
        MobSDK.init(this);

        // 错误监控初始化
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getThemeColor() {
        return getResources().getColor(R.color.theme_color);
    }


    public ColumnLoader appInitializer;

    /**
     * Needs onCreate to have run, because changeFontPrefs is assigned only inside loadSavedFont.
     */
    public void setFont(String newTypefaceFileName, String newFontName) {

        fontFileName = newTypefaceFileName;

        // The bundled default font is read from assets/fonts, and any other name is loaded from
        // the storage path given by FileSizeUtil. Unlike loadSavedFont, a load failure here is not
        // caught, so the exception propagates before the new choice is saved.
        if (fontFileName.equals("FZLTXHK-GBK_YS.ttf"))
            typeface = Typeface.createFromAsset(ReaderApplication.getInstance().getAssets(),
                    "fonts/" + fontFileName);
        else
            typeface = Typeface.createFromFile(FileSizeUtil.getStoragePath() +
                    newTypefaceFileName);

        // 存储字体
        SharedPreferences.Editor editor = changeFontPrefs.edit();
        // Stores both the file name and the display name under changeFontMsg so loadSavedFont
        // restores the font on the next launch; apply writes in the background.
        editor.putString("changeFont", newTypefaceFileName);
        editor.putString("fontName", newFontName);
        editor.apply();
    }

    public void loadSavedFont() {
        try {
            changeFontPrefs = getSharedPreferences("changeFontMsg", Context.MODE_PRIVATE);
            fontFileName = changeFontPrefs.getString("changeFont", "FZLTXHK-GBK_YS.ttf");
            // With nothing stored, the default name is used, so a first launch loads the asset
            // font.
            if (fontFileName.equals("FZLTXHK-GBK_YS.ttf"))
                typeface = Typeface.createFromAsset(ReaderApplication.getInstance().getAssets(),
                        "fonts/" + fontFileName);
            else
                typeface = Typeface.createFromFile(FileSizeUtil.getStoragePath() + fontFileName);
        } catch (Exception e) {
            // Any failure, such as a font file that is missing from storage, falls back to the
            // system default typeface, so typeface is still set after start.
            typeface = Typeface.DEFAULT;
        }

    }

    /**
     * 判断当前栏目是否为订阅栏目
     */

    public boolean isColumnSubscribed(Column column) {
        // Linear scan of the shared columnList comparing column ids; an empty list gives false.
        for (Column c : ReaderApplication.getInstance().columnList) {
            if (c.getColumnId() == column.getColumnId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断App是否处于前台
     */

    public boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. It counts as foreground when that task's top activity
        // belongs to this package, and an empty task list gives false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            String packageName = cpn.getPackageName();
            if (!TextUtils.isEmpty(packageName) && packageName.equals(getPackageName())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }



    @Override
    public void onLowMemory() {
        // Ends the process at once, so all in-memory and static state is lost and the next start
        // runs onCreate again.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onLowMemory();
    }

    public void exitApp() {
        // 退出前释放全局管理
        AppStatusManager.getInstance().release();

        // Global state is released before the process is killed; the gc call only asks the VM to
        // collect.
        System.gc();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public String apiKey;// 提交api key

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }


    // 配置Glide默认ImageLoader使用okhttp3
    private void initGlide() {
        // Manifest中已声明GlideModule时不再手动注册
        try {
            // When the manifest meta-data holds a value under that module key, registration is
            // left to that module and this method returns early. If the package info cannot be
            // found, the manual okhttp3 registration below still runs.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            String myGlideModuleName = appInfo.metaData.getString("com.galvovex.product.core.glide.MyGlideModule");
            if (myGlideModuleName != null) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到配置时仍手动注册
        }

        // 缺省手动注册okhttp3
        Glide.get(this).register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(GlideConfig.getInstance()));
    }

    public Account getAccount() {
        // The account is cached as text under one key per site. Null or blank text means no login
        // and returns null; otherwise Account.objectFromData parses it.
        String accountString = CacheManager.getInstance(instance).getString
                ("login_siteID_" + siteId);
        Log.i(TAG, TAG + "-getAccountInfo-" + (accountString != null));
        if (accountString != null && accountString.trim().equals("")==false) {
            Account account = Account.objectFromData(accountString);
            return account;
        } else {
            return null;
        }
    }

    public void enableNightMode(Activity activity, View view) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context
                .WINDOW_SERVICE);
        // 夜间模式遮罩 （触摸都穿透）
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT
        );
        // The overlay is a full-screen translucent window that takes neither focus nor touches, so
        // the screen beneath stays usable. Bottom gravity with y = 10 offsets it 10 px from the
        // bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.y = 10;

        try {
            windowManager.addView(view, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flag and the isNight preference are set even when addView threw; commit writes
        // synchronously.
        isNightMode = true;
        SharedPreferences readerPref = getSharedPreferences("readerMsg", Context
                .MODE_PRIVATE);
        readerPref.edit().putBoolean("isNight", isNightMode).commit();
    }

    public void disableNightMode(Activity activity, View view) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context
                .WINDOW_SERVICE);
        try {
            windowManager.removeView(view); // 遮罩未创建时会抛异常
        } catch (Exception e) {
        }

        // Flag and preference are cleared whether or not an overlay was attached.
        isNightMode = false;
        SharedPreferences readerPref = getSharedPreferences("readerMsg", Context
                .MODE_PRIVATE);
        readerPref.edit().putBoolean("isNight", isNightMode).commit();
    }

    @Override
    public void onTerminate() {
        // Closes the local database opened by SugarContext.init in onCreate.
        SugarContext.terminate();
        super.onTerminate();
    }

     //插屏广告
    public PublisherInterstitialAd interstitialAd;
     //初始化插屏广告
     public void initInterstitialAd(){
         // Builds the interstitial with its unit id and requests an ad; the listener's callbacks
         // only print empty lines.
         interstitialAd = new PublisherInterstitialAd(this);
         interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
         interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
         interstitialAd.setAdListener(new AdListener(){
             public void onAdLoaded() {
                 System.out.println();
             }
             public void onAdFailedToLoad(int i) {
                 System.out.println();
             }
             public void onAdClosed() {

             }
         });

         // This request is made after the listener is attached, so its load result reaches the
         // listener.
         PublisherAdRequest rebateRequest = new PublisherAdRequest.Builder().build();
         interstitialAd.loadAd(rebateRequest);

     }


}
