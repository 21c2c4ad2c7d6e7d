/*
 * View contract for managing columns: it shows subscribed and managed lists separately and has a
 * no-argument refresh() to redraw.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnManageView extends BaseView {

    void showSubscribedColumns(ArrayList<Column> subscribedColumns);

    void showManagedColumns(ArrayList<Column> managedColumns);

    void refresh();
}
