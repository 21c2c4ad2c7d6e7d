package com.galvovex.xingzhou.zmd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖直滚动的单行文字轮播（每条停留3秒，自下而上切换）
 */
public class SlideShowView extends ViewFlipper {

    private static final int INTERVAL = 3000;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Moves the new row from one own height below into place over 500 ms; the out animation
        // moves the old row from its place to one height above.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** 设置轮播的文字，多于一条时自动滚动 */
    public void setData(List<String> titles) {
        // Stopping and clearing first makes each call replace the rows rather than append; a null
        // or empty list leaves the view blank.
        stopFlipping();
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (String title : titles) {
            TextView text = new TextView(getContext());
            text.setText(title);
            text.setSingleLine(true);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(text);
        }
        if (titles.size() > 1) {
            startFlipping();
        }
    }
}
