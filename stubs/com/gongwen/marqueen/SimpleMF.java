// Stand-in for marqueen's simple text item factory (com.gongwen.marqueen, not served here): setData(List) makes
// one single-line TextView per item, in order, for a marquee to show one after another.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SimpleMF<E> {
    private final Context context;
    private final List<TextView> views = new ArrayList<>();

    public SimpleMF(Context context) {
        this.context = context;
    }

    public void setData(List<E> items) {
        views.clear();
        if (items == null) return;
        for (E item : items) {
            TextView tv = new TextView(context);
            tv.setText(String.valueOf(item));
            tv.setSingleLine();
            tv.setGravity(Gravity.CENTER_VERTICAL);
            views.add(tv);
        }
    }
}
