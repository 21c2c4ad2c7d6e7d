/*
 * Keeps one night-mode flag and applies it by giving each activity its own semi-transparent mask
 * view, tracked per activity. init reads the saved flag once and registers lifecycle callbacks, so
 * a resumed activity gains or loses its mask to match the flag, and a destroyed one loses it.
 * changeToNight and changeToDay set the flag but update only the activity passed in; other
 * activities catch up when they next resume.
 */
package com.galvovex.product.nightmode.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.galvovex.product.ReaderApplication;

import java.util.WeakHashMap;

/**
 * 夜间模式：在每个页面上覆盖一层半透明黑色遮罩（触摸穿透，见ReaderApplication.enableNightMode），
 * 状态保存在 NightModeMsg/nightState。
 */
public class NightModeManager {

    private static NightModeManager instance;
    private ReaderApplication app;
    private boolean nightMode = false;
    /**
     * Weak keys do not keep an activity alive; the containsKey checks limit each activity to one
     * mask.
     */
    private final WeakHashMap<Activity, View> masks = new WeakHashMap<Activity, View>();

    public static synchronized NightModeManager getInstance() {
        if (instance == null) {
            instance = new NightModeManager();
        }
        return instance;
    }

    /** 读取保存的状态，并让之后打开的页面自动跟随日夜间模式 */
    public void init(Context context) {
        // The lifecycle callbacks exist only after this call, so activities resumed before init
        // get no mask until their next resume.
        app = (ReaderApplication) context.getApplicationContext();
        nightMode = app.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE).getBoolean("nightState", false);
        app.isNightMode = nightMode;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Checking both directions means a resume never adds a second mask and never
                // removes one that is not there.
                if (nightMode && !masks.containsKey(activity)) {
                    addMask(activity);
                } else if (!nightMode && masks.containsKey(activity)) {
                    removeMask(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // removeMask ignores an activity that has no mask.
                removeMask(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public void changeToNight(Activity activity) {
        nightMode = true;
        if (!masks.containsKey(activity)) {
            addMask(activity);
        }
    }

    public void changeToDay(Activity activity) {
        nightMode = false;
        removeMask(activity);
    }

    public boolean isNightMode() {
        return nightMode;
    }

    private void addMask(Activity activity) {
        View mask = new View(activity);
        // Alpha 120 out of 255 lays black at about 47% opacity over the page.
        mask.setBackgroundColor(Color.argb(120, 0, 0, 0));
        masks.put(activity, mask);
        // Attaching and detaching the view is left to the application.
        application(activity).enableNightMode(activity, mask);
    }

    private void removeMask(Activity activity) {
        View mask = masks.remove(activity);
        if (mask != null) {
            application(activity).disableNightMode(activity, mask);
        }
    }

    private ReaderApplication application(Activity activity) {
        // Falls back to the activity's application when init has not run.
        return app != null ? app : (ReaderApplication) activity.getApplication();
    }
}
