/*
 * Image view whose measured height follows its width through a settable width-to-height ratio.
 * setRatio triggers a new layout only when the value actually changes.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自适应高度的图片：高度 = 宽度 / ratio（宽高比），ratio 为 0 时按普通 ImageView 测量。
 */
public class SelfadaptionImageView extends ImageView {
    private float ratio;

    public SelfadaptionImageView(Context context) {
        super(context);
    }

    public SelfadaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        if (ratio != this.ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0f) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Uses the width spec's size whatever its mode and ignores the height spec; for
            // example, width 720 with ratio 1.6 gives height 450.
            setMeasuredDimension(width, (int) (width / ratio));
        } else {
            // A ratio of zero or below falls back to ImageView's own measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
