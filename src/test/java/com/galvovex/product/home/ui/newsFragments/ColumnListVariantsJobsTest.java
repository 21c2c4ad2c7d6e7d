/*
 * Drives, under Robolectric, the column screens and fragments built for the less common column
 * styles, and checks what each one lists and which screen a tap on it starts. Most tests open
 * ColumnFragmentActivity with columnIntent, poll with Wait.until until NewsColumnListJobsTest.rows
 * shows the expected text, tap, and then read the started Intent from the shadow application. The
 * other tests attach a fragment to a bare FragmentActivity, using either listArgs or
 * NewsNavigator.createColumnFragment. The shared tap helper records its time, and tearDown waits
 * that time out, so the first tap of the next test is not swallowed by the click guard. Settings
 * kept on the ReaderApplication singleton, such as the api key, night mode and startPage, are
 * written and read directly.
 */
package com.galvovex.product.home.ui.newsFragments;

import static com.galvovex.product.home.ui.newsFragments.NewsColumnListJobsTest.columnIntent;
import static com.galvovex.product.home.ui.newsFragments.NewsColumnListJobsTest.row;
import static com.galvovex.product.home.ui.newsFragments.NewsColumnListJobsTest.rows;
import static com.galvovex.product.home.ui.newsFragments.NewsColumnListJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.ui.AddSubscribeColumnActivity;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewBaigeActivity;
import com.galvovex.product.testing.ArticleScreen;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The other column screens NewsNavigator.createColumnFragment builds, each on the column screen. */
@RunWith(RobolectricTestRunner.class)
public class ColumnListVariantsJobsTest {

    /**
     * JUnit applies this rule around each test. Every expected link in the assertions points at
     * the local host on port 18080.
     */
    @Rule public ServerRule server = new ServerRule();

    @After
    public void tearDown() throws InterruptedException {
        // Sleeps until at least 1050 ms have passed since the last NewsColumnListJobsTest.tap. A
        // test that ended right after a tap therefore does not leave the next test's first tap
        // inside the guard window.
        NewsColumnListJobsTest.guardClear();
    }

    /**
     * setup() takes the activity through create, start and resume, so its list has started loading
     * when this returns. Rows may not be there yet, which is why every caller waits.
     */
    private static Activity open(int id, String name, String style) {
        return Robolectric.buildActivity(ColumnFragmentActivity.class,
                columnIntent(ColumnFragmentActivity.class, id, name, style)).setup().get();
    }

    private static ListView list(Activity a) {
        // The cast assumes the layout's newslist_fragment is a ListView. The ask-gov screen and
        // the subscribe tab keep their lists under other ids, so those tests look their lists up
        // themselves.
        return (ListView) a.findViewById(R.id.newslist_fragment);
    }

    /**
     * Reduces each row to its first visible text and ends each with ';', so rows compare by title
     * alone while their counters are free to change.
     */
    private static String firstWords(ListView list) {
        StringBuilder sb = new StringBuilder();
        // The greedy regex removes everything up to the last '/' that comes before the first '|',
        // which drops a topic prefix, and split then keeps the text before the first '|'. For
        // example, "老城区更新/老城区更新计划公布 首批改造十二条街巷|120|" becomes "老城区更新计划公布 首批改造十二条街巷;". An empty list
        // still gives ";", because splitting "" yields one empty element.
        for (String row : rows(list).split("\n")) sb.append(row.replaceAll("^[^|]*/", "").split("\\|")[0]).append(';');
        return sb.toString();
    }

