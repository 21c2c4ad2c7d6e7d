/*
 * Follows the scan column from the home screen to the capture screen, then drives that screen by
 * hand. The test invokes the surface callback directly and passes decoded strings straight to
 * handleDecode, so no camera or image decoding takes part.
 */
package com.galvovex.product.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.util.NewsNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 扫一扫 (column style 305): without a camera the screen says so; a scanned web address opens in the browser page, text is shown. */
@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    @Test
    public void scanScreenReportsTheCameraAndHandlesResults() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Column scan = new Column();
        scan.setColumnStyle(305);
        scan.setColumnName("扫一扫");
        // Column style 305 is what routes openColumn to the capture activity; only the style and
        // the name are set on this column.
        NewsNavigator.openColumn(home, scan, ReaderApplication.getInstance());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), intent.getComponent().getClassName());

        // Built with the very intent that openColumn started, so any extras it added reach the
        // capture screen.
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
        // Robolectric creates no real surface, so the test calls surfaceCreated itself with the
        // preview's holder. The camera cannot be opened here, and the result view is expected to
        // show the permission message.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.misc_capture_preview)).getHolder());
        TextView result = capture.findViewById(R.id.misc_capture_result);
        assertEquals("无法打开相机，请检查相机权限", result.getText().toString());

        // A string that is not a web address replaces the result text.
        capture.handleDecode("会员卡 8812");
        assertEquals("会员卡 8812", result.getText().toString());
        // An http address instead opens LinkWebViewActivity, with the address unchanged in the URL
        // extra.
        capture.handleDecode("http://127.0.0.1:18080/amuc/share.html?id=1001");
        Intent web = shadowOf(capture).getNextStartedActivity();
        assertEquals(LinkWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/amuc/share.html?id=1001", web.getStringExtra("URL"));
        // After handing the address on, the capture screen finishes itself.
        assertTrue(capture.isFinishing());
    }
}
