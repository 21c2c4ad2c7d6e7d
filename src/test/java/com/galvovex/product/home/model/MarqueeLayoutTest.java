package com.galvovex.product.home.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import com.galvovex.product.home.bean.MarqueeBean;
import com.galvovex.product.testing.Tap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** The home marquee: each headline becomes an item, and a tap reports that headline's index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarqueeLayoutTest {

    /**
     * The ticker moves on until headline i has scrolled in over the right edge, as a user waits for it (Robolectric
     * runs an animation to its end at once), and returns it.
     */
    public static View scrolledIn(MarqueeLayout marquee, int i) {
        View headline = marquee.getChildAt(i);
        for (MarqueeBean bean : marquee.beans) bean.getOa().end();
        for (long t = 0; t < marquee.beans.get(0).getOa().getDuration() && !headline.getGlobalVisibleRect(new Rect()); t += 100) {
            for (MarqueeBean bean : marquee.beans) bean.getOa().setCurrentPlayTime(t);
        }
        return headline;
    }

    /** The animator that moves headline i now. */
    public static ObjectAnimator animator(MarqueeLayout marquee, int i) {
        return marquee.beans.get(i).getOa();
    }

    @Test
    public void tapReportsTheIndexOfTheHeadline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeLayout marquee = new MarqueeLayout(activity, null);
        final int[] tapped = {-1};
        showFourHeadlines(activity, marquee, tapped);

        assertEquals(4, marquee.getChildCount());
        View third = scrolledIn(marquee, 2);
        assertEquals(View.VISIBLE, third.getVisibility());
        Tap.on(third);
        assertEquals(2, tapped[0]);
    }

    /** A ticker built in code, with one argument or three, takes its headlines and moves them unclipped. */
    @Test
    public void tickerBuiltInCodeTakesItsHeadlines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (MarqueeLayout marquee : new MarqueeLayout[] {new MarqueeLayout(activity), new MarqueeLayout(activity, null, 0)}) {
            showFourHeadlines(activity, marquee, new int[1]);

            assertEquals(4, marquee.getChildCount());
            assertEquals(View.VISIBLE, scrolledIn(marquee, 3).getVisibility());
            assertFalse(marquee.getClipChildren());
        }
    }

    /** Puts the ticker on screen with four headlines; a tap writes its index into tapped[0]. */
    private static void showFourHeadlines(Activity activity, MarqueeLayout marquee, final int[] tapped) {
        activity.setContentView(marquee);
        marquee.setListener(new MarqueeLayout.MarqueeListener() {
            @Override public void onItemClick(MarqueeText view, int position) { tapped[0] = position; }
            @Override public int getMode() { return 0; }
            @Override public int getSpeed() { return 0; }
        });
        marquee.setData(Arrays.asList("一", "二", "三", "四"));
        ShadowLooper.idleMainLooper();
    }
}
