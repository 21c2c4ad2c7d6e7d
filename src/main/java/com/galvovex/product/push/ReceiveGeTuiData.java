/*
 * A started service that routes a tapped push notification. If the app is not in the foreground,
 * it opens SplashActivity with the push extras unchanged. Otherwise it parses the "getuiData" JSON
 * and opens the activity that matches its "type" field. In both cases it stops itself after
 * handling the command.
 */
package com.galvovex.product.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.AppStatusManager;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewBaigeActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.welcome.ui.SplashActivity;

import org.json.JSONObject;

public class ReceiveGeTuiData extends Service {
    private static final String TAG = ReceiveGeTuiData.class.getSimpleName();
    private ReaderApplication application;
    private String pushData;
    private Intent splashIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This log shows AppStatusManager's foreground state, but the branch below decides with
        // ReaderApplication.isAppForeground instead.
        Log.i(TAG, "onStartCommand-isAppOnForeground: " + AppStatusManager.getInstance().isAppOnForeground());
        if (intent != null) {
            application = (ReaderApplication) getApplicationContext();
            if (!application.isAppForeground(this)) {//如果app不在前台，启动
                splashIntent = new Intent(this, SplashActivity.class);
                // All push extras, including "getuiData", are copied unchanged onto the splash
                // intent.
                splashIntent.putExtras(intent.getExtras());
                // NEW_TASK is needed because the activity is started from a service context, not
                // from an activity.
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(splashIntent);
                Log.i(TAG, TAG + "-onStartCommand-启动应用");
            } else {
                Intent intent1 = buildTargetIntent(intent);
                if (intent1 != null) {
                    startActivity(intent1);
                }
                Log.i(TAG, TAG + "-onStartCommand-跳转到相应的页面");
            }
        }
        // stopSelf runs even when the intent is null, so the service does not stay alive between
        // taps.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 根据推送数据创建跳转intent
     *
     * @param intent
     * @return
     */
    private Intent buildTargetIntent(Intent intent) {

        Intent target_intent = null;
        // This is the JSON of the push data map that MyFirebaseMessagingService stored under
        // "getuiData".
        pushData = intent.getExtras().getString("getuiData");

        Bundle bundle = new Bundle();

        try {
            JSONObject object = new JSONObject(pushData);
            // optInt yields 0 when "type" is missing or not numeric, which lands in the default
            // news-detail branch. The push data values are strings, and JSONObject coerces them.
            // For example, {"type":"4","id":"12"} opens LinkWebViewActivity with theNewsID 12.
            int targetType = object.optInt("type");

            if (targetType == 4) {//网页样式一
                target_intent = new Intent(this, LinkWebViewActivity.class);
                // getInt throws when "id" is absent, and that is caught below. The same holds for
                // each branch's getInt and getString calls.
                int news_id = object.getInt("id");
                bundle.putInt("theNewsID", news_id);
                String url = object.getString("linkurl");
                bundle.putString("URL", url);
            } else if (targetType == 1) {//纯图片样式
                target_intent = new Intent(this, ImageViewActivity.class);
                int news_id = object.getInt("id");
                bundle.putInt("news_id", news_id);
                bundle.putInt("column_id", 0);
                bundle.putInt("countPraise", 0);
            } else if (Integer.valueOf(targetType) == 2) {//网页样式二

                target_intent = new Intent(this, LinkWebViewBaigeActivity.class);
                int news_id = object.getInt("id");
                bundle.putInt("news_id", Integer.valueOf(news_id));
                bundle.putInt("column_id", 0);
                bundle.putInt("countPraise", 0);
                bundle.putInt("theNewsID", Integer.valueOf(news_id));
                String url = object.getString("linkurl");
                bundle.putString("URL", url);
            } else if (targetType == 3) {//专题
                target_intent = new Intent(this, XHSpecialActivity.class);
                // linkID must parse as an int even though it is passed on as a string. A
                // non-numeric linkID throws JSONException.
                String id = object.getInt("linkID") + "";
                bundle.putString("specialnodeid", id);
                int newId = object.getInt("id");
                bundle.putInt("newsid", newId);
            } else if (targetType == 6) {//直播推送
                target_intent = new Intent(this, LivingListItemDetailActivity.class);
                SeeLiving seeLiving = new SeeLiving();
                seeLiving.fileId = object.getString("linkID");
                // optString gives "" when "url" is missing, whereas getString for linkID throws in
                // that case.
                seeLiving.url = object.optString("url");
                bundle.putSerializable("seeLiving", seeLiving);
                bundle.putInt("newsid", object.getInt("id"));
            } else {//默认；
                // Any type other than 1, 2, 3, 4 or 6, including 0, opens the news detail screen.
                target_intent = new Intent(this, NewsDetailService.NewsDetailActivity.class);
                bundle.putInt("countPraise", 0);
                int newId = object.getInt("id");
                bundle.putInt("news_id", newId);
                bundle.putInt("column_id", 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each branch assigns target_intent before it reads any field. This stays null only when
        // the JSON itself fails to parse. A missing field after that point still returns an intent
        // whose bundle is only partly filled.
        if (target_intent == null) {
            return null;
        }
        target_intent.putExtras(bundle);
        target_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return target_intent;
    }

    /**
     * The service is used only through startService, so binding returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
