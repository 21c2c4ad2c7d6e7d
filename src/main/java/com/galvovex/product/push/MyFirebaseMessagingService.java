/*
 * Handles Firebase Cloud Messaging callbacks for the app. When a message carries a notification
 * payload, it reads fields from the message's data map, packs them with the title into a bundle,
 * and posts a system notification. Tapping that notification starts the ReceiveGeTuiData service
 * with those extras, and that service decides which screen to open from the "getuiData" JSON.
 * Token refreshes are logged and handed to sendRegistrationToServer.
 */
package com.galvovex.product.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.util.GsonUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;


public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String TAG = "MyFirebaseMsgService";

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        String strType = "";
        String strLinkID = "";
        String strUrl = "";
        String strLinkurl = "";

        // This stays -1 when the data has no "id". It serves as both the PendingIntent request
        // code and the notification id, so pushes with ids 7 and 8 show as two notifications,
        // while two pushes with no id both use -1 and the later one replaces the earlier.
        int intId = -1;
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }



        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String msgTitle=remoteMessage.getNotification().getTitle();
            String msgBody= remoteMessage.getNotification().getBody();

            try {
                // All reads share one try block. If "linkID" is absent, calling toString on null
                // throws, and url, type and linkurl then keep "" even when present. A non-numeric
                // id throws NumberFormatException before anything is read, leaving intId at -1.
                Map<String, String> appData = remoteMessage.getData();// 收到自己app的data参数

                if (appData.get("id") !=null){
                    intId = Integer.valueOf(appData.get("id").toString());
                }

                strLinkID= appData.get("linkID").toString();
                strUrl= appData.get("url").toString();
                strType= appData.get("type").toString();
                strLinkurl= appData.get("linkurl").toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or blank title or body falls back to the app name string. The title only goes
            // into the bundle, because the visible notification title is always the app name.
            if (msgTitle==null||msgTitle.trim().equals("")){
                msgTitle = getResources().getString(R.string.app_name_plus);
            }
            if (msgBody==null||msgBody.trim().equals("")){
                msgBody = getResources().getString(R.string.app_name_plus);
            }

            NotificationManager mNotificationManager = (NotificationManager)
                    this.getSystemService(Context.NOTIFICATION_SERVICE);

            Bundle bundle = new Bundle();
            // The "isFromGeTui" flag marks these extras as coming from a push tap for whichever
            // component reads the bundle.
            bundle.putBoolean("isFromGeTui",true);
            bundle.putInt("theNewsID", intId);//通知id
            bundle.putString("id", remoteMessage.getData().get("id"));//HomeActivity reads the pushed article id as "id"
            bundle.putString("title", msgTitle);
            bundle.putString("linkID",strLinkID);
            bundle.putString("url",strUrl);
            bundle.putString("type",strType);
            bundle.putString("linkID",strLinkID);
            bundle.putString("linkurl",strLinkurl);
            if(remoteMessage.getData().get("linkurl")!=null){
            }
            if(remoteMessage.getData()!=null){
            }
            // "getuiData" holds the whole data map as JSON. ReceiveGeTuiData parses this key to
            // choose its target screen. The same JSON is also added below under the separate extra
            // "data".
            bundle.putString("getuiData", GsonUtil.mapToJson(remoteMessage.getData()));
            Intent intent = new Intent(this, ReceiveGeTuiData.class);
            intent.putExtras(bundle);
            intent.putExtra("data", GsonUtil.mapToJson(remoteMessage.getData()));
            // NEW_TASK is set on the intent that is forwarded to the service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // getService makes a tap start ReceiveGeTuiData rather than an activity.
            // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code, so
            // the newest extras are the ones delivered.
            PendingIntent mPendingIntent =
                    PendingIntent.getService(this, intId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            //requestCode标识并发通知

            NotificationCompat.Builder mBuilder = null;
            mBuilder = new NotificationCompat.Builder(this)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                    .setContentTitle(getResources().getString(R.string.app_name_plus))
                    .setContentText(msgBody);// 内容
            // Both branches set the same small icon. Only Lollipop and later also get the red
            // accent color.
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
                mBuilder.setSmallIcon(R.drawable.icon);
                mBuilder.setColor(getResources().getColor(R.color.red));//通知颜色
            }else {
                mBuilder.setSmallIcon(R.drawable.icon);
            }



            mBuilder.setTicker(getResources().getString(R.string.app_name_plus));
            mBuilder.setWhen(System.currentTimeMillis());//通知时间
            mBuilder.setAutoCancel(true);//点击后自动取消
            mBuilder.setContentIntent(mPendingIntent);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(getResources().getString(R.string.app_name_plus));
            bigTextStyle.bigText(msgBody);
            mBuilder.setStyle(bigTextStyle);

            bigTextStyle.setBuilder(mBuilder);


            // On Jelly Bean and later the notification gets maximum priority and an empty explicit
            // vibration pattern. Any vibration then comes from DEFAULT_VIBRATE in setDefaults
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(Notification.PRIORITY_MAX);
                mBuilder.setVibrate(new long[] {});
            }

            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE
                    | Notification.DEFAULT_SOUND);

            Notification mNotification = mBuilder.build();

            // Posting under intId replaces any shown notification that has the same id.
            mNotificationManager.notify(intId, mNotification);

        }
    }


    /**
     * Receives each newly issued registration token, logs it, and passes it to
     * sendRegistrationToServer.
     */
    @Override
    public void onNewToken(String s) {
        String TAG ="MyFirebaseMsgService";
        Log.d(TAG, "Refreshed token: " + s);

        sendRegistrationToServer(s);
    }

    private void sendRegistrationToServer(String token) {
    }
}
