/*
 * Lists the user's own interactions using NewsListAdapter's rows, switching to the big-picture
 * layout when type is 5001, and gives opened articles a column whose only setting is the style
 * typeName.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InteractionBean;

import java.util.List;

/**
 * "我的拍客 / 我的爆料"：自己提交的互动，拍客（5001）用大图行；打开时的栏目样式即其类型。
 */
public class MyListAdapter extends NewsListAdapter {
    private String typeName;
    private int type;

    public MyListAdapter(Activity activity, List<InteractionBean> items, String typeName, int type) {
        super(activity, items, null);
        this.typeName = typeName;
        this.type = type;
        // The superclass received a null column, but its click handler reads column.getColumnId(),
        // so a column is created here.
        this.column = new Column();
        this.column.setColumnStyle(typeName);
    }

    @Override
    protected int getLayoutId() {
        return type == 5001 ? R.layout.home_interaction_item_big : R.layout.home_interaction_item;
    }
}