    @Test
    public void hotListFollowsTheTimeAndOrderButtons() {
        // Only two rows are expected in the first window. The time and order buttons tapped below
        // then change both the row count and the row order.
        Activity a = open(10000, "新闻", "30000");
        ListView list = list(a);
        // the last 6 hours by views
        Wait.until(() -> firstWords(list).equals("直播：跨江大桥合龙;老城区更新计划公布 首批改造十二条街巷;"));
        // Waiting here means a late second load cannot overwrite the result of the button tap
        // below.
        Wait.loaded(); // the list loads its first page twice (its own presenter and the hot list's)
        // Per the comment above, this button widens the window to 24 hours, and the expected list
        // grows from two rows to four.
        Tap.on(a.findViewById(R.id.ersishi));
        Wait.until(() -> firstWords(list).equals("直播：跨江大桥合龙;老城区更新计划公布 首批改造十二条街巷;地铁三号线延长线开通试运营;直播预告：新年音乐会;"));
        // The hot list's paging state lives on the application singleton as a String. It is
        // checked only once the new window has loaded.
        assertEquals("2", ReaderApplication.getInstance().startPage);
        // the same 24 hours by comments
        Tap.on(a.findViewById(R.id.commentcout));
        // The same four rows as before, now in a different order, so only the sort key changed and
        // not the window.
        Wait.until(() -> firstWords(list).equals("老城区更新计划公布 首批改造十二条街巷;地铁三号线延长线开通试运营;直播：跨江大桥合龙;直播预告：新年音乐会;"));
    }

    @Test
    public void hotListOfAHomeColumnShowsItsCustomizeBarInDayModeOnly() {
        // The Intent is built before the activity so that its Column extra can be given another
        // column type first.
        Intent intent = columnIntent(ColumnFragmentActivity.class, 10000, "新闻", "30000");
        ((Column) intent.getSerializableExtra("column")).setColumnType("4003");
        Activity day = Robolectric.buildActivity(ColumnFragmentActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, day.findViewById(R.id.home_toolbar_layout).getVisibility());
        // The second activity is built after this flag is set, so only that activity reads night
        // mode during setup. The same intent is reused, so column type is the only other input and
        // it is unchanged.
        ReaderApplication.getInstance().isNightMode = true; // as the settings' night switch sets it
        Activity night = Robolectric.buildActivity(ColumnFragmentActivity.class, intent).setup().get();
        assertEquals(View.GONE, night.findViewById(R.id.home_toolbar_layout).getVisibility());
    }

    @Test
    public void topicPagesListTheTopicsArticlesOrSayThereAreNone() throws Exception {
        ReaderApplication.getInstance().setApiKey("503"); // as a hot topic tap sets it before the topic page
        // This topic page lists both the picture set and the video article. The next page, opened
        // with the same key, keeps only the picture set.
        Activity latest = open(10005, "最新", "30001");
        Wait.until(() -> rows(list(latest)).contains("图集：初雪中的公园"));
        assertTrue(rows(list(latest)).contains("视频：清晨的江边步道"));

        Activity pictures = open(10007, "图辑", "40002");
        Wait.until(() -> rows(list(pictures)).contains("图集：初雪中的公园"));
        // Fails if the picture page also lists the video article.
        assertTrue(!rows(list(pictures)).contains("视频：清晨的江边步道"));
        tap(row(list(pictures), "图集：初雪中的公园"));
        // getNextStartedActivity removes and returns the oldest started Intent that has not been
        // read yet. Reading it right after each tap pairs the Intent with that tap.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The topic picture page passes the id as an int news_id. The picture column test further
        // down expects a String fileId instead.
        assertEquals(1009, viewer.getIntExtra("news_id", 0));

        // The key is changed before the video page is built. With this key the page shows its
        // empty-state text rather than rows, and the wait looks for that text anywhere in the
        // window.
        ReaderApplication.getInstance().setApiKey("999");
        Activity videos = open(10006, "视频", "40001");
        Wait.until(() -> Views.findText(videos.getWindow().getDecorView(), "暂无内容") != null);
    }

