/*
 * Holds display settings shared across the app. Defaults are set in the field declarations, and a
 * few values are read at construction. initConfig reads the saved no-image preference, the current
 * network type and the screen size, and can be called again to refresh them. Fields are public and
 * changed directly by other code, or through setCardColor, which AppSettings.setCardBgColor also
 * uses.
 */
package com.galvovex.product.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.welcome.beans.ConfigResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用启动时的全局显示配置（ReaderApplication.appInitializer）：
 * 省流量（无图）模式、网络状态、列表卡片样式、图片比例等
 */
public class ColumnLoader {

    private final ReaderApplication app;

    /** 设置中的省流量模式（checkStateMsg/connState）：开启后只在 wifi 下加载图片 */
    public boolean noImageMode;
    /** 省流量模式下是否可加载图片：启动时是否连着 wifi */
    public boolean wifiConnected;
    /** 是否有网络：启动时读取，网络连接广播（ConnectionChangeReceiver）更新 */
    public boolean networkAvailable;

    /**
     * Card fields start in plain mode: white background, no margin, and the default item layout.
     */
    public int cardBackgroundColor = Color.WHITE;
    public boolean cardMode = false;
    public int cardMargin = 0;
    public boolean useDefaultItemLayout = true;
    public int columnItemSpace = 10;
    /**
     * Ratios are width over height: 16/9 is about 1.78 for large images, and ad images are four
     * times wider than tall.
     */
    public float bigImageRatio = 16f / 9f;
    public float adImageRatio = 4f;
    /** 列表条目下方显示的信息：0 时间，1 评论数，2 阅读数，3 来源 */
    public List<Integer> counterTypes = new ArrayList<Integer>(Arrays.asList(0, 1));
    public int abstractColor = Color.GRAY;
    /** 首页样式（又称 tabStyle）：0 为顶部工具栏布局，隐藏栏目条两侧按钮 */
    public int nightOpacity = 0;
    /** 首页标题，为空时用默认标题 */
    public String isInitialized;
    public boolean continueFlag = false;
    /**
     * Empty by default.
     */
    public String[] thirdLoginTypes = new String[0];
    public int screenWidth;
    public int screenHeight;
    public AppSettings appSettings = new AppSettings();

    public ColumnLoader(ReaderApplication app) {
        this.app = app;
        initConfig();
    }

    /**
     * 从本地设置和系统状态读取配置
     */
    public void initConfig() {
        SharedPreferences statePrefs = app.getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE);
        noImageMode = statePrefs.getBoolean("connState", false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which leaves both network
        // flags false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A connected mobile network sets networkAvailable but not wifiConnected.
        wifiConnected = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        networkAvailable = info != null && info.isConnected();
        // The pixel size is read at the time of the call and is not updated here after a rotation.
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public void setCardColor(int color) {
        cardBackgroundColor = color;
    }

    /**
     * 闪屏页等布局使用的站点配置
     */
    public ConfigResponse.SiteConfig getLayoutConfig() {
        return app.siteConfig;
    }

    /**
     * This is an inner class, so each instance belongs to one ColumnLoader, and setCardBgColor
     * changes that loader's card color.
     */
    public class AppSettings {
        public boolean showHelpPage = true;
        /** 0 为渐隐动画 */
        public int splashAnimType = 0;

        public void setCardBgColor(int color) {
            setCardColor(color);
        }
    }
}
