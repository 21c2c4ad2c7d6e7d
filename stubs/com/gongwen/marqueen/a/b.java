// Stand-in for marqueen's item-click listener (com.gongwen.marqueen.a.b, the name the callers use; not served here):
// told which item view was tapped, with its data and position.
package com.gongwen.marqueen.a;

public interface b<V, E> {
    void a(V view, E data, int position);
}
