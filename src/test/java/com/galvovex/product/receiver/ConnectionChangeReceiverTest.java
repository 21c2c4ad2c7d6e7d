/*
 * Checks how a running home screen reacts to connectivity broadcasts. connectivityBecomes sets the
 * shadow ConnectivityManager's active network, sends CONNECTIVITY_ACTION and drains the main
 * looper, so the receiver has run before the assertions. The test first drops the network and then
 * brings up mobile data, checking the latest toast and the application's networkAvailable flag
 * after each change.
 */
package com.galvovex.product.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The home screen listens to connectivity changes: losing the network is told and recorded, mobile data is warned of. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private void connectivityBecomes(NetworkInfo info) {
        // A null NetworkInfo stands for no active network at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered through the main looper; without idling it, the toast and the
        // flag would still hold their old values.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lostNetworkIsToldAndRecordedAndMobileDataWarned() {
        // The activity is only set up so that its receiver is registered; the reference is not
        // kept.
        Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();

        connectivityBecomes(null);
        assertEquals("已断开网络", ShadowToast.getTextOfLatestToast());
        assertFalse(ReaderApplication.getInstance().appInitializer.networkAvailable);

        // A connected network of TYPE_MOBILE, which should bring both the data-usage warning and
        // networkAvailable back to true.
        connectivityBecomes(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("您使用的是数据连接请注意您的流量", ShadowToast.getTextOfLatestToast());
        assertTrue(ReaderApplication.getInstance().appInitializer.networkAvailable);
    }
}
