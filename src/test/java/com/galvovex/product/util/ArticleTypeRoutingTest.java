/*
 * Calls NewsNavigator.openNews with a small article map for each article type, then reads the
 * intent the host activity was asked to start to check the target screen and the extras copied
 * from the map. The helper open puts fixed fileId, articleType and title entries into the map,
 * adds any extra key/value pairs, and waits past the click guard. It then takes the next started
 * intent, so each call sees only the intent its own openNews started. One test walks every type in
 * turn on a single plain activity.
 */
package com.galvovex.product.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A tap on a list row (NewsNavigator.openNews) opens the screen of the row's article type with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTypeRoutingTest {

    /**
     * Host passed to openNews; the test sets it before its first call to open.
     */
    private Activity activity;

    /**
     * kv is read in pairs, so open("3", "linkID", "501") adds linkID=501, and an odd count throws
     * on the last key. Returns null if nothing was started, and assertScreen then throws on
     * getComponent.
     */
    private Intent open(String type, String... kv) throws InterruptedException {
        HashMap<String, String> m = new HashMap<>();
        m.put("fileId", "1003");
        m.put("articleType", type);
        m.put("title", "标题");
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        Thread.sleep(1050); // one tap a second passes the fast-click guard
        NewsNavigator.openNews(activity, null, null, m, "", null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The intent names its target as a class-name string, so the expected class is compared by
     * name.
     */
    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void articleTypeChoosesTheScreen() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        Intent article = open("0");
        assertScreen(NewsDetailService.NewsDetailActivity.class, article);
        // The map's fileId "1003" reaches the detail screen as the int extra news_id, while the
        // picture screen below keeps it as the string extra fileId.
        assertEquals(1003, article.getIntExtra("news_id", 0));
        assertEquals("标题", article.getStringExtra("theTitle"));
        // Type 7 goes to the same detail screen as type 0.
        assertScreen(NewsDetailService.NewsDetailActivity.class, open("7"));

        Intent pictures = open("1", "contentUrl", "http://127.0.0.1:18080/amuc/getArticleContent?articleId=1003");
        assertScreen(ImageViewActivity.class, pictures);
        assertEquals("1003", pictures.getStringExtra("fileId"));
        assertEquals("http://127.0.0.1:18080/amuc/getArticleContent?articleId=1003", pictures.getStringExtra("theContentUrl"));

        Intent special = open("3", "linkID", "501");
        assertScreen(XHSpecialActivity.class, special);
        assertEquals("501", special.getStringExtra("specialnodeid"));
        assertEquals(1003, special.getIntExtra("newsid", 0));

        Intent live = open("6", "linkID", "1010");
        assertScreen(LivingListItemDetailActivity.class, live);
        assertEquals("1010", ((SeeLiving) live.getSerializableExtra("seeLiving")).fileId);
        assertEquals(1003, live.getIntExtra("newsid", 0));

        // The upper-case scheme here is expected back in lower case in the URL extra.
        Intent link = open("4", "contentUrl", "HTTP://127.0.0.1:18080/amuc/share.html?id=1001");
        assertScreen(LinkWebViewActivity.class, link);
        assertEquals("http://127.0.0.1:18080/amuc/share.html?id=1001", link.getStringExtra("URL"));
        assertScreen(LinkWebViewActivity.class, open("8", "contentUrl", "http://127.0.0.1:18080/amuc/cover.html"));

        // The same type 4 with a videoUrl instead of a contentUrl gives an ACTION_VIEW intent with
        // a video MIME type, not a screen class.
        Intent video = open("4", "videoUrl", "http://127.0.0.1:18080/amuc/files/v1007.mp4");
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/*", video.getType());

        // a vote needs a signed-in reader
        assertScreen(NewLoginActivity2.class, open("4", "contentUrl", "http://127.0.0.1:18080/amuc/vote.html?id=1&vType=0&uid=0"));
        Thread.sleep(1050); // the guard clear for whatever runs next
    }
}
