/*
 * Callback delivering one combined result: sub-columns, top and bottom module rows as string maps,
 * and a switch flag.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;

public interface ColumnDataCallback {

    void showColumnData(ArrayList<Column> subColumns, ArrayList<HashMap<String, String>> topModules, ArrayList<HashMap<String, String>> bottomModules, boolean switchTag);
}
