/*
 * Tests HomeActivity's column pager together with its edit popup, whose upper DragGridView holds
 * the columns shown and whose lower grid holds the spare ones. The static helpers, which other
 * tests can reach within the package, start the home, wait for the pager, open and close the
 * popup, and read the pager titles or grid names as space-separated strings. Edits are made with
 * taps, a direct long-click listener call and a synthetic ACTION_UP. Only closing the popup
 * applies them to the pager, so titles are read after close(). A second startHome in the same test
 * reads back what the first one saved.
 */
package com.galvovex.product.home.ui.newsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;
import com.galvovex.product.view.DragGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home column bar and its edit popup: add, drag, remove, and the order read back on the next start. */
@RunWith(RobolectricTestRunner.class)
public class ColumnPagerJobsTest {

    /**
     * JUnit applies this rule around each test.
     */
    @Rule
    public ServerRule server = new ServerRule();

    static HomeActivity startHome() {
        // setup() runs create, start and resume without making the window visible. The page-visit
        // test calls visible() itself.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static ViewPager pager(final HomeActivity home) {
        // Columns arrive asynchronously, so this polls until the adapter has at least one page.
        Wait.until(() -> {
            ViewPager pager = home.findViewById(R.id.vp_news);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
        });
        return home.findViewById(R.id.vp_news);
    }

    static String titles(ViewPager pager) {
        StringBuilder sb = new StringBuilder();
        // Joins getPageTitle for every index with spaces, and trim drops the trailing one. A pager
        // with no pages gives "".
        for (int i = 0; i < pager.getAdapter().getCount(); i++) sb.append(pager.getAdapter().getPageTitle(i)).append(' ');
        return sb.toString().trim();
    }

    static String names(GridView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each view is asked from the adapter with a null convertView, so names come from the
            // data rather than from laid-out children. An empty grid gives "".
            sb.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.column_item_name)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    static PopupWindow openEditor(HomeActivity home) {
        // Taps the bar that opens the editor, then idles 200 ms so the popup shows before the
        // latest tracked popup is read.
        Tap.on(home.findViewById(R.id.rl_news_subcribe));
        Wait.idle(200);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(true, popup.isShowing());
        return popup;
    }

    static void close(PopupWindow popup) {
        // Closing through closeBar is the step that applies the grid edits to the pager.
        Tap.on(popup.getContentView().findViewById(R.id.closeBar));
        Wait.idle(200);
    }

