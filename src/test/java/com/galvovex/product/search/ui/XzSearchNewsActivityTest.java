/*
 * Runs the search flows on XzSearchNewsActivity against the test server, reading its newsList, its
 * result list and the history kept under "searchHistoryList". The helper builds a new activity
 * from an empty intent, types the keyword and taps search. The first test searches a word with two
 * hits and then one with none. It then opens a third screen to check that both keywords were kept,
 * newest first, and that clearing empties the list. The second test checks that a later search in
 * the same screen replaces the earlier rows.
 */
package com.galvovex.product.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The second search screen, when started: results, no result, and the kept history. */
@RunWith(RobolectricTestRunner.class)
public class XzSearchNewsActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static XzSearchNewsActivity search(String keyword) {
        XzSearchNewsActivity a = Robolectric.buildActivity(XzSearchNewsActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.et_search_keyword)).setText(keyword);
        Tap.on(a.findViewById(R.id.bt_search_searchbt));
        return a;
    }

    @Test
    public void keywordIsSearchedAndKeptInHistory() {
        // History is cleared so that only this test's two keywords are counted.
        CacheManager.getInstance(ReaderApplication.getInstance()).remove("searchHistoryList");
        XzSearchNewsActivity a = search("冬季");
        Wait.until(() -> a.newsList.size() == 2);
        ListView results = (ListView) a.findViewById(R.id.lv_search_searchresult);
        // Only data rows are counted, not header or footer views.
        assertEquals(2, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());

        XzSearchNewsActivity none = search("没有这个词");
        TextView noData = none.findViewById(R.id.tv_no_data);
        // The no-data view becomes visible once the empty reply arrives.
        Wait.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无搜索信息", noData.getText().toString());

        XzSearchNewsActivity b = Robolectric.buildActivity(XzSearchNewsActivity.class, new Intent()).setup().get();
        ListView history = (ListView) b.findViewById(R.id.search_history_lv);
        // populateItems creates the child views, so getChildAt(0) is not null.
        shadowOf(history).populateItems();
        assertEquals(2, history.getAdapter().getCount());
        TextView first = history.getChildAt(0).findViewById(R.id.search_history_tv);
        // The keyword searched last is on top, even though it found nothing, so searches with no
        // results are saved too.
        assertEquals("没有这个词", first.getText().toString());
        Tap.on(b.findViewById(R.id.del_search_history));
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void aSecondSearchInTheSameScreenShowsItsOwnRows() {
        XzSearchNewsActivity a = search("冬季");
        Wait.until(() -> a.newsList.size() == 2);
        ListView results = (ListView) a.findViewById(R.id.lv_search_searchresult);
        // Builds the second row's view before the next search, so any stale row would still be
        // found.
        Views.row(results, 1);
        ((EditText) a.findViewById(R.id.et_search_keyword)).setText("视频");
        Tap.on(a.findViewById(R.id.bt_search_searchbt));
        Wait.until(() -> a.newsList.size() == 3);
        // After the second search, no row of the first search may remain, and the video row must
        // be present.
        assertNull(Views.row(results, "冬季供暖全面启动"));
        assertNotNull(Views.row(results, "视频：清晨的江边步道"));
    }
}
