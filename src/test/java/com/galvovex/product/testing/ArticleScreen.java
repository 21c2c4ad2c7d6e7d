package com.galvovex.product.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.utils.DigitalChecker;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.ClickGuard;
import com.galvovex.product.util.NewsNavigator;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;

/** Opens an article the way a list row does (NewsNavigator.openNews) and lets its template page "finish". */
public final class ArticleScreen {
    public final ActivityController<NewsDetailService.NewsDetailActivity> controller;
    public final NewsDetailService.NewsDetailActivity screen;
    public final WebView web;
    public final String page;

    private ArticleScreen(Intent intent) {
        controller = Robolectric.buildActivity(NewsDetailService.NewsDetailActivity.class, intent).setup();
        screen = controller.get();
        web = (WebView) ((FrameLayout) screen.findViewById(R.id.layout_newdetail)).getChildAt(0);
        Wait.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith(".html"));
        page = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
    }

    /** The intent a tap on the list row of this article starts. */
    public static Intent rowIntent(int fileId, String title) {
        clearClickGuards();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> row = new HashMap<>();
        row.put("fileId", "" + fileId);
        row.put("articleType", "0");
        row.put("title", title);
        row.put("countPraise", "0");
        NewsNavigator.openNews(list, null, null, row, ReaderApplication.getInstance().globalAddress + "images/a" + fileId + ".png", null);
        return shadowOf(list).getNextStartedActivity();
    }

    public static ArticleScreen open(int fileId, String title) {
        return new ArticleScreen(rowIntent(fileId, title));
    }

    /** The article screen a row of another list started. */
    public static ArticleScreen open(Intent intent) {
        return new ArticleScreen(intent);
    }

    /** What the template page sends when a link in it is tapped. */
    public boolean tapLink(String url) {
        clearClickGuards();
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    public void tap(int id) {
        clearClickGuards();
        Tap.on(screen.findViewById(id));
    }

    /** The app's fast-tap guards keep the time of the last tap in static fields; a test's taps are not a user's double tap. */
    public static void clearClickGuards() {
        try {
            for (Class<?> c : new Class<?>[]{NewsNavigator.class, DigitalChecker.class, ClickGuard.class}) {
                Field f = c.getDeclaredField("lastClickTime");
                f.setAccessible(true);
                f.setLong(null, 0L);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
