/*
 * Single-method contract for displaying a list of live notice models.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.home.bean.LiveNotivceModel;

import java.util.ArrayList;

public interface LiveNoticeView {
    // 展示已有的直播通知
    void showLiveNotices(ArrayList<LiveNotivceModel> liveNotivceModels);
}
