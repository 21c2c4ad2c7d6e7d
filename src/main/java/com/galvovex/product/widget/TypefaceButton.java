/*
 * Button whose two constructors both set the typeface from
 * ReaderApplication.getInstance().getTypeface(), except when running in the layout editor.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.galvovex.product.ReaderApplication;

/**
 * Applies the application-wide typeface, like TypefaceTextViewInCircle; skipped in the layout editor.
 */
public class TypefaceButton extends Button {
    public TypefaceButton(Context context) {
        super(context);
        // Skipped in edit mode so the layout preview never calls into ReaderApplication.
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstance().getTypeface());
        }
    }

    /**
     * Layout-inflation constructor; applies the same typeface as the one-argument constructor.
     */
    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstance().getTypeface());
        }
    }
}
