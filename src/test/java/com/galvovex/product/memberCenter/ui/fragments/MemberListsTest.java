/*
 * Robolectric tests for the member-center list screens, run against the local server that
 * ServerRule provides. Each test either stays logged out or registers and logs in through
 * TestAccounts, then puts data on the server by posting forms over HTTP. It then opens a
 * ColumnFragmentActivity or a MyMemberCenterActivity and waits on the BaseListFragment's items and
 * adapter, or on the rows the ListView actually draws. The static helpers openColumn, openMy,
 * shown, swipeLeft and waitEmpty are public so other test classes can reuse them; ArticleJobsTest
 * uses openColumn. The @Before step runs before every test, so no login or cached service carries
 * over between tests.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.network.api.ServiceFactory;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListJobsTest;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.testing.ArticleScreen;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.util.ReadRecordUtil;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Scanner;

/** The member lists (BaseListFragment): first page, load more, refresh, empty state, and their row jobs. */
@RunWith(RobolectricTestRunner.class)
public class MemberListsTest {
    /**
     * Each test gets a server from this rule; post writes to it directly at the host and port
     * written into its URL.
     */
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void loggedOut() {
        // Leaves every test logged out, so a test that needs a member must register and log in
        // itself.
        TestAccounts.loggedOut();
        // a process singleton that keeps the cache folder of the app it was made with; each test has a new app
        ReflectionHelpers.setStaticField(MemberCenterService.class, "instance", null);
    }

    /** What another client did on the server (a comment or a favourite by this user). */
    static void post(String name, String form) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST with the form as its body, so
        // callers must URL-encode each value themselves, as the callers here do for content. For
        // example, post("discuss", "rootID=1001&userID=<uid>&content=...") adds one comment by
        // that member under root 1001.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/amuc/" + name).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        // Any status other than 200 fails the test at the point the server data was set up, rather
        // than later in a list that comes up short.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** A member column row as NewsNavigator.openColumn opens it: a ColumnFragmentActivity holding the column. */
    public static FragmentActivity openColumn(int style) {
        // The style number is turned into a string for setColumnStyle (303 becomes "303"); tests
        // pass numbers such as 303, 311 and 314 to choose which member list the column shows.
        Column column = new Column();
        column.setColumnName("列表");
        column.setColumnStyle("" + style);
        // setup() runs the activity through create, start and resume, so its list fragment is
        // attached before the activity is returned.
        return Robolectric.buildActivity(ColumnFragmentActivity.class,
                new Intent(ReaderApplication.getInstance(), ColumnFragmentActivity.class).putExtra("column", column)).setup().get();
    }

    /**
     * Opens the "My" screen with the given mctype extra; the tests confirm which list they got by
     * checking the title each screen sets.
     */
    public static FragmentActivity openMy(int mctype) {
        return Robolectric.buildActivity(MyMemberCenterActivity.class,
                new Intent(ReaderApplication.getInstance(), MyMemberCenterActivity.class).putExtra("mctype", mctype)).setup().get();
    }

    static BaseListFragment list(FragmentActivity a) {
        // The cast fails with a ClassCastException if the container holds another fragment. The
        // tests then read items and adapter directly from the result.
        return (BaseListFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_member_center_container);
    }

