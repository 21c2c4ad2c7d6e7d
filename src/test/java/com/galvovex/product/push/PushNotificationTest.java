/*
 * Robolectric tests for push handling. MyFirebaseMessagingService is started with the message
 * fields as intent extras, and the notification it posts is read back by id. The notification's
 * saved content intent is then run as the ReceiveGeTuiData service. A fake task list in
 * ActivityManager decides the path. With HomeActivity on top, the service starts the screen for
 * the push type at once. With no tasks, it starts SplashActivity, whose extras go to a
 * HomeActivity that then opens the pushed page.
 */
package com.galvovex.product.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Wait;
import com.galvovex.product.welcome.ui.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A Firebase message becomes a notification; its tap opens the pushed article in front, or the app in the background. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The Robolectric application; its shadow collects the activities the services start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push for article 1002 and returns the intent the notification's tap starts. */
    private Intent pushAndTap() {
        return pushAndTap("1002", "0", "", "");
    }

    /**
     * Every field is a string extra, and id doubles as the notification id: "1002" is looked up as
     * notification 1002.
     */
    private Intent pushAndTap(String id, String type, String linkID, String linkurl) {
        Intent message = new Intent();
        message.putExtra("from", "topicsite1");
        message.putExtra("gcm.notification.title", "早报");
        message.putExtra("gcm.notification.body", "地铁三号线延长线开通试运营");
        message.putExtra("id", id);
        message.putExtra("type", type);
        message.putExtra("linkID", linkID);
        message.putExtra("url", "");
        message.putExtra("linkurl", linkurl);
        // create() then startCommand(0, 1) runs the service once for one delivered message.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(Integer.parseInt(id));
        assertEquals("地铁三号线延长线开通试运营", shadowOf(n).getContentText().toString());
        // getSavedIntent gives the intent inside the PendingIntent; it targets ReceiveGeTuiData,
        // not a screen, so the screen is chosen when the tap is handled.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ReceiveGeTuiData.class.getName(), tap.getComponent().getClassName());
        return tap;
    }

    private void appInFront(boolean front) {
        // With front false the list stays empty, which is the background case.
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (front) {
            ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
            // Only the top activity of the single task is filled in.
            top.topActivity = new ComponentName(app, HomeActivity.class);
            tasks.add(top);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    @Test
    public void tapWithTheAppInFrontOpensTheArticle() {
        Intent tap = pushAndTap();
        appInFront(true);
        // The tap intent starts ReceiveGeTuiData as a service, and the screen it opens is read
        // from the application's shadow.
        Robolectric.buildService(ReceiveGeTuiData.class, tap).create().startCommand(0, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002, next.getIntExtra("news_id", 0));
    }

    /** In front, the push type picks the screen: 4 web page, 1 pictures, 3 special, 6 live. */
    @Test
    public void pushTypeChoosesTheScreen() {
        appInFront(true);
        // Each row holds id, type, linkID, linkurl and the expected screen class; for example,
        // type 3 with linkID 31 opens XHSpecialActivity.
        String[][] cases = {{"1006", "4", "", "http://127.0.0.1:18080/amuc/special.html", "com.galvovex.product.newsdetail.LinkWebViewActivity"},
                {"1009", "1", "", "", "com.galvovex.product.newsdetail.ImageViewActivity"},
                {"1001", "3", "31", "", "com.galvovex.product.home.ui.XHSpecialActivity"},
                {"1010", "6", "501", "", "com.galvovex.product.newsdetail.LivingListItemDetailActivity"}};
        // Each getNextStartedActivity takes one intent off the queue, so each row checks only the
        // screen its own push started.
        for (String[] c : cases) {
            Robolectric.buildService(ReceiveGeTuiData.class, pushAndTap(c[0], c[1], c[2], c[3])).create().startCommand(0, 1);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(c[4], next.getComponent().getClassName());
        }
    }

    /** Taps in the background open the splash; the home screen it leads to opens the pushed page. */
    private Intent openedInTheBackground(Intent tap) {
        appInFront(false);
        Robolectric.buildService(ReceiveGeTuiData.class, tap).create().startCommand(0, 1);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // the splash hands its extras on to the home screen unchanged
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtras(splash.getExtras())).setup().get();
        // the columns come in on their own thread, and their first page asks for the storage permission
        Wait.until(() -> shadowOf(home).peekNextStartedActivity().getComponent() == null);
        // The first queued intent is the permission request, which has no component; dropping it
        // leaves the pushed page next.
        shadowOf(home).getNextStartedActivity();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tapWithTheAppInTheBackgroundStartsItAndHomeOpensTheArticle() {
        // The article push goes through splash and home and still arrives as the detail screen for
        // 1002.
        Intent next = openedInTheBackground(pushAndTap());
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002, next.getIntExtra("news_id", 0));

        Intent special = openedInTheBackground(pushAndTap("1001", "3", "31", ""));
        assertEquals("com.galvovex.product.home.ui.XHSpecialActivity", special.getComponent().getClassName());
        // The special's node id arrives as the string "31", the push's linkID.
        assertEquals("31", special.getStringExtra("specialnodeid"));
    }
}
