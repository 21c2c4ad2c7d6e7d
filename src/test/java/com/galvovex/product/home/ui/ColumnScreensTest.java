/*
 * Drives the column screens under Robolectric against the server held by the ServerRule, building
 * each activity from the same intent extras the app passes it. Small helpers build a Column from
 * an id, a name and a style, make an explicit intent to a screen class, and flatten a TabLayout or
 * a ListView's rows into one string, so a single assertEquals can check a whole list. Most tests
 * start a screen, wait for its asynchronous load with Wait.until, tap through Tap, and then read
 * the next started activity from a Robolectric shadow. Some tests change process-wide state: the
 * application's apiKey and columnList, shared preferences, and a sticky EventBus event, which the
 * city test removes before it returns.
 */
package com.galvovex.product.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.ui.AskGovListFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.model.MarqueeLayout;
import com.galvovex.product.home.ui.newsFragments.HotViewPagerFargment;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListJobsTest;
import com.galvovex.product.home.ui.newsFragments.TabViewPagerFargment;
import com.galvovex.product.home.ui.newsFragments.TopicViewPagerFargment;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.ui.CustomizedActivity;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The column screens opened from the home screen and its lists, each started with the extras the app gives it. */
@RunWith(RobolectricTestRunner.class)
public class ColumnScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds a bare Column with only the id, name and style set. The tests below reach different
     * pagers in the same host activity by varying this style, for example column(99, "热点", "207")
     * brings up HotViewPagerFargment.
     */
    static Column column(int id, String name, String style) {
        Column column = new Column();
        column.setColumnId(id);
        column.setColumnName(name);
        column.setColumnStyle(style);
        return column;
    }

    /**
     * An explicit intent from the application context, so each screen starts as a
     * component-targeted startActivity would start it; callers add the extras that screen reads.
     */
    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Joins the tab labels with single spaces and trims the trailing one, so three tabs give "最新
     * 视频 图辑". Indices stay below getTabCount, so getTabAt always has a tab to return.
     */
    static String tabs(TabLayout tabs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) sb.append(tabs.getTabAt(i).getText()).append(' ');
        return sb.toString().trim();
    }

    /**
     * Renders every adapter row by calling getView with no recycled view and appends the text of
     * the child with the given id plus a '|', so two rows read "国内|国际|". A row without that child,
     * such as a header, adds nothing instead of failing.
     */
    static String rows(ListView list, int id) {
        StringBuilder sb = new StringBuilder();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            TextView t = row == null ? null : (TextView) row.findViewById(id);
            if (t != null) sb.append(t.getText()).append('|');
        }
        return sb.toString();
    }

    /**
     * Follows a column on the add screen, toggles the follow on the column's own page, then
     * unfollows it from the follows list. A registered, logged-in account is needed because its
     * uid goes into the topicSub request near the end.
     */
    @Test
    public void subscribeOnTheAddScreenThenUnfollowInMyFollows() throws Exception {
        String uid = TestAccounts.registerAndLogIn().getMember().getUid();
        // Parent column 12 has the two children checked below, 国内 and 国际.
        AddSubscribeColumnActivity add = Robolectric.buildActivity(AddSubscribeColumnActivity.class,
                intent(AddSubscribeColumnActivity.class).putExtra("theParentColumnId", 12)).setup().get();
        final ListView list = add.findViewById(R.id.add_subscribe_list);
        // The list fills from a network call made after setup, so the test waits for the count
        // instead of reading it at once.
        Wait.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("国内|国际|", rows(list, R.id.searchcolumn_item_columnname));
        // This taps the add button inside the first row, not the row itself; tapping the row opens
        // the column instead, as shown further down.
        Tap.on(Views.row(list, 0).findViewById(R.id.searchcolumn_right_add));
        Wait.until(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again so the checks see the view as it is drawn after the follow.
        View again = Views.row(list, 0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.searchcolumn_right_cancel).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.searchcolumn_right_add).getVisibility());

        // the row opens the column's own list, where it shows as followed
        Tap.on(again);
        // Robolectric only records the intent from the row tap and does not launch the activity,
        // so the test builds HomeColumnNewsListActivity itself from that same intent.
        Intent columnScreen = shadowOf(add).getNextStartedActivity();
        assertEquals(HomeColumnNewsListActivity.class.getName(), columnScreen.getComponent().getClassName());
        HomeColumnNewsListActivity columnPage = Robolectric.buildActivity(HomeColumnNewsListActivity.class, columnScreen).setup().get();
        final View cancel = columnPage.findViewById(R.id.img_right_cancel);
        final View follow = columnPage.findViewById(R.id.img_right_add);
        // A visible cancel button means the column page already knows the column is followed. Each
        // tap after this flips which of the two buttons is shown, and the toast confirms that the
        // server call succeeded.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        Tap.on(cancel);
        Wait.until(() -> follow.getVisibility() == View.VISIBLE);
        assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
        Tap.on(follow);
        Wait.until(() -> cancel.getVisibility() == View.VISIBLE);
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());

        // 我的关注 (as the 309 column opens it, no extras) lists it; unfollow empties the list
        HomeColumnNewsListActivity follows = Robolectric.buildActivity(HomeColumnNewsListActivity.class,
                intent(HomeColumnNewsListActivity.class)).setup().get();
        final ListView followed = follows.findViewById(R.id.lv_home_service_newlist);
        // With no extras the screen lists the followed columns; at this point only 国内 is followed.
        Wait.until(() -> rows(followed, R.id.news_item_title).equals("国内|"));
        // a pull reloads the followed columns, one followed elsewhere included
        NewsColumnListJobsTest.get("topicSub?siteID=1&id=122&type=1&userID=" + uid);
        // The pull reloads the list from the server, and the expected list gains 国际, which the app
        // never followed itself.
        NewsColumnListJobsTest.pull(followed);
        Wait.until(() -> rows(followed, R.id.news_item_title).equals("国内|国际|"));
        // The row index starts after the header views, so it lands on the first followed column,
        // 国内, and taps its followed button.
        Tap.on(Views.row(followed, followed.getHeaderViewsCount()).findViewById(R.id.tv_followed));
        Wait.until(() -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After the unfollow only 国际 is left, and the application-wide columnList holds exactly
        // one entry.
        assertEquals("国际|", rows(followed, R.id.news_item_title));
        assertEquals(1, ReaderApplication.getInstance().columnList.size());
    }

    @Test
    public void myFollowsOpensCustomize() {
        HomeColumnNewsListActivity follows = Robolectric.buildActivity(HomeColumnNewsListActivity.class,
                intent(HomeColumnNewsListActivity.class)).setup().get();
        View customize = follows.findViewById(R.id.attendBtn);
        // findText looks for the label inside the button, so this checks that the button carries
        // the text and not only that the id exists.
        assertEquals("定制", Views.findText(customize, "定制").getText().toString());
        Tap.on(customize);
        Intent next = shadowOf(follows).getNextStartedActivity();
        assertEquals(CustomizedActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 in getIntExtra makes a missing extra fail this check rather than pass
        // it.
        assertEquals(1, next.getIntExtra("comefrom", 0));
    }

    @Test
    public void moreOfAnAskGovModuleOpensItsColumn() {
        // This column's list includes an ask-gov module titled 网友问政, and the test taps that
        // module's more button.
        ListView list = NewsColumnListJobsTest.openColumn(12, "要闻", "201");
        Wait.until(() -> Views.row(list, "网友问政") != null);
        Tap.on(Views.row(list, "网友问政").findViewById(R.id.show_more));
        // No activity reference is held here, so the started intent is read from the application's
        // shadow.
        ColumnFragmentActivity page = Robolectric.buildActivity(ColumnFragmentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_member_center_container) instanceof AskGovListFragment);
    }

    @Test
    public void hotTopicOpensTheTopicPager() {
        // Sets the shared apiKey to the topic id before the screen starts. This matches what the
        // search panel does in HomeActivityTest when a hot topic is tapped.
        ReaderApplication.getInstance().setApiKey("501");
        // A null style is enough for ColumnFragmentActivity3 to show the topic pager.
        Column topic = column(501, "老城区更新", null);
        ColumnFragmentActivity3 page = Robolectric.buildActivity(ColumnFragmentActivity3.class,
                intent(ColumnFragmentActivity3.class).putExtra("column", topic)).setup().get();
        assertEquals("老城区更新", ((TextView) page.findViewById(R.id.tv_home_title)).getText().toString());
        Fragment pager = page.getSupportFragmentManager().findFragmentById(R.id.fl_member_center_container);
        assertTrue(pager instanceof TopicViewPagerFargment);
        assertEquals("最新 视频 图辑", tabs((TabLayout) page.findViewById(R.id.tablayout)));
        // The test reads the fragment's marqueelayout field directly, so this test depends on that
        // field's name.
        final MarqueeLayout marquee = ((TopicViewPagerFargment) pager).marqueelayout;
        // The four headlines arrive from the server after the fragment starts, hence the wait.
        Wait.until(() -> marquee.getChildCount() == 4);
        // 4.5:1 is the WCAG AA minimum contrast ratio for normal text. The cast assumes the
        // marquee's background is a plain ColorDrawable.
        assertTrue(ColorUtils.calculateContrast(((TextView) marquee.getChildAt(0)).getCurrentTextColor(),
                ((ColorDrawable) marquee.getBackground()).getColor()) >= 4.5); // the white headlines read on the ticker's band
    }

    @Test
    public void hotAndTabColumnsOpenTheirPagers() {
        ColumnFragmentActivity hot = Robolectric.buildActivity(ColumnFragmentActivity.class,
                intent(ColumnFragmentActivity.class).putExtra("column", column(99, "热点", "207"))).setup().get();
        assertTrue(hot.getSupportFragmentManager().findFragmentById(R.id.fl_member_center_container) instanceof HotViewPagerFargment);
        assertEquals("热点", ((TextView) hot.findViewById(R.id.tv_home_title)).getText().toString());
        assertEquals("新闻 百格", tabs((TabLayout) hot.findViewById(R.id.tablayout)));
        // Tapping back finishes the activity, and isFinishing turns true at once, with no
        // lifecycle stepping needed.
        Tap.on(hot.findViewById(R.id.back_bt));
        assertTrue(hot.isFinishing());

        // a message column (301) gets its pages from the "columns" extra and hides the title bar
        ArrayList<Column> pages = new ArrayList<>();
        // Each page's style equals its id here, and the tabs keep the order of this list.
        pages.add(column(1000003, "评论我的", "1000003"));
        pages.add(column(1000002, "通知", "1000002"));
        // The pages go in as an ArrayList of Serializable Column objects, so putExtra stores them
        // as one Serializable extra.
        ColumnFragmentActivity messages = Robolectric.buildActivity(ColumnFragmentActivity.class,
                intent(ColumnFragmentActivity.class).putExtra("column", column(41, "我的消息", "301")).putExtra("columns", pages)).setup().get();
        assertTrue(messages.getSupportFragmentManager().findFragmentById(R.id.fl_member_center_container) instanceof TabViewPagerFargment);
        assertEquals(View.GONE, messages.findViewById(R.id.title_bar_layout).getVisibility());
        assertEquals("评论我的 通知", tabs((TabLayout) messages.findViewById(R.id.tablayout)));
    }

    @Test
    public void thirdLevelColumnOpensInTheFullScreenHost() {
        // All three extras describe the same child column, 121, as the app passes them together.
        Column child = column(121, "国内", "201");
        ColumnFragmentActivity2 page = Robolectric.buildActivity(ColumnFragmentActivity2.class,
                intent(ColumnFragmentActivity2.class).putExtra("thisAttID", 121).putExtra("columnName", "国内").putExtra("column", child)).setup().get();
        assertEquals("国内", ((TextView) page.findViewById(R.id.tv_home_title)).getText().toString());
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_member_center_container) instanceof NewsColumnListFragment);
        final ListView list = page.findViewById(R.id.newslist_fragment);
        // The articles load asynchronously, so the test waits for one known headline rather than
        // for a row count.
        Wait.until(() -> rows(list, R.id.news_item_title).contains("老城区更新计划公布"));
        // view_btn_left acts as this host's back button; the tap finishes the page.
        Tap.on(page.findViewById(R.id.view_btn_left));
        assertTrue(page.isFinishing());
    }

    @Test
    public void termsAndStatementPagesShowTheirText() {
        // Both pages use style 390 and differ in id and name, and each one shows its own text.
        ColumnFragmentActivity4 terms = Robolectric.buildActivity(ColumnFragmentActivity4.class,
                intent(ColumnFragmentActivity4.class).putExtra("column", column(245, "用户条款", "390"))).setup().get();
        assertEquals("用户条款", ((TextView) terms.findViewById(R.id.tv_home_title)).getText().toString());
        // startsWith checks only the opening words, so the rest of the long text can change
        // without breaking the test.
        assertTrue(((TextView) terms.findViewById(R.id.txtView)).getText().toString().startsWith("用户服务条款一、用户在使用本应用前"));
        ColumnFragmentActivity4 statement = Robolectric.buildActivity(ColumnFragmentActivity4.class,
                intent(ColumnFragmentActivity4.class).putExtra("column", column(246, "声明", "390"))).setup().get();
        assertTrue(((TextView) statement.findViewById(R.id.txtView)).getText().toString().startsWith("声明本应用所登载的新闻"));
    }

    @Test
    public void serviceColumnListShowsItsArticles() {
        // Unlike the int that ColumnFragmentActivity2 gets above, this screen receives thisAttID
        // as a String.
        HomeColumnNewsListActivity2 page = Robolectric.buildActivity(HomeColumnNewsListActivity2.class,
                intent(HomeColumnNewsListActivity2.class).putExtra("thisAttID", "121").putExtra("columnName", "国内")).setup().get();
        final ListView list = page.findViewById(R.id.lv_home_service_newlist);
        Wait.until(() -> rows(list, R.id.news_item_title).contains("老城区更新计划公布"));
    }

    @Test
    public void specialTopicListsItsArticlesOrSaysItIsEmpty() {
        XHSpecialActivity special = Robolectric.buildActivity(XHSpecialActivity.class, intent(XHSpecialActivity.class)
                .putExtra("specialnodeid", "121").putExtra("title", "城市更新").putExtra("newsid", "1006")).setup().get();
        assertEquals("城市更新", ((TextView) special.findViewById(R.id.home_title_text)).getText().toString());
        final ListView list = special.findViewById(R.id.special_list);
        Wait.until(() -> rows(list, R.id.news_item_title).contains("老城区更新计划公布"));
        // When articles are present, the empty view stays hidden.
        assertEquals(View.GONE, special.findViewById(R.id.special_empty).getVisibility());

        // An id the server has nothing for, passed with no title or newsid, must end in the empty
        // view.
        XHSpecialActivity none = Robolectric.buildActivity(XHSpecialActivity.class, intent(XHSpecialActivity.class)
                .putExtra("specialnodeid", "9999")).setup().get();
        final View empty = none.findViewById(R.id.special_empty);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void switchingCityRemembersItAndTellsTheHome() {
        // Parent column 12 gives the same two children as on the add screen, so row 1 is 国际.
        SwitchLocationActivity cities = Robolectric.buildActivity(SwitchLocationActivity.class,
                intent(SwitchLocationActivity.class).putExtra("theParentColumnId", 12)).setup().get();
        final ListView list = cities.findViewById(R.id.location_list);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        Tap.row(list, 1);
        assertTrue(cities.isFinishing());
        // The default of -1 makes a position that was never saved fail the check instead of
        // matching it.
        assertEquals(1, cities.getSharedPreferences("readerMsg", Context.MODE_PRIVATE).getInt("citySelectedPos", -1));
        // The choice reaches the home screen as a sticky EventBus event, so a subscriber that
        // registers later still receives it.
        UserSession.ColumnEvent chosen = EventBus.getDefault().getStickyEvent(UserSession.ColumnEvent.class);
        assertEquals("国际", chosen.column.getColumnName());
        // Removing the sticky event keeps it from leaking into later tests in the same process.
        EventBus.getDefault().removeStickyEvent(chosen);
    }
}
