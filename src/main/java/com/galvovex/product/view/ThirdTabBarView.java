/*
 * Horizontally scrolling row of text tabs built from a column list, with one TextView per column
 * inside a single horizontal LinearLayout child. setData and its two aliases rebuild the row from
 * scratch and then mark the requested index. Clicking a tab recolours the row and passes the tab's
 * 0-based index to the listener. reset and its aliases empty the row and set the stored selection
 * back to 0.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.BaseActivity;
import com.galvovex.product.bean.Column;

import java.util.ArrayList;

/**
 * 三级栏目标签栏：横向滚动的一排栏目名，选中的高亮；点击回调 onIndexChanged(序号)。
 */
public class ThirdTabBarView extends HorizontalScrollView {
    private final LinearLayout tabs;
    /**
     * Index last passed to select; reset sets it back to 0.
     */
    private int selected;

    public ThirdTabBarView(Context context) {
        this(context, null);
    }

    public ThirdTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void reset() {
        tabs.removeAllViews();
        selected = 0;
    }

    public void clear() {
        reset();
    }

    public void clearTabs() {
        reset();
    }

    public void setData(Context context, ArrayList<Column> columns, int selectedIndex, final BaseActivity.OnIndexChangedListener listener) {
        // Each rebuild starts from an empty row, so repeated calls do not stack tabs from earlier
        // data.
        reset();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // columns must not be null; an empty list leaves the row empty.
        for (int i = 0; i < columns.size(); i++) {
            // Copied into a final local so each click listener keeps its own tab's index.
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(columns.get(i).getColumnName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) listener.onIndexChanged(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // selectedIndex is not range-checked; a value outside the tabs leaves every tab in the
        // unselected colour.
        select(selectedIndex);
    }

    public void setupColumns(Context context, ArrayList<Column> columns, int selectedIndex, BaseActivity.OnIndexChangedListener listener) {
        setData(context, columns, selectedIndex, listener);
    }

    public void setColumns(Context context, ArrayList<Column> columns, int selectedIndex, BaseActivity.OnIndexChangedListener listener) {
        setData(context, columns, selectedIndex, listener);
    }

    private void select(int index) {
        selected = index;
        // Every tab is recoloured on each call, so exactly one tab shows the selected colour, or
        // none for an out-of-range index.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == index ? 0xFFD32F2F : 0xFF333333);
        }
    }
}
