// Stand-in for MobTools' ViewPagerAdapter (com.mob.tools.gui, not served here): pages for MobViewPager.
package com.mob.tools.gui;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter {
    public abstract int getCount();

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void onScreenChange(int currentScreen, int lastScreen) {
    }
}
