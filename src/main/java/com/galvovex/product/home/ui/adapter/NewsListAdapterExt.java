/*
 * Same rows and clicks as NewsListAdapter, but each row is inflated from the big-picture layout.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InteractionBean;

import java.util.List;

/**
 * 拍客栏目（5001）：同互动列表，但图片在上、以大图显示。
 */
public class NewsListAdapterExt extends NewsListAdapter {
    public NewsListAdapterExt(Context context, List<InteractionBean> items, Column column) {
        super(context, items, column);
    }

    @Override
    protected int getLayoutId() {
        // This layout needs the same view ids as the standard one, since getView looks them all
        // up.
        return R.layout.home_interaction_item_big;
    }
}
