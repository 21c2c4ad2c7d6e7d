/*
 * Lays out share targets for a portrait share panel as pages of a 3-by-3 grid, sized against a
 * 720-pixel design width. calculateSize derives the sizes and the panel height from the item
 * count, and collectCells splits the items into pages of up to 9 slots. getView builds a page view
 * once and refills its cells for each page. A built page's row count comes from panelHeight
 * divided by _cellHeight, so calculateSize must run before createPanelXz, and no page may have
 * more slots than the cells that were built.
 */
package cn.sharesdk.onekeyshare.themes.classic.port;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import com.mob.tools.utils.ResHelper;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class PlatformPageAdapterPortXz extends PlatformPageAdapter {
    /**
     * Design values are multiplied by width / 720; for example, a 1080-pixel screen gives density
     * 1.5.
     */
    private static final int DESIGN_SCREEN_WIDTH_P = 720;
    private static final int DESIGN_SEP_LINE_WIDTH = 1;
    private static final int DESIGN_LOGO_HEIGHT = 76;
    private static final int DESIGN_PADDING_TOP = 18;
    private static final int PAGE_SIZE_P = 9;
    private static final int LINE_SIZE_P = 3;

    /**
     * Static row height used to build panelHeight and, in createPanelXz, to turn panelHeight back
     * into a row count; all instances share it.
     */
    private static int _cellHeight = 1;

    public PlatformPageAdapterPortXz(PlatformPage page, ArrayList<Object> platformsAndCustomers) {
        super(page, platformsAndCustomers);
    }

    @Override
    protected void calculateSize(Context context, ArrayList<Object> platformsAndCustomers) {
        int width = ResHelper.getScreenWidth(context);
        float density = (float)width / (float)(DESIGN_SCREEN_WIDTH_P);

        // 每行的个数
        lineSize = LINE_SIZE_P;
        // 列间分割线的宽度
        sepLineWidth = (int)(DESIGN_SEP_LINE_WIDTH * density);
        // Kept at one pixel or more so separators do not vanish on narrow screens. Example: width
        // 360 gives density 0.5, and 1 * 0.5 truncates to 0, which is raised to 1.
        sepLineWidth = sepLineWidth >= 1 ? sepLineWidth : 1;
        // logo的高度
        logoHeight = (int)(DESIGN_LOGO_HEIGHT * density);
        // logo上方的填充
        paddingTop = (int)(DESIGN_PADDING_TOP * density);
        // 底部指示器的高度
        bottomHeight = (int)(52 * density);
        // 单元格的高度
        cellHeight = (width - sepLineWidth * LINE_SIZE_P) / (LINE_SIZE_P + 1);

        // At width 1080 this is 140 * 1.5 = 210 pixels.
        _cellHeight = (int)(140 * density);

        // Up to 3 items give one row, up to 6 give two rows plus 42 design pixels, and more give
        // three rows.
        if (platformsAndCustomers.size() <= lineSize) {
            // 1行
            panelHeight = _cellHeight + sepLineWidth;
        } else if(platformsAndCustomers.size() <= PAGE_SIZE_P - lineSize) {
            // 2行
            panelHeight = (_cellHeight + sepLineWidth) * 2 + (int)(42 * density);
        } else {
            // 3行
            panelHeight = (_cellHeight + sepLineWidth) * 3;
        }
    }

    @Override
    protected void collectCells(ArrayList<Object> platformsAndCustomers) {
        int size = platformsAndCustomers.size();
        // Under 9 items there is one page, rounded up to whole rows. Example: 7 items give 3
        // rows, so 9 slots with the last 2 left null.
        if (size < PAGE_SIZE_P) {
            // 在每页放9个的规则下，如果实际只需要放8个，则就没必要分2页了
            int isize = size / lineSize;
            // Rounds the row count up. Example: 4 items give 4 / 3 = 1 with remainder 1, so m is 2
            // and the page has 6 slots.
            int m = size % lineSize != 0 ? isize + 1 : isize;
            // Builds an Object[1][m * 3] through Array.newInstance; with 0 items m is 0 and the
            // single page has no slots.
            cells = (Object[][]) Array.newInstance(Object.class, new int[]{1, m * lineSize});
        } else {
            // From 9 items on, pages of 9 are rounded up. Example: 25 items give 3 pages.
            int isize = size / PAGE_SIZE_P;
            int m = size % PAGE_SIZE_P != 0 ? isize + 1 : isize;
            cells = (Object[][]) Array.newInstance(Object.class, new int[]{m, PAGE_SIZE_P});
        }

        // Item i goes to page i / 9, slot i % 9; slots past the list stay null and are drawn
        // blank.
        for (int i = 0; i < size; i++) {
            // When size is under 9, i / 9 stays 0, so only the single page is written. Example for
            // 25 items: item 20 goes to page 2, slot 2.
            int page = i / PAGE_SIZE_P;
            int pidx = i - page * PAGE_SIZE_P;
            cells[page][pidx] = platformsAndCustomers.get(i);
        }
    }

    /**
     * Reuses convertView when one is given; the cell array that createPanelXz stored as its tag is
     * what refreshPanelXz fills with the items of page position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = createPanelXz(container.getContext());
        }

        LinearLayout ll = ResHelper.forceCast(convertView);
        LinearLayout[] panelCells = ResHelper.forceCast(ll.getTag());
        Object[] cs = cells[position];
        refreshPanelXz(panelCells, cs);

        return convertView;
    }

    /**
     * Builds a vertical panel of rows. Each row holds lineSize cells of equal weight, separated by
     * spacers sepLineWidth wide, and each row is followed by a spacer sepLineWidth high; the side
     * padding is 150 design pixels.
     */
    private View createPanelXz(Context context) {
        int width = ResHelper.getScreenWidth(context);
        float density = (float)width / (float)(DESIGN_SCREEN_WIDTH_P);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.WHITE);
        ll.setPadding((int)(2 * 75 * density),0,(int)(2 * 75 * density),0);

        // Integer division recovers the row count from the height chosen in calculateSize. Example
        // at density 1.5, with sepLineWidth 1 and 5 items: panelHeight is 211 * 2 + 63 = 485, and
        // 485 / 210 gives 2 rows.
        int rowCount = panelHeight / _cellHeight;
        LinearLayout[] pcArr = new LinearLayout[rowCount * lineSize];
        // The cell array is stored as the tag so getView can reach the cells of a recycled view
        // without walking the view tree.
        ll.setTag(pcArr);

        int cell = ResHelper.getBitmapRes(context, "ssdk_oks_classic_platform_cell_back");

        for (int row = 0; row < rowCount; row++) {
            LinearLayout llRow = new LinearLayout(context);
            ll.addView(llRow, new LinearLayout.LayoutParams(-1, -2));

            for (int col = 0; col < lineSize; col++) {
                pcArr[row * lineSize + col] = new LinearLayout(context);
                pcArr[row * lineSize + col].setBackgroundResource(cell);
                pcArr[row * lineSize + col].setOrientation(LinearLayout.VERTICAL);
                // 宽度权重置1，使各格平分宽度
                LinearLayout.LayoutParams llpPc = new LinearLayout.LayoutParams(-1, -2);
                llpPc.weight = 1;
                llRow.addView(pcArr[row * lineSize + col], llpPc);

                // Spacers go only between cells, not after the last one in a row.
                if (col < lineSize - 1) {
                    llRow.addView(new View(context), new LinearLayout.LayoutParams(sepLineWidth, -1));
                }
            }

            ll.addView(new View(context), new LinearLayout.LayoutParams(-1, sepLineWidth));
        }

        // Each cell gets an ImageView at child index 0 and a TextView at index 1; refreshPanelXz
        // reads them back by those indexes.
        for (LinearLayout pc : pcArr) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ScaleType.CENTER_INSIDE);
            LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(-1, logoHeight);
            llp1.topMargin = paddingTop;
            pc.addView(iv, llp1);

            TextView tv = new TextView(context);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(-1, -2);
            llp2.topMargin = (int)(10 * density);
            pc.addView(tv, llp2);
        }

        return ll;
    }

    private void refreshPanelXz(LinearLayout[] panelCells, Object[] pcs) {
        int cell = ResHelper.getBitmapRes(page.getContext(), "ssdk_oks_classic_platform_cell_back");
        int cellNor = ResHelper.getBitmapRes(page.getContext(), "ssdk_oks_classic_platfrom_cell_back_nor");

        // Loops over the page's slots rather than over panelCells, so each page's slot count must
        // not exceed the number of built cells.
        for (int i = 0; i < pcs.length; i++) {
            ImageView iv = ResHelper.forceCast(panelCells[i].getChildAt(0));
            TextView tv = ResHelper.forceCast(panelCells[i].getChildAt(1));
            // For an empty slot, the contents are set to INVISIBLE so the cell keeps its space,
            // the background switches to the _nor drawable, and clicks are disabled.
            if (pcs[i] == null) {
                iv.setVisibility(View.INVISIBLE);
                tv.setVisibility(View.INVISIBLE);
                panelCells[i].setBackgroundResource(cellNor);
                panelCells[i].setOnClickListener(null);
            } else {
                iv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                iv.requestLayout();
                tv.requestLayout();
                panelCells[i].setBackgroundResource(cell);
                panelCells[i].setOnClickListener(this);
                panelCells[i].setTag(pcs[i]);
                // Text and image are set or cleared in every branch, because views are reused
                // across pages and would otherwise keep the previous page's content.
                if (pcs[i] instanceof CustomerLogo) {
                    CustomerLogo logo = ResHelper.forceCast(pcs[i]);
                    if (logo.logo != null) {
                        iv.setImageBitmap(logo.logo);
                    } else {
                        iv.setImageBitmap(null);
                    }

                    if (logo.label != null) {
                        tv.setText(logo.label);
                    } else {
                        tv.setText("");
                    }
                } else {
                    // Any item that is not a CustomerLogo is cast to Platform. Its lower-cased
                    // name picks an image resource prefixed ssdk_oks_classic_ and a string
                    // prefixed ssdk_; when an id is not positive, the image or the text is
                    // cleared.
                    Platform plat = ResHelper.forceCast(pcs[i]);
                    String plName = plat.getName();
                    plName = plName.toLowerCase();
                    int bmpId = ResHelper.getBitmapRes(iv.getContext(), "ssdk_oks_classic_" + plName);
                    if (bmpId > 0) {
                        iv.setImageResource(bmpId);
                    } else {
                        iv.setImageBitmap(null);
                    }

                    int lblId = ResHelper.getStringRes(tv.getContext(), "ssdk_" + plName);
                    if (lblId > 0) {
                        tv.setText(lblId);
                    } else {
                        tv.setText("");
                    }
                }
            }
        }
    }

}
