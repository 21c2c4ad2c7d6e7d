/*
 * Opens the member-centre tab as a column inside ColumnFragmentActivity and checks what it shows
 * logged out and logged in: the header, the counts and targets of its column lists, the invite
 * page, the services grid and the logout path. slowTap resets NewsNavigator's static last-tap time
 * before every tap, and again after each test, so quick taps are not dropped as repeats. tapRow
 * combines that reset, a row tap and reading the started intent. Each test starts logged out.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListJobsTest;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Wait;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The member-centre tab (column 我的, style 218): header, column lists, settings and the login kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTabTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void loggedOut() {
        TestAccounts.loggedOut();
    }

    /** NewsNavigator's last-tap time is static: later tests' first tap must not count as a fast repeat. */
    @After
    public void forgetTheLastTap() {
        slowTap();
    }

    /**
     * The tab is a column passed in the intent; waiting for four entries in the first group means
     * its lists have loaded before any test reads them.
     */
    static Activity openMemberTab() {
        Column tab = new Column();
        tab.setColumnId(4);
        tab.setColumnName("我的");
        tab.setColumnStyle("218");
        Intent intent = new Intent(ReaderApplication.getInstance(), ColumnFragmentActivity.class).putExtra("column", tab);
        Activity a = Robolectric.buildActivity(ColumnFragmentActivity.class, intent).setup().get();
        Wait.until(() -> count(a, R.id.membercenter_group1) == 4);
        return a;
    }

    static int count(Activity a, int id) {
        // Works for the grid and the lists alike since both are AdapterViews; it counts adapter
        // entries, not drawn rows.
        return ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next tap is not a fast repeat of the last one (NewsNavigator.isFastClick drops those). */
    static void slowTap() {
        // Zero makes the time since the last tap as large as it can be.
        ReflectionHelpers.setStaticField(NewsNavigator.class, "lastClickTime", 0L);
    }

    static Intent tapRow(Activity a, int listId, int position) {
        slowTap();
        Tap.row((AbsListView) a.findViewById(listId), position);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loggedOutHeaderAsksToLogInAndOpensLogin() {
        Activity tab = openMemberTab();
        // Logged out, the header shows the login prompt, and tapping it opens the login screen.
        assertEquals("点击登录", text(tab, R.id.membercenter_name));
        slowTap();
        Tap.on(tab, R.id.membercenter_name);
        assertEquals(NewLoginActivity2.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        slowTap();
        Tap.on(tab, R.id.membercenter_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        // a member row needs a login first
        assertEquals(NewLoginActivity2.class.getName(), tapRow(tab, R.id.membercenter_group1, 1).getComponent().getClassName());
    }

    @Test
    public void columnsFillTheGridAndTheListsInOrder() {
        TestAccounts.registerAndLogIn();
        Activity tab = openMemberTab();
        // With a member logged in, group 2 holds four entries, group 3 five and group 4 none.
        assertEquals(4, count(tab, R.id.membercenter_group2));
        assertEquals(5, count(tab, R.id.membercenter_group3));
        assertEquals(0, count(tab, R.id.membercenter_group4));
        Intent collection = tapRow(tab, R.id.membercenter_group1, 1);
        // Group 1's row 1 starts a screen with mctype 4.
        assertEquals(4, collection.getIntExtra("mctype", 0));
        assertEquals(SettingActivity.class.getName(), tapRow(tab, R.id.membercenter_group3, 0).getComponent().getClassName());
        // a web column (style 206) opens its link
        Intent web = tapRow(tab, R.id.membercenter_group3, 4);
        assertEquals(LinkWebViewActivity.class.getName(), web.getComponent().getClassName());
        // Member-centre web links travel under the uppercase key "URL".
        assertEquals("http://127.0.0.1:18080/amuc/cover.html", web.getStringExtra("URL"));
    }

    @Test
    public void loginKeptAcrossStartsIsShownAndLogoutClearsIt() {
        TestAccounts.registerAndLogIn("reader@example.com", "secret123");
        // a new start: only what the app stored is left
        ReaderApplication.isUpgraded = false;
        // Sticky events are dropped so the home screen sees only what was stored.
        EventBus.getDefault().removeAllStickyEvents();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Building the home screen restores the stored login and sets isUpgraded again.
        assertTrue(ReaderApplication.isUpgraded);
        Activity tab = openMemberTab();
        assertEquals("reader", text(tab, R.id.membercenter_name));
        // A new member's header shows a score of 0.
        assertEquals("0积分", text(tab, R.id.membercenter_title));

        slowTap();
        Tap.on(tab, R.id.membercenter_name);
        Intent profile = shadowOf(tab).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, profile).setup().get();
        Tap.on(info, R.id.personal_info_btn_logout);
        Wait.until(info::isFinishing);
        // The tab opened before the logout updates its header without being rebuilt.
        assertEquals("点击登录", text(tab, R.id.membercenter_name));
        assertNull(ReaderApplication.getInstance().getAccount());
        assertTrue(!ReaderApplication.isUpgraded);
    }

    @Test
    public void inviteOpensTheMembersInvitePage() throws Exception {
        com.galvovex.product.memberCenter.beans.Account me = TestAccounts.registerAndLogIn();
        Activity tab = openMemberTab();
        slowTap();
        Tap.on(tab, R.id.invite);
        String url = shadowOf(tab).getNextStartedActivity().getStringExtra("URL");
        // The invite URL must begin with the invite page and the member's userid.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/amuc/invite/inviteIndex.html?uid=" + me.getMember().getUserid()));
        InputStream in = new URL(url).openStream();
        // The "\\A" delimiter makes the whole stream one token, so next returns the full page.
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(page, page.contains("reader 的邀请码"));
    }

    @Test
    public void servicesRowListsAColumnOfEachStyleAndTheCityColumnShowsActivityRowsAndASecondPage() {
        // Group 3's row 3 is the services column; visible() lets its grid lay out children.
        Intent services = tapRow(openMemberTab(), R.id.membercenter_group3, 3);
        RecyclerView grid = Robolectric.buildActivity(ColumnFragmentActivity.class, services).setup().visible().get()
                .findViewById(R.id.home_service_grid);
        Wait.until(() -> grid.getChildCount() == 6);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            names.append(((TextView) grid.getChildAt(i).findViewById(R.id.home_service_griditem_title)).getText()).append(' ');
        }
        assertEquals("城市 合集 图集 问政 热点 精选 ", names.toString());
        slowTap();
        Tap.on(grid.getChildAt(0));
        // The grid item's start is recorded on the application's shadow, not the tab activity's,
        // so the intent is read from there.
        ListView city = Robolectric.buildActivity(ColumnFragmentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup().get().findViewById(R.id.newslist_fragment);
        // The first page holds ten rows, one line each in rows' output.
        Wait.until(() -> NewsColumnListJobsTest.rows(city).split("\n").length == 10);
        assertTrue(NewsColumnListJobsTest.rows(city).startsWith("活动：周末城市定向赛|"));
        assertTrue(NewsColumnListJobsTest.rows(city).contains("活动：社区义诊日|"));
        NewsColumnListJobsTest.scrollToEnd(city);
        // Scrolling to the end loads the next page, which adds exactly one row.
        Wait.until(() -> NewsColumnListJobsTest.rows(city).split("\n").length == 11);
        assertTrue(NewsColumnListJobsTest.rows(city).split("\n")[10].startsWith("城市九|"));
    }
}
