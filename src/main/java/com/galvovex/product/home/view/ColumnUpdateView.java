/*
 * View contract with a single method that receives a column list to display as updated.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnUpdateView extends BaseView {

    void showColumnUpdate(ArrayList<Column> columnList);
}