    /** The row of the member list at position as the list shows it on screen. */
    public static View shown(FragmentActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.newslist_fragment);
        // ListView child indexes count only the drawn children, headers included, so the position
        // is shifted by the header count and by the first visible position. For example, with one
        // header and the list scrolled to the top, position 0 is child 1.
        int child = position + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        // The list draws its rows after the data arrives, so this waits until that child exists
        // instead of failing on a null.
        Wait.until(() -> list.getChildCount() > child);
        Wait.loaded(); // no late page draws the row anew under the finger
        return list.getChildAt(child);
    }

    /** A finger swipes the row to the left, so its menu buttons come into view. */
    public static void swipeLeft(View row) {
        // All four events share one down time, t, and are stamped 20 ms apart. The finger goes
        // down at x 650, moves to 600 and then to 200, and lifts at 200: a 450 px drag to the left
        // at half the row's height. The events go to the row itself, not to the list.
        long t = SystemClock.uptimeMillis();
        float[] xs = {650, 600, 200, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], row.getHeight() / 2f, 0);
            row.dispatchTouchEvent(e);
            // Each obtained event is handed back to the pool once the row has taken it.
            e.recycle();
        }
    }

    public static void waitEmpty(FragmentActivity a, String text) {
        // The same TextView shows the empty-state text for every member list these tests open.
        TextView empty = (TextView) a.findViewById(R.id.myquiz_prepare_ll);
        // The screen loads asynchronously, so this waits until the view is both visible and
        // showing exactly the expected text, rather than asserting at once.
        Wait.until(() -> empty.getVisibility() == View.VISIBLE && text.equals(empty.getText().toString()));
    }

    @Test
    public void myCommentsPageByTwentyLoadMoreDeleteAndRefresh() throws Exception {
        Account me = TestAccounts.registerAndLogIn();
        for (int i = 1; i <= 25; i++) {
            // 25 comments mean a first page of 20 and a second page of 5; the numbered contents
            // let the test check which comment comes first.
            post("discuss", "rootID=1001&userID=" + me.getMember().getUid() + "&content=" + URLEncoder.encode("评论" + i, "UTF-8"));
        }
        FragmentActivity a = openColumn(303);
        BaseListFragment comments = list(a);
        // the screen asks for its first page more than once as it opens; more only after all have answered
        Wait.until(() -> comments.items.size() == 20 && ServiceFactory.getClient().dispatcher().runningCallsCount() == 0);
        // Asks for the next page, which holds the 5 remaining comments, so the total reaches 25.
        comments.onLoadMore();
        Wait.until(() -> comments.items.size() == 25);

        // getView with no convertView builds a fresh row for the first item, so its text can be
        // checked without scrolling. The newest comment, 评论25, comes first.
        View row = comments.adapter.getView(0, null, null);
        assertEquals("评论25", ((TextView) row.findViewById(R.id.mycomment_content)).getText().toString());
        assertEquals("reader", ((TextView) row.findViewById(R.id.mycomment_author)).getText().toString());
        // The delete icon is tapped on the row the list shows on screen, because the row built
        // above is not attached to the list.
        Tap.on(shown(a, 0).findViewById(R.id.iv_mycomment_delete));
        // Deleting asks for confirmation; the confirm button of the latest dialog carries the
        // delete out.
        Tap.on(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_delete_submit));
        Wait.until(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // One of the 25 is gone, so the adapter now holds 24.
        assertEquals(24, comments.adapter.getCount());

        // A refresh goes back to the first page (20 rows), and loading more then brings only the 4
        // remaining rows, for 24 in all.
        comments.onRefresh();
        Wait.until(() -> comments.items.size() == 20);
        comments.onLoadMore();
        Wait.until(() -> comments.items.size() == 24);
    }

    @Test
    public void aNewMembersListsShowTheirEmptyState() {
        TestAccounts.registerAndLogIn();
        // A member who has just registered has none of this data, so each screen shows its own
        // empty-state text.
        waitEmpty(openColumn(303), "暂时无留言内容");
        waitEmpty(openMy(4), "暂时无收藏内容");
        waitEmpty(openColumn(314), "暂时无活动内容");
        waitEmpty(openColumn(311), "您还未发布提问哦");
        waitEmpty(openColumn(1000003), "暂时没有评论我的");
        waitEmpty(openMy(8), "暂时无阅读历史");
        waitEmpty(openMy(100), "暂无阅读历史");
        // This list is not empty for a new member: the test waits for exactly three items.
        BaseListFragment notices = list(openColumn(1000002));
        Wait.until(() -> notices.items.size() == 3);
    }

    @Test
    public void repliesToMyCommentShowWhoReplied() throws Exception {
        // Registered first, so this member gets uid 10001, which the reply below uses as its
        // author.
        TestAccounts.register("friend@example.com", "secret123"); // the first member (10001)
        Account me = TestAccounts.registerAndLogIn();
        post("discuss", "rootID=1001&userID=" + me.getMember().getUid() + "&content=" + URLEncoder.encode("我的评论", "UTF-8"));
        // Reads this member's comments back from the server to learn the id the server gave the
        // new comment.
        Scanner mine = new Scanner(new URL("http://127.0.0.1:18080/amuc/myDiscuss?userID=" + me.getMember().getUid()).openStream(), "UTF-8");
        // The "\A" delimiter makes next() return the whole response as one token, which is then
        // parsed as JSON; the first entry of "list" is the only comment.
        int id = new JSONObject(mine.useDelimiter("\\A").next()).getJSONArray("list").getJSONObject(0).getInt("id");
        // parentID makes this a reply by member 10001 to the comment above.
        post("discuss", "rootID=1001&parentID=" + id + "&userID=10001&content=" + URLEncoder.encode("同意", "UTF-8"));
        // The first row of the member tab's first group yields the intent that opens the replies
        // list, which is then started as a ColumnFragmentActivity.
        Intent messages = MemberCenterTabTest.tapRow(MemberCenterTabTest.openMemberTab(), R.id.membercenter_group1, 0);
        FragmentActivity a = Robolectric.buildActivity(ColumnFragmentActivity.class, messages).setup().get();
        ListView list = (ListView) a.findViewById(R.id.newslist_fragment);
        Wait.until(() -> NewsColumnListJobsTest.rows(list).contains("同意"));
        // The first row after the headers is the reply. Its author line and photo must both be
        // shown, not only filled in.
        View row = Views.row(list, list.getHeaderViewsCount());
        assertEquals("friend", ((TextView) row.findViewById(R.id.mycomment_author)).getText().toString());
        assertTrue(row.findViewById(R.id.mycomment_author).isShown() && row.findViewById(R.id.mycomment_user_photo).isShown());
    }

    @Test
    public void myCollectionOpensAnArticleAndCancelsIt() throws Exception {
        Account me = TestAccounts.registerAndLogIn();
        // state=0 and type=0 store article 1002 as a favourite of this member.
        post("fav", "articleId=1002&userID=" + me.getMember().getUid() + "&state=0&type=0");
        FragmentActivity a = openMy(4);
        assertEquals("我的收藏", ((TextView) a.findViewById(R.id.tv_home_title)).getText().toString());
        BaseListFragment favs = list(a);
        Wait.until(() -> favs.items.size() == 1);
        View row = favs.adapter.getView(0, null, null);
        assertEquals("地铁三号线延长线开通试运营", ((TextView) row.findViewById(R.id.my_collect_item_title)).getText().toString());
        View shownRow = shown(a, 0);
        // A tap on the row's content area opens the article detail screen.
        Tap.on(shownRow.findViewById(R.id.context_view));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The swipe reveals the row's menu, so the delete button can be tapped. The same on-screen
        // row is used because its menu opens only on the view that was swiped.
        swipeLeft(shownRow);
        Tap.on(shownRow.findViewById(R.id.btnDelete));
        Wait.until(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Removing the favourite does not reload the list, so a refresh fetches it again and finds
        // it empty.
        favs.onRefresh();
        waitEmpty(a, "暂时无收藏内容");
        assertTrue(favs.items.isEmpty());
    }

    @Test
    public void systemMessagesListTheMessageColumnAndOpenOne() {
        // No member is logged in; this list loads for a guest.
        FragmentActivity a = openMy(7);
        assertEquals("系统消息", ((TextView) a.findViewById(R.id.tv_home_title)).getText().toString());
        ListView messages = (ListView) a.findViewById(R.id.newslist_fragment);
        Wait.until(() -> NewsColumnListJobsTest.rows(messages).split("\n").length == 3);
        MemberCenterTabTest.slowTap();
        Tap.on(NewsColumnListJobsTest.row(messages, "账号安全提醒"));
        // The article is started from the application context, so the started intent is read from
        // the application rather than from the activity.
        assertEquals(1401, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("news_id", 0));
    }

    @Test
    public void readHistoryOpensAnArticleAndIsClearedOnTheMyScreen() {
        TestAccounts.registerAndLogIn();
        HashMap<String, String> read = new HashMap<String, String>();
        read.put("fileId", "1003");
        read.put("title", "多国气象机构发布冬季气候展望");
        read.put("articleType", "0");
        // The read history is kept locally by ReadRecordUtil, so no server call is needed to put
        // an entry in the list.
        ReadRecordUtil.saveRecord(read);
        FragmentActivity a = openMy(100);
        assertEquals("阅读历史", ((TextView) a.findViewById(R.id.tv_home_title)).getText().toString());
        BaseListFragment history = list(a);
        Wait.until(() -> history.items.size() == 1);
        Tap.on(shown(a, 0));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The clear button asks for confirmation, and only the dialog's submit button empties the
        // history.
        Tap.on(a, R.id.clearBtn);
        Tap.on(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_delete_submit));
        waitEmpty(a, "暂无阅读历史");
    }

    @Test
    public void myAskGovShowsEachPostsReviewState() {
        TestAccounts.register("first@example.com", "secret123");
        TestAccounts.registerAndLogIn(); // the second member (10002), whose report the seed carries as refused
        // The add button on column 5002 starts the submit form; the form is then built from that
        // started intent.
        Tap.on(openColumn(5002), R.id.add_btn);
        InteractionSubmitActivity form = Robolectric.buildActivity(InteractionSubmitActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.interaction_submit_title)).setText("桥下路灯不亮");
        ((EditText) form.findViewById(R.id.interaction_submit_content)).setText("江桥下的路灯坏了一周。");
        Tap.on(form, R.id.interaction_submit_button);
        // The form finishes itself once the server has accepted the post.
        Wait.until(form::isFinishing);
        ListView mine = (ListView) openColumn(311).findViewById(R.id.newslist_fragment);
        Wait.until(() -> NewsColumnListJobsTest.rows(mine).split("\n").length == 2);
        String rows = NewsColumnListJobsTest.rows(mine);
        // Rows are joined by newlines and their fields by '|'. The new post comes first and is
        // still under review; the seeded post of member 10002 comes second, with its time and a
        // refused state.
        assertTrue(rows, rows.startsWith("桥下路灯不亮|") && rows.contains("|审核中|\n小区门口积水|2026-12-13 19:20:00|审核未通过|"));
    }

    @Test
    public void myFollowsListTheFollowedColumns() {
        TestAccounts.registerAndLogIn();
        Column followed = new Column();
        followed.setColumnId(12);
        followed.setColumnName("要闻");
        followed.setOrderId(3);
        followed.setDescription("每日要闻");
        // The follows list reads columnList from the application in memory, so replacing that list
        // with one mutable entry is enough to set up the data.
        ReaderApplication.getInstance().columnList = new ArrayList<Column>(Collections.singletonList(followed));
        FragmentActivity a = openMy(8);
        assertEquals("我的关注", ((TextView) a.findViewById(R.id.tv_home_title)).getText().toString());
        BaseListFragment follows = list(a);
        Wait.until(() -> follows.items.size() == 1);
        View row = follows.adapter.getView(0, null, null);
        assertEquals("要闻", ((TextView) row.findViewById(R.id.news_item_title)).getText().toString());
        // The row's time field shows the column's order id, 3, as text.
        assertEquals("3", ((TextView) row.findViewById(R.id.publish_time)).getText().toString());
        assertEquals("每日要闻", ((TextView) row.findViewById(R.id.news_item_abstract)).getText().toString());
    }

    @Test
    public void myReportsListTheMembersOwnPostsOfThatTypeAndOneOpensAsAReport() {
        TestAccounts.register("first@example.com", "secret123");
        TestAccounts.registerAndLogIn(); // the second member (10002), whose report the seed carries
        // mctype 5002 lists this member's own posts of that type; the seed gives member 10002 one
        // such post.
        ListView reports = (ListView) openMy(5002).findViewById(R.id.newslist_fragment);
        Wait.until(() -> NewsColumnListJobsTest.rows(reports).contains("小区门口积水"));
        Tap.on(NewsColumnListJobsTest.row(reports, "小区门口积水"));
        Intent post = shadowOf(ReaderApplication.getInstance()).getNextStartedActivity();
        assertEquals(903, post.getIntExtra("news_id", 0));
        // The tapped post opens as an article whose id is 903 and whose page is the bloke.html
        // template.
        assertTrue(ArticleScreen.open(post).page.endsWith("/bloke.html")); // the 爆料 template
    }
}
