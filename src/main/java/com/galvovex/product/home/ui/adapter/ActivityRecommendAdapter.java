/*
 * Reuses ActivityAdapter's rows for the recommended-activities block, passing null as its third
 * constructor argument.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;

import com.galvovex.product.campaign.adapter.ActivityAdapter;
import com.galvovex.product.campaign.bean.ActivityBean;

import java.util.ArrayList;

/**
 * 新闻列表中插入的"推荐活动"模块，行与活动列表相同，点击打开活动详情。
 */
public class ActivityRecommendAdapter extends ActivityAdapter {
    public ActivityRecommendAdapter(Activity activity, ArrayList<ActivityBean> activities) {
        super(activity, activities, null);
    }
}