    @Test
    public void editedColumnsAreShownSavedAndReadBack() {
        HomeActivity home = startHome();
        ViewPager pager = pager(home);
        // The five columns shown on a first start. The spare column appears only in the editor's
        // lower grid.
        assertEquals("推荐 要闻 视频 直播 关注", titles(pager));

        // add: tap the hidden column in the lower grid
        PopupWindow popup = openEditor(home);
        GridView under = popup.getContentView().findViewById(R.id.custom_gridview_under);
        DragGridView above = popup.getContentView().findViewById(R.id.custom_gridview_above);
        // Each entry in the lower grid starts with "+ ".
        assertEquals("+ 图片", names(under));
        // Tapping the spare column moves it to the end of the upper grid and empties the lower
        // one.
        Tap.row(under, 0);
        assertEquals("", names(under));
        assertEquals("推荐 要闻 视频 直播 关注 图片", names(above));
        close(popup);
        assertEquals("推荐 要闻 视频 直播 关注 图片", titles(pager));

        // drag 要闻 onto the place of 直播
        popup = openEditor(home);
        final DragGridView grid = popup.getContentView().findViewById(R.id.custom_gridview_above);
        // getChildCount counts laid-out item views, so the wait makes sure getChildAt(1) and
        // getChildAt(3) exist before the drag.
        Wait.until(() -> grid.getChildCount() == 6);
        above = grid;
        // Invoking the long-click listener at position 1 starts a drag of 要闻. An ACTION_UP at the
        // centre of the child at index 3 then drops it there. The items in between shift left,
        // which gives 推荐 视频 直播 要闻.
        above.getOnItemLongClickListener().onItemLongClick(above, above.getChildAt(1), 1, 1);
        View target = above.getChildAt(3);
        above.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f, 0));
        assertEquals("推荐 视频 直播 要闻 关注 图片", names(above));

        // remove 视频 with its delete mark, shown in edit mode after the drag
        View remove = Views.row(above, 1).findViewById(R.id.column_item_delete);
        // After the drag the grid is in edit mode: the second item shows its delete mark while the
        // first shows none.
        assertEquals(View.VISIBLE, remove.getVisibility());
        assertEquals(View.GONE, Views.row(above, 0).findViewById(R.id.column_item_delete).getVisibility());
        Tap.on(remove);
        assertEquals("推荐 直播 要闻 关注 图片", names(above));
        close(popup);
        assertEquals("推荐 直播 要闻 关注 图片", titles(pager));

        // the next start reads the saved order and the saved spare columns back
        HomeActivity again = startHome();
        // The new activity reads back the order saved when the popup closed, and it has no 视频
        // page.
        assertEquals("推荐 直播 要闻 关注 图片", titles(pager(again)));
        popup = openEditor(again);
        // The removed column comes back as the only spare column on the next start.
        assertEquals("+ 视频", names((GridView) popup.getContentView().findViewById(R.id.custom_gridview_under)));
    }

    @Test
    public void aDraggedOrderKeepsTheSpareColumnOnTheNextStart() {
        HomeActivity home = startHome();
        pager(home);
        PopupWindow popup = openEditor(home);
        final DragGridView above = popup.getContentView().findViewById(R.id.custom_gridview_above);
        // Five children, because nothing was added in this test.
        Wait.until(() -> above.getChildCount() == 5);
        above.getOnItemLongClickListener().onItemLongClick(above, above.getChildAt(1), 1, 1);
        View target = above.getChildAt(3);
        above.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f, 0));
        close(popup);

        // only the order was saved: the next start shows it and still offers the spare column
        HomeActivity again = startHome();
        // The dragged order was saved, and the spare column 图片 was not added to the pager.
        assertEquals("推荐 视频 直播 要闻 关注", titles(pager(again)));
        popup = openEditor(again);
        assertEquals("+ 图片", names((GridView) popup.getContentView().findViewById(R.id.custom_gridview_under)));
    }

    @Test
    public void eachPageShowsItsRowsOnEveryVisit() {
        // Unlike startHome, this makes the activity visible before the pages are visited.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        ViewPager pager = pager(home);
        // two pages away the pager drops a page's view; coming back makes a new one
        // (index, a row, a sub-column in its bar)
        Object[][] visits = {{1, "多国气象机构", "国际"}, {3, "直播预告：新年音乐会", null}, {0, "视频：清晨的江边步道", null}, {1, "多国气象机构", "国际"}};
        for (Object[] visit : visits) {
            pager.setCurrentItem((Integer) visit[0], false); // a swipe
            Wait.until(() -> {
                // getItem gives the fragment at the current index. Its view is the one drawn on
                // this visit, so each check reads freshly created rows.
                View page = ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
                // The sub-column bar is checked only for visits that name one, which is the second
                // element being non-null.
                return NewsColumnListJobsTest.rows((ListView) page.findViewById(R.id.newslist_fragment)).contains((String) visit[1])
                        && (visit[2] == null || Views.findText(page.findViewById(R.id.news_third_column), (String) visit[2]) != null);
            });
        }
    }

    @Test
    public void tappingAColumnInTheEditorShowsItsPage() {
        HomeActivity home = startHome();
        ViewPager pager = pager(home);
        PopupWindow popup = openEditor(home);
        GridView above = popup.getContentView().findViewById(R.id.custom_gridview_above);
        // Tapping the fourth item in the upper grid selects pager index 3 and closes the popup.
        Tap.row(above, 3);
        assertEquals(3, pager.getCurrentItem());
        assertFalse(popup.isShowing());
    }

    @Test
    public void secondPagerVariantShowsTheColumnsAndTogglesTheSearchPanel() {
        HomeActivity home = startHome();
        pager(home);
        // The variant is given thisAttID, theParentColumnName and a Column, but no
        // theParentColumnID.
        Column news = new Column();
        news.setColumnId(1);
        news.setColumnName("新闻");
        news.setColumnStyle("101");
        Bundle args = new Bundle();
        args.putInt("thisAttID", 1);
        args.putString("theParentColumnName", "新闻");
        args.putSerializable("column", news);
        final NewsViewPagerFragment2 variant = new NewsViewPagerFragment2();
        variant.setArguments(args);
        // The variant is added into the home's container, above the pager the home already shows.
        home.getSupportFragmentManager().beginTransaction().add(R.id.container, variant).commitNow();
        Wait.until(() -> {
            ViewPager p = variant.getView().findViewById(R.id.vp_news);
            return p.getAdapter() != null && p.getAdapter().getCount() > 0;
        });
        // The variant's pager shows the same five columns as the home's own pager.
        assertEquals("推荐 要闻 视频 直播 关注", titles((ViewPager) variant.getView().findViewById(R.id.vp_news)));

        // The search panel belongs to the host activity, but it is toggled by the variant's
        // top-left button.
        final View panel = home.findViewById(R.id.ll_search_list);
        View left = variant.getView().findViewById(R.id.home_top_left);
        Tap.on(left);
        // The first tap shows the panel, and the test waits for it. The second tap must hide it
        // with no wait at all.
        Wait.until(() -> panel.getVisibility() == View.VISIBLE);
        Tap.on(left);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
