/*
 * Covers the settings screens, SettingActivity and GuanzhuActivity, and the pages they open: font
 * size stored in CacheManager per site, switches written to shared preferences and application
 * fields, rows that start other activities, cache clearing, account exit, feedback, the cover page
 * and a saved font's download state. The helpers wrap repeated steps: opened taps a row and
 * returns the class name of the screen it started, chooseFontSize picks a dialog entry and
 * confirms it, and pref reads a boolean preference that defaults to false. Each test starts logged
 * out.
 */
package com.galvovex.product.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.bean.sugar.FontType;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Wait;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Settings (SettingActivity and GuanzhuActivity, which share the layout activity_setting). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void loggedOut() {
        TestAccounts.loggedOut();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the next started intent, so each call uses up one; if the tap started nothing the call
     * fails instead of returning a name.
     */
    static String opened(Activity a, int row) {
        Tap.on(a, row);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static void chooseFontSize(Activity a, int index) {
        Tap.on(a, R.id.btn_setting_fontsize);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.setSelectedIndex(index);
        Tap.on(d.getActionButton(DialogAction.POSITIVE));
    }

    /**
     * A key never written also reads false here, so pushState is read with a true default instead,
     * where only a written false can pass.
     */
    static boolean pref(String file, String key) {
        return ReaderApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    @Test
    public void settingsSwitchesFontSizeAndRows() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The middle size is the default, and the exit row stays hidden while logged out.
        assertEquals("中", text(s, R.id.fonstsize));
        assertEquals(View.GONE, s.findViewById(R.id.btn_setting_exit_text).getVisibility());
        // Index 3 is the largest choice, stored as "10" under a key ending in the application's
        // siteId; guanzhuSettingsKeepTheSameChoices stores index 0 as "-5".
        chooseFontSize(s, 3);
        assertEquals("超大", text(s, R.id.fonstsize));
        assertEquals("10", CacheManager.get(s).getString("detailFontSize_siteID_" + ReaderApplication.siteId));
        // read back on the next start
        assertEquals("超大", text(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.fonstsize));

        Tap.on(s, R.id.push_wiperswitch);
        assertFalse(ReaderApplication.getInstance().getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE).getBoolean("pushState", true));
        Tap.on(s, R.id.conn_wiperswitch);
        // The no-image switch writes connState and turns on noImageMode on the application's
        // initializer.
        assertTrue(pref("checkStateMsg", "connState"));
        assertTrue(ReaderApplication.getInstance().appInitializer.noImageMode);
        // The night switch is tapped twice, checking the preference after each, so night mode ends
        // off.
        Tap.on(s, R.id.night_wiperswitch);
        assertTrue(pref("NightModeMsg", "nightState"));
        assertTrue(ReaderApplication.getInstance().isNightMode);
        Tap.on(s, R.id.night_wiperswitch);
        assertFalse(pref("NightModeMsg", "nightState"));

        assertEquals(FontTypeActivity.class.getName(), opened(s, R.id.btn_setting_font_type));
        assertEquals(AboutActivity.class.getName(), opened(s, R.id.btn_setting_mine));
        assertEquals(FeedBackActivity.class.getName(), opened(s, R.id.btn_setting_feedback));
        assertEquals(CoverNewsActivity.class.getName(), opened(s, R.id.btn_setting_splash));
        // Logged out, the user info row opens the login screen;
        // exitAccountLogsOutOnTheServerAndHere shows it opens the profile once logged in.
        assertEquals(NewLoginActivity2.class.getName(), opened(s, R.id.btn_setting_userinfo));
        Tap.on(s, R.id.btn_setting_invitation);
        Intent invite = shadowOf(s).getNextStartedActivity();
        // The invite page travels under the lowercase key "url" and points at the local test
        // server.
        assertEquals("http://127.0.0.1:18080/amucsite/invite/invite.html", invite.getStringExtra("url"));
        Tap.on(s, R.id.btn_setting_offline);
        Column offline = (Column) shadowOf(s).getNextStartedActivity().getSerializableExtra("column");
        // The offline row starts a column screen whose column has style index 308.
        assertEquals(308, offline.getColumnStyleIndex());
    }

    @Test
    public void clearCacheEmptiesItAndShowsTheNewSize() throws Exception {
        // Glide and its disk cache are process singletons; this test's app has its own cache folder
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        ReflectionHelpers.setStaticField(com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class, "wrapper", null);
        Glide.get(ReaderApplication.getInstance());
        File dir = Glide.getPhotoCacheDir(ReaderApplication.getInstance());
        FileOutputStream out = new FileOutputStream(new File(dir, "cached.0"));
        // 2048 zero bytes, shown as 2.00KB since 2048 / 1024 = 2.
        out.write(new byte[2048]);
        out.close();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.00KB", text(s, R.id.mysetting_clear_tv));
        Tap.on(s, R.id.btn_setting_clean);
        // Confirms the clean dialog; the size is redrawn only after clearing ends, hence the wait
        // for "0B".
        Tap.on(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        Wait.until(() -> "0B".equals(text(s, R.id.mysetting_clear_tv)));
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAccountLogsOutOnTheServerAndHere() throws Exception {
        TestAccounts.registerAndLogIn();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(PersonalInfoActivity.class.getName(), opened(s, R.id.btn_setting_userinfo));
        Tap.on(s, R.id.btn_setting_exit_text);
        // The exit row hides once logout has finished, so its visibility is what the test waits
        // on.
        Wait.until(() -> s.findViewById(R.id.btn_setting_exit_text).getVisibility() == View.GONE);
        assertFalse(ReaderApplication.isUpgraded);
        assertNull(ReaderApplication.getInstance().getAccount());

        // a session the server no longer knows is still ended here
        TestAccounts.logIn("reader@example.com", "secret123");
        NewsServer.start();
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Tap.on(again, R.id.btn_setting_exit_text);
        Wait.until(() -> again.findViewById(R.id.btn_setting_exit_text).getVisibility() == View.GONE);
        assertNull(ReaderApplication.getInstance().getAccount());
    }

    @Test
    public void aFontWhoseDownloadEndedWithTheAppCanBeDownloadedAgain() {
        // The font record is saved before the screen starts, with a download URL on the test
        // server and a last argument of 3; visible() lets the RecyclerView lay out so view holders
        // exist.
        new FontType("楷体", "kai.ttf", server.server.baseUrl() + "files/kai.ttf", 3).save();
        FontTypeActivity fonts = Robolectric.buildActivity(FontTypeActivity.class).setup().visible().get();
        RecyclerView choices = fonts.findViewById(R.id.font_type_list);
        // Waits for adapter position 1 to be bound, then reads its status label.
        Wait.until(() -> choices.findViewHolderForAdapterPosition(1) != null);
        assertEquals("下载", ((TextView) choices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.type_status)).getText().toString());
    }

    @Test
    public void guanzhuSettingsKeepTheSameChoices() {
        GuanzhuActivity g = Robolectric.buildActivity(GuanzhuActivity.class).setup().get();
        // This screen hides the location row that shares the layout.
        assertEquals(View.GONE, g.findViewById(R.id.btn_setting_location).getVisibility());
        chooseFontSize(g, 0);
        assertEquals("小", text(g, R.id.fonstsize));
        assertEquals("-5", CacheManager.get(g).getString("detailFontSize_siteID_" + ReaderApplication.siteId));
        Tap.on(g, R.id.push_wiperswitch);
        assertFalse(ReaderApplication.getInstance().getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE).getBoolean("pushState", true));
        Tap.on(g, R.id.night_wiperswitch);
        assertTrue(pref("NightModeMsg", "nightState"));
        Tap.on(g, R.id.night_wiperswitch);
        assertFalse(pref("NightModeMsg", "nightState"));
        assertEquals(NewLoginActivity2.class.getName(), opened(g, R.id.btn_setting_userinfo));
        Tap.on(g, R.id.btn_setting_offline);
        assertEquals(308, ((Column) shadowOf(g).getNextStartedActivity().getSerializableExtra("column")).getColumnStyleIndex());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // An empty submit is refused with a toast and leaves the screen open.
        Tap.on(f, R.id.feedback_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.feedback_content)).setText("字太小");
        Tap.on(f, R.id.feedback_submit);
        // With text entered, the screen finishes once the server accepts the feedback.
        Wait.until(f::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coverPageWithoutAConfigShowsTheSplash() {
        CoverNewsActivity c = Robolectric.buildActivity(CoverNewsActivity.class).setup().get();
        // With no cover config, the image must be the splash drawable, checked through
        // Robolectric's record of the resource id it was made from.
        assertEquals(R.drawable.splash, shadowOf(((android.widget.ImageView) c.findViewById(R.id.covernews_image)).getDrawable()).getCreatedFromResId());
        Tap.on(c, R.id.covernews_back);
        assertTrue(c.isFinishing());
    }
}
