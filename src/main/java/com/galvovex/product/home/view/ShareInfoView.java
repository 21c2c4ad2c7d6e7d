/*
 * Receives the parts of share content: title, brief, image URL, share URL and firName.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.welcome.view.base.BaseView;

public interface ShareInfoView extends BaseView{

    void showShareInfo(String title, String brief, String imgUrl, String shareUrl, String firName);

}
