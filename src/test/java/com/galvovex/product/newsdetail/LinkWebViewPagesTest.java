/*
 * Robolectric tests for the link web-view screens. Each screen is started from an intent built the
 * way the app builds it: through NewsNavigator, through an article link, or as a bare URL extra.
 * Each test then checks the URL its WebView loaded, the share path and the close button. A plain
 * Activity created before every test receives the intents NewsNavigator starts, so the test can
 * read them back. The vote test runs the same two cases over three activity classes, first as a
 * guest and then after logging in.
 */
package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.testing.ArticleScreen;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;


@RunWith(RobolectricTestRunner.class)
public class LinkWebViewPagesTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Used only as a launcher for NewsNavigator; the intents it starts are read back from its
     * shadow and used to build the real screen.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Reset before each test because the static flag outlives a single test.
        ReaderApplication.isUpgraded = false;
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What tapping a link column (style 206) starts. */
    private Intent openLinkColumn(String name, String url) {
        // openColumn starts the activity on host instead of returning an intent, so the intent is
        // taken back from host's shadow below.
        Column column = new Column();
        column.setColumnId(34);
        column.setColumnName(name);
        column.setColumnStyle("206");
        column.setLinkUrl(url);
        NewsNavigator.openColumn(host, column, ReaderApplication.getInstance());
        return shadowOf(host).getNextStartedActivity();
    }

    private static WebView web(Activity a) {
        // Takes the WebView as the first child of the fl_web_view container; the cast fails if
        // anything else sits in that position.
        return (WebView) ((ViewGroup) a.findViewById(R.id.fl_web_view)).getChildAt(0);
    }

    /** Share through the picker: the ShareSDK stand-in reaches no platform, and the page says so. */
    private static void shares(Activity a) {
        Tap.on(a.findViewById(R.id.img_share));
        // The picker is an AlertDialog, and item 0 picks its first platform.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Wait.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void linkColumnShowsItsPageSharesItAndBackCloses() {
        String url = server.server.baseUrl() + "cover.html";
        Intent intent = openLinkColumn("网页", url);
        assertEquals(LinkWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The share URL is added to the intent by hand before the screen is built, so the share
        // step has a URL to send.
        intent.putExtra("shareUrl", url);
        LinkWebViewActivity a = Robolectric.buildActivity(LinkWebViewActivity.class, intent).setup().get();
        // getLastLoadedUrl is the last URL passed to loadUrl on the shadowed WebView, here the
        // column's linkUrl unchanged.
        assertEquals(url, shadowOf(web(a)).getLastLoadedUrl());
        shares(a);
        Wait.idle(100);
        Tap.on(a.findViewById(R.id.img_back));
        // isFinishing confirms the back button called finish().
        assertTrue(a.isFinishing());
    }

    @Test
    public void anAdLinkInAnArticleOpensAPageWithNoShareButtonAndNoShareWord() {
        ArticleScreen article = ArticleScreen.open(1001, "老城区更新计划公布 首批改造十二条街巷");
        // The from query parameter marks this link as an ad; the screen it opens must hide the
        // share button and show no share label.
        article.tapLink(server.server.baseUrl() + "cover.html?from=googleads");
        // tapLink starts the activity from the article's own screen, so the intent is read from
        // article.screen, not from host.
        Intent intent = shadowOf(article.screen).getNextStartedActivity();
        LinkWebViewActivity a = Robolectric.buildActivity(LinkWebViewActivity.class, intent).setup().get();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.img_share).getVisibility());
        // findText searches the whole decor view, so a share label anywhere in the window fails
        // the check.
        assertNull(Views.findText(a.getWindow().getDecorView(), "分享"));
    }

    @Test
    public void termsPageShowsItsTitleAndItsLeftButtonCloses() {
        String url = server.server.baseUrl() + "cover.html";
        Intent intent = openLinkColumn("用户条款", url);
        // buildActivity starts the class it is given, so the link-column intent here supplies only
        // its extras.
        LinkWebViewActivityXzYhtk a = Robolectric.buildActivity(LinkWebViewActivityXzYhtk.class, intent).setup().get();
        // The title comes from the column name passed through openColumn.
        assertEquals("用户条款", ((TextView) a.findViewById(R.id.tv_home_title)).getText().toString());
        assertEquals(url, shadowOf(web(a)).getLastLoadedUrl());
        Tap.on(a.findViewById(R.id.view_btn_left));
        assertTrue(a.isFinishing());
    }

    @Test
    public void videoItemOpensTheBaigePageWhichSharesTheItemsLink() {
        HashMap<String, String> item = new HashMap<String, String>();
        // Every value in the item map is a string, including fileId and colID.
        item.put("fileId", "1007");
        item.put("title", "视频：清晨的江边步道");
        item.put("colID", "13");
        item.put("shareUrl", server.server.baseUrl() + "share.html?id=1007");
        item.put("articleType", "2");
        NewsNavigator.openBaigeShare(host, null, null, item, "", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LinkWebViewBaigeActivity.class.getName(), intent.getComponent().getClassName());
        LinkWebViewBaigeActivity a = Robolectric.buildActivity(LinkWebViewBaigeActivity.class, intent).setup().get();
        // The page loads the URL the navigator put under URL, which has the file id as a path
        // segment /1007/; the item's shareUrl has no such segment, so a different URL is loaded.
        assertEquals(intent.getStringExtra("URL"), shadowOf(web(a)).getLastLoadedUrl());
        assertTrue(shadowOf(web(a)).getLastLoadedUrl().contains("/1007/"));
        shares(a);
    }

    @Test
    public void votePagesSendAGuestToLoginAndAddAMembersId() {
        // The vote URL ends in an empty uid= so that a member's user id can be appended; a guest
        // is turned away instead.
        String vote = server.server.baseUrl() + "vote.html?id=5&vType=0&uid=";
        for (Class<? extends Activity> page : new Class[]{LinkWebViewActivity.class, LinkWebViewActivityXzYhtk.class, LinkWebViewBaigeActivity.class}) {
            // For guests only create() runs: the toast, the login screen and finish() are all in
            // place before start.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(page, new Intent().putExtra("URL", vote)).create();
            assertEquals("请登录后再进行投票", ShadowToast.getTextOfLatestToast());
            assertEquals(NewLoginActivity2.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
            assertTrue(c.get().isFinishing());
            // Each screen is destroyed before the next class is tried.
            c.destroy();
        }
        // After logging in, the same URL built with setup() loads with the member's user id
        // appended right after uid=.
        Account account = TestAccounts.registerAndLogIn();
        for (Class<? extends Activity> page : new Class[]{LinkWebViewActivity.class, LinkWebViewActivityXzYhtk.class, LinkWebViewBaigeActivity.class}) {
            Activity a = Robolectric.buildActivity(page, new Intent().putExtra("URL", vote)).setup().get();
            assertEquals(vote + account.getMember().getUserid(), shadowOf(web(a)).getLastLoadedUrl());
        }
    }

    @Test
    public void invitePageOfAMemberShowsAndShares() {
        // A member opens the invite page, which loads its URL unchanged.
        TestAccounts.registerAndLogIn();
        Intent intent = new Intent().putExtra("URL", server.server.baseUrl() + "invite/inviteIndex.html");
        LinkWebViewActivity a = Robolectric.buildActivity(LinkWebViewActivity.class, intent).setup().get();
        assertEquals(server.server.baseUrl() + "invite/inviteIndex.html", shadowOf(web(a)).getLastLoadedUrl());
        shares(a);
    }
}
