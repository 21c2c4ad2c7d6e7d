/*
 * View contract for a paged home list: showItems takes the first page and showMoreItems appends
 * later pages, both as raw Lists, alongside status, loading and refreshing flags.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.welcome.view.base.BaseView;

import java.util.List;

public interface HomeListView extends BaseView {

    void showStatus(int status);

    void showItems(List items);

    void setLoading(boolean autoLoad);


    void setRefreshing(boolean isSoj, boolean refreshing);

    void showMoreItems(List items);
}
