/*
 * View contract that shows a column list, either on its own or tied to a menu index.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnView extends BaseView {

    void showColumnList(ArrayList<Column> columnList);

    void showColumns(int menuIndex, ArrayList<Column> columnList);
}
