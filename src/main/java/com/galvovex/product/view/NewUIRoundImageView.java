/*
 * Circular image view that adds no behaviour of its own; both constructors only pass their
 * arguments to CircleImageView.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 新版界面的圆形头像，裁剪方式同 CircleImageView。
 */
public class NewUIRoundImageView extends CircleImageView {
    public NewUIRoundImageView(Context context) {
        super(context);
    }

    public NewUIRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
