// Stand-in for OnekeyShare's classic PlatformPageAdapter (not served here): the pages of cells on the share page;
// subclasses size them and lay them out, taps go to the page.
package cn.sharesdk.onekeyshare.themes.classic;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import com.mob.tools.gui.ViewPagerAdapter;

public abstract class PlatformPageAdapter extends ViewPagerAdapter implements View.OnClickListener {
    protected final PlatformPage page;
    protected int lineSize;
    protected int sepLineWidth;
    protected int logoHeight;
    protected int paddingTop;
    protected int bottomHeight;
    protected int cellHeight;
    protected int panelHeight;
    protected Object[][] cells;
    private IndicatorView indicator;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> platformsAndCustomers) {
        this.page = page;
        calculateSize(page.getContext(), platformsAndCustomers);
        collectCells(platformsAndCustomers);
    }

    protected abstract void calculateSize(Context context, ArrayList<Object> platformsAndCustomers);

    protected abstract void collectCells(ArrayList<Object> platformsAndCustomers);

    public int getPanelHeight() {
        return panelHeight;
    }

    public int getBottomHeight() {
        return bottomHeight;
    }

    @Override
    public int getCount() {
        return cells == null ? 0 : cells.length;
    }

    public void setIndicator(IndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onScreenChange(int currentScreen, int lastScreen) {
        if (indicator != null) indicator.onScreenChange(currentScreen, lastScreen);
    }

    @Override
    public void onClick(View v) {
        page.performClick(v, v.getTag());
    }
}
