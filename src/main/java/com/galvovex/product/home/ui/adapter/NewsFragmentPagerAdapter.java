/*
 * Backs a ViewPager with a list of fragments and matching titles, one page per fragment. setData
 * swaps both lists, and getItemPosition tells the pager which existing fragments survive the swap.
 */
package com.galvovex.product.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目页的 ViewPager 适配器：每页一个栏目 fragment，标题为栏目名。setData 换一组新页面。
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public NewsFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        setData(fragments, titles);
    }

    public void setData(List<Fragment> fragments, List<String> titles) {
        // Both lists are kept by reference, and null becomes empty. No refresh is posted here, so
        // the caller calls notifyDataSetChanged for the pager to pick up the new pages.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        this.titles = titles == null ? new ArrayList<String>() : titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 仍在页面中的 fragment 留着（不重建它的视图），页面换过之后旧的 fragment 不再复用
        int position = fragments.indexOf(object);
        // POSITION_NONE makes the pager destroy that page and call getItem again for its slot.
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles read as empty; three fragments with two titles give "" for page 2.
        return position < titles.size() ? titles.get(position) : "";
    }
}
