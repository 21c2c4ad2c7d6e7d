/*
 * Builds a Column with a fixed id, name, style and link URL and passes it to
 * NewsNavigator.createColumnFragment with no transaction. For each listed style it checks the
 * class of the fragment returned and the arguments copied from the column. A table of style/class
 * pairs drives the class check, and each failure message names the style. A last case passes a
 * real FragmentTransaction from a hosted activity, which yields a different fragment for a style
 * the table already covers.
 */
package com.galvovex.product.util;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.ui.SideNewsActivityFragment;
import com.galvovex.product.home.ui.newsFragments.HotViewPagerFargment;
import com.galvovex.product.home.ui.newsFragments.InteractionListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragmentHot;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragmentOnly;
import com.galvovex.product.home.ui.newsFragments.NewsSubscribeFragment;
import com.galvovex.product.home.ui.newsFragments.NewsVideoColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsVideoColumnListFragmentTopic;
import com.galvovex.product.home.ui.newsFragments.NewsVideoColumnListFragmentTuji;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.product.home.ui.newsFragments.NewsWebViewFragment;
import com.galvovex.product.home.ui.newsFragments.TabViewPagerFargment;
import com.galvovex.product.home.ui.newsFragments.WelfareWebViewFragment;
import com.galvovex.product.memberCenter.ui.fragments.MemberCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tab's or page's screen is chosen by its column style, and every screen gets the column's arguments. */
@RunWith(RobolectricTestRunner.class)
public class ColumnFragmentRoutingTest {

    /**
     * With a null transaction these calls need no host activity. The last check shows that a
     * non-null transaction changes the result.
     */
    private static Fragment create(String style) {
        Column column = new Column();
        column.setColumnId(7);
        column.setColumnName("栏目");
        column.setColumnStyle(style);
        column.setLinkUrl("http://127.0.0.1:18080/amuc/cover.html");
        return NewsNavigator.createColumnFragment(column, null);
    }

    @Test
    public void screenFollowsTheColumnStyle() {
        // Each row is {style string, expected fragment class}. Several styles share a class: 201,
        // 205, 225 and 101 all yield NewsColumnListFragment, and 301 and 1000001 both yield
        // TabViewPagerFargment.
        Object[][] routes = {
                {"201", NewsColumnListFragment.class}, {"205", NewsColumnListFragment.class},
                {"225", NewsColumnListFragment.class}, {"101", NewsColumnListFragment.class},
                {"301", TabViewPagerFargment.class}, {"1000001", TabViewPagerFargment.class},
                {"110", NewsVideoColumnListFragment.class}, {"203", NewsVideoColumnListFragment.class},
                {"237", NewsVideoColumnListFragment.class}, {"5001", InteractionListFragment.class},
                {"30000", NewsColumnListFragmentHot.class}, {"30001", NewsColumnListFragmentOnly.class},
                {"215", NewsSubscribeFragment.class}, {"207", HotViewPagerFargment.class},
                {"40001", NewsVideoColumnListFragmentTopic.class}, {"40002", NewsVideoColumnListFragmentTuji.class},
                {"206", NewsWebViewFragment.class}, {"224", WelfareWebViewFragment.class},
                {"218", MemberCenterFragment.class}, {"221", SideNewsActivityFragment.class},
        };
        for (Object[] route : routes) {
            // The cast holds because the first cell of every row is a style string. A mismatch
            // reports, for example, "style 207" together with the two classes.
            assertEquals("style " + route[0], route[1], create((String) route[0]).getClass());
        }
        // Style 201's fragment gets the column three ways: its id as the int thisAttID, its name
        // as theParentColumnName, and the Column itself as a Serializable.
        Fragment list = create("201");
        assertEquals(7, list.getArguments().getInt("thisAttID"));
        assertEquals("栏目", list.getArguments().getString("theParentColumnName"));
        assertEquals(7, ((Column) list.getArguments().getSerializable("column")).getColumnId());
        // The two web styles read the same link under different keys: URL for style 206 and url
        // for style 224.
        assertEquals("http://127.0.0.1:18080/amuc/cover.html", create("206").getArguments().getString("URL"));
        assertEquals("http://127.0.0.1:18080/amuc/cover.html", create("224").getArguments().getString("url"));
        // only a home tab (placed by NewsNavigator itself) gets the column pager for an unknown style
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only the style is set. Style 101 yields NewsColumnListFragment in the table above, but
        // with a transaction the same style yields NewsViewPagerFragment.
        Column tab = new Column();
        tab.setColumnStyle("101");
        assertEquals(NewsViewPagerFragment.class,
                NewsNavigator.createColumnFragment(tab, host.getSupportFragmentManager().beginTransaction()).getClass());
    }
}
