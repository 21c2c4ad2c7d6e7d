/*
 * Fixed header row with 10dp padding around one centred grey label drawn on a light rounded
 * background; the view sets no click handling of its own.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 新闻列表顶部的搜索框（只作入口，点击由列表页打开搜索页）。
 */
public class SearchHeaderView extends LinearLayout {
    public SearchHeaderView(Context context) {
        this(context, null);
    }

    public SearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * d);
        setPadding(pad, pad, pad, pad);
        TextView box = new TextView(context);
        box.setText("搜索");
        box.setTextColor(0xFF999999);
        box.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF0F0F0);
        // A 16dp radius is half the 32dp box height, so both ends are fully round.
        bg.setCornerRadius(16 * d);
        box.setBackgroundDrawable(bg);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (32 * d)));
    }
}
