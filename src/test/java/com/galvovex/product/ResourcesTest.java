package com.galvovex.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/** The resources that the first-commit code names: pinned ids, texts, arrays and screen layouts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void idsBoundByNumberKeepTheirNumbers() {
        // CommentBaseActivity.ViewHolder.onClick
        assertEquals(2131296497, R.id.comment_btn_left);
        assertEquals(2131296498, R.id.comment_btn_right);
        assertEquals(2131296527, R.id.commit_camera);
        assertEquals(2131296528, R.id.commit_gallery);
        assertEquals(2131296529, R.id.commit_photo);
        assertEquals(2131296530, R.id.commit_speak);
        assertEquals(2131296531, R.id.commite_photo_remove);
        // MemberCenterFragment.onClick
        assertEquals(2131296992, R.id.invite);
        assertEquals(2131297185, R.id.membercenter_login);
        assertEquals(2131297189, R.id.membercenter_name);
        assertEquals(2131297190, R.id.membercenter_setting);
    }

    @Test
    public void stringsArraysAndRawTexts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Resources res = activity.getResources();
        assertEquals("http://127.0.0.1:18080/amuc/", res.getString(R.string.app_global_address));
        assertTrue(res.getString(R.string.logining, "QQ").contains("QQ"));
        assertArrayEquals(new String[]{"小", "中", "大", "超大"}, res.getStringArray(R.array.preference_values));
        assertArrayEquals(new String[]{"男", "女"}, res.getStringArray(R.array.sex_values));
        assertTrue(read(res.openRawResource(R.raw.shengming)).startsWith("声明"));
        assertTrue(read(res.openRawResource(R.raw.tiaokuan)).length() > 0);
    }

    @Test
    public void screenLayoutsHoldTheViewsTheCodeLooksUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ColumnFragmentActivity4
        activity.setContentView(R.layout.member_center_activity_fullscreen3);
        assertTrue(activity.findViewById(R.id.txtView) instanceof TextView);
        assertTrue(activity.findViewById(R.id.view_btn_left) instanceof LinearLayout);
        assertTrue(activity.findViewById(R.id.title_bar_layout) != null);
        // FooterView
        View footer = View.inflate(activity, R.layout.list_item_footer_view_text, null);
        assertTrue(footer.findViewById(R.id.footer_view_title) instanceof TextView);
        assertTrue(footer.findViewById(R.id.footer_view_progress) instanceof MaterialProgressBar);
    }

    private static String read(InputStream in) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (String line; (line = br.readLine()) != null; ) sb.append(line);
        br.close();
        return sb.toString();
    }
}
