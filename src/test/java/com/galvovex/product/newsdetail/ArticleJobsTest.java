/*
 * Robolectric tests for the article detail screen, NewsDetailService.NewsDetailActivity. Most go
 * through ArticleScreen, which opens an article by id and title and exposes the activity, its
 * WebView, the loaded page URL, and helpers to tap a view or a link in the page. The tests check
 * the javascript: URLs the screen loads back into the WebView, the toasts it shows, the visibility
 * of its bottom-bar views, the preferences it stores and the activities it starts. Tests that need
 * a member log in through TestAccounts, and some check the server's side through
 * MemberListsTest.openColumn. One test stops and restarts the server through NewsServer to reach
 * the error state.
 */
package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListJobsTest;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.memberCenter.ui.fragments.MemberListsTest;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.testing.ArticleScreen;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Wait;
import com.galvovex.product.view.TextSizeView;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {
    /**
     * The title of article 1001; it must appear in the written article.js, in the image viewer and
     * in the shared page.
     */
    static final String TITLE = "老城区更新计划公布 首批改造十二条街巷";
    /** An article without an author: no follow check answers into the page while a test reads it. */
    static final String NO_AUTHOR = "多国气象机构发布冬季气候展望";
    @Rule public ServerRule server = new ServerRule();

    @Before
    @After
    public void loggedOut() {
        ReaderApplication.isUpgraded = false;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void articleShowsInItsTemplatePageWithItsCommentCount() throws Exception {
        // The screen copies its template into the app's files folder and loads it from there as a
        // file: URL, writing the article's data into article.js beside it.
        ArticleScreen a = ArticleScreen.open(1001, TITLE);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "FounderReader/localClientTemplate");
        assertEquals("file://" + dir + "/content_template.html", a.page);
        assertTrue(new File(dir, "content_template.html").isFile());
        assertTrue(new String(Files.readAllBytes(new File(dir, "article.js").toPath()), "UTF-8").contains(TITLE));
        assertEquals(View.VISIBLE, a.screen.findViewById(R.id.layout_detail_bottom).getVisibility());
        assertEquals(View.GONE, a.screen.findViewById(R.id.layout_error).getVisibility());
        // The comment count arrives after the page loads, so the test waits for "2" rather than
        // reading it at once.
        Wait.until(() -> "2".equals(((TextView) a.screen.findViewById(R.id.tv_detailed_comment_num)).getText().toString()));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndATapRetries() throws Exception {
        // The intent is built while the server is still up; the activity is then started with the
        // server stopped, so its load fails.
        Intent row = ArticleScreen.rowIntent(1001, TITLE);
        NewsServer.stop();
        NewsDetailService.NewsDetailActivity screen = Robolectric.buildActivity(NewsDetailService.NewsDetailActivity.class, row).setup().get();
        View error = screen.findViewById(R.id.layout_error);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        NewsServer.start();
        ArticleScreen.clearClickGuards();
        // A tap on the error view retries the load now that the server is back, and the error view
        // is hidden again.
        Tap.on(error);
        WebView web = (WebView) ((FrameLayout) screen.findViewById(R.id.layout_newdetail)).getChildAt(0);
        // String.valueOf turns a null last URL, before any load, into "null", so the wait keeps
        // polling instead of throwing.
        Wait.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/content_template.html"));
        assertEquals(View.GONE, error.getVisibility());
    }

    private static void chooseSize(int index) {
        TextSizeView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.custom_view);
        // The size view gets an 800 px wide layout so the x positions below fall on its choices.
        sizes.layout(0, 0, 800, 200);
        // x = 100 + index * 200, so index 0 gives 100, 1 gives 300, 2 gives 500 and 3 gives 700. A
        // single ACTION_UP at that x and at y 100 picks the size.
        float x = 100 + index * 600 / 3f;
        sizes.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 100, 0));
    }

    @Test
    public void fontSizeIsChosenKeptAndRestored() {
        ArticleScreen a = ArticleScreen.open(1001, TITLE);
        a.tap(R.id.modifyfontsize);
        chooseSize(3); // 超大
        // The largest choice sends 10 to the page and stores 10 under contentViewFontSize in the
        // readerMsg preferences.
        assertEquals("javascript:changeFontSize('10')", shadowOf(a.web).getLastLoadedUrl());
        assertEquals(10, a.screen.getSharedPreferences("readerMsg", 0).getInt("contentViewFontSize", 0));
        // Destroying the screen makes the next open a new activity, which must take the size from
        // the stored preference.
        a.controller.pause().stop().destroy();

        ArticleScreen again = ArticleScreen.open(1001, TITLE);
        again.tap(R.id.modifyfontsize);
        chooseSize(2); // 大: the page already shows 超大, so it shrinks by 5
        // The page already shows 10, so the value sent is the change from the current size, not
        // the new size: choosing the next size down sends -5.
        assertEquals("javascript:changeFontSize('-5')", shadowOf(again.web).getLastLoadedUrl());
    }

    @Test
    public void nightModeFromTheMorePopup() {
        ArticleScreen a = ArticleScreen.open(1001, TITLE);
        a.tap(R.id.lldetail_more);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.on(more.getContentView().findViewById(R.id.popwindow_night));
        assertTrue(ReaderApplication.getInstance().isNightMode);
        assertTrue(a.screen.getSharedPreferences("NightModeMsg", 0).getBoolean("nightState", false));
        // Choosing night mode also closes the popup.
        assertFalse(more.isShowing());
    }

    @Test
    public void collectNeedsLoginThenCollectsAndUncollects() {
        ArticleScreen out = ArticleScreen.open(1001, TITLE);
        out.tap(R.id.img_btn_detail_collect);
        // A guest who taps collect is sent to the login screen.
        assertEquals(NewLoginActivity2.class.getName(), shadowOf(out.screen).getNextStartedActivity().getComponent().getClassName());

        TestAccounts.registerAndLogIn();
        ArticleScreen a = ArticleScreen.open(1001, TITLE);
        View collected = a.screen.findViewById(R.id.img_btn_detail_collect_cancle);
        Wait.loaded();
        // Waits for the collected state of a fresh member to come back as not collected before
        // tapping, so the answer cannot arrive late and undo the tap.
        Wait.until(() -> collected.getVisibility() == View.GONE);
        a.tap(R.id.img_btn_detail_collect);
        Wait.until(() -> collected.getVisibility() == View.VISIBLE);
        assertEquals(a.screen.getString(R.string.favsucess), toast());

        ArticleScreen again = ArticleScreen.open(1001, TITLE);
        View collectedAgain = again.screen.findViewById(R.id.img_btn_detail_collect_cancle);
        Wait.loaded();
        // A new screen takes the collected state from the server, so the cancel button is shown
        // this time.
        Wait.until(() -> collectedAgain.getVisibility() == View.VISIBLE);
        again.tap(R.id.img_btn_detail_collect_cancle);
        Wait.until(() -> "已从我的收藏中移除".equals(toast()));
        assertEquals(View.VISIBLE, again.screen.findViewById(R.id.img_btn_detail_collect).getVisibility());
    }

    @Test
    public void followingTheAuthorNeedsLoginThenFollowsAndUnfollows() {
        ArticleScreen out = ArticleScreen.open(1001, TITLE);
        out.tapLink("relatedauthor");
        assertEquals("请先登录", toast());
        assertEquals(NewLoginActivity2.class.getName(), shadowOf(out.screen).getNextStartedActivity().getComponent().getClassName());

        TestAccounts.registerAndLogIn();
        ArticleScreen a = ArticleScreen.open(1001, TITLE);
        // Once logged in, the page is first told the author is not followed (0) before the test
        // taps to follow.
        Wait.until(() -> "javascript:changeFollowImg(0)".equals(shadowOf(a.web).getLastLoadedUrl()));
        a.tapLink("relatedauthor");
        Wait.until(() -> "关注成功".equals(toast()));
        assertEquals("javascript:changeFollowImg(1)", shadowOf(a.web).getLastLoadedUrl());
        // Column 309 lists the followed authors; finding the author there shows the follow reached
        // the server.
        ListView followed = (ListView) MemberListsTest.openColumn(309).findViewById(R.id.newslist_fragment); // 关注记者
        Wait.until(() -> NewsColumnListJobsTest.rows(followed).contains("林晓"));
        a.tapLink("relatedauthor");
        Wait.until(() -> "取消成功".equals(toast()));
        assertEquals("javascript:changeFollowImg(0)", shadowOf(a.web).getLastLoadedUrl());
        // The author link opens the author page and passes the author as a FocusData extra.
        a.tapLink("showauthorlist");
        Intent author = shadowOf(a.screen).getNextStartedActivity();
        assertEquals(MyFocusDetaileActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("林晓", ((FocusData) author.getSerializableExtra("current_focus_data")).getName());
    }

    @Test
    public void aGuestWhoLogsInFromTheAuthorPageFollowsAsTheMember() {
        ArticleScreen article = ArticleScreen.open(1001, TITLE);
        article.tapLink("showauthorlist");
        Intent page = shadowOf(article.screen).getNextStartedActivity();
        MyFocusDetaileActivity author = Robolectric.buildActivity(MyFocusDetaileActivity.class, page).setup().get();
        TextView follow = (TextView) author.findViewById(R.id.focus_detail_follow);
        Tap.on(follow);
        // On the author page too, a guest's tap on follow starts the login screen.
        assertEquals(NewLoginActivity2.class.getName(), shadowOf(author).getNextStartedActivity().getComponent().getClassName());
        TestAccounts.registerAndLogIn();
        // After logging in, the same activity follows on the next tap without being opened again.
        Tap.on(follow);
        String unfollow = author.getString(R.string.detail_unfollow);
        Wait.until(() -> unfollow.equals(follow.getText().toString()));
        // A second author page built from the same intent also shows unfollow, so the follow was
        // stored on the server, not only in the first page's view.
        TextView again = (TextView) Robolectric.buildActivity(MyFocusDetaileActivity.class, page).setup().get().findViewById(R.id.focus_detail_follow);
        Wait.until(() -> unfollow.equals(again.getText().toString()));
    }

    @Test
    public void theArticlesColumnIsSubscribedAndUnsubscribed() {
        TestAccounts.registerAndLogIn();
        ArticleScreen a = ArticleScreen.open(1003, NO_AUTHOR);
        // The subscribe link adds the article's column, 122, as the first entry of the
        // application's columnList and tells the page through changeSub(true).
        a.tapLink("subscribe///add");
        Wait.until(() -> "关注成功".equals(toast()));
        assertEquals("javascript:changeSub(true)", shadowOf(a.web).getLastLoadedUrl());
        assertEquals(122, ReaderApplication.getInstance().columnList.get(0).getColumnId());
        a.tapLink("subscribe///cancle");
        Wait.until(() -> "您已成功取消定制此栏目！！".equals(toast()));
        assertEquals("javascript:changeSub(false)", shadowOf(a.web).getLastLoadedUrl());
        // Cancelling takes the column back out, leaving columnList empty again.
        assertTrue(ReaderApplication.getInstance().columnList.isEmpty());
    }

    @Test
    public void praiseCountsOnceAndIsRemembered() {
        ArticleScreen a = ArticleScreen.open(1003, NO_AUTHOR);
        a.tap(R.id.img_detail_praise);
        Wait.until(() -> a.screen.getString(R.string.prise_sucess).equals(toast()));
        // One praise raises the count to 1, and the page is told through isPraised(true).
        assertEquals("1", ((TextView) a.screen.findViewById(R.id.tv_detail_praise_num)).getText().toString());
        assertEquals("javascript:isPraised(true)", shadowOf(a.web).getLastLoadedUrl());

        ArticleScreen again = ArticleScreen.open(1003, NO_AUTHOR);
        // A reopened screen shows the count kept by the server.
        assertEquals("1", ((TextView) again.screen.findViewById(R.id.tv_detail_praise_num)).getText().toString());
        // A second praise from the same reader is refused, and the screen shows the failure toast.
        again.tapLink("praiseclick://"); // the server takes one praise per reader
        Wait.until(() -> again.screen.getString(R.string.prise_failed).equals(toast()));
    }

    @Test
    public void shareGoesThroughThePickerAndThePopupToShareSdk() throws Exception {
        ArticleScreen a = ArticleScreen.open(1001, TITLE);
        a.tap(R.id.img_btn_detail_share);
        // With no platform named, the share button first shows a picker of platforms.
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Wechat", picker.getItems()[0].toString());
        picker.clickOnItem(0);
        Wait.until(() -> "分享失败".equals(toast())); // the ShareSDK stand-in reaches no platform

        // a page link names its platform: no picker, straight to the share
        ShadowToast.reset();
        a.tapLink("share://qzone");
        Wait.until(() -> "分享失败".equals(toast()));
        // The latest dialog is still the first picker, so the page link shared without opening a
        // new one.
        assertEquals(picker, shadowOf(ShadowAlertDialog.getLatestAlertDialog()));

        a.tap(R.id.lldetail_more);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.on(more.getContentView().findViewById(R.id.popwindow_copy_url));
        ClipboardManager clip = (ClipboardManager) a.screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is fetched from the server, and the page it returns must contain the
        // article title.
        assertTrue(page(clip.getPrimaryClip().getItemAt(0).getText().toString()).contains(TITLE));
    }

    /** The page a shared link opens. */
    private static String page(String link) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(200, c.getResponseCode());
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies the response body in 4096-byte chunks until read returns -1 at the end of the
        // stream.
        for (int n; (n = c.getInputStream().read(b)) > 0; ) out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    @Test
    public void readAloudThroughTheSpeechStandIn() {
        ArticleScreen a = ArticleScreen.open(1001, TITLE);
        View player = a.screen.findViewById(R.id.ll_detail_audio);
        // tapLink returns whether the screen took the link; the audio link opens the player bar.
        assertTrue(a.tapLink("audio://"));
        assertEquals(View.VISIBLE, player.getVisibility());
        // Running the queued main-thread work starts playback and shows its toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始播放", toast());
        a.tap(R.id.news_detail_audio_pause);
        assertEquals("暂停播放", toast());
        assertEquals(View.VISIBLE, a.screen.findViewById(R.id.news_detail_audio_resume).getVisibility());
        a.tap(R.id.news_detail_audio_resume);
        assertEquals("继续播放", toast());
        // Moving the main looper's clock five minutes ahead lets playback reach its end, which
        // hides the player bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("播放完成", toast());
        assertEquals(View.GONE, player.getVisibility());
    }

    @Test
    public void readAloudStartsAgainOnceItHasFinished() {
        ArticleScreen a = ArticleScreen.open(1001, TITLE);
        a.tapLink("audio://");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("播放完成", toast());
        // A finished playback can be started again from the same link, and the player bar shows
        // again.
        a.tapLink("audio://");
        assertEquals(View.VISIBLE, a.screen.findViewById(R.id.ll_detail_audio).getVisibility());
    }

    @Test
    public void tagsRelatedArticlesAndImagesOpenTheirScreens() throws Exception {
        ArticleScreen a = ArticleScreen.open(1001, TITLE);
        // The tag is URL-encoded in the link, and the search screen gets it back decoded as
        // keyWordsStr.
        a.tapLink("articletag:///" + URLEncoder.encode("老城区更新", "UTF-8"));
        Intent search = shadowOf(a.screen).getNextStartedActivity();
        assertEquals(SearchNewsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("老城区更新", search.getStringExtra("keyWordsStr"));

        // Only the digits of the related-article link reach the news_id extra: "1002xxx" opens
        // article 1002.
        a.tapLink("relatedarticle:///1002xxx");
        Intent related = shadowOf(a.screen).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), related.getComponent().getClassName());
        assertEquals(1002, related.getIntExtra("news_id", 0));

        String second = server.server.baseUrl() + "images/a1001b.png";
        a.tapLink("image:///" + second);
        Intent viewer = shadowOf(a.screen).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        ImageViewActivity images = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        // The tapped picture is the second of the article's two images, so the viewer shows 2/2
        // along with the article title.
        assertEquals("2/2", ((TextView) images.findViewById(R.id.image_view_index)).getText().toString());
        assertEquals(TITLE, ((TextView) images.findViewById(R.id.image_view_title)).getText().toString());

        // A plain link to the same picture loads inside the WebView and starts no activity.
        a.tapLink(second); // a plain web link to a picture only loads in the page
        assertEquals(second, shadowOf(a.web).getLastLoadedUrl());
        assertNull(shadowOf(a.screen).getNextStartedActivity());
    }
}
