/*
 * Single-line text view in white whose setContent sets the text and then sets the layout width to
 * the text's measured width. The view must already have layout params when setContent is called.
 */
package com.galvovex.product.home.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.view.ViewGroup;

public class MarqueeText extends AppCompatTextView {
    public MarqueeText(Context context) {
        super(context);
        setSingleLine(true);
    }

    public void setContent(String text) {
        super.setText(text);
        setTextColor(Color.WHITE);
        int strLength = measureText(getPaint(), text);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = strLength;
        setLayoutParams(lp);
    }

    /**
     * Adds up the width of each character, each rounded up on its own. Example: widths 10.2 and
     * 9.7 give 11 + 10 = 21. Null or empty text gives 0.
     */
    private int measureText(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
