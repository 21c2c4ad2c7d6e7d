/*
 * Launches SplashActivity with the package's launcher intent and follows the app screen by screen,
 * building each next activity from the intent the previous one started. The launch and nextStarted
 * helpers are shared; nextStarted polls until an intent is pending and then takes it. One test
 * runs the countdown into help and then home. Another leaves during the countdown and then skips
 * to home on a later run. A third starts with the server down and retries with a tap. ServerRule
 * resets the server and static state before each test, and the back-press test also calls
 * newProcess in the middle.
 */
package com.galvovex.product.welcome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.activity.HelpActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.Wait;

import newsserver.NewsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** The app's start as the launcher opens it: splash (config from the server, countdown), help on first run, home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The intent is looked up from the package manager, so the splash receives the same launch
     * intent the launcher would send.
     */
    static SplashActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /**
     * Peeking while polling leaves the intent in place; the get then takes it, so the next call
     * sees the intent started after it.
     */
    static Intent nextStarted(final Activity from) {
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Asks the adapter for a new row view at position i and reads its name label, without
     * depending on which grid children are laid out.
     */
    static String tab(GridView tabs, int i) {
        return ((TextView) tabs.getAdapter().getView(i, null, tabs).findViewById(R.id.column_item_name)).getText().toString();
    }

    @Test
    public void splashCountsDownThenGoesOnToHomeWhoseTabsAreTheServersColumns() {
        SplashActivity splash = launch();
        final TextView skip = splash.findViewById(R.id.btnSplashSkip);
        // the server's config says 3 s: the countdown ticks each second and nothing opens before the time is up
        Wait.until(() -> skip.getText().toString().matches("跳过 \\d"));
        // Once the skip label shows a digit the countdown has started, and no screen may be
        // pending yet.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // first run: the help page, whose button goes on to home
        Intent help = nextStarted(splash);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The splash finishes itself when it hands over to the next screen.
        assertTrue(splash.isFinishing());
        HelpActivity helpPage = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        Tap.on(helpPage.findViewById(R.id.misc_help_enter));
        Intent homeIntent = nextStarted(helpPage);
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        final GridView tabs = home.findViewById(R.id.gv_home_bottom);
        // The tabs are filled from the server's response, so the count reaches 4 only after that
        // response is handled.
        Wait.until(() -> tabs.getAdapter().getCount() == 4);
        assertEquals("新闻 问答 发现 我的", tab(tabs, 0) + " " + tab(tabs, 1) + " " + tab(tabs, 2) + " " + tab(tabs, 3));
    }

    @Test
    public void backOnTheSplashLeavesAndLaterStartsGoStraightHome() throws Exception {
        SplashActivity first = launch();
        // This first launch only exists so that the launches after it are no longer the first run.
        assertEquals(HelpActivity.class.getName(), nextStarted(first).getComponent().getClassName());

        // back during the countdown closes the splash and ends the process; nothing opens after it
        SplashActivity left = launch();
        final TextView skip = left.findViewById(R.id.btnSplashSkip);
        Wait.until(() -> skip.getText().toString().matches("跳过 \\d"));
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM, so checkExit throws instead and the exit becomes an
        // exception the test can catch. checkPermission allows everything else, including putting
        // the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            left.onBackPressed();
            fail("the process lives on");
        } catch (SecurityException exit) {
            // The splash exits with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(left.isFinishing());
        // 3.5 s is longer than the 3 s countdown, so a timer that outlived the exit would have
        // started a screen by now.
        Wait.idle(3500);
        assertNull(shadowOf(left).getNextStartedActivity());
        // The app ended its process, so static state is reset to what a new process would start
        // with before the next launch.
        ServerRule.newProcess();

        // not the first run any more: home without the help page, at once when skip is tapped
        SplashActivity later = launch();
        final TextView laterSkip = later.findViewById(R.id.btnSplashSkip);
        Wait.until(() -> laterSkip.getText().toString().matches("跳过 \\d"));
        Tap.on(laterSkip);
        ShadowLooper.idleMainLooper();
        assertEquals(HomeActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownShowsTheErrorViewAndATapRetries() throws Exception {
        // The server is stopped before launch, so the splash's first request fails.
        NewsServer.stop();
        SplashActivity splash = launch();
        final View error = splash.findViewById(R.id.layout_error);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.layout_content).getVisibility());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        NewsServer.start();
        // The error view itself is the tap target that retries.
        Tap.on(error);
        Wait.until(() -> error.getVisibility() == View.GONE);
        // Once the retry succeeds, the run continues as a first run and goes to help.
        assertEquals(HelpActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
