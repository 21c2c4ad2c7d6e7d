/*
 * View contract for module-based home screens, where every module row travels as a string map.
 * showAllModules delivers regular, top and insert modules in one call, while showModules and
 * showTopModules deliver them separately. It also takes refresh and loading flags and a tab index
 * to select.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface HomeModuleView extends BaseView {

    void showAllModules(ArrayList<HashMap<String, String>> modules, ArrayList<HashMap<String, String>> topModules, List<InsertModuleBean> insertModules);

    void showModules(ArrayList<HashMap<String, String>> modules,
                     ArrayList<HashMap<String, String>> insertModules);

    void setRefreshing(boolean autoload);

    void setLoadingState(boolean isSoj, boolean switchTag);

    void showTopModules(ArrayList<HashMap<String, String>> topModules);

    void showTabIndex(int tabIndex);
}
