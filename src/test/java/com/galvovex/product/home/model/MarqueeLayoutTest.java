package com.galvovex.product.home.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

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

    @Test
    public void tapReportsTheIndexOfTheHeadline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeLayout marquee = new MarqueeLayout(activity, null);
        activity.setContentView(marquee);
        final int[] tapped = {-1};
        marquee.setListener(new MarqueeLayout.MarqueeListener() {
            @Override public void onItemClick(MarqueeText view, int position) { tapped[0] = position; }
            @Override public int getMode() { return 0; }
            @Override public int getSpeed() { return 0; }
        });
        marquee.setData(Arrays.asList("一", "二", "三", "四"));
        ShadowLooper.idleMainLooper();

        assertEquals(4, marquee.getChildCount());
        View third = marquee.getChildAt(2);
        assertEquals(View.VISIBLE, third.getVisibility());
        assertNotNull(third);
        third.performClick();
        assertEquals(2, tapped[0]);
    }
}
