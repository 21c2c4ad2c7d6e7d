/*
 * Shows a row of tabs over a pager of column fragments, with a scrolling headline strip above
 * them. The column list comes from the "columns" argument read in getBundleExtras; without it,
 * initViewsAndEvents builds three default columns. createFragments turns each column into a child
 * fragment, and setupViewPager pairs those fragments, by index, with tab titles taken from the
 * same columns. Separately, loadMarqueeNews fetches default articles into newsList and shows up to
 * four titles in the strip, and the click listeners map a clicked position back to that newsList
 * entry.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.model.MarqueeLayout;
import com.galvovex.product.home.model.MarqueeText;
import com.galvovex.product.home.model.NewsRepository;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.TaskSubmitUtil;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专题fragment  ，此Fragment显示栏目信息
 */
public class TopicViewPagerFargment extends BaseFragment {
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.marqueelayout)
    public MarqueeLayout marqueelayout;

    /**
     * Child fragments in the same order as columns, so pager page i belongs to columns.get(i).
     */
    private List<Fragment> fragments;//子fragment集合
    /**
     * Stays null when no "columns" argument was given, which makes initViewsAndEvents fall back to
     * the default columns.
     */
    List<Column> columns = null;
    private NewsFragmentPagerAdapter newsAdapter;


    /**
     * 点击事件
     *
     * @param v
     */
    @OnClick({R.id.back_bt})
    public void onClick(View v) {
        // Only the back button is routed here; it closes the hosting activity, which requires
        // context to be an Activity.
        switch (v.getId()) {
            case R.id.back_bt:
                ((Activity) context).finish();
                break;
        }
    }

    @Override

    protected int getContentViewLayoutID() {
        return R.layout.tab_viewpager_fragment2;
    }

    /**
     * 跑马灯条目点击监听
     */
    private OnItemClickListener<TextView, String> marqueeBinder = new OnItemClickListener<TextView, String>() {
        @Override
        public void onItemClickListener(TextView textView, String data, int position) {
            // Ignores positions beyond the loaded list, including every position while the list is
            // still empty.
            if (newsList.size() > position) {
                HashMap<String, String> articleMap = newsList.get(position);
                String colName = MapValueUtils.getString(articleMap, "colName");
                String fileID = MapValueUtils.getString(articleMap, "fileId");
                String picBig = MapValueUtils.getString(articleMap, "picBig");
                // Picks the first non-blank image in the order picBig, picMiddle, picSmall,
                // colIcon; for example, a blank picBig and "m.jpg" as picMiddle give "m.jpg", and
                // the two later checks are then skipped.
                if (StringUtils.isBlank(picBig)) {
                    picBig = MapValueUtils.getString(articleMap, "picMiddle");
                }
                if (StringUtils.isBlank(picBig)) {
                    picBig = MapValueUtils.getString(articleMap, "picSmall");
                }
                if (StringUtils.isBlank(picBig)) {
                    picBig = MapValueUtils.getString(articleMap, "colIcon");
                }

                String extproperty = MapValueUtils.getString(articleMap, "extproperty");
                if (extproperty != null && !StringUtils.isBlank(extproperty)) {
                    extproperty.contains("integral");
                }

                // The click is recorded and the read-news task submitted before the detail screen
                // is started.
                ArticleClickStat.getInstance(application).recordClick(fileID, colName, false);
                EventTracker.getInstance(application).trackArticleRead(fileID, colName);

                //阅读新闻任务提交
                application.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("imageUrl2", picBig);
                bundle.putBoolean("isScore", false);//积分
                bundle.putBoolean("isMyFocus", false);
                bundle.putInt("totalCounter", 27);
                // fileId is read as an int twice, under theNewsID and news_id, just as the chosen
                // picture goes under both imageUrl2 and leftImageUrl.
                bundle.putInt("theNewsID", MapValueUtils.getInt(articleMap, "fileId"));
                bundle.putInt("countPraise", MapValueUtils.getInt(articleMap, "countPraise"));
                bundle.putString("fullNodeName", colName);
                bundle.putInt("news_id", MapValueUtils.getInt(articleMap, "fileId"));
                bundle.putString("leftImageUrl", picBig);
                bundle.putString("theTitle", MapValueUtils.getString(articleMap, "title"));
                bundle.putBoolean("scribeArticle", false);
                intent.putExtras(bundle);
                intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
                activity.startActivity(intent);
            }
        }
    };

    @Override
    protected void initViewsAndEvents() {
        // Columns supplied through the arguments take precedence; the defaults are built only when
        // none were given.
        if (columns != null) {
            fragments = createFragments(columns);
            setupViewPager(fragments);
        } else {
            // The order of the adds below is the tab order: 最新 (id 10005), 视频 (10006), 图辑 (10007).
            columns = new ArrayList<>();
            Column Column1 = new Column(); //文章混排  图文 文字
            Column1.setColumnName("最新");
            Column1.setColumnStyle("30001");
            Column1.setColumnId(10005);

            Column Column2 = new Column(); //视频
            Column2.setColumnName("视频");
            Column2.setColumnStyle(40001);
            Column2.setColumnId(10006);

            Column Column3 = new Column(); //图辑
            Column3.setColumnName("图辑");
            Column3.setColumnStyle(40002);
            Column3.setColumnId(10007);

            columns.add(Column1);
            columns.add(Column2);
            columns.add(Column3);
            fragments = createFragments(columns);
            setupViewPager(fragments);
        }

        // The headline strip loads on its own path, so a failed or empty load leaves the tabs
        // untouched.
        loadMarqueeNews();
        loadData();
    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Written only by the success callback of loadMarqueeNews and read by both click listeners; it
     * is replaced as a whole and stays empty until the first successful load.
     */
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<>();

    private void loadMarqueeNews() {
        NewsRepository.getInstance().loadDefaultArticles(new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // A blank response, or one without a "list" key, returns early and keeps the
                // previous newsList and strip content.
                if (StringUtils.isBlank(result))
                    return;
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // nested HashMaps of strings rather than untyped maps.
                Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {
                }.getType();
                HashMap<String, ArrayList<HashMap<String, String>>> resultMap = GsonUtil.getGson().fromJson(result, type);
                if (resultMap.get("list") == null)
                    return;
                newsList = resultMap.get("list");
                List<String> stringList = new ArrayList<>();
                // Takes titles from the start of newsList and stops after four, so strip position
                // i still matches newsList index i; a list of two articles yields two titles.
                int num = 4;
                int i = 0;
                for (HashMap<String, String> topwidgetMap : newsList) {
                    stringList.add(topwidgetMap.get("title"));
                    i++;
                    if (i == num)
                        break;
                }
                com.gongwen.marqueen.SimpleMF mWatchTickerAdapter = new com.gongwen.marqueen.SimpleMF(context);
                mWatchTickerAdapter.setData(stringList);
                // The field is null once the views have been unbound, so a response arriving after
                // that only updates newsList.
                if (marqueelayout != null) {
                    marqueelayout.setData(stringList);
                    marqueelayout.setListener(marqueeClickListener);

                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Handles clicks from the strip by opening the article map at that index through
     * NewsNavigator; any exception thrown there is caught and printed, so it does not crash the
     * screen.
     */
    public MarqueeLayout.MarqueeListener marqueeClickListener = new MarqueeLayout.MarqueeListener() {

        @Override
        public int getMode() {
            return 0;
        }

        @Override
        public int getSpeed() {
            return 0;
        }

        @Override
        public void onItemClick(MarqueeText marqueeText, int position) {
            if (newsList.size() > position) {
                HashMap<String, String> articleMap = newsList.get(position);
                try {

                    System.out.print("xxxxxxxxxxxxxxxxxxxxxxxxColumnUtils.dealClick 1");

                    NewsNavigator.openNews(activity, null, null, articleMap, "", null);


                } catch (Exception e) {
                    System.out.print("xxxxxxxxxxxxxxxxxxxxxxxxColumnUtils.dealClick 2");
                    e.printStackTrace();
                }
            }

        }
    };

    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the strip's animation each time the fragment resumes, and skips this while the
        // view is not bound.
        if (marqueelayout != null) {
            marqueelayout.startAnimations();
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Unchecked cast of the serialized argument; an absent key leaves columns null, which
        // triggers the defaults.
        columns = (List<Column>) bundle.getSerializable("columns");
    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * 根据栏目信息生成对应的子fragment
     *
     * @return
     */
    private List<Fragment> createFragments(List<Column> mColColumn) {
        // Builds one fragment per column, in list order, and logs each column's style; an empty
        // list gives an empty result.
        List<Fragment> fragmentsList = new ArrayList<Fragment>();
        for (int i = 0; i < mColColumn.size(); i++) {
            Column column = mColColumn.get(i);
            LogUtil.logInfo(tag, tag + "-getNewsViewPagerFragments-" + column.getColumnStyle());
            Fragment fragment = NewsNavigator.createColumnFragment(column, (FragmentTransaction) null);
            fragmentsList.add(fragment);
        }
        return fragmentsList;
    }


    /**
     * 将子fragment和viewPager绑定，然后设置新闻栏目，最后设置到跟fragment中
     */
    private void setupViewPager(List<Fragment> fragments) {
        // Titles are read from the columns field rather than from the fragments parameter, so both
        // must come from the same column list for tabs and pages to line up.
        List<String> titles = new ArrayList<String>();
        for (Column title : columns) {
            titles.add(title.getColumnName());
        }
        // The adapter is created and attached only once; later calls swap its fragments and
        // titles.
        if (newsAdapter == null) {
            newsAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
            mViewpager.setAdapter(newsAdapter);
        } else {
            newsAdapter.setData(fragments, titles);
        }


        LogUtil.logInfo(tag, tag + "--titles--" + titles.toString());
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.text_color_333), getResources().getColor(R.color.theme_color));
        // Runs after the adapter is set, so the tabs are built from the adapter's page titles; the
        // two colors above are the normal and selected text colors.
        mTabLayout.setupWithViewPager(mViewpager);
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void hideLoading() {

    }


}
