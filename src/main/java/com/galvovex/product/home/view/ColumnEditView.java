/*
 * View contract for a column editing screen: it shows the editable list and the selected columns,
 * and reports moving one column relative to another under a menu id.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnEditView extends BaseView {

    void showColumnEditList(ArrayList<Column> columnList);

    void moveColumn(ArrayList<Column> columnList, int menuId, Column selectedColumn, Column moveColumn);

    void showSelectedColumns(ArrayList<Column> columnList);
}
