/*
 * Exercises the comment screens against the local test server. It covers the hot and newest lists
 * with paging and refresh, the reply list, posting comments and replies, the writing rules,
 * sending again after a failed submit, photo comments in the gallery, and praise and report.
 * Comments by other users are posted straight to the server over HTTP so the screens have data to
 * load, and the same helper reads the server back to confirm what the app sent. loggedOut runs
 * before and after each test to clear the static upgrade flag and the site configuration, so
 * anonymous commenting stays off until a test loads the config itself. The comment list is built
 * from the intent the article screen's comment button starts.
 */
package com.galvovex.product.comment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.ImageGalleryActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.testing.ArticleScreen;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;
import com.galvovex.product.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.product.welcome.beans.ConfigResponse;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    static final String TITLE = "老城区更新计划公布 首批改造十二条街巷";
    @Rule public ServerRule server = new ServerRule();

    @Before
    @After
    public void loggedOut() {
        ReaderApplication.isUpgraded = false;
        // With no siteConfig, the publish button asks for a login; writingACommentFollowsTheRules
        // depends on that in its first step.
        ReaderApplication.getInstance().siteConfig = null;
    }

    /**
     * Sends a GET, or a POST with the form as body when one is given, since setDoOutput switches
     * HttpURLConnection to POST. It returns the whole response decoded as UTF-8, and an error
     * status makes getInputStream throw, which fails the test.
     */
    private String http(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.server.baseUrl() + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    /** Someone else's comment on an article (or a reply to parentId), straight to the server. */
    private void postElsewhere(int article, int parentId, String content) throws Exception {
        // parentID 0 makes a top-level comment and a comment id such as 5001 makes a reply to it;
        // the content is URL-encoded so Chinese text survives the form body.
        http("discuss", "rootID=" + article + "&parentID=" + parentId + "&userName=other&content=" + URLEncoder.encode(content, "UTF-8"));
    }

    /** The site settings the splash screen stores (comments by anonymous readers and with pictures allowed). */
    private void loadSiteConfig() throws Exception {
        ReaderApplication.getInstance().siteConfig = ConfigResponse.objectFromData(http("getConfig?siteId=1", null)).getSiteConfig();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The comment list as the article's comment button opens it. */
    private static CommentActivity openComments(ArticleScreen article) {
        article.tap(R.id.img_btn_commont_viewer);
        Intent intent = shadowOf(article.screen).getNextStartedActivity();
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static CommentListFragmentXz list(CommentActivity comments) {
        // The list is a fragment in comment_activity_container, and the tests call its onLoadMore
        // and onRefresh directly instead of using gestures.
        return (CommentListFragmentXz) comments.getSupportFragmentManager().findFragmentById(R.id.comment_activity_container);
    }

    private static ListAdapter rows(Activity screen, int listId) {
        ListAdapter a = ((ListView) screen.findViewById(listId)).getAdapter();
        // Unwraps the header adapter so that counts leave out header and footer views.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(Activity screen, int i) {
        ListView list = screen.findViewById(R.id.comment_list);
        // Offsets by the header count so that index 0 is the first comment row, not a header.
        return Views.row(list, list.getHeaderViewsCount() + i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog send(String content) {
        // The latest dialog is the comment sheet the caller opened just before; it is returned so
        // callers can check whether it closed.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.comment_init_edit)).setText(content);
        Tap.on(sheet.findViewById(R.id.comment_btn_right));
        return sheet;
    }

    @Test
    public void hotAndNewestListsPageAndRefresh() throws Exception {
        // Eleven new top-level comments join the article's own: the hot tab shows 2 rows, the
        // newest tab a first page of 10, and loading more reaches 13, which is 11 new plus 2
        // existing.
        for (int i = 1; i <= 11; i++) postElsewhere(1001, 0, "第" + i + "条");
        CommentActivity comments = openComments(ArticleScreen.open(1001, TITLE));
        Wait.until(() -> rows(comments, R.id.comment_list).getCount() == 2);
        assertEquals(View.GONE, comments.findViewById(R.id.content_init_progressbar).getVisibility());
        assertEquals("网友小李", text(row(comments, 0), R.id.text_newcomment_author)); // most praised first
        assertEquals("3", text(row(comments, 0), R.id.newcomment_great_count));

        Tap.on(comments.findViewById(R.id.tv_comment_new));
        Wait.until(() -> rows(comments, R.id.comment_list).getCount() == 10);
        // The newest list runs latest first, so the last one posted heads it.
        assertEquals("第11条", text(row(comments, 0), R.id.text_newcomment_content));
        list(comments).onLoadMore();
        Wait.until(() -> rows(comments, R.id.comment_list).getCount() == 13);
        list(comments).onRefresh();
        // A refresh drops the second page, and the list goes back from 13 to 10 rows.
        Wait.until(() -> rows(comments, R.id.comment_list).getCount() == 10);

        // Article 1004 has no comments, so only the empty placeholder shows.
        CommentActivity none = openComments(ArticleScreen.open(1004, "国际航展开幕 新能源机型受关注"));
        Wait.until(() -> none.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void repliesOpenInTheReplyListAndRepliesArePosted() throws Exception {
        // Eleven replies go to comment 5001, the first row of the hot list, which makes its
        // more-replies link show.
        for (int i = 1; i <= 11; i++) postElsewhere(1001, 5001, "同感" + i);
        CommentActivity comments = openComments(ArticleScreen.open(1001, TITLE));
        Wait.until(() -> rows(comments, R.id.comment_list).getCount() == 2);
        View first = row(comments, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.more_reply_text).getVisibility());
        Tap.on(first.findViewById(R.id.more_reply_text));
        Intent intent = shadowOf(comments).getNextStartedActivity();
        assertEquals("1001", intent.getStringExtra("theNewsID"));
        CommentReplyListActivity replies = Robolectric.buildActivity(CommentReplyListActivity.class, intent).setup().get();
        Wait.until(() -> rows(replies, R.id.reply_list).getCount() == 11); // the comment, then a page of its replies
        assertEquals(View.GONE, replies.findViewById(R.id.content_init_progressbar).getVisibility());
        ListView thread = replies.findViewById(R.id.reply_list);
        View head = rows(replies, R.id.reply_list).getView(0, null, thread);
        assertEquals(TITLE, text(head, R.id.reply_item_article));
        assertEquals(View.VISIBLE, head.findViewById(R.id.reply_item_article_image).getVisibility());
        thread.setSelection(thread.getCount() - 1); // scrolled to the end, the next page comes
        // Idling the main looper applies the selection; the test then calls the scroll listener
        // directly with an idle state, and that is what starts the next page.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(thread).getOnScrollListener().onScrollStateChanged(thread, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The 11 replies split into a first page of 10 and a second page of 1, so the head row
        // plus all replies makes 12.
        Wait.until(() -> rows(replies, R.id.reply_list).getCount() == 12);
        // The reply list's bottom bar opens the sheet for a reply within this thread.
        Tap.on(replies.findViewById(R.id.comment_layout));
        send("楼上说得对");
        Wait.until(() -> replies.getString(R.string.commit_success).equals(toast()));

        // Back on the comment list, the row's reply button opens a sheet titled with the author
        // being answered.
        Tap.on(row(comments, 0).findViewById(R.id.text_reply));
        assertEquals("回复 网友小李", text(ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_dialog_layout).getRootView(), R.id.comment_title_text));
        send("说得对");
        Wait.until(() -> comments.getString(R.string.commit_success).equals(toast()));
        // Both replies, the one sent from the reply list and the one from the comment list, must
        // be stored under comment 5001.
        String all = http("discussReply?id=5001&page=1", null);
        assertTrue(all.contains("楼上说得对") && all.contains("说得对"));
    }

    @Test
    public void writingACommentFollowsTheRules() throws Exception {
        ArticleScreen article = ArticleScreen.open(1001, TITLE);
        article.tap(R.id.img_btn_comment_publish); // no anonymous comments without the site setting, and nobody logged in
        assertEquals("请先登录", toast());
        assertEquals(NewLoginActivity2.class.getName(), shadowOf(article.screen).getNextStartedActivity().getComponent().getClassName());

        // Once the site config is loaded, the same button opens the sheet for a guest.
        loadSiteConfig();
        ArticleScreen anonymous = ArticleScreen.open(1001, TITLE);
        anonymous.tap(R.id.img_btn_comment_publish);
        // Text made only of spaces counts as empty.
        Dialog sheet = send("   ");
        assertEquals("不能发表空评论!", toast());
        // new char[141] is 141 NUL characters, and replace turns them into 141 copies of one
        // character, one over the limit; the 140 copies sent next pass.
        send(new String(new char[141]).replace('\0', '长'));
        assertEquals("评论字数不能超过140个字符", toast());
        send(new String(new char[140]).replace('\0', '好'));
        Wait.until(() -> anonymous.screen.getString(R.string.commit_success).equals(toast()));
        // A successful send closes the sheet.
        assertFalse(sheet.isShowing());
        // The anonymous comment is stored under the user name given to guests.
        assertTrue(http("discussView?id=1001&page=0", null).contains("\"userName\":\"手机用户\""));
    }

    @Test
    public void sendWorksAgainAfterAFailedSubmit() throws Exception {
        loadSiteConfig();
        ArticleScreen article = ArticleScreen.open(1001, TITLE);
        article.tap(R.id.img_btn_comment_publish);
        // Stopping the server makes the first send fail; the test then checks that sending works
        // again once the server is back.
        NewsServer.stop();
        send("第一次");
        Wait.until(() -> article.screen.getString(R.string.commit_fail).equals(toast()));
        NewsServer.start();
        article.tap(R.id.img_btn_comment_publish);
        send("第二次");
        Wait.until(() -> article.screen.getString(R.string.commit_success).equals(toast()));
    }

    @Test
    public void loggedInCommentWithAPhotoShowsInTheGallery() throws Exception {
        loadSiteConfig();
        TestAccounts.registerAndLogIn();
        ArticleScreen article = ArticleScreen.open(1002, "地铁三号线延长线开通试运营");
        article.tap(R.id.img_btn_comment_publish);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Storage permission is granted first, so that the picture button starts the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Tap.on(sheet.findViewById(R.id.commit_gallery));
        Intent album = shadowOf(article.screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        File photo = new File(article.screen.getCacheDir(), "photo.png");
        // A small file is written to the cache so that the picked path exists.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Delivers the path list as the album's result; a non-empty list reveals the photo strip
        // in the sheet.
        shadowOf(article.screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("dataList", picked));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.photo_layout).getVisibility());
        send("配图评论");
        Wait.until(() -> article.screen.getString(R.string.commit_success).equals(toast()));

        CommentActivity comments = openComments(article);
        Wait.until(() -> comments.findViewById(R.id.content_init_progressbar).getVisibility() == View.GONE); // the hot tab came first
        Tap.on(comments.findViewById(R.id.tv_comment_new));
        // Article 1002 then has 2 newest rows, with the new photo comment first.
        Wait.until(() -> rows(comments, R.id.comment_list).getCount() == 2);
        View mine = row(comments, 0);
        assertEquals("配图评论", text(mine, R.id.text_newcomment_content));
        android.widget.GridView grid = mine.findViewById(R.id.comment_img_grid);
        // Clicking the first picture in the row's grid starts the gallery with the uploaded image
        // URLs, which the server serves under its files path.
        grid.performItemClick(null, 0, 0);
        Intent gallery = shadowOf(comments).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getStringArrayListExtra("urls").get(0).startsWith(server.server.baseUrl() + "files/"));
        ImageGalleryActivity pictures = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        // With a single picture the gallery index reads 1/1.
        assertEquals("1/1", text(pictures.getWindow().getDecorView(), R.id.misc_gallery_index));
    }

    @Test
    public void theAlbumClosedWithNoPhotoLeavesTheSheetWithoutOne() throws Exception {
        loadSiteConfig();
        ArticleScreen article = ArticleScreen.open(1001, TITLE);
        article.tap(R.id.img_btn_comment_publish);
        Dialog sheet = ShadowDialog.getLatestDialog();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Tap.on(sheet.findViewById(R.id.commit_gallery));
        Intent album = shadowOf(article.screen).getNextStartedActivity();
        // An OK result carrying an empty list leaves the photo strip hidden.
        shadowOf(article.screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("dataList", new ArrayList<String>()));
        assertEquals(View.GONE, sheet.findViewById(R.id.photo_layout).getVisibility());
    }

    @Test
    public void theHotTabShowsItsCommentsAgainAfterTheNewestListPaged() throws Exception {
        for (int i = 1; i <= 11; i++) postElsewhere(1001, 0, "第" + i + "条");
        CommentActivity comments = openComments(ArticleScreen.open(1001, TITLE));
        Wait.until(() -> rows(comments, R.id.comment_list).getCount() == 2);
        Tap.on(comments.findViewById(R.id.tv_comment_new));
        Wait.until(() -> rows(comments, R.id.comment_list).getCount() == 10);
        // After the newest tab has paged to 13 rows, switching to the hot tab must show its own 2
        // rows again, most praised first.
        list(comments).onLoadMore();
        Wait.until(() -> rows(comments, R.id.comment_list).getCount() == 13);
        Tap.on(comments.findViewById(R.id.tv_comment_hot));
        Wait.until(() -> rows(comments, R.id.comment_list).getCount() == 2);
        assertEquals("网友小李", text(row(comments, 0), R.id.text_newcomment_author));
    }

    @Test
    public void voiceInputReportsTheMissingMicrophone() throws Exception {
        loadSiteConfig();
        ArticleScreen article = ArticleScreen.open(1001, TITLE);
        article.tap(R.id.img_btn_comment_publish);
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.commit_speak));
        // No microphone is available in the test environment, so recording fails; only the start
        // of the message is fixed.
        assertTrue(toast(), toast().startsWith("录音失败，没有麦克风"));
    }

    @Test
    public void aCommentIsPraisedOnceAndReported() {
        CommentActivity comments = openComments(ArticleScreen.open(1001, TITLE));
        Wait.until(() -> rows(comments, R.id.comment_list).getCount() == 2);
        // The second hot comment starts with 1 praise; a tap raises it to 2 and shows the +1
        // marker.
        View second = row(comments, 1);
        Tap.on(second.findViewById(R.id.comment_prise_fl));
        Wait.until(() -> "2".equals(text(second, R.id.newcomment_great_count)));
        assertEquals("+1", text(second, R.id.dianzan_tv));
        assertEquals(View.VISIBLE, second.findViewById(R.id.dianzan_tv).getVisibility());
        View again = row(comments, 1);
        // A second praise of the same comment is refused with a toast.
        Tap.on(again.findViewById(R.id.comment_prise_fl));
        assertEquals("您已经点过赞了！", toast());

        // The report popup is built directly for comment 5002 and anchored on the row; its first
        // option sends the report and closes the popup.
        ReportPopupWindow report = new ReportPopupWindow(comments, again, 5002);
        Tap.on(report.getContentView().findViewById(R.id.see_select_images_popupwindow_btn_1));
        assertEquals("举报成功", toast());
        assertFalse(report.isShowing());
    }
}
