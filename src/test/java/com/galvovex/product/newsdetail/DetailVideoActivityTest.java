/*
 * Robolectric tests drive DetailVideoActivity against the local server from ServerRule, opening it
 * with the same extras a video row of the news list puts. Before acting, each test waits for the
 * loaded title or list. One test checks the loaded video, its play-count line, and a
 * recommendation that replaces the shown video inside the same screen. Another walks the bottom
 * bar as a guest: collect and uncollect, share, publish a comment and open the comment viewer. The
 * third posts a comment straight to the server and praises it twice.
 */
package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;


@RunWith(RobolectricTestRunner.class)
public class DetailVideoActivityTest {

    /**
     * JUnit creates a new test instance, and so a new ServerRule, for each test method.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** The extras a video row of the news list puts (NewsListAdapter2.openVideo). */
    static Intent videoIntent(int id) {
        // The id goes in twice, as theNewsID and news_id, and column 13 twice, as
        // thisParentColumnId and column_id. For example, videoIntent(1007) yields theNewsID=1007
        // and news_id=1007; no title is passed.
        Bundle b = new Bundle();
        b.putInt("theNewsID", id);
        b.putInt("thisParentColumnId", 13);
        b.putInt("countPraise", 0);
        b.putString("thisParentColumnName", "视频");
        b.putString("fullNodeName", "新闻~视频");
        b.putInt("news_id", id);
        b.putInt("column_id", 13);
        b.putString("leftImageUrl", "");
        return new Intent().putExtras(b);
    }

    /**
     * The cast is unchecked, so a ClassCastException here means the id does not name a TextView in
     * the current layout.
     */
    private static String text(DetailVideoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Finds the row showing the recommended video's title; callers treat null as not loaded yet
     * and poll it inside Wait.until.
     */
    private static View recommended(ListView list) {
        return Views.row(list, "视频：老街手艺人");
    }

    @Test
    public void videoShowsWithItsRecommendationsAndARecommendationOpensInPlace() {
        // setup() takes the activity through create, start, resume and visible, so its loading has
        // begun and the test must wait for the result.
        DetailVideoActivity a = Robolectric.buildActivity(DetailVideoActivity.class, videoIntent(1007)).setup().get();
        ListView list = (ListView) a.findViewById(R.id.video_list);
        // The condition needs the title and the recommendation row together, because the tap below
        // uses that row.
        Wait.until(() -> "视频：清晨的江边步道".equals(text(a, R.id.video_detail_title)) && recommended(list) != null);
        assertTrue(text(a, R.id.video_detail_read).endsWith("次播放"));
        // The progress view must be GONE once the video has loaded.
        assertEquals(View.GONE, a.findViewById(R.id.video_progress).getVisibility());
        // After the tap, the title of the same activity changes to the recommendation's, which
        // shows it opens in place rather than starting another screen.
        Tap.on(recommended(list));
        Wait.until(() -> "视频：老街手艺人".equals(text(a, R.id.video_detail_title)));
    }

    @Test
    public void collectTogglesShareLinksTheVideoAndCommentingAsksAGuestToLogIn() {
        // Static fields survive from test to test in one process, so they are cleared here to get
        // the guest path: not upgraded, no site configuration.
        ReaderApplication.isUpgraded = false;
        ReaderApplication.getInstance().siteConfig = null;
        DetailVideoActivity a = Robolectric.buildActivity(DetailVideoActivity.class, videoIntent(1008)).setup().get();
        Wait.until(() -> "视频：老街手艺人".equals(text(a, R.id.video_detail_title)));

        // The collect and cancel-collect buttons swap visibility on each toggle, so before
        // collecting the cancel button must be hidden.
        Wait.until(() -> a.findViewById(R.id.img_btn_detail_collect_cancle).getVisibility() == View.GONE);
        Tap.on(a.findViewById(R.id.img_btn_detail_collect));
        Wait.until(() -> a.findViewById(R.id.img_btn_detail_collect).getVisibility() == View.GONE);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        Tap.on(a.findViewById(R.id.img_btn_detail_collect_cancle));
        Wait.until(() -> a.findViewById(R.id.img_btn_detail_collect_cancle).getVisibility() == View.GONE);
        assertEquals("已从我的收藏中移除", ShadowToast.getTextOfLatestToast());

        Wait.idle(900); // the bottom bar takes one tap in 800 ms
        Tap.on(a.findViewById(R.id.img_btn_detail_share));
        // Item 0 of the share picker is chosen; the expected result is the failure toast, since no
        // platform is reached.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Wait.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        Wait.idle(900); // the bottom bar takes one tap in 800 ms
        Tap.on(a.findViewById(R.id.img_btn_comment_publish));
        // A guest tapping publish gets the login toast at once and the login screen as the next
        // started activity.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(NewLoginActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Wait.idle(900);
        Tap.on(a.findViewById(R.id.img_btn_commont_viewer));
        // getNextStartedActivity takes intents off the queue, so the login intent consumed above
        // does not come back here.
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen gets the video id under newsid and the title loaded from the server,
        // since the intent carried no title.
        assertEquals(1008, comments.getIntExtra("newsid", 0));
        assertEquals("视频：老街手艺人", comments.getStringExtra("title"));
    }

    @Test
    public void aCommentUnderTheVideoIsPraisedOnce() throws Exception {
        // The comment is posted with a GET query before the activity is built, so it is already on
        // the server when the list loads; the text is URL-encoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(server.server.baseUrl() + "discuss?rootID=1007&userName=other&content="
                + URLEncoder.encode("拍得真好", "UTF-8")).openConnection();
        assertEquals(200, c.getResponseCode());
        DetailVideoActivity a = Robolectric.buildActivity(DetailVideoActivity.class, videoIntent(1007)).setup().get();
        ListView list = (ListView) a.findViewById(R.id.video_list);
        // abstract, two heads, one recommendation, one comment
        Wait.until(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 5);
        // The count view is kept across taps, but the row is looked up again for each tap because
        // ListView recycles its row views.
        TextView count = (TextView) Views.row(list, "拍得真好").findViewById(R.id.newcomment_great_count);
        assertEquals("0", count.getText().toString());
        Tap.on(Views.row(list, "拍得真好").findViewById(R.id.comment_prise_fl));
        Wait.until(() -> "1".equals(count.getText().toString()));
        // A second praise is refused with a toast instead of raising the count again.
        Tap.on(Views.row(list, "拍得真好").findViewById(R.id.comment_prise_fl));
        assertEquals("您已经点过赞了！", ShadowToast.getTextOfLatestToast());
    }
}
