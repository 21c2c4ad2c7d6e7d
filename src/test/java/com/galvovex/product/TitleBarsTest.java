/*
 * Opens each screen that draws its own title bar and asserts that the bar sits at y = 0 in its
 * window and is shown. That can only hold when no action bar takes the top of the window. Screens
 * reached from an article or from the settings are built from the very intent the previous screen
 * started, so they get the same extras a real tap gives. The join, bind-account and bind-phone
 * screens are built directly. The server rule supplies the article, image and author data those
 * screens load.
 */
package com.galvovex.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvovex.product.campaign.ui.JoinActivity;
import com.galvovex.product.memberCenter.ui.BindMainAccountActivity;
import com.galvovex.product.memberCenter.ui.BindPhoneActivity;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.testing.ArticleScreen;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen has one title bar: where its layout has its own, no action bar stands above it. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarsTest {
    @Rule public ServerRule server = new ServerRule();

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Builds the activity class named in the intent's component, through its full setup
        // lifecycle, with the intent attached; getComponent() is dereferenced, so only explicit
        // intents work here.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The screen's own bar (the view of this id) is the top of its window, and shows. */
    private static void ownBarOnTop(Activity screen, int id) {
        View bar = screen.findViewById(id);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // A y of 0 means nothing is drawn above the bar; the class name labels a failing screen.
        assertEquals(screen.getClass().getSimpleName(), 0, at[1]);
        assertTrue(bar.isShown());
    }

    @Test
    public void screensWithTheirOwnTitleBarShowNoActionBar() throws Exception {
        ArticleScreen article = ArticleScreen.open(1001, "老城区更新计划公布 首批改造十二条街巷");
        article.tap(R.id.img_btn_commont_viewer);
        ownBarOnTop(open(shadowOf(article.screen).getNextStartedActivity()), R.id.comment_activity_back);
        article.tapLink("image:///" + server.server.baseUrl() + "images/a1001b.png");
        ownBarOnTop(open(shadowOf(article.screen).getNextStartedActivity()), R.id.image_view_back);
        article.tapLink("showauthorlist");
        ownBarOnTop(open(shadowOf(article.screen).getNextStartedActivity()), R.id.focus_detail_back);
        // JoinActivity is built directly with an articleId extra instead of from a tap.
        ownBarOnTop(Robolectric.buildActivity(JoinActivity.class, new Intent().putExtra("articleId", 2001)).setup().get(), R.id.join_back);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Tap.on(settings, R.id.btn_setting_feedback);
        Activity feedback = open(shadowOf(settings).getNextStartedActivity());
        // The feedback screen shares the generic tv_home_title bar, so its text is checked too, to
        // tell it apart from the bind screens below.
        ownBarOnTop(feedback, R.id.tv_home_title);
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_home_title)).getText().toString());
        ownBarOnTop(Robolectric.buildActivity(BindMainAccountActivity.class).setup().get(), R.id.tv_home_title);
        ownBarOnTop(Robolectric.buildActivity(BindPhoneActivity.class).setup().get(), R.id.tv_home_title);
    }
}
