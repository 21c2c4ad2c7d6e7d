/*
 * Starts HomeActivity under Robolectric the way the splash screen does and checks what it builds
 * from the test server: the bottom tab grid, the column pager, the search panel, the help overlay,
 * the update dialog, the error view with its retry, and the rule for leaving with back. Helpers
 * wait for the column pager to have pages, join the pager's page titles, and read a tab cell's
 * label from the grid adapter. Tests read started activities from the activity shadow instead of
 * launching them. Several tests change process-wide state before starting the screen:
 * ReaderApplication.versionName, the help flag in shared preferences, the running NewsServer and
 * the SecurityManager.
 */
package com.galvovex.product.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.ui.GuanzhuActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.testing.ArticleScreen;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.product.memberCenter.ui.fragments.MemberCenterFragment;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;

import newsserver.NewsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen as the splash opens it: tabs, column bar, search panel, help, update check and leaving. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** HomeActivity as SplashActivity.gotoHome starts it (no extras on a plain start). */
    static HomeActivity startHome() {
        // setup() runs create, start and resume and makes the window visible, so views can be
        // found and tapped at once.
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
    }

    /**
     * The pager may not exist yet, so the condition looks it up on each check and requires a
     * non-null adapter with at least one page; the pager is then looked up once more for the
     * caller.
     */
    static ViewPager columnPager(final HomeActivity home) {
        Wait.until(() -> {
            ViewPager pager = home.findViewById(R.id.vp_news);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
        });
        return home.findViewById(R.id.vp_news);
    }

    /**
     * Page titles joined by spaces, for example "推荐 要闻 视频 直播 关注".
     */
    static String titles(ViewPager pager) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) sb.append(pager.getAdapter().getPageTitle(i)).append(' ');
        return sb.toString().trim();
    }

    /**
     * Builds the cell view with no recycled view just to read its column_item_name label.
     */
    static String cell(GridView grid, int i) {
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.column_item_name)).getText().toString();
    }

    @Test
    public void tabsAndColumnBarComeFromTheServer() {
        HomeActivity home = startHome();
        final GridView tabs = home.findViewById(R.id.gv_home_bottom);
        // The four tabs come from the server, so the grid starts empty and the test waits for the
        // count.
        Wait.until(() -> tabs.getAdapter().getCount() == 4);
        assertEquals("新闻 问答 发现 我的", cell(tabs, 0) + " " + cell(tabs, 1) + " " + cell(tabs, 2) + " " + cell(tabs, 3));
        // the first tab (style 101) is the column pager with the visible sub-columns of column 1
        assertEquals("推荐 要闻 视频 直播 关注", titles(columnPager(home)));
        // Tab fragments are tagged with their one-based position, here "1" for the first tab and
        // "4" for the fourth.
        Fragment news = home.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(news instanceof NewsViewPagerFragment);

        Tap.row(tabs, 3);
        Wait.idle(300);
        Fragment mine = home.getSupportFragmentManager().findFragmentByTag("4");
        assertTrue(mine instanceof MemberCenterFragment);
        // Switching tabs hides the old fragment instead of removing it, so the same news instance
        // is still there, now hidden.
        assertTrue(news.isHidden());
        assertFalse(mine.isHidden());
    }

    @Test
    public void searchPanelShowsHotTopicsAndOpensThem() {
        final HomeActivity home = startHome();
        // Called only to wait until the columns, which supply the bar's buttons, have loaded.
        columnPager(home);
        final View panel = home.findViewById(R.id.ll_search_list);
        assertEquals(View.GONE, panel.getVisibility());
        // the column bar's left-top column (type 4004) button opens the panel
        View left = home.findViewById(R.id.home_top_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        Tap.on(left);
        Wait.until(() -> panel.getVisibility() == View.VISIBLE);
        ListView hot = home.findViewById(R.id.xz_home_search_list);
        // The server supplies three hot topics, each numbered from 1 in its own number view.
        assertEquals(3, hot.getAdapter().getCount());
        View first = Views.row(hot, 0);
        assertEquals("老城区更新", ((TextView) first.findViewById(R.id.xz_home_search_list_item)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.xz_home_serach_list_no)).getText().toString());

        Tap.on(first);
        assertEquals(View.GONE, panel.getVisibility());
        Intent topic = shadowOf(home).getNextStartedActivity();
        assertEquals(ColumnFragmentActivity3.class.getName(), topic.getComponent().getClassName());
        Column column = (Column) topic.getSerializableExtra("column");
        assertEquals("老城区更新", column.getColumnName());
        assertEquals(501, column.getColumnId());
        // The tap also sets the application-wide apiKey to the topic id as a string;
        // ColumnScreensTest sets the same value by hand before opening the topic screen directly.
        assertEquals("501", ReaderApplication.getInstance().apiKey);

        // The panel has to be opened again because the topic tap closed it; the search button then
        // closes it as well.
        Tap.on(left);
        Wait.until(() -> panel.getVisibility() == View.VISIBLE);
        Tap.on(home.findViewById(R.id.xz_home_search_search));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(SearchNewsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpShowsOnlyWhileItsFlagIsSetUntilTapped() {
        assertEquals(View.GONE, startHome().findViewById(R.id.help_image).getVisibility());
        // commit() writes synchronously, so the next startHome already sees showHelp as true.
        RuntimeEnvironment.getApplication().getSharedPreferences("HomeActivity", Context.MODE_PRIVATE).edit().putBoolean("showHelp", true).commit();
        HomeActivity home = startHome();
        View help = home.findViewById(R.id.help_image);
        assertEquals(View.VISIBLE, help.getVisibility());
        Tap.on(help);
        assertEquals(View.GONE, help.getVisibility());
        // A fresh start after the tap shows no help again, so the tap must have cleared the stored
        // flag.
        assertEquals(View.GONE, startHome().findViewById(R.id.help_image).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        HomeActivity home = startHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // after two seconds the first press no longer counts
        Thread.sleep(2300);
        // Clearing the toasts ensures the next check sees a toast from this press, not the one
        // left over from the first.
        ShadowToast.reset();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // System.exit is trapped by a SecurityManager whose checkExit throws, so the third press,
        // which comes within two seconds of the second, can be seen calling exit(0) without ending
        // the test JVM. Every other permission check is allowed.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps the exit trap from reaching later
            // tests.
            System.setSecurityManager(before);
        }
        // This check runs after the trapped exit, so finishing must begin before System.exit is
        // reached.
        assertTrue(home.isFinishing());
    }

    @Test
    public void newerServerVersionOffersTheUpdate() {
        // A local version of 0.9 is older than the server's 1.0.0, so the home screen offers the
        // update in a dialog.
        ReaderApplication.versionName = "0.9";
        HomeActivity home = startHome();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.0.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("首个版本", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        Tap.on(dialog.findViewById(R.id.positiveButton));
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The positive button opens the download address, made of the server's base URL plus the
        // app image path, through ACTION_VIEW.
        assertEquals(server.server.baseUrl() + "images/app.png", download.getDataString());
    }

    @Test
    public void updateDialogClosesWithItsCloseButton() {
        // The same older version brings up the dialog; this test only closes it.
        ReaderApplication.versionName = "0.9";
        startHome();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Tap.on(dialog.findViewById(R.id.close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedColumnLoadShowsRetryThatLoadsThem() throws Exception {
        columnPager(startHome()); // an earlier home screen of this process loaded the columns
        // With the server stopped, this second home screen cannot load its columns and must show
        // the error view instead of the container.
        NewsServer.stop();
        HomeActivity home = startHome();
        final View error = home.findViewById(R.id.layout_error);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.container).getVisibility());
        // No update dialog is shown while the server is down.
        assertNull(ShadowDialog.getLatestDialog());
        final GridView tabs = home.findViewById(R.id.gv_home_bottom);
        assertEquals(0, tabs.getAdapter().getCount()); // no tabs to tap before this screen's own load

        // Once the server is running again, tapping the error view retries the load, which fills
        // the four tabs and swaps the error view back for the container.
        NewsServer.start();
        Tap.on(error);
        Wait.until(() -> tabs.getAdapter().getCount() == 4);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.container).getVisibility());
        Tap.row(tabs, 3);
        Wait.idle(300);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("4") instanceof MemberCenterFragment);
    }

    /**
     * Clears ArticleScreen's click guards so each call starts from the same state. It offsets the
     * row by the header views so that i counts articles only, and returns the intent the tap
     * started.
     */
    static Intent tapArticle(HomeActivity home, ListView list, int i) {
        ArticleScreen.clearClickGuards();
        Tap.row(list, list.getHeaderViewsCount() + i);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void discoveryTabListsItsArticlesEachOpeningItsScreenAndTheBarsRightColumnOpensSettings() {
        HomeActivity home = startHome();
        columnPager(home);
        Tap.on(home.findViewById(R.id.home_top_right));
        assertEquals(GuanzhuActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        GridView tabs = home.findViewById(R.id.gv_home_bottom);
        Tap.row(tabs, 2);
        // The discovery fragment, tagged "3", has a view only after its tab is tapped, so the test
        // waits for getView.
        Wait.until(() -> home.getSupportFragmentManager().findFragmentByTag("3").getView() != null);
        ListView list = home.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.misc_list_view);
        // The adapter count includes header and footer views, so four articles make the count
        // their sum plus four.
        Wait.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 4);
        Intent special = tapArticle(home, list, 0);
        assertEquals(XHSpecialActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("121", special.getStringExtra("specialnodeid"));
        // This test logs no one in, and tapping the vote starts NewLoginActivity2.
        assertEquals(NewLoginActivity2.class.getName(), tapArticle(home, list, 1).getComponent().getClassName()); // a vote
        // Article 2 is not checked; article 3 passes its web address in the URL extra.
        assertEquals("http://127.0.0.1:18080/amuc/share.html?id=1204", tapArticle(home, list, 3).getStringExtra("URL"));
    }
}
