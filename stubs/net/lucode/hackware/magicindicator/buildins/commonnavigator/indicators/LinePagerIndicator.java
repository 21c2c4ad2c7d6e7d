// Stand-in for MagicIndicator's LinePagerIndicator (not served here): a line under the selected title that slides
// with the page scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** Line as wide as the title view. */
    public static final int MODE_MATCH_EDGE = 0;
    /** Line as wide as the title text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** Line of setLineWidth's width. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_MATCH_EDGE;
    private Integer[] colors = {0xFFCD2026};
    private float lineWidth;
    private float lineHeight;
    private int position;
    private float offset;
    private ViewGroup titles;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, ViewGroup titles) {
        this.position = position;
        this.offset = positionOffset;
        this.titles = titles;
        invalidate();
    }

    private float[] span(View v) {
        float left = v.getLeft(), right = v.getRight(), center = (left + right) / 2;
        if (mode == MODE_EXACTLY) {
            return new float[]{center - lineWidth / 2, center + lineWidth / 2};
        } else if (mode == MODE_WRAP_CONTENT && v instanceof TextView) {
            TextView tv = (TextView) v;
            float w = tv.getPaint().measureText(String.valueOf(tv.getText()));
            return new float[]{center - w / 2, center + w / 2};
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || position < 0 || position >= titles.getChildCount()) return;
        float[] a = span(titles.getChildAt(position));
        if (offset > 0 && position + 1 < titles.getChildCount()) {
            float[] b = span(titles.getChildAt(position + 1));
            a[0] += (b[0] - a[0]) * offset;
            a[1] += (b[1] - a[1]) * offset;
        }
        // The current page's colour is used whole here. MagicIndicator's LinePagerIndicator blends
        // the current and next page's colours by the scroll offset.
        if (colors != null && colors.length > 0) paint.setColor(colors[position % colors.length]);
        canvas.drawRect(a[0], getHeight() - lineHeight, a[1], getHeight(), paint);
    }
}
