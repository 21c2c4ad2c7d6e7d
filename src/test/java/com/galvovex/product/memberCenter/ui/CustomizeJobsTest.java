/*
 * Drives the customize screen through Robolectric against the local server that ServerRule
 * provides, checking both of its pager tabs: the event tab's expandable topic groups, the news
 * tab's row of outside links, and the follow buttons inside the news tab's nested lists. Each test
 * starts logged out with an empty shared column list, and open builds the screen the same way
 * every time. The helpers must run in order: openFirstNewsGroup brings up the news tab and expands
 * its first group, and only then can followButton find a button inside it.
 */
package com.galvovex.product.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.ColumnFragmentActivity3;
import com.galvovex.product.memberCenter.ui.fragments.CustomizedNewsFragment;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Customize (CustomizedActivity): the event tab's topic groups and the news tab's follow / unfollow. */
@RunWith(RobolectricTestRunner.class)
public class CustomizeJobsTest {
    /**
     * Holds the server the screen's requests reach; the follow state that a reopened screen reads
     * back comes from it.
     */
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void loggedOut() {
        TestAccounts.loggedOut();
        // Empties the application's shared followed-column list, so the last check of
        // followNeedsALoginThenFollowsAndUnfollows, that it is empty again after a follow and an
        // unfollow, starts from a known state.
        ReaderApplication.getInstance().columnList = new ArrayList<Column>();
    }

    static Activity open() {
        // Every screen in this class is opened with comefrom set to 1, and with it the pager
        // starts on page 1, as the first test asserts.
        Intent intent = new Intent(ReaderApplication.getInstance(), CustomizedActivity.class).putExtra("comefrom", 1);
        // setup runs create, start and resume, so the fragments' first loads have begun by the
        // time the activity is returned.
        return Robolectric.buildActivity(CustomizedActivity.class, intent).setup().get();
    }

    /** The follow button of the news tab's first group's child row i, as the list shows it on screen. */
    static TextView followButton(ExpandableListView groups, int i) {
        // Flat row 1 of the outer list is the first group's first child, which is itself an
        // ExpandableListView; subtracting the first visible position turns that adapter position
        // into an on-screen child index, so with first visible 0 it is child 1. The wait holds
        // until the inner list has drawn more than i rows.
        Wait.until(() -> ((ExpandableListView) groups.getChildAt(1 - groups.getFirstVisiblePosition())).getChildCount() > i);
        ExpandableListView children = (ExpandableListView) groups.getChildAt(1 - groups.getFirstVisiblePosition());
        // The same conversion inside the inner list: for i = 1 and first visible 0 the button
        // comes from on-screen child 1.
        return (TextView) children.getChildAt(i - children.getFirstVisiblePosition()).findViewById(R.id.news_child_tv_follow);
    }

    static ExpandableListView openFirstNewsGroup(Activity a) {
        // The tab label is tapped and the pager is then slid, and the news list is looked up by id
        // only after both.
        Tap.on(a, R.id.tv_customized_news);
        Views.slide((ViewPager) a.findViewById(R.id.customized_vp)); // the pager slides to the news tab
        ExpandableListView groups = (ExpandableListView) a.findViewById(R.id.fragment_news_ell);
        // Groups come from the server, so this waits for at least one before reading group 0's
        // name.
        Wait.until(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals("新闻", ((TextView) groups.getExpandableListAdapter().getGroupView(0, false, null, groups)
                .findViewById(R.id.item_news_name)).getText().toString());
        // Expands group 0; the wait then needs both a child row and that child's inner list
        // adapter, since followButton reads rows of the inner list.
        Tap.row(groups, 0);
        Wait.until(() -> groups.getExpandableListAdapter().getChildrenCount(0) > 0
                && ((ExpandableListView) groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups)).getExpandableListAdapter() != null);
        return groups;
    }

    @Test
    public void eventTabShowsTopicGroupsAndOpensATopic() {
        Activity a = open();
        // Page 1 is the event tab here; tapping the news label at the end moves the pager to page
        // 0.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.customized_vp)).getCurrentItem());
        ExpandableListView groups = (ExpandableListView) a.findViewById(R.id.fragment_event_ell);
        // Exactly two topic groups are expected from the server, and the first must already be
        // expanded without a tap.
        Wait.until(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
        assertTrue(groups.isGroupExpanded(0));
        View topic = Views.row(groups, 1); // the first group's first topic
        // The topic's title is read before the tap and must match the name of the column carried
        // in the started screen's intent.
        String title = ((TextView) topic.findViewById(R.id.event_child_tv_name)).getText().toString();
        Tap.on(topic);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ColumnFragmentActivity3.class.getName(), next.getComponent().getClassName());
        assertEquals(title, ((Column) next.getSerializableExtra("column")).getColumnName());

        Tap.on(a, R.id.tv_customized_news);
        assertEquals(0, ((ViewPager) a.findViewById(R.id.customized_vp)).getCurrentItem());
    }

