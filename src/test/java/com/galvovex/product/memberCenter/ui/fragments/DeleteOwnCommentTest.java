/*
 * Checks deleting a member's own comments from the my-comments list: two comments are posted on an
 * article as a new member, the list is opened through NewsNavigator as a column of style 303, and
 * one deletion through the row's confirm dialog succeeds. The other comment is then deleted
 * directly on the test server, and a second delete tap in the app must neither report success nor
 * drop the row. The After step clears the static login flag for later tests.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.testing.ArticleScreen;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;
import com.galvovex.product.util.NewsNavigator;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class DeleteOwnCommentTest {
    @Rule public ServerRule server = new ServerRule();

    @After
    public void logOut() {
        // Clears the flag that marks the app as logged in, as logout does in the settings tests,
        // so this test's account does not carry into later tests.
        ReaderApplication.isUpgraded = false;
    }

    private static void comment(String content) {
        // Every comment goes to article 1001.
        ArticleScreen article = ArticleScreen.open(1001, "老城区更新计划公布 首批改造十二条街巷");
        article.tap(R.id.img_btn_comment_publish);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.comment_init_edit)).setText(content);
        Tap.on(sheet.findViewById(R.id.comment_btn_right));
        // Waits for the commit success toast, so the second comment is posted only after the first
        // is accepted.
        Wait.until(() -> article.screen.getString(R.string.commit_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void tapDelete(MyCommentListFragment mine, ListView list) {
        // The row at the header count is the first data row after the list's headers; its delete
        // icon opens a confirm dialog whose submit button is tapped.
        Tap.on(Views.row(list, list.getHeaderViewsCount()).findViewById(R.id.iv_mycomment_delete));
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_submit));
    }

    @Test
    public void ownCommentIsDeletedFromMyComments() throws Exception {
        String uid = TestAccounts.registerAndLogIn().getMember().getUid();
        comment("写错了，删掉");
        comment("另一台手机上已删");
        // A plain Activity only gives NewsNavigator somewhere to start from; the intent it starts
        // is then built into ColumnFragmentActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Column column = new Column();
        column.setColumnStyle(303);
        column.setColumnName("我的评论");
        NewsNavigator.openColumn(host, column, ReaderApplication.getInstance());
        Intent intent = shadowOf(host).getNextStartedActivity();
        ColumnFragmentActivity screen = Robolectric.buildActivity(ColumnFragmentActivity.class, intent).setup().get();
        MyCommentListFragment mine = (MyCommentListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ListView list = mine.getView().findViewById(R.id.newslist_fragment);
        // The adapter fills from the server, so this waits for both comments.
        Wait.until(() -> mine.adapter.getCount() == 2);

        tapDelete(mine, list);
        Wait.until(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mine.adapter.getCount());

        MyComment.ListEntity other = (MyComment.ListEntity) mine.adapter.getItem(0); // deleted on another phone meanwhile
        // Deletes the remaining comment straight on the server by user id and comment id; a 200
        // answer confirms it went through.
        HttpURLConnection c = (HttpURLConnection) new URL(server.server.baseUrl() + "deleteDiscuss?userID=" + uid + "&id=" + other.getId()).openConnection();
        assertEquals(200, c.getResponseCode());
        // Clears the earlier success toast so it cannot satisfy the check below.
        ShadowToast.reset();
        tapDelete(mine, list);
        // A refused delete gives no change to wait for, so the test idles 500 ms and then checks
        // that no success was shown and the row remains.
        Wait.idle(500);
        assertNotEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine.adapter.getCount());
    }
}
