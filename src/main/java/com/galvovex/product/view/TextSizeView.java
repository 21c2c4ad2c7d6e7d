/*
 * Selector that places the items at evenly spaced x positions along a horizontal line. Each label
 * is drawn at its own sp size above the line, and the selected index gets a large dot. A tap picks
 * the item nearest the release point, redraws, and reports it to the listener as a 1-based
 * position, while setScale takes a 0-based index. setItems replaces the list, and a null list
 * becomes an empty one.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 字号选择条：一条横线上等距排列各档（标签按各自字号画出），当前档画成圆点。
 * 点击某档时选中它并回调 onPositionClick(档位序号 + 1)。
 */
public class TextSizeView extends View {
    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<TextSizeItem> items = new ArrayList<>();
    /**
     * 0-based index of the highlighted item. It is not range-checked, so an out-of-range value
     * highlights no item.
     */
    private int scale;
    private OnPositionClickListener listener;

    public TextSizeView(Context context) {
        this(context, null);
    }

    public TextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFF999999);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<TextSizeItem> items) {
        this.items = items == null ? new ArrayList<TextSizeItem>() : items;
        invalidate();
    }

    public void setScale(int scale) {
        this.scale = scale;
        invalidate();
    }

    public void setPositionClick(OnPositionClickListener listener) {
        this.listener = listener;
    }

    private float xOf(int i) {
        // Leaves a margin of width/(2n) at each side and spreads the items evenly between the
        // margins. For example, width 600 with 3 items gives a margin of 100 and x = 100, 300,
        // 500. With a single item the divisor is clamped to 1 and the item sits at width/2.
        float pad = getWidth() / (float) (items.size() * 2);
        return pad + i * (getWidth() - 2 * pad) / Math.max(1, items.size() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full available width whatever the mode and asks for 80 dp of height;
        // resolveSize trims that to an AT_MOST limit or replaces it with an EXACTLY size.
        int h = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        float lineY = getHeight() * 0.7f;
        canvas.drawLine(xOf(0), lineY, xOf(items.size() - 1), lineY, linePaint);
        float dot = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            TextSizeItem item = items.get(i);
            float x = xOf(i);
            // The selected item gets the full 8 dp radius and the others a third of it, all drawn
            // with the line's paint.
            canvas.drawCircle(x, lineY, i == scale ? dot : dot / 3, linePaint);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.size, getResources().getDisplayMetrics()));
            canvas.drawText(item.label, x, getHeight() * 0.4f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are not consumed. Otherwise every event returns true, which keeps
        // ACTION_DOWN claimed so the later ACTION_UP arrives here.
        if (items.isEmpty()) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < items.size(); i++) {
                if (Math.abs(event.getX() - xOf(i)) < Math.abs(event.getX() - xOf(nearest))) nearest = i;
            }
            setScale(nearest);
            // The listener receives nearest + 1, so tapping the first item reports 1.
            if (listener != null) listener.onPositionClick(nearest + 1);
        }
        return true;
    }
}
