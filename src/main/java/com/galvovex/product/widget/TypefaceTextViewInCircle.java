/*
 * A TextView that, in each of its three constructors, applies the typeface held by the application
 * singleton. The call is skipped when isInEditMode() is true, so layout preview tools render the
 * view without touching the application instance.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvovex.product.ReaderApplication;

public class TypefaceTextViewInCircle  extends TextView {
    public TypefaceTextViewInCircle(Context context) {
        super(context);
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstance().getTypeface());
        }
    }

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstance().getTypeface());
        }
    }

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstance().getTypeface());
        }
    }
}
