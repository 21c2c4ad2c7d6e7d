/*
 * Opens the last sub-column under column 18 the way a user would: the column list comes from
 * ColumnApi, NewsNavigator.openColumn is called on it, and the intent it starts builds
 * ColumnFragmentActivity. The tests then check the carousel header and the module rows of that
 * column. openHomeColumn is shared by both tests and returns only once a row from the last module
 * has loaded. tearDown waits out the fast-click guard left by tap.
 */
package com.galvovex.product.home.ui.newsFragments;

import static com.galvovex.product.home.ui.newsFragments.NewsColumnListJobsTest.rows;
import static com.galvovex.product.home.ui.newsFragments.NewsColumnListJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.view.XzNewHeaderView;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Views;
import com.galvovex.product.testing.Wait;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.welcome.api.ColumnApi;
import com.galvovex.product.welcome.beans.ColumnsResponse;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The style-236 home: the carousel and fixed modules built from its first four sub-columns. */
@RunWith(RobolectricTestRunner.class)
public class HomeModulesJobsTest {

    @Rule public ServerRule server = new ServerRule();

    @After
    public void tearDown() throws InterruptedException {
        // Waits out the click guard so the next test's first tap registers.
        NewsColumnListJobsTest.guardClear();
    }

    @Test
    public void homeColumnShowsTheCarouselAndModulesOfItsSubColumns() throws Exception {
        ListView list = openHomeColumn();

        // Measuring and laying out again attaches the carousel as a child view with its final size
        // before getChildAt reads it.
        NewsColumnListJobsTest.relayout(list);
        // The first child after the list's header views is the carousel.
        XzNewHeaderView carousel = (XzNewHeaderView) list.getChildAt(list.getHeaderViewsCount());
        // The label gives the carousel's picture count after a slash.
        assertEquals("/3", ((TextView) carousel.findViewById(R.id.header_chosetag_secondtnum)).getText().toString());
        // as tall as its pictures; as it is drawn anew, the first of its dots lit
        assertEquals(carousel.findViewById(R.id.viewpager).getHeight(), carousel.getHeight());
        // Asking the adapter for this position with a null convertView draws the carousel from
        // scratch, so the dots show a fresh state rather than wherever it had rolled to.
        View anew = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View firstDot = ((ViewGroup) anew.findViewById(R.id.header_ll_dots)).getChildAt(0);
        // Each drawable lookup returns a new instance, so the test compares constant states
        // instead of the drawables themselves.
        assertEquals(carousel.getContext().getDrawable(R.drawable.xz_focused).getConstantState(), firstDot.getBackground().getConstantState());
        String rows = rows(list);
        // The message of assertTrue is the full rows text, so a failure shows what was actually
        // listed.
        assertTrue(rows, rows.contains("头条九") && rows.contains("本地七") && rows.contains("财经七"));
        carousel.rollPager.getViewPager().setCurrentItem(0, false); // back to the first picture, whatever it rolled to
        // The carousel's text reads topic/title. The loop climbs from it to the first ancestor
        // that has a click listener, and that ancestor receives the tap.
        View page = Views.findText(carousel, "头条/头条一");
        while (!page.hasOnClickListeners()) page = (View) page.getParent();
        tap(page);
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The first picture opens the detail screen for article 1101.
        assertEquals(1101, article.getIntExtra("news_id", 0));
    }

    /** The last column under column 18, opened as a user would, once its list has loaded. */
    private static ListView openHomeColumn() {
        ArrayList<Column> found = new ArrayList<>();
        // Columns are requested with the site id as a string and "18" as the parent. The callback
        // copies the columns of the parsed response into found.
        ColumnApi.getInstance().loadColumns(ReaderApplication.siteId + "", "18", "0", new ResultCallback<String>() {
            @Override
            public void onSuccess(String value) {
                found.addAll(GsonUtil.fromJson(value, ColumnsResponse.class).columns);
            }
        });
        // The list comes back asynchronously. The last entry in the server's order is the column
        // opened next.
        Wait.until(() -> !found.isEmpty());
        Activity from = Robolectric.setupActivity(Activity.class);
        // openColumn starts the column screen from a plain activity. Its intent is read from that
        // activity's shadow and built into ColumnFragmentActivity.
        NewsNavigator.openColumn(from, found.get(found.size() - 1), ReaderApplication.getInstance());
        ListView list = (ListView) Robolectric.buildActivity(ColumnFragmentActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get().findViewById(R.id.newslist_fragment);
        // Waiting for a row from the last module means all modules have been drawn.
        Wait.until(() -> rows(list).contains("文体七"));
        return list;
    }

    /** An item of the two-wide grid shows its abstract, blank here, under its title, not the title again. */
    @Test
    public void gridItemShowsItsAbstractNotItsTitleAgain() throws Exception {
        ListView list = openHomeColumn();
        // The parent of the title TextView is the grid item, which also holds the abstract view.
        View item = (View) Views.findText(Views.row(list, "财经二"), "财经二").getParent();
        assertEquals("", ((TextView) item.findViewById(R.id.news_item_abstract)).getText().toString());
    }
}
