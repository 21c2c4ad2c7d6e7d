// Stand-in for MagicIndicator's IPagerIndicator (not served here): drawn over the titles, follows the page scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {
    /** titles holds the title views in page order. */
    void onPageScrolled(int position, float positionOffset, ViewGroup titles);
}