    @Test
    public void videoColumnListsItsVideos() throws Exception {
        NewsColumnListJobsTest.launched(); // the config names the page host and the default column
        // launched() must come first, because the URL asserted below takes its host from the
        // config the splash screen reads.
        Activity a = open(13, "视频", "203");
        Wait.until(() -> rows(list(a)).contains("视频：清晨的江边步道"));
        assertTrue(rows(list(a)).contains("视频：老街手艺人"));
        // The row is found with row(), which first lets late answers settle, so the icon's
        // visibility is the one the list finally draws.
        assertEquals(View.VISIBLE, row(list(a), "视频：清晨的江边步道").findViewById(R.id.video_icon).getVisibility());
        tap(row(list(a), "视频：清晨的江边步道"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LinkWebViewBaigeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1007, next.getIntExtra("theNewsID", 0));
        // The link combines the config's host with the article id 1007, the same id as the
        // theNewsID extra above.
        assertEquals("http://127.0.0.1:18080/amuc/baige/1007/12?xingzhou", next.getStringExtra("URL"));
        // a video without a length shows its play button and no length label
        Activity others = open(3, "发现", "203");
        Wait.until(() -> rows(list(others)).contains("广告视频：江边音乐节"));
        View noLength = row(list(others), "广告视频：江边音乐节");
        assertEquals(View.VISIBLE, noLength.findViewById(R.id.video_icon).getVisibility());
        // GONE rather than an empty label, so rows() leaves the label out of the row text
        // altogether.
        assertEquals(View.GONE, noLength.findViewById(R.id.video_length).getVisibility());
    }

    @Test
    public void pictureColumnShowsPicturesWithPraisesAndOpensTheViewer() throws Exception {
        Activity a = open(15, "图片", "220");
        // Because rows() joins texts with '|', the "|0|" after the title is the praise count.
        // Waiting on it also makes sure the counter has been drawn.
        Wait.until(() -> rows(list(a)).contains("图集：初雪中的公园|0|"));
        tap(row(list(a), "图集：初雪中的公园"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), next.getComponent().getClassName());
        // This column sends the picture id as a String fileId, unlike the topic page's int
        // news_id.
        assertEquals("1009", next.getStringExtra("fileId"));
    }

    @Test
    public void askGovColumnListsItsPostsWithTheirAnswerStateAndOpensOne() throws Exception {
        NewsColumnListJobsTest.launched(); // the config names the post pages' host
        // The ask-gov screen keeps its posts in misc_list_view, not in newslist_fragment.
        ListView posts = open(187, "问政", "222").findViewById(R.id.misc_list_view);
        // Exact equality checks the full list: two posts, the later timestamp first, each row
        // giving title, time and answer state.
        Wait.until(() -> rows(posts).equals("老旧小区停车难如何解决|2026-12-14 20:30:00|未回答|\n建议增开城东夜班公交|2026-12-12 21:00:00|已回答|\n"));
        tap(row(posts, "建议增开城东夜班公交"));
        ArticleScreen post = ArticleScreen.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The article screen writes the post's page data to article.js under the app's files
        // directory. The wait re-reads that file until the post body appears in it.
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "FounderReader/localClientTemplate/article.js");
        Wait.until(() -> new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("城东片区晚上十点后没有公交"));
        assertEquals("http://127.0.0.1:18080/amuc/share.html?siteID=1&fileId=904", copiedLink(post));
    }

