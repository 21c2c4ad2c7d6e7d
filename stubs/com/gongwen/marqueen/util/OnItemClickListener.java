// Stand-in for marqueen's item-click listener (com.gongwen.marqueen.util, not served here): told which item view
// was tapped, with its data and position.
package com.gongwen.marqueen.util;

public interface OnItemClickListener<V, E> {
    void onItemClickListener(V view, E data, int position);
}
