/*
 * Process-wide singleton that tracks open activities so that release can finish them all at once.
 * It also checks whether this app's main process is the foreground one by scanning the
 * running-process list. The list holds strong references, so addActivity must be paired with
 * removeActivity.
 */
package com.galvovex.product.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.galvovex.product.ReaderApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用状态：记录打开的页面（BaseActivity），退出时全部关闭；判断应用是否在前台
 */
public class AppStatusManager {

    /**
     * Created lazily on the first getInstance call; the synchronized getter keeps two threads from
     * creating two instances.
     */
    private static AppStatusManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized AppStatusManager getInstance() {
        if (instance == null) {
            instance = new AppStatusManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭所有页面 */
    public void release() {
        // Iterates over a copy, so an activity that removes itself while finishing cannot change
        // the list during the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared so that released activities are no longer referenced, even if they never remove
        // themselves.
        activities.clear();
    }

    /** 本进程是否在前台 */
    public boolean isAppOnForeground() {
        ReaderApplication app = ReaderApplication.getInstance();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or process list counts as background.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named after the package counts, and only IMPORTANCE_FOREGROUND
            // returns true; any lower importance, such as a covered but visible state, returns
            // false.
            if (info.processName.equals(app.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
