/*
 * Shows a list of columns as swipeable tabs. readArguments takes the column list from the
 * arguments. initViewsAndEvents builds one child fragment per column through NewsNavigator, hands
 * the fragments and column names to a NewsFragmentPagerAdapter on the ViewPager, and then links
 * the TabLayout to that pager. The back button finishes the hosting activity, and nothing is set
 * up when no column list was passed.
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

import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.NewsNavigator;

import java.util.ArrayList;
import java.util.List;

public class TabViewPagerFargment extends BaseFragment {


    private List<Fragment> fragments;
    List<Column> columns = null;
    @Bind(R.id.tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;

    private NewsFragmentPagerAdapter pagerAdapter;

    @OnClick({
            R.id.back_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_bt:
                ((Activity)context).finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViewsAndEvents() {
        // With no columns argument, the pager and tabs stay empty.
        if (null != columns) {
            fragments = createFragments(columns);
            setupViewPager(fragments);
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // The cast is unchecked, so each element is only checked as a Column when createFragments
        // reads it.
        columns = (List<Column>) bundle.getSerializable("columns");

    }

    private List<Fragment> createFragments(List<Column> columns2) {

        List<Fragment> fragments2 = new ArrayList<Fragment>();

        // Fragments are created in column order, so fragment i matches title i in setupViewPager.
        for (int i = 0; i < columns2.size(); i++) {
            Column column = columns2.get(i);
            LogUtil.logInfo(TAG, TAG + "-getNewsViewPagerFragments-"
                    + column.getColumnStyle());

            // A null transaction is passed, and the returned fragment goes to the pager adapter
            // rather than being added here.
            fragments2.add(NewsNavigator.createColumnFragment(column, (FragmentTransaction) null));

        }

        return fragments2;

    }

    /*
   * 实现头部Nav和fragment的适配器更新
   */
    private void setupViewPager(List<Fragment> newFragments) {
        List<String> titles;


        // Titles are rebuilt from columns on each call, in the same order as the fragments.
        titles = new ArrayList<String>();

        // 获取所有的二级栏目
        for (Column column : columns) {
            titles.add(column.getColumnName());
        }

        // The adapter is created once; later calls replace its data instead of setting a new
        // adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), newFragments, titles);
            mViewpager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setData(newFragments, titles);
        }

        LogUtil.logInfo(TAG, TAG + "--titles--" + titles.toString());


        // The indicator and the selected tab text use theme_color; unselected tabs use
        // text_color_333.
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.text_color_333), getResources().getColor(R.color.theme_color));
        // This runs after the adapter is set, so the tabs take their titles from it.
        mTabLayout.setupWithViewPager(mViewpager);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.tab_viewpager_fragment;
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    public void showMessage(String message) {

    }
}
