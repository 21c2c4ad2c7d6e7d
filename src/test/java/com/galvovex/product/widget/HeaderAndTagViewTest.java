/*
 * Tests two home-page widgets, NewHeaderView and TagTextView, under Robolectric. Each test works
 * on a bare Activity that setup() has already created and resumed. The carousel test fills a
 * header with two article maps, lays it out, taps the pager and reads which activity was started
 * from the shadow activity's queue. The location test does the same for a header with no pages.
 * The tag test switches types on one view and reads back its text colour and paint style.
 */
package com.galvovex.product.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;

import com.galvovex.product.testing.Tap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HeaderAndTagViewTest {

    /**
     * Builds one carousel entry as the string map that setHeaderInfo takes. The id becomes the
     * text of fileId and also ends the content address, so each entry points at its own article.
     */
    private static HashMap<String, String> item(int id, String type, String title) {
        HashMap<String, String> m = new HashMap<>();
        m.put("fileId", "" + id);
        m.put("articleType", type);
        m.put("title", title);
        m.put("contentUrl", "http://127.0.0.1:18080/amuc/getArticleContent?articleId=" + id);
        return m;
    }

    /** The header carousel counts its pages and opens the page's article by its type. */
    @Test
    public void headerCarouselCountsPagesAndOpensTheArticle() {
        // setup() runs the activity through create, start and resume, so views set afterwards go
        // into a live window.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Column column = new Column();
        column.setColumnId(12);
        column.setColumnStyle(201);
        NewHeaderView header = new NewHeaderView(a, 12, "要闻", "0", 2, column);
        a.setContentView(header);
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        items.add(item(1001, "0", "老城区更新计划公布"));
        items.add(item(1009, "1", "图集：初雪中的公园"));
        // Two pages: id 1001 of type "0" first, then id 1009 of type "1".
        header.setHeaderInfo(items);
        // Measuring at exactly 1080 px wide with free height, then laying out, lets the pager
        // build the child views that are tapped below.
        header.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, 1080, 606);
        TextView current = header.findViewById(R.id.header_chosetag_firstnum);
        // The second label shows the page total with a leading slash, here "/2" for two entries.
        assertEquals("/2", ((TextView) header.findViewById(R.id.header_chosetag_secondtnum)).getText().toString());

        ViewPager pager = header.rollPager.getViewPager();
        // Both taps go to child 0, yet they start different activities, so what opens depends on
        // the selected page and not on which child view was tapped.
        Tap.on(pager.getChildAt(0));
        // getNextStartedActivity removes the intent from the shadow's queue, so the later call
        // sees only what the second tap started.
        Intent first = shadowOf(a).getNextStartedActivity();
        // The first entry, of type "0", opens the news detail activity.
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), first.getComponent().getClassName());

        // With two entries, position 3 is expected to show as page 2, so positions past the entry
        // count still map onto an entry.
        header.onPageSelected(3);
        assertEquals("2", current.getText().toString());
        Tap.on(pager.getChildAt(0));
        // After that page change, the entry of type "1" opens ImageViewActivity.
        assertEquals(ImageViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The local column's header (style 205) without pages offers the city switch for the current column. */
    @Test
    public void locationHeaderOpensTheCitySwitch() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Column local = new Column();
        local.setColumnId(121);
        local.setColumnStyle(205);
        // The shared current column and the constructor's column id are both 121, so the extra
        // checked below does not show which of the two the header reads.
        ReaderApplication.getInstance().currentColumn = local;
        NewHeaderView header = new NewHeaderView(a, 121, "国内", "0", 0, local);
        a.setContentView(header);
        Tap.on(header.findViewById(R.id.news_loc_header_changecity));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.galvovex.product.home.ui.SwitchLocationActivity", next.getComponent().getClassName());
        // getIntExtra returns the default 0 when theParentColumnId is absent, so a missing extra
        // fails this check.
        assertEquals(121, next.getIntExtra("theParentColumnId", 0));
    }

    /** Tag labels: ads and themes draw their own colours. */
    @Test
    public void tagTypesSetTheirColours() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // No AttributeSet is passed, so the view has no XML attributes and gets its look only from
        // setType.
        TagTextView tag = new TagTextView(a, null);
        // Type 101 is drawn as an outline: ad-coloured text and a STROKE paint.
        tag.setType(101);
        assertEquals(a.getResources().getColor(R.color.adTagColor), tag.getCurrentTextColor());
        assertEquals(Paint.Style.STROKE, tag.paint.getStyle());
        // Type 104 turns the same view to white text on a FILL paint, so setType replaces the
        // earlier style instead of adding to it.
        tag.setType(104);
        assertEquals(a.getResources().getColor(R.color.white), tag.getCurrentTextColor());
        assertEquals(Paint.Style.FILL, tag.paint.getStyle());
        // For 200 only the text colour, tagColor, is checked; the paint style left over from 104
        // is not tested.
        tag.setType(200);
        assertEquals(a.getResources().getColor(R.color.tagColor), tag.getCurrentTextColor());
    }
}
