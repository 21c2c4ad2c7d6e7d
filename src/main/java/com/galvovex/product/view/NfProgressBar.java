/*
 * Draws a 270-degree arc inside the largest square that fits the view and turns it 10 degrees per
 * frame. onDraw schedules the next redraw itself, but only while the view is visible.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的转圈：一段圆弧不停旋转，显示时才重绘。
 */
public class NfProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;

    public NfProgressBar(Context context) {
        this(context, null);
    }

    public NfProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFD32F2F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half the stroke width keeps
        // the whole stroke inside the view.
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        canvas.drawArc(oval, angle, 270, false, paint);
        if (getVisibility() == VISIBLE) {
            // Each draw moves the start angle on and posts another invalidate about 16 ms later.
            // Once the view is not VISIBLE no redraw is posted, and the arc stays still until
            // something else invalidates the view.
            angle = (angle + 10) % 360;
            postInvalidateDelayed(16);
        }
    }
}
