/*
 * Tests NewsColumnListFragment hosted in ColumnFragmentActivity, and holds static helpers that the
 * other column tests import. rows, texts and line turn a list into text that can be compared. row,
 * tap, guardClear and opened find and tap rows without tripping the fast-click guard. launched
 * runs the splash so the config is loaded, get calls the local server directly, and pull, relayout
 * and scrollToEnd move the list. lastTap is the only shared static state: tap writes it and
 * guardClear reads it, so any test class that uses tap calls guardClear when it tears down.
 */
package com.galvovex.product.home.ui.newsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.model.MarqueeLayout;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.ArticleService;
import com.galvovex.product.home.model.NewsRepository;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.home.model.MarqueeLayoutTest;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.adapter.ModuleListAdapter;
import com.galvovex.product.home.ui.adapter.NewsAdapter;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.testing.ArticleScreen;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;
import com.galvovex.product.welcome.ui.SplashActivity;
import com.galvovex.product.widget.ListViewOfNews;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** The standard column list (NewsColumnListFragment), hosted as the app shows a column on its own screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsColumnListJobsTest {

    /**
     * JUnit applies this rule around each test. The local server is the one stopped directly in
     * the empty-and-failed test.
     */
    @Rule public ServerRule server = new ServerRule();

    /** The extras NewsNavigator.openColumn gives ColumnFragmentActivity. */
    public static Intent columnIntent(Class<?> host, int id, String name, String style) {
        // The column id goes into both the Column and the thisAttID extra, and the name into both
        // the Column and columnName. The host class is a parameter, so callers choose which screen
        // receives the extras.
        Column column = new Column();
        column.setColumnId(id);
        column.setColumnName(name);
        column.setColumnStyle(style);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host);
        intent.putExtra("thisAttID", id);
        intent.putExtra("columnName", name);
        intent.putExtra("column", column);
        return intent;
    }

    public static ListView openColumn(int id, String name, String style) {
        ColumnFragmentActivity activity = Robolectric.buildActivity(ColumnFragmentActivity.class,
                columnIntent(ColumnFragmentActivity.class, id, name, style)).setup().get();
        // The activity is already built, but its list may still be loading when this returns.
        return (ListView) activity.findViewById(R.id.newslist_fragment);
    }

    /** Each row's visible texts joined by '|', one line a row. */
    public static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter a = list.getAdapter();
        // Header rows and footer rows are skipped, and each row is drawn anew with a null
        // convertView, so rows scrolled out of view are included too. A null adapter gives "".
        for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
            texts(a.getView(i, null, list), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    public static void texts(View v, StringBuilder sb) {
        // Views that are invisible or gone are skipped together with all their children, so a GONE
        // length label never appears in the row text.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            // Every text is followed by '|', so each row line ends in '|' and an empty text shows
            // up as "||". For example, a title with a read count of 120 reads "title|120|".
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    static String line(String rows, String text) {
        // Returns the first line that contains the text. If none does, the AssertionError carries
        // the whole rows text.
        for (String line : rows.split("\n")) if (line.contains(text)) return line;
        throw new AssertionError("no row " + text + " in\n" + rows);
    }

    /** The row with this text as the list shows it, scrolled to, once no late answer (live notices) redraws it. */
    public static View row(ListView list, String text) {
        // Waits for late answers, such as live notices, that redraw rows, so the view returned is
        // the one that stays.
        Wait.loaded();
        return Views.row(list, text);
    }

    /**
     * Wall-clock milliseconds of the last call to tap. While it is still 0, guardClear works out a
     * negative wait and does not sleep.
     */
    private static long lastTap;

    /** Taps a view one second after any earlier tap, past NewsNavigator's fast-click guard. */
    public static void tap(View v) throws InterruptedException {
        // The sleep happens before every tap, whether or not one came earlier, so any two calls to
        // tap are more than one second apart.
        Thread.sleep(1050);
        Tap.on(v);
        lastTap = System.currentTimeMillis();
    }

    /** Leaves the fast-click guard clear for the next test. */
    public static void guardClear() throws InterruptedException {
        // For example, if the last tap came 300 ms before teardown, this sleeps 750 ms. Math.max
        // keeps the wait from going below zero once 1050 ms have already passed.
        Thread.sleep(Math.max(0, lastTap + 1050 - System.currentTimeMillis()));
    }

    /** A start from the launcher up to the help page: the splash reads the server's config (page host, default column). */
    public static void launched() {
        Context app = RuntimeEnvironment.getApplication();
        // Starts the splash with the launcher intent of the app's own package.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        TextView skip = splash.findViewById(R.id.btnSplashSkip);
        // The skip button is tapped only once it shows a countdown digit.
        Wait.until(() -> skip.getText().toString().matches("跳过 \\d"));
        Tap.on(skip);
        // Removing the help page's intent here means the next getNextStartedActivity in the test
        // returns the screen a later tap starts.
        shadowOf(splash).getNextStartedActivity(); // the help page
    }

    /** The screen a tap on the view starts. */
    static Intent opened(View v) {
        // The guards are cleared directly, so no second-long sleep is needed, unlike tap.
        ArticleScreen.clearClickGuards();
        Tap.on(v);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void tearDown() throws InterruptedException {
        guardClear();
    }

    public static void get(String path) throws Exception {
        // Reading the stream to the end lets the request complete on the server before the test
        // goes on.
        InputStream in = new URL("http://127.0.0.1:18080/amuc/" + path).openStream();
        while (in.read() >= 0) { }
        in.close();
    }

    public static void pull(ListView list) {
        list.scrollListBy(-10000); // to the top, the refresh header's row
        long t = SystemClock.uptimeMillis();
        // Touch down near the top, move down to 600 and then 1200 within 150 ms, and lift at 1200.
        // This long downward drag is the pull that triggers a refresh.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 1200, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 1200, 0));
    }

    public static void relayout(View v) {
        // Measures again at the current size with EXACTLY and lays out to the same bounds. This
        // rebuilds the children after an adapter change without waiting for a frame.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    public static void scrollToEnd(ListView list) {
        // Selects the last position and lays out again so that the last row is attached. The idle
        // scroll state passed to ListViewOfNews then serves as the end-of-scroll signal. The cast
        // assumes the list is a ListViewOfNews.
        list.setSelection(list.getCount() - 1);
        relayout(list);
        ((ListViewOfNews) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void firstPageShowsRowsWithCountersTopicsModuleSubColumnsAndTicker() throws Exception {
        // launched() loads the config that names the page host and the default column the ticker
        // reads its headlines from.
        launched();
        ListView list = openColumn(12, "要闻", "201");
        // The module row arrives after the articles, so waiting for it means the first page is
        // complete.
        Wait.until(() -> rows(list).contains("视频精选"));
        String rows = rows(list);
        // pinned article first, topic name before the title, read count; the column's module row after row 3
        assertTrue(rows, rows.startsWith("老城区更新/老城区更新计划公布 首批改造十二条街巷|"));
        // 120 is the read count of the pinned first row.
        assertTrue(rows, rows.split("\n")[0].contains("|120|"));
        // Index 3 is the fourth line, the module row, which starts with its name and its type.
        assertEquals(rows, "视频精选|视频|", rows.split("\n")[3].substring(0, "视频精选|视频|".length()));
        assertTrue(rows, rows.contains("社区食堂增至六十家"));
        View screen = list.getRootView();
        MarqueeLayout marquee = (MarqueeLayout) screen.findViewById(R.id.marqueelayout);
        // The ticker is ready once it has four child views.
        Wait.until(() -> marquee.getChildCount() == 4);
        // the config's default column (要闻) gives the headlines
        assertEquals("地铁三号线延长线开通试运营", ((TextView) marquee.getChildAt(1)).getText().toString());
        // ColorUtils.calculateContrast returns the WCAG contrast ratio, and 4.5 is the WCAG AA
        // minimum for normal text.
        assertTrue(ColorUtils.calculateContrast(((TextView) marquee.getChildAt(0)).getCurrentTextColor(),
                ((ColorDrawable) marquee.getBackground()).getColor()) >= 4.5); // the white headlines read on the ticker's band

        // the sub-column bar: a tap opens that column on its own screen
        tap(Views.findText(screen.findViewById(R.id.news_third_column), "国际"));
        Intent sub = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ColumnFragmentActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals(122, ((Column) sub.getSerializableExtra("column")).getColumnId());
        // a headline in the ticker opens its article
        tap(MarqueeLayoutTest.scrolledIn(marquee, 0));
        Intent headline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), headline.getComponent().getClassName());
        assertEquals(1001, headline.getIntExtra("news_id", 0));
    }

    /** A pull lays the ticker out again: only the new animators move its headlines, and they stop when the screen closes. */
    @Test
    public void pullRenewsTheTickerAndClosingTheScreenStopsIt() throws Exception {
        launched();
        ActivityController<ColumnFragmentActivity> screen = Robolectric.buildActivity(ColumnFragmentActivity.class,
                columnIntent(ColumnFragmentActivity.class, 12, "要闻", "201")).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.newslist_fragment);
        MarqueeLayout marquee = (MarqueeLayout) screen.get().findViewById(R.id.marqueelayout);
        // the first page in too, or the list, still refreshing, takes no pull
        Wait.until(() -> marquee.getChildCount() == 4 && MarqueeLayoutTest.animator(marquee, 0) != null && rows(list).contains("多国气象机构"));
        ObjectAnimator first = MarqueeLayoutTest.animator(marquee, 0);
        // Robolectric plays a ticker's cycles out at once; from here frames come one at a time, so
        // the ticker that the screen starts again on its return runs on as on a device.
        ShadowChoreographer.setPaused(true);
        // Pausing and resuming the screen starts the ticker again, this time under paused frames.
        screen.pause().resume();
        pull(list);
        // For up to 20 s, advances the main looper by 16 ms every 20 ms until the ticker's first
        // animator is no longer the original one.
        for (long end = System.currentTimeMillis() + 20000; MarqueeLayoutTest.animator(marquee, 0) == first && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        ObjectAnimator second = MarqueeLayoutTest.animator(marquee, 0);
        // The animator in use before the pull must have stopped, and only the new one may run.
        assertFalse(first.isStarted());
        assertTrue(second.isStarted());

        screen.pause().stop().destroy();
        // Destroying the screen must stop the ticker's current animator.
        assertFalse(second.isStarted());
    }

    @Test
    public void insertModulesOfEachTypeListTheirItemsWhichOpenTheirOwnScreens() throws Exception {
        launched();
        ListView list = openColumn(12, "要闻", "201");
        Wait.until(() -> rows(list).contains("近期活动"));
        String rows = rows(list);
        // Each module row begins with its name and then its type, each followed by '|'.
        for (String module : new String[]{"推荐订阅|栏目|", "视频精选|视频|", "热门问答|问答|", "网友问政|问政|", "近期活动|活动|"}) {
            assertTrue(rows, rows.contains(module));
        }

        RecyclerView columns = row(list, "推荐订阅").findViewById(R.id.recommend_list_view);
        // opened() clears the guards and taps, so several items can be opened in a row without
        // sleeping.
        Intent column = opened(columns.getChildAt(1));
        assertEquals(162, ((Column) column.getSerializableExtra("column")).getColumnId());
        // The column opened from the recommendation loads its own list on its own screen.
        ListView columnList = (ListView) Robolectric.buildActivity(ColumnFragmentActivity.class, column).setup().get().findViewById(R.id.newslist_fragment);
        Wait.until(() -> rows(columnList).contains("出行一"));

        // The second item of the video module links to article 1008, with the config's host in the
        // URL.
        assertEquals("http://127.0.0.1:18080/amuc/baige/1008/12?xingzhou", opened(item(list, "视频精选", 1)).getStringExtra("URL"));
        Intent subject = opened(item(list, "热门问答", 0));
        assertEquals(QuestionDetailActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(701, subject.getIntExtra("questionId", 0));
        Intent post = opened(item(list, "网友问政", 1));
        assertEquals("101", post.getStringExtra("articleType"));
        assertEquals(904, ((AskGovBean) post.getSerializableExtra("askGovBean")).getFileId());
        Intent campaign = opened(item(list, "近期活动", 0));
        assertEquals(NewsActivityDetailActivity.class.getName(), campaign.getComponent().getClassName());
        assertEquals(2001, campaign.getIntExtra("theNewsID", 0));
    }

    /** The item at index in the list of the module row named module. */
    static View item(ListView list, String module, int index) {
        // getChildAt counts laid-out children only, so index must point at an item the module's
        // list has drawn.
        ListView items = row(list, module).findViewById(R.id.recommend_list_view);
        return items.getChildAt(index);
    }

    @Test
    public void pullRefreshesAndTheEndLoadsTheNextPage() throws Exception {
        ListView list = openColumn(1, "新闻", "101");
        // Ten rows plus a footer means the first page is full.
        Wait.until(() -> rows(list).split("\n").length == 10 && list.getFooterViewsCount() == 1);
        get("event?id=1001&type=0&eventType=0");
        pull(list);
        Wait.until(() -> rows(list).split("\n")[0].contains("|121|"));

        String rows = rows(list);
        assertTrue(rows, line(rows, "直播：跨江大桥合龙").endsWith("|500|直播|")); // a live row: reads and its tag
        assertFalse(rows.contains("社区食堂增至六十家"));
        scrollToEnd(list);
        // The next page adds four rows, taking the list from 10 to 14.
        Wait.until(() -> rows(list).split("\n").length == 14);
        assertTrue(rows(list).contains("社区食堂增至六十家"));
        assertTrue(rows(list), line(rows(list), "图集：初雪中的公园").endsWith("|80|3|周末去哪儿||")); // a picture set shows its picture count
    }

    @Test
    public void emptyColumnAndServerErrorLeaveAnEmptyListWhileAReadColumnShowsItsSavedPage() {
        // Column 999 is expected to list nothing.
        ListView empty = openColumn(999, "空", "201");
        View progress = ((View) empty.getParent()).findViewById(R.id.pro_newslist);
        Wait.until(() -> progress.getVisibility() == View.GONE);
        // The 500 ms idle after the progress view hides gives any late callback time to add rows
        // before the check.
        Wait.idle(500);
        assertEquals("", rows(empty));
        // Loading this column once while the server is still up gives it a saved page for the end
        // of the test.
        ListView read = openColumn(12, "要闻", "201");
        Wait.until(() -> rows(read).contains("多国气象机构"));

        // From here on every request fails.
        newsserver.NewsServer.stop();
        ListView failed = openColumn(122, "国际", "201");
        View progress2 = ((View) failed.getParent()).findViewById(R.id.pro_newslist);
        Wait.until(() -> progress2.getVisibility() == View.GONE);
        Wait.idle(500);
        assertEquals("", rows(failed));
        // A failed first load leaves no footer, so no next-page loading is offered.
        assertEquals(0, failed.getFooterViewsCount());
        ListView saved = openColumn(12, "要闻", "201");
        // Rows for column 12 are still expected with the server down, and they come from the page
        // saved when it was opened earlier in this test.
        Wait.idle(500);
        assertTrue(rows(saved).contains("多国气象机构"));
    }

    /** A first load with nothing saved gets the server's page alone, not an empty result ahead of it. */
    @Test
    public void aFirstLoadWithNothingSavedGetsOnlyTheServersPage() {
        ArrayList<String> results = new ArrayList<>();
        // Builds the article list URL for column 12 with the remaining arguments at 0.
        String url = ArticleService.buildArticlesUrl(ReaderApplication.getInstance().globalAddress, 12, 0, 0, 0);
        NewsRepository.getInstance().requestNewsList(true, url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }
        });
        Wait.until(() -> !results.isEmpty());
        // The idle after the first result gives any second callback time to arrive before the
        // count is checked.
        Wait.idle(300);
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).contains("多国气象机构"));
    }

    /** An ad row drawn right after a video ad takes none of its video icon and length. */
    @Test
    public void adRowAfterAVideoAdShowsNoVideoLength() {
        ListView list = openColumn(999, "空", "201");
        View progress = ((View) list.getParent()).findViewById(R.id.pro_newslist);
        Wait.until(() -> progress.getVisibility() == View.GONE);
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // Each row is given an articleType, a bigPic flag and a title: a video ad comes first and
        // another ad right after it.
        for (String[] row : new String[][] {{"2", "1", "视频广告"}, {"21", "0", "谷歌广告"}}) {
            HashMap<String, String> map = new HashMap<>();
            map.put("articleType", row[0]);
            map.put("bigPic", row[1]);
            map.put("title", row[2]);
            rows.add(map);
        }
        // The list's adapter wraps ModuleListAdapter in a HeaderViewListAdapter. The data is set
        // on the NewsAdapter inside it.
        ModuleListAdapter adapter = (ModuleListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        ((NewsAdapter) adapter.getNewsAdapter()).setData(rows);
        adapter.notifyDataSetChanged();
        // Lays out again so both rows are drawn as children of the list before they are read.
        relayout(list);
        View video = list.getChildAt(list.getHeaderViewsCount());
        View ad = list.getChildAt(list.getHeaderViewsCount() + 1);
        assertNotNull(Views.findText(ad, "谷歌广告"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_length).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.video_length).getVisibility());
    }

    /** A list drawn again with another module in a module row's place shows that module's articles. */
    @Test
    public void moduleRowShowsTheNewModuleAfterTheListChanges() {
        ListView list = openColumn(999, "空", "201");
        View progress = ((View) list.getParent()).findViewById(R.id.pro_newslist);
        Wait.until(() -> progress.getVisibility() == View.GONE);
        ModuleListAdapter adapter = (ModuleListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (String title : new String[] {"旧专题文章", "新专题文章"}) {
            HashMap<String, String> row = new HashMap<>();
            // The module's data.list is itself a JSON string inside the JSON, which is why its
            // quotes are escaped twice.
            row.put("module", "{\"type\":0,\"name\":\"专题\",\"data\":{\"list\":\"[{\\\"title\\\":\\\"" + title + "\\\"}]\"}}");
            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
            rows.add(row);
            ((NewsAdapter) adapter.getNewsAdapter()).setData(rows);
            adapter.notifyDataSetChanged();
            // The list is laid out on each pass, so the second pass redraws the same position with
            // the new module.
            relayout(list);
        }
        assertNotNull(Views.findText(list, "新专题文章"));
        assertEquals(null, Views.findText(list, "旧专题文章"));
    }

    @Test
    public void tapOnARowOpensTheArticleAndGreysItAsRead() throws Exception {
        ListView list = openColumn(12, "要闻", "201");
        Wait.until(() -> rows(list).contains("多国气象机构"));
        // The grey that a read row's abstract is expected to turn. Before the tap the abstract
        // must be some other colour.
        int grey = Color.parseColor("#a7a7a7");
        assertNotEquals(grey, ((TextView) row(list, "多国气象机构").findViewById(R.id.news_item_abstract)).getCurrentTextColor());
        tap(row(list, "多国气象机构"));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1003, next.getIntExtra("news_id", 0));
        assertEquals("多国气象机构发布冬季气候展望", next.getStringExtra("theTitle"));
        pull(list); // drawn again, the row shows as read
        Wait.until(() -> grey == ((TextView) row(list, "多国气象机构").findViewById(R.id.news_item_abstract)).getCurrentTextColor());
    }

    @Test
    public void recommendedListLoadsTheReadArticlesAsItsNextPage() throws Exception {
        ListView list = openColumn(11, "推荐", "214");
        Wait.until(() -> rows(list).contains("地铁三号线延长线开通试运营") && list.getFooterViewsCount() == 1);
        // The number of rows on the first page; the next page should add exactly one.
        int firstPage = rows(list).split("\n").length;
        tap(row(list, "地铁三号线延长线开通试运营"));
        scrollToEnd(list);
        // The next page holds a single row, the article just read, placed directly after the first
        // page.
        Wait.until(() -> rows(list).split("\n").length == firstPage + 1);
        assertTrue(rows(list), rows(list).split("\n")[firstPage].contains("地铁三号线延长线开通试运营"));
    }
}
