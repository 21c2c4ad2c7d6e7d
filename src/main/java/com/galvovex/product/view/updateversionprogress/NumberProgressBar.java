/*
 * Horizontal progress bar that draws, from left to right on one centre line, a filled segment, the
 * percentage text and an unfilled segment. setMax accepts only positive values and setProgress
 * clamps to the range 0 to max. Keeping max positive means the divisions by max in onDraw never
 * divide by zero.
 */
package com.galvovex.product.view.updateversionprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的横向进度条：已完成部分、"n%" 文字、未完成部分依次画在一条线上。
 */
public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xFFD32F2F);
        reachedPaint.setStrokeWidth(3 * d);
        unreachedPaint.setColor(0xFFCCCCCC);
        unreachedPaint.setStrokeWidth(2 * d);
        textPaint.setColor(0xFFD32F2F);
        textPaint.setTextSize(12 * d);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one and a half text heights plus vertical padding; for example, 12 dp text at
        // density 2 gives 24 px text and a 36 px bar before padding.
        int h = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The percentage is an integer and truncated, so progress 1 of max 3 shows 33%.
        String text = (progress * 100 / max) + "%";
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 3;
        float left = getPaddingLeft();
        // The bar length leaves out the text and a gap on each side of it, so at full progress the
        // text ends one gap before the right padding.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
        float y = getHeight() / 2f;
        // The filled length scales with progress/max; for example, a width of 400 px and progress
        // 25 of 100 ends the segment 100 px after the left padding.
        float reachedEnd = left + width * progress / max;
        if (progress > 0) canvas.drawLine(left, y, reachedEnd, y, reachedPaint);
        // ascent is negative, so subtracting half of descent + ascent centres the glyphs
        // vertically on y.
        canvas.drawText(text, reachedEnd + gap, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        // The unfilled segment is skipped when no room is left to the right of the text, as at
        // 100%.
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawLine(unreachedStart, y, getWidth() - getPaddingRight(), y, unreachedPaint);
        }
    }
}
