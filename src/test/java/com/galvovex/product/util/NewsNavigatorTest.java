/*
 * Tests NewsNavigator against the local server under ServerRule in two areas: opening articles
 * from a map of fields, and inserting ad entries into a page of list items that NewsListAdapter
 * then renders. The article helper builds the map fields the routes read. Each test makes its own
 * plain activity and inspects the intents that activity was asked to start. The ad test passes the
 * expanded list straight to the adapter and checks that an ad row holds a PublisherAdView.
 */
package com.galvovex.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.newsdetail.LinkWebViewBaigeActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.search.NewsListAdapter;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import com.galvovex.product.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;

/** NewsNavigator's article routes and the ad rows it inserts into lists. */
@RunWith(RobolectricTestRunner.class)
public class NewsNavigatorTest {

    /**
     * Starts a fresh server and resets the app's static singletons, event bus and login flag
     * before each test, so no cache or state carries over from an earlier test.
     */
    @Rule public ServerRule fresh = new ServerRule();

    /**
     * fileId is the id as a string and the title is "t" plus the id. For example, article(1001,
     * "0") gives fileId 1001 and title t1001.
     */
    private static HashMap<String, String> article(int id, String type) {
        HashMap<String, String> m = new HashMap<>();
        m.put("fileId", "" + id);
        m.put("articleType", type);
        m.put("title", "t" + id);
        return m;
    }

    @Test
    public void plainArticleOpensTheDetailAndVideoArticleOneScreenOnly() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        NewsNavigator.openArticle(a, ReaderApplication.getInstance(), article(1001, "0"), null, "", 12, "要闻");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets fileId as the int extra news_id.
        assertEquals(1001, next.getIntExtra("news_id", 0));

        Thread.sleep(1100); // past the fast-click guard
        NewsNavigator.openNews(a, null, null, article(1007, "2"), "", null);
        assertEquals(LinkWebViewBaigeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows that the type 2 article started exactly one screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void adRowsAreInsertedEveryFourItemsAndStayEmpty() {
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) items.add(article(1001 + i, "0"));
        // With the flag true, 10 items become 12: indexes 0–3 are items, 4 is an ad, 5–8 are
        // items, 9 is an ad, and 10–11 are items.
        ArrayList<HashMap<String, String>> withAds = NewsNavigator.insertAdsIntoList(null, items, true);
        assertEquals(12, withAds.size());
        assertEquals("21", withAds.get(4).get("articleType"));
        assertEquals("21", withAds.get(9).get("articleType"));
        assertTrue(withAds.get(4).get("adUnitId").length() > 0);
        // the spacing carries on into the next page: its first ad follows its second item
        ArrayList<HashMap<String, String>> next = NewsNavigator.insertAdsIntoList(null, new ArrayList<>(items.subList(0, 4)), false);
        assertEquals("22", next.get(2).get("articleType"));

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        NewsListAdapter adapter = new NewsListAdapter(a, withAds, 0, "", 0, 0, 0, null);
        // Position 4 of withAds is the first ad entry, so this builds an ad row.
        View row = adapter.getView(4, null, new FrameLayout(a));
        // Runs work the row posted to the main looper before its ad container is inspected.
        ShadowLooper.idleMainLooper();
        ViewGroup ad = (ViewGroup) row.findViewById(com.galvovex.product.R.id.google_doubleclick_ad_view);
        assertTrue(ad.getChildAt(ad.getChildCount() - 1) instanceof PublisherAdView);
        // The ad container's last child is a PublisherAdView with no children of its own.
        assertEquals(0, ((ViewGroup) ad.getChildAt(ad.getChildCount() - 1)).getChildCount());
    }

    @Test
    public void aVoteListLinkWithoutUidOpensTheLinkPage() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> vote = article(1202, "4");
        // This link has no uid parameter, unlike the vote URL in ArticleTypeRoutingTest, which
        // includes uid=0 and leads to the login screen.
        vote.put("contentUrl", "http://127.0.0.1:18080/amuc/vote.html?id=1202&vType=1");
        NewsNavigator.openNews(a, null, null, vote, "", null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(com.galvovex.product.newsdetail.LinkWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The URL extra is the contentUrl unchanged.
        assertEquals(vote.get("contentUrl"), next.getStringExtra("URL"));
    }
}