    /** The link the article screen's 更多 / 复制链接 puts on the clipboard. */
    private static String copiedLink(ArticleScreen post) {
        // Opens the more menu. The copy item is then looked up in the latest popup window that
        // Robolectric tracked.
        post.tap(R.id.lldetail_more);
        Tap.on(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_copy_url));
        ClipboardManager clip = (ClipboardManager) post.screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first clip item is read. If nothing was copied, getPrimaryClip returns null and
        // the test fails here.
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void interactionListShowsPostsAndAsksAGuestToSignIn() {
        // No user is logged in, so the add button sends this guest to the login screen instead of
        // the submit screen.
        Activity a = open(32, "拍客", "5001");
        Wait.until(() -> rows(list(a)).contains("江边的日落"));
        Tap.on(a.findViewById(R.id.add_btn));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewLoginActivity2.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void interactionPostOpensInTheArticleScreenAndCopiesItsLink() throws Exception {
        NewsColumnListJobsTest.launched(); // the config names the post pages' host
        Activity a = open(32, "拍客", "5001");
        Wait.until(() -> rows(list(a)).contains("江边的日落"));
        tap(row(list(a), "江边的日落"));
        ArticleScreen post = ArticleScreen.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(post.page.endsWith("/blog.html")); // the 拍客 column's template
        // Compared with the ask-gov post's link, this one carries an extra type parameter.
        assertEquals("http://127.0.0.1:18080/amuc/share.html?siteID=1&fileId=901&type=1", copiedLink(post));
    }

    @Test
    public void myPostsListOffersToPostOfItsType() {
        // The fragment is hosted directly and given only the type argument. The button is expected
        // to pass that same type on to the submit screen.
        MyListFragment fragment = new MyListFragment();
        Bundle args = new Bundle();
        args.putInt("type", 5001);
        fragment.setArguments(args);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The progress view turning GONE is the signal that loading finished. The list is expected
        // to stay empty.
        Wait.until(() -> a.findViewById(R.id.pro_newslist).getVisibility() == View.GONE);
        // rows() returns "" when nothing lies between the header rows and the footer rows.
        assertEquals("", rows(list(a)));
        Tap.on(a.findViewById(R.id.add_btn));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InteractionSubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5001, next.getIntExtra("type", 0));
    }

    @Test
    public void subscribeTabShowsTheSubscribedColumnsArticlesAndOffersToAddColumns() throws Exception {
        // this device subscribed 国内 earlier (the add-column screen's request)
        NewsColumnListJobsTest.get("topicSub?siteID=1&id=121&type=1&userID=0&device="
                + CommonUtil.getUserOtherId(RuntimeEnvironment.getApplication()));
        Activity a = open(16, "关注", "215");
        // The subscribe tab keeps its list under its own id.
        ListView list = (ListView) a.findViewById(R.id.subscribe_main_newslist);
        // The adapter count includes header and footer rows, so more than one entry means content
        // has arrived.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // The row at index getHeaderViewsCount() holds the add-column button, which is tapped
        // further down, so the first article sits one index past it.
        Wait.until(() -> Views.findText(Views.row(list, list.getHeaderViewsCount() + 1), "老城区更新计划公布") != null);
        tap(Views.findText(Views.row(list, list.getHeaderViewsCount() + 1), "老城区更新计划公布"));
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1001, article.getIntExtra("news_id", 0));

