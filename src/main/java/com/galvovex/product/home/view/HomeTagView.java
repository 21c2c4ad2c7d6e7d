/*
 * View callbacks that receive a list of tag strings, or a message to show the user.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface HomeTagView extends BaseView {

    void showTags(ArrayList<String> tagList);

    void showMessage(String message);
}
