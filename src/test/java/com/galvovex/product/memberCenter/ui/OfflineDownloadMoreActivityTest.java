/*
 * Checks the offline download list: started with a column name and a list of article maps, it
 * shows the name as its title and one adapter entry per map, and a tap on a row starts the article
 * detail screen in offline mode with the id, column and image taken from that row's map.
 */
package com.galvovex.product.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.testing.Tap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;

/** The offline download list shows every downloaded article and opens one as an offline article. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadMoreActivityTest {

    /**
     * Builds one article as the screen reads it: every value is a string, so the id becomes text
     * through "" + id and the column id is "12"; the image URL carries the id, so each row's image
     * differs.
     */
    static HashMap<String, String> article(int id, String title) {
        HashMap<String, String> a = new HashMap<String, String>();
        a.put("fileId", "" + id);
        a.put("title", title);
        a.put("colID", "12");
        a.put("colName", "要闻");
        a.put("picMiddle", "http://127.0.0.1:18080/images/a" + id + ".png");
        return a;
    }

    @Test
    public void listsAllDownloadedArticlesAndOpensOneOffline() {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // Seven articles, ids 1001 to 1007, titles numbered 0 to 6.
        for (int i = 0; i < 7; i++) list.add(article(1001 + i, "离线稿件" + i));
        Intent intent = new Intent(ReaderApplication.getInstance(), OfflineDownloadMoreActivity.class)
                .putExtra("columnName", "要闻").putExtra("list", list);
        OfflineDownloadMoreActivity a = Robolectric.buildActivity(OfflineDownloadMoreActivity.class, intent).setup().get();
        assertEquals("要闻", ((TextView) a.findViewById(R.id.tv_home_title)).getText().toString());
        ListView lv = (ListView) a.findViewById(R.id.offline_more_list);
        // All seven maps are in the adapter, however many rows fit on screen.
        assertEquals(7, lv.getAdapter().getCount());

        // Runs pending main-looper work so the list lays out its rows before one is looked up.
        ShadowLooper.idleMainLooper();
        Tap.on(lv.getChildAt(6 - lv.getFirstVisiblePosition())); // the row as the list shows it
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("isOffline", false));
        // Row 6 holds id 1001 + 6 = 1007; the map's string "1007" arrives as an int extra, as the
        // column's "12" arrives as 12.
        assertEquals(1007, detail.getIntExtra("news_id", 0));
        assertEquals(12, detail.getIntExtra("column_id", 0));
        assertEquals("http://127.0.0.1:18080/images/a1007.png", detail.getStringExtra("leftImageUrl"));
    }
}
