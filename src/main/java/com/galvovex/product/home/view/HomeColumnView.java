/*
 * View callbacks that receive loaded columns and top columns, or are told that their request
 * failed.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface HomeColumnView extends BaseView{

    void showColumns(ArrayList<Column> columns);

    void showTopColumns(ArrayList<Column> columns);

    void onRequestFailed();
}
