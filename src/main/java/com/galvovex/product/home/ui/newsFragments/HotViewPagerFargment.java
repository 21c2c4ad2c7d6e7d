/*
 * Shows a tab strip over a pager of column fragments, with a scrolling headline strip above them.
 * Columns come from the "columns" argument, and when it is null initViewsAndEvents builds two
 * default columns instead. Each column becomes one fragment through NewsNavigator and gives its
 * name as the tab title, so page i and tab i come from the same column. The marquee shows at most
 * four titles, taken from application.authorArticles when that map has entries, or otherwise
 * parsed from JSON loaded through NewsRepository. marqueeItems keeps the full entry list so a
 * click opens the entry at the same position, and the load callbacks pause or restart the marquee.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.home.model.MarqueeLayout;
import com.galvovex.product.home.model.MarqueeText;
import com.galvovex.product.home.model.NewsRepository;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.NewsNavigator;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotViewPagerFargment extends BaseFragment implements ColumnLoadListener {

    @Bind(R.id.viewpager)
    ViewPager mViewpager;

    @Bind(R.id.tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.marqueelayout)
    MarqueeLayout marqueelayout;
    /**
     * Stays null unless parseArguments set it; setupViewPager reads this field for titles, so it
     * must be filled before the pager is built.
     */
    List<Column> columns = null;
    private List<Fragment> fragments;
    /**
     * Created on the first setupViewPager call and reused after that, only receiving new data.
     */
    private NewsFragmentPagerAdapter pagerAdapter;
    // 滚动标题对应的文章数据
    private ArrayList<HashMap<String, String>> marqueeItems = new ArrayList<HashMap<String, String>>();


    @OnClick({R.id.back_bt})
    public void onClick(View v) {
        // Only the back button is handled; it finishes the hosting activity, which requires
        // context to be an Activity.
        switch (v.getId()) {
            case R.id.back_bt:
                ((Activity) context).finish();
                break;

        }
    }

    @Override
    protected void initViewsAndEvents() {
        // Both branches end in the same createFragments then setupViewPager sequence; only the
        // source of the column list differs.
        if (columns != null){
            fragments = this.createFragments(columns);
            setupViewPager(fragments);
        } else {
            // Fallback of two columns, both with style 30000, ids 10000 and 10001, shown in this
            // order as the first and second tab.
            columns = new ArrayList<Column>();
            Column column_xw = new Column();
            column_xw.setColumnName("新闻");
            column_xw.setColumnStyle(30000+"");
            column_xw.setColumnId(10000);

            Column column_author = new Column();
            column_author.setColumnName("百格");
            column_author.setColumnStyle(30000+"");
            column_author.setColumnId(10001);

            columns.add(column_xw);
            columns.add(column_author);
            fragments = this.createFragments(columns);
            setupViewPager(fragments);
        }
        // The marquee is loaded after the pager on either branch.
        loadMarqueeData();
    }


    @Override
    protected void parseArguments(Bundle args) {
        // A missing key yields null here, which makes initViewsAndEvents use the default columns.
        columns = (List<Column>) args.getSerializable("columns");
    }

    /**
     * Builds one fragment per column in list order, so its result lines up index by index with the
     * columns list.
     */
    private List<Fragment> createFragments(List<Column> columns) {
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            LogUtil.logInfo(tag,tag+"-getNewsViewPagerFragments-"+column.getColumnStyle());
            Fragment fragment = NewsNavigator.createColumnFragment(column, (FragmentTransaction) null);
            fragmentList.add(fragment);
        }
        return fragmentList;
    }

    private void setupViewPager(List<Fragment> fragments) {
        ArrayList<String> mTitleList = new ArrayList<>();
        // Titles come from the columns field, not from the fragments argument, so callers must
        // pass fragments built from that same list.
        for (Column column : columns) {
            mTitleList.add(column.getColumnName());
        }
        // The first call attaches a new adapter to the pager; later calls hand the new fragments
        // and titles to the existing one.
        if (pagerAdapter == null) {
            pagerAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments, mTitleList);
            mViewpager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setData(fragments, mTitleList);
        }
        LogUtil.logInfo(tag,tag+"--titles--"+mTitleList.toString());
        // The indicator and the selected tab text use the theme color, and unselected tab text
        // uses text_color_333.
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.text_color_333), getResources().getColor(R.color.theme_color));

        // Called after the adapter is set, so the tabs are built from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewpager);
    }
    /**
     * 加载滚动列表数据
     */
    public void loadMarqueeData() {
        // Cached articles take priority; the network request is made only when the map is null or
        // empty.
        if (application.authorArticles != null && application.authorArticles.size() > 0) {
            marqueeItems = application.authorArticles.get("list");
            ArrayList<String> values = new ArrayList<String>();
            // t counts titles added and stops at four, so a list of 10 entries shows 4 titles and
            // a list of 2 shows 2.
            int t = 0;
            for (HashMap<String, String> item : marqueeItems) {
                values.add(item.get("title"));

                t++;
                if (t == 4) break;
            }
            // The view may already be unbound to null when this runs, in which case the titles are
            // dropped.
            if (marqueelayout != null) {
                marqueelayout.setData(values);
                marqueelayout.setListener(marqueeListener);
            }

        } else {
            // Runs asynchronously, so the marquee is filled only when onSuccess arrives.
            NewsRepository.getInstance().loadDefaultArticles(new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    if (!StringUtils.isBlank(s)) {
                        // A TypeToken keeps the nested generic type for Gson, which erasure would
                        // otherwise lose.
                        Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {
                        }.getType();
                        HashMap<String, ArrayList<HashMap<String, String>>> articlesFromJson = GsonUtil.getGson().fromJson(s, type);
                        // A response without a "list" key leaves the marquee and marqueeItems
                        // unchanged.
                        if (articlesFromJson.get("list") == null)
                            return;

                        // Replacing marqueeItems here makes later clicks index into the freshly
                        // loaded entries.
                        marqueeItems = articlesFromJson.get("list");
                        ArrayList<String> values = new ArrayList<String>();
                        int t = 0;
                        for (HashMap<String, String> item : marqueeItems) {
                            values.add(item.get("title"));

                            t++;
                            if (t == 4) break;
                        }
                        if (marqueelayout != null) {
                            marqueelayout.setData(values);
                            marqueelayout.setListener(marqueeListener);
                        }
                    }

                }

                // A failed load does nothing, so the marquee keeps whatever it showed before.
                @Override
                public void onFail(String s) {

                }

                @Override
                public void onStart() {

                }
            });
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.tab_viewpager_fragment2;
    }

    /**
     * 滚动条监听
     */
    public MarqueeLayout.MarqueeListener marqueeListener = new MarqueeLayout.MarqueeListener() {
        @Override
        public int getMode() {
            return 0;
        }

        @Override
        public int getSpeed() {
            return 0;
        }

        @Override
        public void onItemClick(MarqueeText view, int position) {
            // Position is checked against the full entry list, which can be longer than the four
            // titles shown; with 10 entries, position 3 opens entry 3.
            if (marqueeItems.size() > position) {
                HashMap<String, String> item = marqueeItems.get(position);
                MapValueUtils.getString(item, "colName");
                // The whole entry map is handed to NewsNavigator to open the article.
                NewsNavigator.openNews(activity, null, null, item, "", null);
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the marquee animation each time the fragment resumes, if the view is bound.
        if (marqueelayout != null)
            marqueelayout.startAnimations();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }


    /**
     * A successful load pauses the marquee, and a failed load restarts it.
     */
    @Override
    public void onLoadSuccess() {
        if (marqueelayout != null)
            marqueelayout.pauseAnimations();
    }

    @Override
    public void onLoadError() {
        if (marqueelayout != null)
            marqueelayout.startAnimations();
    }

    /**
     * The loading and error views are not used here; only onLoadSuccess and onLoadError change
     * what is shown.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

}
