/*
 * Pager adapter that repeats its real items so that swiping and auto-scroll in RollPagerView seem
 * endless. It maps each virtual page back to a real item by remainder, and it tells the pager to
 * restart its timer when the data changes.
 */
package com.galvovex.product.widget.RollViewPager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环轮播的适配器：页数大于 1 时给出很大的页数，第 n 页显示第 n % 实际数 项。
 * 子类实现 createItemView，并覆盖 getItemTotal 或 getDataCount 之一给出实际项数。
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    static final int LOOP_TIMES = 1000;
    protected final RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    public abstract View createItemView(ViewGroup container, int position);

    public int getItemTotal() {
        return getDataCount();
    }

    public int getDataCount() {
        return getItemTotal();
    }

    @Override
    public int getCount() {
        int total = getItemTotal();
        // Zero or one item is returned unchanged, so a lone page never scrolls; 3 items give 3000
        // pages.
        return total <= 1 ? total : total * LOOP_TIMES;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int total = getItemTotal();
        // Page 1234 of 3 items shows item 1, since 1234 % 3 is 1; the total > 0 test avoids
        // division by zero.
        View view = createItemView(container, total > 0 ? position % total : position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        rollPagerView.onDataChanged();
    }
}
