// Stand-in for MobTools' MobViewPager (com.mob.tools.gui, not served here): a swiping pager over a ViewPagerAdapter.
package com.mob.tools.gui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class MobViewPager extends ViewPager {
    private int current;

    public MobViewPager(Context context) {
        super(context);
    }

    public void setAdapter(final ViewPagerAdapter adapter) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = adapter.getView(position, null, container);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.onScreenChange(position, current);
                current = position;
            }
        });
    }
}
