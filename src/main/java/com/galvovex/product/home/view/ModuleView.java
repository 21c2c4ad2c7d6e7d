/*
 * View contract that receives module data keyed by Integer, with each key holding its own list of
 * string-map rows, plus column tabs and insert modules.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface ModuleView extends BaseView {
    void showModuleData(HashMap<Integer, ArrayList<HashMap<String, String>>> moduleData);

    void showColumnTabs(ArrayList<Column> columns);

    void showInsertModules(ArrayList<InsertModuleBean> insertModules);
}
