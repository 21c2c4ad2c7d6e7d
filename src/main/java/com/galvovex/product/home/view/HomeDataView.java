/*
 * View contract that receives home data as a list of string maps and a load state made of a switch
 * flag and a status code.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface HomeDataView extends BaseView {

    void showHomeData(ArrayList<HashMap<String, String>> homeData);

    void showLoadState(boolean switchTag, int status);
}
