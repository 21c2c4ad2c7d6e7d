/*
 * Callback fired on a column item click, passing its style string, the column and a string-map
 * gallery entry.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.bean.Column;

import java.util.HashMap;

public interface ColumnItemCallback {
    void onColumnClick(String columnStyle, Column currentColumn, HashMap<String, String> gallery);
}
