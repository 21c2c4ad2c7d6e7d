/*
 * Callback through which column loading reports either a plain message or the loaded column list.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.bean.Column;

import java.util.ArrayList;

public interface ColumnCallback {
    void showMessage(String message);

    void showColumns(ArrayList<Column> columns);
}
