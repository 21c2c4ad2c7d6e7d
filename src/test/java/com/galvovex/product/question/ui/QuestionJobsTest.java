/*
 * Exercises the question screens in Robolectric against the test server: the home screen's second
 * bottom tab, a subject's answers, praising, the comment screen, subscribing, and the follows and
 * own-questions column fragments. openSubject builds QuestionDetailActivity with the extras a list
 * row passes. firstAnswer waits until the answer list holds two items and has laid out a row.
 * Tests that praise or subscribe log in first through TestAccounts. The guest tap in the subscribe
 * test runs before that login, so the order of steps inside it matters.
 */
package com.galvovex.product.question.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;
import com.galvovex.product.util.NewsNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 问答: the subject list of the 问答 tab, a subject's answers, subscribing to it, my follows, praising an answer once. */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Every call passes the same title; only questionId changes between subjects.
     */
    private static QuestionDetailActivity openSubject(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class);
        intent.putExtra("questionId", id);
        intent.putExtra("title", "供暖问题集中答");
        return Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
    }

    /** The first answer's row as the subject screen shows it. */
    private static View firstAnswer(QuestionDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.misc_detail_list);
        // Waits for both the two adapter items and a laid-out child, since getChildAt(0) is null
        // until the RecyclerView has done layout.
        Wait.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    @Test
    public void questionTabListsSubjectsAndOpensOne() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        GridView tabs = home.findViewById(R.id.gv_home_bottom);
        // All four bottom tabs must exist before the tap on index 1.
        Wait.until(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 4);
        Tap.row(tabs, 1);
        Wait.idle(200);
        // The tab at index 1 is expected to show its fragment under the tag "2", not "1".
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("2");
        assertTrue(f instanceof QuestionColumnListFragment);
        ListView list = f.getView().findViewById(R.id.misc_list_view);
        // Counts only data rows by subtracting header and footer views; three subjects are
        // expected.
        Wait.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        View row = Views.row(list, list.getHeaderViewsCount());
        assertEquals("供暖问题集中答", ((TextView) row.findViewById(R.id.misc_question_title)).getText().toString());
        Tap.on(row);
        // Started intents without a component are skipped until the explicit start of the detail
        // screen comes up.
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(home).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        // 701 is the first subject, the one titled 供暖问题集中答.
        assertEquals(701, next.getIntExtra("questionId", 0));
    }

    @Test
    public void answersArePraisedOnlyOnceAndOpenTheirComments() {
        // Praising is done as a freshly registered, logged-in account.
        TestAccounts.registerAndLogIn();
        QuestionDetailActivity detail = openSubject(701);
        View row = firstAnswer(detail);
        TextView count = row.findViewById(R.id.a_prise_count);
        String before = count.getText().toString();
        Tap.on(row.findViewById(R.id.a_prise_btn));
        // Waits for the count text to change, then requires exactly one more, so "5" must become
        // "6" and not "7".
        Wait.until(() -> !count.getText().toString().equals(before));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count.getText().toString()));
        // praised once: the praised mark stands in for the button, also when the subject is opened again
        assertEquals(View.GONE, row.findViewById(R.id.a_prise_btn).getVisibility());
        // A new activity for the same subject must show the same praised state and count, so the
        // praise outlives the screen that made it.
        View again = firstAnswer(openSubject(701));
        assertEquals(View.GONE, again.findViewById(R.id.a_prise_btn).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.a_prise_cancle_btn).getVisibility());
        assertEquals(count.getText().toString(), ((TextView) again.findViewById(R.id.a_prise_count)).getText().toString());

        // The comment button of that row starts the comment screen with source type "4" and the
        // answer's id; answer ids here are above 800, such as 801 and 802.
        Tap.on(row.findViewById(R.id.q_comment_btn));
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.galvovex.product.comment.ui.CommentActivity", comments.getComponent().getClassName());
        assertEquals("4", comments.getStringExtra("sourceType"));
        assertTrue(comments.getIntExtra("newsid", 0) > 800);
    }

    @Test
    public void subscribingPutsTheSubjectInMyFollowsBesideMyQuestions() {
        // As a guest, tapping subscribe only shows the login toast.
        QuestionDetailActivity guest = openSubject(702);
        Tap.on(guest.findViewById(R.id.misc_detail_subscribe));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        TestAccounts.registerAndLogIn();
        QuestionDetailActivity detail = openSubject(702);
        TextView subscribe = detail.findViewById(R.id.misc_detail_subscribe);
        // Once logged in, the label starts as "订阅" and the test waits for "已订阅" after the tap.
        assertEquals("订阅", subscribe.getText().toString());
        Tap.on(subscribe);
        Wait.until(() -> subscribe.getText().toString().equals("已订阅"));

        Column follows = new Column();
        // Column style 2000001 makes NewsNavigator build the follows list; 2000002 further down
        // builds the list of the user's own questions.
        follows.setColumnStyle(2000001);
        Fragment mine = NewsNavigator.createColumnFragment(follows, null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        ListView list = mine.getView().findViewById(R.id.misc_list_view);
        // The new account follows exactly one subject, 702, titled 老旧小区加装电梯, and its row carries
        // the subscribed mark.
        Wait.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        View row = Views.row(list, list.getHeaderViewsCount());
        assertEquals("老旧小区加装电梯", ((TextView) row.findViewById(R.id.misc_question_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.misc_question_subscribed).getVisibility());

        // A second tap unsubscribes, and the label returns to "订阅".
        Tap.on(subscribe);
        Wait.until(() -> subscribe.getText().toString().equals("订阅"));

        Column asks = new Column();
        asks.setColumnStyle(2000002);
        Fragment myAsks = NewsNavigator.createColumnFragment(asks, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, myAsks).commitNow();
        TextView empty = myAsks.getView().findViewById(R.id.misc_list_empty);
        // A new account has asked nothing, so the empty view of the own-questions list shows its
        // message.
        Wait.until(() -> "您还没有提问".equals(empty.getText().toString()));
    }
}
