/*
 * Robolectric tests for the live detail screen. A ViewPager holds a posts tab
 * (DetailLivingFragment) and a chat-room tab (LiveCommentListFragment), and the magic_indicator
 * tab bar switches between them. Chat comments are posted straight to the local server before the
 * screen is built. The tests then check that they appear, load in pages of ten, and can be replied
 * to. Tabs are found by scanning the support fragment manager for a fragment of the wanted class.
 * Other tests cover an upcoming live with its countdown thread, guest share, collect and back, and
 * a member writing, collecting and replying.
 */
package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;


@RunWith(RobolectricTestRunner.class)
public class LivingListItemDetailActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void loggedOut() {
        ReaderApplication.isUpgraded = false;
        ReaderApplication.getInstance().siteConfig = null;
    }

    /** The extras NewsNavigator.openLivingDetail puts for a live row (linkID = fileId). */
    static Intent liveIntent(int id, String title) {
        // fileId and articleId both hold the id as a string; for example, liveIntent(1010, ...)
        // gives "1010" for both and newsid 1010.
        SeeLiving live = new SeeLiving();
        live.fileId = "" + id;
        live.articleId = "" + id;
        live.title = title;
        live.columnId = 14;
        live.shareUrl = "http://127.0.0.1:18080/amuc/share.html?id=" + id;
        Bundle b = new Bundle();
        b.putSerializable("seeLiving", live);
        b.putString("sourceType", "1");
        b.putInt("newsid", id);
        b.putString("fullNodeName", "");
        b.putString("titleImageUrl", "");
        return new Intent().putExtras(b);
    }

    /** Someone's comment in the live's chat room, straight to the server. */
    private void chat(int live, String content) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST, with the form fields written as
        // the body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.server.baseUrl() + "discuss").openConnection();
        c.setDoOutput(true);
        // try-with-resources closes the stream, which finishes the body before getResponseCode
        // reads the reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(("rootID=" + live + "&userName=other&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
        }
        // A failed post fails the test here, before any screen is built.
        assertEquals(200, c.getResponseCode());
    }

    private static View tab(LivingListItemDetailActivity a, Class<?> type) {
        // Returns the view of the first fragment of the type, or null when none is attached;
        // getView itself is null until that fragment's view exists.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    /** The row of the list that shows this text, scrolled to, or null. */
    private static View shown(ListView list, String text) {
        return Views.row(list, text);
    }

    @Test
    public void liveShowsItsPostsAndItsChatRoom() throws Exception {
        chat(1010, "合龙了，太震撼");
        LivingListItemDetailActivity a = Robolectric.buildActivity(LivingListItemDetailActivity.class,
                liveIntent(1010, "直播：跨江大桥合龙")).setup().get();
        View posts = tab(a, DetailLivingFragment.class);
        ListView postList = (ListView) posts.findViewById(R.id.detail_living_list);
        // ListView.getCount includes header and footer rows, so 3 is the whole list, not just the
        // posts.
        Wait.until(() -> postList.getCount() == 3);
        assertNotNull(shown(postList, "大桥成功合龙！"));
        assertEquals("直播：跨江大桥合龙", ((TextView) a.findViewById(R.id.live_title)).getText().toString());

        // Tapping the chat-room title in the indicator switches the pager, after which the chat
        // fragment is looked up.
        Tap.on(Views.findText(a.findViewById(R.id.magic_indicator), "聊天室"));
        View chat = tab(a, LiveCommentListFragment.class);
        ListView chatList = (ListView) chat.findViewById(R.id.comment_list);
        Wait.until(() -> shown(chatList, "合龙了，太震撼") != null);
    }

    @Test
    public void chatRoomPagesAddEachCommentOnceAndAnEmptyRoomSaysSo() throws Exception {
        // No chat is posted to live 1010 before this screen is built, so its room must show
        // tv_no_data.
        LivingListItemDetailActivity empty = Robolectric.buildActivity(LivingListItemDetailActivity.class,
                liveIntent(1010, "直播：跨江大桥合龙")).setup().get();
        Tap.on(Views.findText(empty.findViewById(R.id.magic_indicator), "聊天室"));
        View room = tab(empty, LiveCommentListFragment.class);
        Wait.until(() -> room.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);

        // Twelve comments are posted, then a second screen is built so its chat room loads them
        // from the start.
        for (int i = 1; i <= 12; i++) chat(1010, "第" + i + "条");
        LivingListItemDetailActivity a = Robolectric.buildActivity(LivingListItemDetailActivity.class,
                liveIntent(1010, "直播：跨江大桥合龙")).setup().get();
        Tap.on(Views.findText(a.findViewById(R.id.magic_indicator), "聊天室"));
        LiveCommentListFragment chat = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveCommentListFragment) chat = (LiveCommentListFragment) f;
        }
        ListView list = (ListView) chat.getView().findViewById(R.id.comment_list);
        // The first page holds ten of the twelve, counted in the wrapped adapter so that headers
        // and footers are not included.
        Wait.until(() -> list.getAdapter() != null && rows(list) == 10);
        // onLoadMore is called directly, not through scrolling, to fetch the next page.
        chat.onLoadMore();
        Wait.until(() -> rows(list) > 10);
        // The extra idle gives any repeated delivery time to show; 12 then means 10 from the first
        // page plus the remaining 2, each added once.
        Wait.idle(300);
        assertEquals(12, rows(list));
    }

    @Test
    public void upcomingLiveCountsDownUntilClosedAndGuestsMustLogInToCollect() {
        ActivityController<LivingListItemDetailActivity> c = Robolectric.buildActivity(LivingListItemDetailActivity.class,
                liveIntent(1011, "直播预告：新年音乐会")).setup();
        LivingListItemDetailActivity a = c.get();
        TextView notice = (TextView) a.findViewById(R.id.live_notic_time);
        // Waits until the countdown notice is visible and filled with its text.
        Wait.until(() -> notice.isShown() && notice.getText().toString().startsWith("本次直播将于"));
        // countdownRunning looks for a live thread whose stack has a LivingTimerTask frame.
        assertTrue(countdownRunning());

        Tap.on(a.findViewById(R.id.see_list_item_detail_share));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Wait.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        Wait.idle(100);
        Tap.on(a.findViewById(R.id.img_btn_detail_collect));
        // A guest's collect tap starts the login screen instead of collecting.
        assertEquals(NewLoginActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Wait.idle(100);
        Tap.on(a.findViewById(R.id.see_list_item_detail_back));
        assertTrue(a.isFinishing());
        // The controller is taken through pause, stop and destroy, and the 2.5 s idle gives the
        // timer thread time to end before the check.
        c.pause().stop().destroy();
        Wait.idle(2500);
        assertFalse("the countdown outlives its screen", countdownRunning());
    }

    private static int rows(ListView list) {
        // getWrappedAdapter unwraps the adapter ListView builds when it has headers or footers, so
        // the count excludes them; the cast fails if the list has neither.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static boolean countdownRunning() {
        // Scans the stack of every live thread in the JVM, so a timer left by any earlier screen
        // in the process counts too; the suffix match also catches a nested class named
        // LivingTimerTask.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().endsWith("LivingTimerTask")) return true;
            }
        }
        return false;
    }

    @Test
    public void aMemberWritesInTheLiveCollectsItAndTapsAChatCommentToReply() throws Exception {
        // The other user's comment is posted before logging in, so it is there to reply to at the
        // end.
        chat(1010, "现场人多吗");
        TestAccounts.registerAndLogIn();
        LivingListItemDetailActivity a = Robolectric.buildActivity(LivingListItemDetailActivity.class,
                liveIntent(1010, "直播：跨江大桥合龙")).setup().get();
        // The comment button opens a dialog sheet; its edit box and send button are looked up in
        // that dialog, not in the activity.
        Tap.on(a.findViewById(R.id.see_list_item_detail_comment));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.comment_init_edit)).setText("为建设者点赞");
        Wait.idle(100);
        Tap.on(sheet.findViewById(R.id.comment_btn_right));
        // The sheet closes once sending is done.
        Wait.until(() -> !sheet.isShowing());
        Tap.on(a.findViewById(R.id.img_btn_detail_collect));
        // The toast is compared with the app's favsucess string rather than a literal.
        Wait.until(() -> a.getString(R.string.favsucess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.img_btn_detail_collect).getVisibility());

        Tap.on(Views.findText(a.findViewById(R.id.magic_indicator), "聊天室"));
        // The pager is slid as well as the tab tapped before the member's own comment is expected
        // in the chat list.
        Views.slide((ViewPager) a.findViewById(R.id.question_viewPager));
        ListView list = (ListView) tab(a, LiveCommentListFragment.class).findViewById(R.id.comment_list);
        Wait.until(() -> shown(list, "为建设者点赞") != null);
        // Tapping another user's comment opens a reply sheet whose title names that user, here
        // "other" from chat().
        Tap.on(shown(list, "现场人多吗"));
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.comment_title_text);
        assertEquals("回复 other", title.getText().toString());
    }

    @Test
    public void aMemberRepliesToALivePostIntoTheChatRoom() {
        TestAccounts.registerAndLogIn();
        LivingListItemDetailActivity a = Robolectric.buildActivity(LivingListItemDetailActivity.class,
                liveIntent(1010, "直播：跨江大桥合龙")).setup().get();
        ListView posts = (ListView) tab(a, DetailLivingFragment.class).findViewById(R.id.detail_living_list);
        Wait.until(() -> shown(posts, "大桥成功合龙！") != null);
        // Tapping a post opens the comment sheet; what is sent from it must appear in the chat
        // room.
        Tap.on(shown(posts, "大桥成功合龙！"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.comment_init_edit)).setText("祝贺");
        Wait.idle(100);
        Tap.on(sheet.findViewById(R.id.comment_btn_right));
        Wait.until(() -> !sheet.isShowing());

        Tap.on(Views.findText(a.findViewById(R.id.magic_indicator), "聊天室"));
        ListView chat = (ListView) tab(a, LiveCommentListFragment.class).findViewById(R.id.comment_list);
        Wait.until(() -> shown(chat, "祝贺") != null);
    }
}
