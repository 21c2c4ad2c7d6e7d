/*
 * Passes a child click through a chain of default methods. onChildClick calls markChildFollowed,
 * which calls onItemClick with the arguments reordered. onItemClick does nothing unless an
 * implementation overrides it.
 */
package com.galvovex.product.view;

import android.view.View;

/**
 * 栏目定制列表中子项（孙项）被点击的回调。列表适配器以 onChildClick 发出，
 * 上层适配器以 markChildFollowed 处理，页面以 onItemClick 接收。
 */
public interface ChildClickListener {
    default void onChildClick(int type, View view, int groupPosition, int childPosition, int position, int position1) {
        markChildFollowed(type, view, groupPosition, childPosition, position, position1);
    }

    default void markChildFollowed(int type, View view, int groupPosition, int childPosition, int position, int position1) {
        // The order changes here: position becomes follow, type moves to fifth place and position1
        // becomes isSub.
        onItemClick(groupPosition, view, childPosition, position, type, position1);
    }

    default void onItemClick(int groupPosition, View view, int childPosition, int follow, int type, int isSub) {
    }
}
