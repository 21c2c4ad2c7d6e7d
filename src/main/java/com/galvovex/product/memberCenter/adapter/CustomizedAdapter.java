/*
 * Pages a fixed list of fragments; getCount and getItem read the list passed to the constructor,
 * by position.
 */
package com.galvovex.product.memberCenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 个人定制的Adapter
 */
public class CustomizedAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public CustomizedAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * FragmentPagerAdapter calls this only for a position whose fragment is not already held by
     * the manager.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
