/*
 * Builds an OfflineDownloader on a fresh plain activity with its own progress bar and text views.
 * Its callback stores either the success text or "failed " plus the message in a shared
 * one-element array. Each test calls downloadNext and then checks that array. Article bodies
 * fetched from the local server are saved in CacheManager, and the first test reads back the saved
 * key list. The second test stops the server before downloading, then cancels a second downloader
 * before starting it.
 */
package com.galvovex.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Wait;
import com.galvovex.product.view.updateversionprogress.NumberProgressBar;

import newsserver.NewsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Offline download of a column's articles: progress per article, the saved keys, and a failed list request. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloaderTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static Column column(int id, int style) {
        Column c = new Column();
        c.setColumnId(id);
        c.setColumnStyle(style);
        c.setColumnName("c" + id);
        return c;
    }

    /**
     * Written only by the callback built in downloader. The second test resets it to null before
     * its second downloader, so that reading comes from the new callback.
     */
    private final String[] result = {null};
    private Activity activity;
    private NumberProgressBar bar;
    private TextView percent, count;

    /**
     * Each call replaces activity, bar, percent and count, so assertions always read the views of
     * the latest downloader.
     */
    private OfflineDownloader downloader(Column... columns) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new NumberProgressBar(activity, null);
        percent = new TextView(activity);
        count = new TextView(activity);
        return new OfflineDownloader(activity, bar, percent, count, new TextView(activity),
                new ArrayList<>(Arrays.asList(columns)), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        result[0] = s;
                    }

                    @Override
                    public void onFailure(String s) {
                        result[0] = "failed " + s;
                    }
                });
    }

    @Test
    public void columnArticlesAreSavedWithProgress() {
        OfflineDownloader d = downloader(column(121, 201), column(13, 203));
        // Building the downloader alone sets the count view to 1, before any download runs.
        assertEquals("1", count.getText().toString());
        // The result arrives later through the callback, so Wait.until polls the main looper until
        // it is set.
        d.downloadNext();
        Wait.until(() -> result[0] != null);
        assertEquals("完成", result[0]);
        // column 121 holds three plain articles: the bar counts them, the last step shows 3 of 3
        assertEquals(3, bar.getMax());
        assertEquals("100%", percent.getText().toString());
        CacheManager cache = CacheManager.getInstance(ReaderApplication.getInstance());
        ArrayList<String> keys = cache.getList("offlineDownloadKey1");
        // Four keys are saved for this run. One is article 1002's detail in column 121, in the
        // form news_detail_<column>_<article>_siteID_1.
        assertEquals(4, keys.size());
        assertTrue(keys.contains("news_detail_121_1002_siteID_1"));
        // String.valueOf turns a missing entry into the text "null", so a missing entry fails this
        // assertion instead of throwing a NullPointerException.
        assertTrue(String.valueOf(cache.getAsString("news_detail_121_1002_siteID_1")).contains("地铁三号线"));
    }

    @Test
    public void failedListRequestAndCancelAreReported() {
        OfflineDownloader d = downloader(column(121, 201));
        NewsServer.stop();
        // With the server down, the list request fails and the callback gets a null message, which
        // becomes "failed null".
        d.downloadNext();
        Wait.until(() -> result[0] != null);
        assertEquals("failed null", result[0]);

        result[0] = null;
        OfflineDownloader c = downloader(column(121, 201));
        c.cancel();
        // A downloader cancelled before downloadNext reports its failure right away: the result is
        // asserted with no Wait.
        c.downloadNext();
        assertEquals("failed 已取消", result[0]);
    }
}