        // The same first row after the headers carries subscribe_add.
        Tap.on(Views.row(list, list.getHeaderViewsCount()).findViewById(R.id.subscribe_add));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddSubscribeColumnActivity.class.getName(), next.getComponent().getClassName());
        // The add-column screen is given the tab's own column id as its parent.
        assertEquals(16, next.getIntExtra("theParentColumnId", 0));
    }

    @Test
    public void webColumnLoadsItsLink() {
        // a pager or a home tab places the fragment createColumnFragment builds, with its arguments
        Column column = new Column();
        // Only id, name, style and link are set, and the second argument to createColumnFragment
        // is null.
        column.setColumnId(34);
        column.setColumnName("网页");
        column.setColumnStyle("206");
        column.setLinkUrl("http://127.0.0.1:18080/amuc/cover.html");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewsNavigator.createColumnFragment(column, null)).commitNow();
        // The whole decor view is searched, because the test does not depend on the web fragment's
        // layout ids.
        WebView web = findWeb(a.getWindow().getDecorView());
        // The shadow records the last URL passed to loadUrl, which here is the column's link
        // unchanged.
        assertEquals("http://127.0.0.1:18080/amuc/cover.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void creditsMallOpensWithTheLoggedInUsersId() {
        // The user is logged in before the mall opens, so the page URL can carry that user's uid.
        String uid = TestAccounts.registerAndLogIn().getMember().getUid();
        WebView web = findWeb(openMall().findViewById(R.id.welfare_webview));
        // The uid is added as a query parameter after the column's link.
        assertEquals("http://127.0.0.1:18080/amuc/cover.html?uid=" + uid, shadowOf(web).getLastLoadedUrl());
    }

    /** The credits mall column (style 224) as the column pager shows it. */
    private static FragmentActivity openMall() {
        Column column = new Column();
        // Only the style and the link are set. The column's id and name keep their defaults.
        column.setColumnStyle("224");
        column.setLinkUrl("http://127.0.0.1:18080/amuc/cover.html");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewsNavigator.createColumnFragment(column, null)).commitNow();
        return a;
    }

    @Test
    public void mallPageThatFailedToLoadShowsAgainOnRetry() {
        FragmentActivity a = openMall();
        WebView web = findWeb(a.findViewById(R.id.welfare_webview));
        // the page fails to load, as it does without a network
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "", "http://127.0.0.1:18080/amuc/cover.html");
        // welfare_error is the retry view. After the tap the web view must be visible again.
        Tap.on(a.findViewById(R.id.welfare_error));
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void homeListShowsAPictureColumn() {
        FragmentActivity a = homeList(15, "图片", "220");
        // Exact equality: this column gives exactly one row, the picture set followed by its
        // praise count.
        Wait.until(() -> rows(list(a)).equals("图集：初雪中的公园|0|\n"));
    }

    @Test
    public void homeListShowsANewsColumnAndARecommendedColumn() {
        FragmentActivity news = homeList(12, "要闻", "201");
        Wait.until(() -> rows(list(news)).contains("冬季供暖全面启动 热线二十四小时受理"));
        // Uses the same helper, with the style of the recommended column.
        FragmentActivity recommended = homeList(11, "推荐", "214");
        Wait.until(() -> rows(list(recommended)).contains("地铁三号线延长线开通试运营"));
    }

    /** XzNewsHomeListFragment placed with the arguments createColumnFragment gives a list. */
    private static FragmentActivity homeList(int id, String name, String style) {
        // commitNow attaches the fragment synchronously, so its view exists when this returns.
        // Rows still load later, so callers wait.
        XzNewsHomeListFragment fragment = new XzNewsHomeListFragment();
        fragment.setArguments(listArgs(id, name, style));
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return a;
    }

    /** The arguments createColumnFragment gives a list. */
    private static Bundle listArgs(int id, String name, String style) {
        // The id goes into both thisAttID and theParentColumnID, the name into
        // theParentColumnName, and a Column with the same values goes in as the serializable
        // column.
        Column column = new Column();
        column.setColumnId(id);
        column.setColumnName(name);
        column.setColumnStyle(style);
        Bundle args = new Bundle();
        args.putInt("thisAttID", id);
        args.putString("theParentColumnName", name);
        args.putInt("theParentColumnID", id);
        args.putSerializable("column", column);
        return args;
    }

    @Test
    public void localListPagesOnToTheEnd() {
        // The same arguments as a news list, given to the local-list fragment instead.
        NewsLocColumnListFragment fragment = new NewsLocColumnListFragment();
        fragment.setArguments(listArgs(1, "新闻", "201"));
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = list(a);
        // Ten rows together with a footer view means the first page is full and more pages are on
        // offer.
        Wait.until(() -> rows(list).split("\n").length == 10 && list.getFooterViewsCount() == 1);
        // scrollToEnd passes the idle scroll state to ListViewOfNews, which asks it for the next
        // page.
        NewsColumnListJobsTest.scrollToEnd(list);
        // This article appears only on the next page, so finding it proves that page loaded.
        Wait.until(() -> rows(list).contains("社区食堂增至六十家"));
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when there is
     * none.
     */
    private static WebView findWeb(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
