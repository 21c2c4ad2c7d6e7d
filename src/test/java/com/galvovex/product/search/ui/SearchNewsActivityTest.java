/*
 * Drives SearchNewsActivity in Robolectric against the test server: it types a keyword, taps
 * search, and reads searchResults, the result list and the intents that rows start. The helpers
 * open the activity with an intent, run one search in a new screen, fetch the result list, and
 * find a TextView whose text contains a given part. The tests cover highlighting, comment counts,
 * a second search, opening by article type, an ad row's picture ratio, no results, blank input,
 * server failure, paging, starting from a column or a tag, module rows, and history. History lives
 * in CacheManager under "searchHistoryList" and outlives each activity, so history tests remove
 * that key first.
 */
package com.galvovex.product.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;
import com.galvovex.product.widget.ListViewOfNews;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SearchNewsActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private SearchNewsActivity open(Intent intent) {
        return Robolectric.buildActivity(SearchNewsActivity.class, intent).setup().get();
    }

    /**
     * Each call builds a new activity from an empty intent, types the keyword and taps the search
     * button.
     */
    private SearchNewsActivity search(String keyword) {
        SearchNewsActivity a = open(new Intent());
        ((EditText) a.findViewById(R.id.et_search_keyword)).setText(keyword);
        Tap.on(a.findViewById(R.id.bt_search_searchbt));
        return a;
    }

    private static ListViewOfNews results(SearchNewsActivity a) {
        return (ListViewOfNews) a.findViewById(R.id.lv_search_searchresult);
    }

    /**
     * Depth-first, checking the view itself before its children in order; an empty part matches
     * the first TextView found, which is how history rows are read. Returns null when nothing
     * matches.
     */
    private static TextView findText(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), part);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void keywordIsSearchedAndHighlightedAndTheResultOpensItsArticle() {
        SearchNewsActivity a = search("冬季");
        Wait.until(() -> a.searchResults.size() == 2);
        ListViewOfNews list = results(a);
        View row = Views.row(list, "冬季供暖全面启动");
        TextView title = findText(row, "冬季供暖全面启动");
        Spanned text = (Spanned) title.getText();
        // Exactly one colour span is allowed, and it must cover just the keyword 冬季 inside the
        // title.
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("冬季", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("搜索结果", ((TextView) a.findViewById(R.id.searchHint)).getText().toString());

        Tap.on(row);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // 1005 is the article titled 冬季供暖全面启动, passed under "news_id".
        assertEquals(1005, next.getIntExtra("news_id", 0));
    }

    /** A result row shows its comment count, the second of the list's counters. */
    @Test
    public void aResultRowShowsItsCommentCount() {
        SearchNewsActivity a = search("冬季");
        Wait.until(() -> a.searchResults.size() == 2);
        // The row must show its count as "0人评论".
        assertTrue(Views.findText(Views.row(results(a), "冬季供暖全面启动"), "0人评论") != null);
    }

    @Test
    public void aSecondSearchInTheSameScreenShowsItsOwnRows() {
        SearchNewsActivity a = search("冬季");
        Wait.until(() -> a.searchResults.size() == 2);
        ListViewOfNews list = results(a);
        // Fetching row 0 makes the list build views for the first search, so the second search has
        // to replace rows already shown.
        Views.row(list, 0);
        ((EditText) a.findViewById(R.id.et_search_keyword)).setText("视频");
        Tap.on(a.findViewById(R.id.bt_search_searchbt));
        Wait.until(() -> a.searchResults.size() == 3);
        // 视频 has three results, and none of the earlier rows may remain.
        assertEquals(null, Views.row(list, "冬季供暖全面启动"));
        Tap.on(Views.row(list, "视频：清晨的江边步道"));
        // The video row passes its id under "theNewsID" rather than "news_id"; here it is 1007.
        assertEquals(1007, shadowOf(a).getNextStartedActivity().getIntExtra("theNewsID", 0));
    }

    /** Taps the row whose title holds the text and returns the screen it starts. */
    private String openResult(String keyword, String title) throws InterruptedException {
        // Sleeps so that a tap from the previous call is not taken as a repeat by the fast-click
        // guard.
        Thread.sleep(1100); // past the fast-click guard
        SearchNewsActivity a = search(keyword);
        Wait.until(() -> a.searchResults.size() > 0);
        ListViewOfNews list = results(a);
        Tap.on(Views.row(list, title));
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void resultsOpenByTheirArticleType() throws InterruptedException {
        // Each title has a different article type and must start its own activity class.
        assertEquals("com.galvovex.product.newsdetail.ImageViewActivity", openResult("初雪", "初雪中的公园"));
        assertEquals("com.galvovex.product.newsdetail.LivingListItemDetailActivity", openResult("合龙", "跨江大桥合龙"));
        assertEquals("com.galvovex.product.newsdetail.LinkWebViewActivity", openResult("城市更新进行时", "城市更新进行时"));
    }

    @Test
    public void aStoreAdResultShowsItsPictureFourTimesAsWideAsTall() {
        SearchNewsActivity a = search("投票");
        Wait.until(() -> a.searchResults.size() == 1);
        ListViewOfNews list = results(a);
        // populateItems lays out the list's children, so getChildAt returns real rows.
        shadowOf((ListView) list).populateItems();
        View picture = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iamgelist_iv1);
        // Integer division: a picture 400 wide must be 100 tall.
        assertEquals(picture.getWidth() / 4, picture.getHeight());
    }

    @Test
    public void noResultIsShownAsSuch() {
        SearchNewsActivity a = search("没有这个词");
        TextView noData = (TextView) a.findViewById(R.id.tv_no_data);
        // The no-data text is filled in once the empty reply arrives, so its length is waited on
        // first.
        Wait.until(() -> noData.getText().length() > 0);
        assertEquals("暂无搜索信息", noData.getText().toString());
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(0, a.searchResults.size());
    }

    @Test
    public void blankKeywordAndServerFailureAreTold() {
        // A keyword of only a space counts as blank and gets the prompt toast.
        search(" ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        NewsServer.stop();
        SearchNewsActivity a = search("冬季");
        Wait.until(() -> "搜索错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed request the loading mask is hidden again, as well as the error toast
        // being shown.
        assertEquals(View.GONE, a.findViewById(R.id.ll_search_loading_mask).getVisibility());
    }

    @Test
    public void reachingTheBottomLoadsTheNextPage() {
        SearchNewsActivity a = search("冬季");
        Wait.until(() -> a.searchResults.size() == 2);
        ListViewOfNews list = results(a);
        // The footer starts as "正在加载"; an idle scroll state at the bottom asks for the next page,
        // after which the footer reads "加载更多搜索结果".
        shadowOf((ListView) list).populateItems();
        TextView footer = findText(list, "正在加载");
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Wait.until(() -> footer.getText().toString().equals("加载更多搜索结果"));
        // The count staying at 2 shows that the next page added no rows.
        assertEquals(2, a.searchResults.size());
    }

    @Test
    public void searchStartedFromATagOrAColumn() {
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Column hot = new Column();
        hot.setColumnId(17);
        // Style 313 with column id 17 makes openColumn start the search screen; opened from that
        // intent, it shows history and no results.
        hot.setColumnStyle(313);
        NewsNavigator.openColumn(home, hot, ReaderApplication.getInstance());
        Intent fromColumn = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchNewsActivity.class.getName(), fromColumn.getComponent().getClassName());
        SearchNewsActivity column = open(fromColumn);
        assertEquals(0, column.searchResults.size());
        assertEquals(View.VISIBLE, column.findViewById(R.id.search_history_lv).getVisibility());

        Intent fromTag = new Intent();
        // The "keyWordsStr" extra runs the search at once and puts the keyword into the box.
        fromTag.putExtra("keyWordsStr", "冬季");
        SearchNewsActivity tag = open(fromTag);
        Wait.until(() -> tag.searchResults.size() == 2);
        assertEquals("冬季", ((EditText) tag.findViewById(R.id.et_search_keyword)).getText().toString());

        // a column id keeps the search inside that column
        fromTag.putExtra("columnId", "122");
        SearchNewsActivity inColumn = open(fromTag);
        Wait.until(() -> inColumn.searchResults.size() > 0);
        // Of the two results for 冬季, only file 1003 belongs to column 122.
        assertEquals(1, inColumn.searchResults.size());
        assertEquals("1003", inColumn.searchResults.get(0).get("fileId"));
    }

    /** Module rows, as a column's list sends them, show their items in the result list. */
    @Test
    public void moduleRowsListTheirItems() throws Exception {
        JsonObject page;
        // Reads column 12's page in style 201 straight from the test server on port 18080, outside
        // the app.
        try (InputStream in = new URL("http://127.0.0.1:18080/amuc/getArticles?columnId=12&columnStyle=201").openStream()) {
            page = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), JsonObject.class);
        }
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        for (JsonElement module : page.getAsJsonArray("modules")) {
            int type = module.getAsJsonObject().get("type").getAsInt();
            // Only modules of type 4 or 1 become rows, each holding its module's JSON under the
            // "module" key.
            if (type == 4 || type == 1) {
                HashMap<String, String> row = new HashMap<String, String>();
                row.put("module", module.toString());
                rows.add(row);
            }
        }
        SearchNewsActivity a = open(new Intent());
        // Feeds the rows straight to the list without any search request.
        a.showSearchResults(rows, false);
        // The module titled 近期活动 must list both events, and 推荐订阅 must list both columns.
        View campaigns = Views.row(results(a), "近期活动");
        assertTrue(Views.findText(campaigns, "城市徒步节报名") != null);
        assertTrue(Views.findText(campaigns, "冬日摄影大赛") != null);
        View columns = Views.row(results(a), "推荐订阅");
        assertTrue(Views.findText(columns, "民生") != null);
        assertTrue(Views.findText(columns, "出行") != null);
    }

    private static ListView history(SearchNewsActivity a) {
        return (ListView) a.findViewById(R.id.search_history_lv);
    }

    @Test
    public void historyIsKeptReusedDeletedOneByOneAndCleared() {
        // Clears the kept history so the counts below start from zero.
        CacheManager.getInstance(ReaderApplication.getInstance()).remove("searchHistoryList");
        search("供暖");
        search("冬季");
        SearchNewsActivity a = open(new Intent());
        ListView lv = history(a);
        assertEquals(2, lv.getAdapter().getCount());
        // The newest keyword comes first.
        assertEquals("冬季", findText(Views.row(lv, 0), "").getText().toString());

        // Tapping the older entry fills the box, runs the search (one result for 供暖) and hides the
        // history list.
        Tap.on(Views.row(lv, 1));
        assertEquals("供暖", ((EditText) a.findViewById(R.id.et_search_keyword)).getText().toString());
        Wait.until(() -> a.searchResults.size() == 1);
        assertEquals(View.GONE, lv.getVisibility());

        ListView again = history(open(new Intent()));
        // A keyword used again moves to the top of the history.
        assertEquals("供暖", findText(Views.row(again, 0), "").getText().toString());
        // Deleting one row leaves one entry, and a new screen still shows one, so the delete is
        // saved.
        Tap.on(Views.row(again, 0).findViewById(R.id.del_search_history_item));
        assertEquals(1, again.getAdapter().getCount());
        SearchNewsActivity b = open(new Intent());
        assertEquals(1, history(b).getAdapter().getCount());

        // Clearing everything is saved as well: a new screen shows an empty history.
        Tap.on(b.findViewById(R.id.del_search_history));
        assertEquals(0, history(b).getAdapter().getCount());
        assertEquals(0, history(open(new Intent())).getAdapter().getCount());
    }

    @Test
    public void aSavedKeywordWithoutResultsIsShownAsSuch() {
        CacheManager.getInstance(ReaderApplication.getInstance()).remove("searchHistoryList");
        // A keyword with no results is still saved, and searching it again from history shows the
        // no-data text.
        search("没有这个词");
        SearchNewsActivity a = open(new Intent());
        Tap.on(Views.row(history(a), 0));
        Wait.loaded();
        TextView noData = (TextView) a.findViewById(R.id.tv_no_data);
        assertEquals("暂无搜索信息", noData.getText().toString());
        assertEquals(View.VISIBLE, noData.getVisibility());
    }
}
