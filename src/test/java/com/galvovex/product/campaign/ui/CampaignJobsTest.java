/*
 * Drives the campaign column end to end against the local test server. The column fragment is made
 * the way the home tabs make it, a row tap's intent opens the detail screen, and from there the
 * tests work the join form, the login gate, the collect button, the comment button and the links
 * in the web page. setUp gives each test a fresh FragmentActivity host, and the helpers read
 * started intents from it. Joins and comments made over HTTP change what screens opened afterwards
 * show, so a test opens the detail screen again whenever it needs the new server state.
 */
package com.galvovex.product.campaign.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.bean.sugar.FontType;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListJobsTest;
import com.galvovex.product.common.FileSizeUtil;
import com.galvovex.product.memberCenter.adapter.FontTypeAdapter;
import com.galvovex.product.memberCenter.ui.CustomizedActivity;
import com.galvovex.product.memberCenter.ui.FontTypeActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.memberCenter.ui.fragments.MemberListsTest;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;
import com.galvovex.product.util.NewsNavigator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;


@RunWith(RobolectricTestRunner.class)
public class CampaignJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private FragmentActivity host;

    @Before
    public void setUp() {
        // The flag is static on the application, so it is reset before every test to start each
        // one from the same value.
        ReaderApplication.isUpgraded = false;
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The campaign column (style 221) as the home tabs make it; returns its list. */
    private ListView campaignList() {
        Column column = new Column();
        column.setColumnId(31);
        column.setColumnName("活动");
        column.setColumnStyle("221");
        Fragment f = NewsNavigator.createColumnFragment(column, null);
        // commitNow attaches the fragment synchronously, so its view exists for the lookup on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ListView list = (ListView) f.getView().findViewById(R.id.activitylist_fragment);
        // The wrapped count leaves out header and footer views, so a count of 3 means the three
        // campaigns from the server have loaded, not just the header.
        Wait.until(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3);
        // Robolectric does not lay out ListView rows on its own; populateItems creates the row
        // views so a row can be found by its title and tapped.
        shadowOf(list).populateItems();
        return list;
    }

    /** Taps the campaign's row and opens the detail screen with the intent the row starts. */
    private NewsActivityDetailActivity open(ListView list, String title) {
        Tap.on(Views.row(list, title));
        // The rows start activities through the host, so the detail intent is read from the host's
        // shadow.
        Intent intent = shadowOf(host).getNextStartedActivity();
        NewsActivityDetailActivity a = Robolectric.buildActivity(NewsActivityDetailActivity.class, intent).setup().get();
        // The screen counts as ready once its WebView has loaded a URL ending in active.html;
        // String.valueOf turns a null last URL into "null", so the wait keeps polling instead of
        // throwing.
        Wait.until(() -> String.valueOf(shadowOf(page(a)).getLastLoadedUrl()).endsWith("active.html"));
        return a;
    }

    private static WebView page(NewsActivityDetailActivity a) {
        // The page is reached as the first child of ll_webview, not by an id of its own.
        return (WebView) ((ViewGroup) a.findViewById(R.id.ll_webview)).getChildAt(0);
    }

    private static String join(NewsActivityDetailActivity a) {
        return ((TextView) a.findViewById(R.id.join_activity)).getText().toString();
    }

    private static void tap(View v) {
        Wait.idle(1100); // the join button takes one tap a second
        Tap.on(v);
    }

    /**
     * Signs up people for a campaign straight through the server's join endpoint, each with a
     * distinct name and phone: i = 0 gives p0 and 13800001000, i = 1 gives p1 and 13800001001. The
     * server must answer the single token true each time.
     */
    private void joinOnServer(int campaign, int people) throws Exception {
        for (int i = 0; i < people; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(server.server.baseUrl() + "join?articleId=" + campaign
                    + "&name=p" + i + "&phone=1380000" + (1000 + i)).openConnection();
            assertEquals("true", new java.util.Scanner(c.getInputStream(), "UTF-8").next());
        }
    }

    @Test
    public void aFontChosenInTheSettingsRedrawsTheList() throws Exception {
        ListView list = campaignList();
        try (InputStream in = host.getAssets().open("fonts/FZLTXHK-GBK_YS.ttf")) {
            // REPLACE_EXISTING lets the copy succeed when an earlier test already left kai.ttf in
            // the storage folder.
            Files.copy(in, new File(FileSizeUtil.getStoragePath() + "kai.ttf").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Registers the copied font as a saved entry so FontTypeActivity lists it; the test takes
        // adapter position 1 to be this entry.
        new FontType("楷体", "kai.ttf", null, FontTypeAdapter.statusUse).save();
        // visible() attaches the window, so the RecyclerView lays out and creates view holders.
        FontTypeActivity fonts = Robolectric.buildActivity(FontTypeActivity.class).setup().visible().get();
        RecyclerView choices = fonts.findViewById(R.id.font_type_list);
        choices.scrollToPosition(1);
        // scrollToPosition only requests a layout, so the test waits until the holder for position
        // 1 exists before tapping it.
        Wait.until(() -> choices.findViewHolderForAdapterPosition(1) != null);
        Tap.on(choices.findViewHolderForAdapterPosition(1).itemView);
        // The list is laid out again so its rows rebind with the new typeface; assertSame then
        // requires the row to use the very Typeface object the application holds, not merely an
        // equal one.
        NewsColumnListJobsTest.relayout(list);
        Typeface shown = ((TextView) list.findViewById(R.id.activity_item_title)).getTypeface();
        assertSame(ReaderApplication.getInstance().getTypeface(), shown);
    }

    @Test
    public void aMemberJoinsARunningCampaignFromTheColumnList() {
        ListView list = campaignList();
        // A running campaign shows this status text in the column list.
        assertNotNull(Views.findText(list, "活动进行中"));
        Tap.on(host.findViewById(R.id.news_home_add_im));
        Intent customize = shadowOf(host).getNextStartedActivity();
        assertEquals(CustomizedActivity.class.getName(), customize.getComponent().getClassName());
        // The add button on the column's screen starts the customization screen and marks where it
        // came from with comefrom 1.
        assertEquals(1, customize.getIntExtra("comefrom", 0));
        NewsActivityDetailActivity a = open(list, "城市徒步节报名");
        // Before login, a running campaign shows the sign-up label; after login, the same button
        // starts the join form rather than the login screen.
        assertEquals("我要报名", join(a));
        TestAccounts.registerAndLogIn();
        tap(a.findViewById(R.id.join_activity));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(JoinActivity.class.getName(), intent.getComponent().getClassName());

        JoinActivity form = Robolectric.buildActivity(JoinActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.join_name)).setText("读者");
        ((EditText) form.findViewById(R.id.join_phone)).setText("13800001111");
        Tap.on(form.findViewById(R.id.join_submit));
        // The form finishes once the server accepts the sign-up, and the success toast confirms
        // it.
        Wait.until(form::isFinishing);
        assertEquals("成功参加活动", ShadowToast.getTextOfLatestToast());
        ListView mine = (ListView) MemberListsTest.openColumn(314).findViewById(R.id.newslist_fragment); // 我的活动
        Wait.until(() -> NewsColumnListJobsTest.rows(mine).contains("城市徒步节报名"));
    }

    @Test
    public void joiningFollowsTheTimeWindowAndTheHeadcountAndNeedsALogin() throws Exception {
        ListView list = campaignList();
        // The three campaigns differ by their time window: this one has not started, the next has
        // ended, and the walking festival is running, and each state sets the join button's label.
        NewsActivityDetailActivity coming = open(list, "冬日摄影大赛");
        assertEquals("活动未开始", join(coming));
        // A campaign that has not started also shows the not-started text on its comment button.
        assertEquals("活动未开始", ((TextView) coming.findViewById(R.id.comment_activity)).getText().toString());
        NewsActivityDetailActivity over = open(list, "秋季读书会");
        assertEquals("活动已结束", join(over));

        // The login check comes before the time window: a guest tapping even an ended campaign
        // gets the login toast and screen, and only a logged-in member gets the ended message.
        tap(over.findViewById(R.id.join_activity));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(NewLoginActivity2.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());
        TestAccounts.registerAndLogIn();
        tap(over.findViewById(R.id.join_activity));
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());

        // The name is checked before the phone: with both fields empty only the name message
        // appears, and once a name is set, 12ab fails the phone format check.
        JoinActivity form = Robolectric.buildActivity(JoinActivity.class, new Intent().putExtra("articleId", 2001)).setup().get();
        Tap.on(form.findViewById(R.id.join_submit));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.join_name)).setText("读者");
        ((EditText) form.findViewById(R.id.join_phone)).setText("12ab");
        Tap.on(form.findViewById(R.id.join_submit));
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());

        // 200 sign-ups fill campaign 2001, the walking festival, so a newly opened detail screen
        // shows the full label and a tap repeats it as a toast.
        joinOnServer(2001, 200);
        NewsActivityDetailActivity full = open(list, "城市徒步节报名");
        assertEquals("报名人数已满", join(full));
        tap(full.findViewById(R.id.join_activity));
        assertEquals("报名人数已满", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneNumberInTheCampaignPageOpensTheDialer() {
        NewsActivityDetailActivity a = open(campaignList(), "城市徒步节报名");
        // The page hands over a file URL whose percent-encoded path carries a phone number; the
        // app must turn it into a dial intent with the same digits as a tel: URI.
        shadowOf(page(a)).getWebViewClient().shouldOverrideUrlLoading(page(a), "file:///%7B%22numbers%22%3A%2202388886666%22%7D");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02388886666", dial.getDataString());
    }

    @Test
    public void aMemberCollectsACampaignSharesItToQzoneAndOpensItsComments() throws Exception {
        // A comment by another user is posted first, so the detail screen's comment counter reads
        // 1 later in this test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.server.baseUrl() + "discuss?rootID=2001&userName=other&content=ok").openConnection();
        assertEquals(200, c.getResponseCode());
        NewsActivityDetailActivity guest = open(campaignList(), "城市徒步节报名");
        // A guest's collect tap goes to the login screen instead of saving.
        Tap.on(guest.findViewById(R.id.view_btn_collect));
        assertEquals(NewLoginActivity2.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestAccounts.registerAndLogIn();
        NewsActivityDetailActivity a = open(campaignList(), "城市徒步节报名");
        Wait.loaded(); // the page has its collect state
        Tap.on(a.findViewById(R.id.view_btn_collect));
        // A successful collect hides the button; opening the campaign again shows it still hidden,
        // so the state comes from the server rather than from the old screen.
        Wait.until(() -> a.findViewById(R.id.view_btn_collect).getVisibility() == View.GONE);
        assertEquals("已成功收藏，可到 我的>关收藏 查看。", ShadowToast.getTextOfLatestToast());
        NewsActivityDetailActivity again = open(campaignList(), "城市徒步节报名");
        Wait.until(() -> again.findViewById(R.id.view_btn_collect).getVisibility() == View.GONE);
        View collected = MemberListsTest.shown(MemberListsTest.openMy(4), 0); // 我的收藏 lists it and cancels it
        // A left swipe reveals the row's delete button; after the cancel succeeds, the collection
        // list falls back to its empty placeholder.
        MemberListsTest.swipeLeft(collected);
        Tap.on(collected.findViewById(R.id.btnDelete));
        Wait.until(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        MemberListsTest.waitEmpty(MemberListsTest.openMy(4), "暂时无收藏内容");

        shadowOf(page(a)).getWebViewClient().shouldOverrideUrlLoading(page(a), "share://qzone");
        Wait.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())); // the ShareSDK stand-in reaches no platform

        // Waits until the comment posted at the start of the test is counted before the comment
        // button is used.
        Wait.until(() -> "1".equals(((TextView) a.findViewById(R.id.view_bottom_comment_num)).getText().toString()));
        Wait.idle(900);
        Tap.on(a.findViewById(R.id.comment_image));
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(com.galvovex.product.comment.ui.CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen is started for campaign 2001 with source 6.
        assertEquals(2001, comments.getIntExtra("newsid", 0));
        assertEquals(6, comments.getIntExtra("source", 0));
    }
}
