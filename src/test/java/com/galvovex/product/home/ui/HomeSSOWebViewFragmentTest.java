/*
 * Checks that HomeSSOWebViewFragment, given a target url in its arguments, loads a sign-on address
 * that sends a logged-in reader back to the whole target, query string included. The fragment is
 * added to a bare FragmentActivity with commitNow so its view exists at once. The test then
 * requests the WebView's last loaded URL itself, with redirects off, and reads the 302 status and
 * its Location header.
 */
package com.galvovex.product.home.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvovex.product.R;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.TestAccounts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/** The web page that opens through the single sign-on. */
@RunWith(RobolectricTestRunner.class)
public class HomeSSOWebViewFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void signOnLandsTheLoggedInReaderOnTheWholeAddress() throws Exception {
        TestAccounts.registerAndLogIn();
        // The query string is part of the target, so the check covers the whole address and not
        // only its path.
        String target = "http://127.0.0.1:18080/amuc/share.html?id=1001&from=app";
        HomeSSOWebViewFragment page = new HomeSSOWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", target);
        page.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // The WebView is taken as the first child of fl_home_webview.
        WebView web = (WebView) ((ViewGroup) page.getView().findViewById(R.id.fl_home_webview)).getChildAt(0);
        HttpURLConnection login = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the status and Location header of the first response can
        // be read.
        login.setInstanceFollowRedirects(false);
        assertEquals(302, login.getResponseCode());
        assertEquals(target, login.getHeaderField("Location"));
    }
}