    @Test
    public void newsTabLinksBarOpensEachLink() {
        Activity a = open();
        Tap.on(a, R.id.tv_customized_news);
        StringBuilder opened = new StringBuilder();
        // Each link button is tapped in turn and must start an ACTION_VIEW intent; only the host
        // of its data URI is kept.
        for (int id : new int[]{R.id.facebookUrl, R.id.instagramUrl, R.id.youtubeUrl, R.id.twitterUrl, R.id.weiboUrl, R.id.wechatUrl}) {
            Tap.on(a, id);
            Intent link = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            opened.append(link.getData().getHost()).append(' ');
        }
        // Hosts appear in the order of the id array, each followed by a space, the last one
        // included.
        assertEquals("www.facebook.com www.instagram.com www.youtube.com twitter.com www.weibo.com news.example ", opened.toString());
    }

    @Test
    public void followNeedsALoginThenFollowsAndUnfollows() {
        Activity out = open();
        // While logged out, tapping a follow button does not follow; it starts the login screen
        // instead.
        Tap.on(followButton(openFirstNewsGroup(out), 0));
        assertEquals(NewLoginActivity2.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        TestAccounts.registerAndLogIn();
        Activity a = open();
        ExpandableListView groups = openFirstNewsGroup(a);
        // After registering, a new screen is opened and inner row 1 is used; it must start with
        // the not-followed label.
        TextView follow = followButton(groups, 1);
        assertEquals("+关注", follow.getText().toString());
        Tap.on(follow);
        // The label changes only after the server answers, so it is awaited rather than asserted
        // at once.
        Wait.until(() -> "已关注".equals(follow.getText().toString()));
        assertEquals(a.getString(R.string.guanzhusuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("已关注", followButton(groups, 1).getText().toString()); // the list drawn again keeps it

        // opened again, the followed column is marked from what the server keeps
        Activity again = open();
        ExpandableListView groups2 = openFirstNewsGroup(again);
        // Awaited because the followed mark is filled in after the server's list of followed
        // columns comes back.
        Wait.until(() -> "已关注".equals(followButton(groups2, 1).getText().toString()));
        TextView unfollow = followButton(groups2, 1);
        Tap.on(unfollow);
        Wait.until(() -> "+关注".equals(unfollow.getText().toString()));
        assertEquals("您已成功取消定制此栏目！", ShadowToast.getTextOfLatestToast());
        assertEquals("+关注", followButton(groups2, 1).getText().toString());
        // Follow then unfollow leaves the shared column list empty, as loggedOut set it.
        assertTrue(ReaderApplication.getInstance().columnList.isEmpty());
    }

    @Test
    public void customizeListKeepsAFollowWhenTheRowIsDrawnAgain() {
        TestAccounts.registerAndLogIn();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Hosts the news fragment alone in a plain FragmentActivity, without the customize screen
        // or its pager; commitNow attaches it before the list is looked up.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CustomizedNewsFragment()).commitNow();
        ExpandableListView groups = (ExpandableListView) a.findViewById(R.id.fragment_news_ell);
        Wait.until(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        Tap.row(groups, 0);
        TextView follow = (TextView) Views.row(groups, 1).findViewById(R.id.news_child_tv_follow); // the first group's first row
        Tap.on(follow);
        Wait.until(() -> "已关注".equals(follow.getText().toString()));
        // getChildView draws a fresh row with no view to reuse, so the followed label has to come
        // from the adapter's state, not from the tapped view.
        assertEquals("已关注", ((TextView) groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups)
                .findViewById(R.id.news_child_tv_follow)).getText().toString());
    }

    @Test
    public void customizeListShowsASubcolumnsOwnColumns() {
        // Runs logged out, as loggedOut leaves it; the sub-column list is checked without any
        // account.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CustomizedNewsFragment()).commitNow();
        ExpandableListView groups = (ExpandableListView) a.findViewById(R.id.fragment_news_ell);
        Wait.until(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        Tap.row(groups, 0);
        View yaowen = Views.row(groups, 2); // the first group's second row, 要闻, whose columns are 国内 and 国际
        assertEquals("要闻", ((TextView) yaowen.findViewById(R.id.news_child_tv_name)).getText().toString());
        // The row's own ExpandableListView holds its columns and must be visible for this row.
        ExpandableListView own = (ExpandableListView) yaowen.findViewById(R.id.news_child_el_list);
        assertEquals(View.VISIBLE, own.getVisibility());
        // Expanding its group 0 puts that group's first column at flat row 1 of the inner list.
        Tap.row(own, 0);
        assertEquals("国内", ((TextView) Views.row(own, 1).findViewById(R.id.son_name_tv)).getText().toString());
    }
}
