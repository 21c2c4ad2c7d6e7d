/*
 * Seeds the shared preferences that the location code reads as its last fix, builds a LocationUtil
 * and runs the main looper so posted work completes. It then checks the app's static city name and
 * the preference files written. The second half clears the seeded fix and builds another
 * LocationUtil, so it depends on running after the first half: what the first run saved must still
 * be there.
 */
package com.galvovex.product.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.ReaderApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Location through the Baidu stand-in: the located city becomes the app's city; no fix falls back to 北京. */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    /**
     * Serves both as the LocationUtil context and as the source of the named preference files.
     */
    private final ReaderApplication app = ReaderApplication.getInstance();

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void locatedCitySetsTheAppCityAndNoFixFallsBack() {
        // commit rather than apply, so the fix is written before LocationUtil is built.
        prefs("baidu_location").edit().putString("province", "上海市").putString("city", "上海市")
                .putString("district", "黄浦区").putString("street", "南京东路")
                .putString("latitude", "31.23").putString("longitude", "121.47").commit();
        LocationUtil location = new LocationUtil(app);
        ShadowLooper.idleMainLooper();
        // The stored city 上海市 comes out as 上海 in cityName, in savedCity and from getCity, so the
        // trailing 市 is stripped.
        assertEquals("上海", ReaderApplication.cityName);
        assertEquals("上海", prefs("readerMsg").getString("savedCity", null));
        assertEquals("上海", location.getCity());
        // The location string is province, city, district and street joined with no separator.
        assertEquals("上海市上海市黄浦区南京东路", prefs("locMsg").getString("location", null));
        assertEquals(31.23, prefs("locMsg").getFloat("latitude", 0), 0.001);

        // With baidu_location empty, the next LocationUtil finds no fix to use.
        prefs("baidu_location").edit().clear().commit();
        new LocationUtil(app);
        ShadowLooper.idleMainLooper();
        assertEquals("北京", ReaderApplication.cityName);
        assertEquals("北京", prefs("readerMsg").getString("savedCity", null));
        // the last good fix is kept
        assertEquals("上海", prefs("locMsg").getString("locCity", null));
    }
}
